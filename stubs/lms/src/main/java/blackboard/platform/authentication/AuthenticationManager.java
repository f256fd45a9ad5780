/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.authentication;

import blackboard.data.user.User;
import blackboard.platform.security.SecurityUtil;
import lmsstub.Store;

import javax.servlet.http.HttpServletRequest;

/** Checks a login against the password stored for the user. */
public class AuthenticationManager
{
  public static final class Factory
  {
    private static final AuthenticationManager INSTANCE = new AuthenticationManager();

    public static AuthenticationManager getInstance()
    {
      return INSTANCE;
    }
  }

  public ValidationSummary validateUser(String userName, String password, HttpServletRequest request)
  {
    User user = Store.find(User.class, u -> u.getUserName() != null && u.getUserName().equals(userName));
    if (user == null || password == null || !SecurityUtil.encodePassword(password).equals(user.getPassword()))
    {
      return new ValidationSummary(ValidationStatus.Failure, null);
    }
    return new ValidationSummary(ValidationStatus.Success, user);
  }
}
