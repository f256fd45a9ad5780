/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.context;

public class ContextManagerFactory
{
  private static final ContextManager INSTANCE = new ContextManager();

  public static ContextManager getInstance()
  {
    return INSTANCE;
  }
}
