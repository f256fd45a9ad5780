/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

public class CourseIdVO
{
  private final String externalId;

  public CourseIdVO(String externalId)
  {
    this.externalId = externalId;
  }

  public String getExternalId()
  {
    return externalId;
  }
}
