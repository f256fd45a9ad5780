/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

public class GradebookManagerFactory
{
  private static final GradebookManager CHECKED = new GradebookManager(true);
  private static final GradebookManager UNCHECKED = new GradebookManager(false);

  /** The manager that lets only a system administrator or a member of the course act on its gradebook. */
  public static GradebookManager getInstance()
  {
    return CHECKED;
  }

  public static GradebookManager getInstanceWithoutSecurityCheck()
  {
    return UNCHECKED;
  }
}
