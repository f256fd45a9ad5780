/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.term;

public class TermManagerFactory
{
  private static final TermManager INSTANCE = new TermManager();

  public static TermManager getInstance()
  {
    return INSTANCE;
  }
}
