/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user.impl;

import blackboard.data.user.User;

public class ObserverUtil
{
  public static boolean isObserver(User user)
  {
    return user.getSystemRole() == User.SystemRole.OBSERVER;
  }
}
