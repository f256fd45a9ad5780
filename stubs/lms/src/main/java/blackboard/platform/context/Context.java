/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.context;

import blackboard.persist.Id;
import lmsstub.Store;

/** The thread's context: its signed-in user. */
public class Context
{
  public boolean hasUserContext()
  {
    return Store.currentUserId() != null;
  }

  public Id getUserId()
  {
    return Store.currentUserId();
  }
}
