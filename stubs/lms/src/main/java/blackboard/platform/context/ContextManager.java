/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.context;

public class ContextManager
{
  public Context getContext()
  {
    return new Context();
  }
}
