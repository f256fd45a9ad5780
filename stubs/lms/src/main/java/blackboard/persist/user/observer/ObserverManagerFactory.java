/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user.observer;

public class ObserverManagerFactory
{
  private static final ObserverManager INSTANCE = new ObserverManager();

  public static ObserverManager getInstance()
  {
    return INSTANCE;
  }
}
