/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

/** A tool that a course group may use, by its application handle. */
public class AvailableGroupTool
{
  private final String applicationHandle;

  public AvailableGroupTool(String applicationHandle)
  {
    this.applicationHandle = applicationHandle;
  }

  public String getApplicationHandle()
  {
    return applicationHandle;
  }
}
