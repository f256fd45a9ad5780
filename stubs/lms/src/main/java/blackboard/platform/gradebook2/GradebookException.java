/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

/** A gradebook operation failed. Unchecked. */
public class GradebookException extends RuntimeException
{
  public GradebookException(String message)
  {
    super(message);
  }
}
