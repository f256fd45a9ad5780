/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.persistence;

import blackboard.persist.BbPersistenceManager;

public class PersistenceService
{
  public BbPersistenceManager getDbPersistenceManager()
  {
    return BbPersistenceManager.getInstance();
  }
}
