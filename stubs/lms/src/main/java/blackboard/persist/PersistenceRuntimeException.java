/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

public class PersistenceRuntimeException extends RuntimeException
{
  public PersistenceRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
