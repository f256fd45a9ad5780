/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user.observer;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import lmsstub.Record;
import lmsstub.Store;

/** A link from an observer to a user it observes. */
public class ObserverType extends Record
{
  private Id observerId;
  private Id observeeId;

  /** The observed user. */
  public User user()
  {
    try
    {
      return Store.load(User.class, observeeId);
    }
    catch (KeyNotFoundException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public Id getObserverId()
  {
    return observerId;
  }

  public void setObserverId(Id observerId)
  {
    this.observerId = observerId;
  }

  public Id getObserveeId()
  {
    return observeeId;
  }

  public void setObserveeId(Id observeeId)
  {
    this.observeeId = observeeId;
  }
}
