/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

public class KeyNotFoundException extends PersistenceException
{
  public KeyNotFoundException(String message)
  {
    super(message);
  }
}
