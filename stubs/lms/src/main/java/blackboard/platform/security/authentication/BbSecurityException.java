/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security.authentication;

/** The current user lacks what an operation needs. Unchecked. */
public class BbSecurityException extends RuntimeException
{
  public BbSecurityException(String message)
  {
    super(message);
  }

  public BbSecurityException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
