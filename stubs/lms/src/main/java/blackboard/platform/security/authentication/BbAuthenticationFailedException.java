/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security.authentication;

public class BbAuthenticationFailedException extends BbSecurityException
{
  public BbAuthenticationFailedException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
