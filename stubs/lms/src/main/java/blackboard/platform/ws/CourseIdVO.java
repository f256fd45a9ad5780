/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

public class CourseIdVO
{
  private String externalId;

  public CourseIdVO()
  {
  }

  public CourseIdVO(String externalId)
  {
    this.externalId = externalId;
  }

  public String getExternalId()
  {
    return externalId;
  }

  public void setExternalId(String externalId)
  {
    this.externalId = externalId;
  }
}
