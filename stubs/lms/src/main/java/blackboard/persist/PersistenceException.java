/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

public class PersistenceException extends Exception
{
  public PersistenceException(String message)
  {
    super(message);
  }

  public PersistenceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
