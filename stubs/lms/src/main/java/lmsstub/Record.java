/* Stand-in for the host LMS: the base of every record the in-memory store keeps. */
package lmsstub;

import blackboard.persist.Id;

public abstract class Record implements Cloneable
{
  private Id id = Id.UNSET_ID;

  public Id getId()
  {
    return id;
  }

  public void setId(Id id)
  {
    this.id = id;
  }

  /** A copy for the store, so that edits of a loaded record do not reach it before a persist. */
  public Record copy()
  {
    try
    {
      return (Record) clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
