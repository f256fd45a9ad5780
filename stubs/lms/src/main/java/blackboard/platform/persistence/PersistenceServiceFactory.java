/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.persistence;

public class PersistenceServiceFactory
{
  private static final PersistenceService INSTANCE = new PersistenceService();

  public static PersistenceService getInstance()
  {
    return INSTANCE;
  }
}
