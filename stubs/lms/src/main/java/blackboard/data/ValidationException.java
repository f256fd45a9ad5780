/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data;

/** A record fails the rules for storing it. */
public class ValidationException extends Exception
{
  public ValidationException(String message)
  {
    super(message);
  }
}
