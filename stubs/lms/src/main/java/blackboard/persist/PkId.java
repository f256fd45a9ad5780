/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

/** An id whose key is a database primary key. */
public class PkId extends Id
{
  private static final long serialVersionUID = 1L;

  public PkId(DataType dataType, long key)
  {
    super(dataType, key);
  }

  public long getKey()
  {
    return Long.parseLong(toExternalString().split("_")[1]);
  }
}
