/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

public class WsServiceManagerFactory
{
  private static final WsServiceManager INSTANCE = new WsServiceManager();

  public static WsServiceManager getInstance()
  {
    return INSTANCE;
  }
}
