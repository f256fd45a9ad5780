/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

public class ProxyToolManagerFactory
{
  private static final ProxyToolManager INSTANCE = new ProxyToolManager();

  public static ProxyToolManager getInstance()
  {
    return INSTANCE;
  }
}
