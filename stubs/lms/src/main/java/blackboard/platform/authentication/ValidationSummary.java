/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.authentication;

import blackboard.data.user.User;

public class ValidationSummary
{
  private final ValidationStatus status;
  private final User user;

  public ValidationSummary(ValidationStatus status, User user)
  {
    this.status = status;
    this.user = user;
  }

  public ValidationStatus getStatus()
  {
    return status;
  }

  public User getUser()
  {
    return user;
  }
}
