/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

public class PersistenceRuntimeException extends RuntimeException
{
  public PersistenceRuntimeException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /** Whether it wraps a missing record. */
  public boolean getIsKeyNotFoundException()
  {
    return getCause() instanceof KeyNotFoundException;
  }

  /** Whether it wraps a record that fails validation. */
  public boolean getIsValidationException()
  {
    return getCause() instanceof blackboard.data.ValidationException;
  }
}
