/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.user;

public class UserManagerFactory
{
  private static final UserManager INSTANCE = new UserManager();

  public static UserManager getInstance()
  {
    return INSTANCE;
  }
}
