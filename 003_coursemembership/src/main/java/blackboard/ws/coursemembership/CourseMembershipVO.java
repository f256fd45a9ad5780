/*
 * Plain mutable bean for one user's enrolment in one course. It has a getter and setter per field
 * and no validation or derived values. Course, user, role and data source references are kept as
 * strings, and both boolean getters use the get prefix rather than is.
 */
package blackboard.ws.coursemembership;

/** A user's membership in a course, as the course membership web service hands it over. */
public class CourseMembershipVO
{
  /**
   * Left null on a membership to be created; set to an existing membership id, a save changes that
   * membership instead, as the tests do.
   */
  private String id;
  private String courseId;
  private String userId;
  /**
   * Holds a role identifier such as "S" or "P" in the tests, not a role's persisted id.
   */
  private String roleId;
  private String dataSourceId;
  private long enrollmentDate;
  private boolean available;
  private boolean hasCartridgeAccess;
  private String imageFile;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getRoleId()
  {
    return roleId;
  }

  public void setRoleId(String roleId)
  {
    this.roleId = roleId;
  }

  public String getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(String dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public long getEnrollmentDate()
  {
    return enrollmentDate;
  }

  public void setEnrollmentDate(long enrollmentDate)
  {
    this.enrollmentDate = enrollmentDate;
  }

  public boolean getAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public boolean getHasCartridgeAccess()
  {
    return hasCartridgeAccess;
  }

  public void setHasCartridgeAccess(boolean hasCartridgeAccess)
  {
    this.hasCartridgeAccess = hasCartridgeAccess;
  }

  public String getImageFile()
  {
    return imageFile;
  }

  public void setImageFile(String imageFile)
  {
    this.imageFile = imageFile;
  }
}
