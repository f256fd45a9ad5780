/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.intl;

public class BundleManagerFactory
{
  private static final BundleManager INSTANCE = new BundleManager();

  public static BundleManager getInstance()
  {
    return INSTANCE;
  }
}
