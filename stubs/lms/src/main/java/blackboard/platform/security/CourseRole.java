/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

import blackboard.persist.DataType;
import lmsstub.Record;

/** A course role definition: the built-in ones cannot be removed. */
public class CourseRole extends Record
{
  private String identifier;
  private String description;
  private String courseName;
  private String orgName;
  private boolean removable;

  public static final DataType DATA_TYPE = new DataType(CourseRole.class);

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getCourseName()
  {
    return courseName;
  }

  public void setCourseName(String courseName)
  {
    this.courseName = courseName;
  }

  public String getOrgName()
  {
    return orgName;
  }

  public void setOrgName(String orgName)
  {
    this.orgName = orgName;
  }

  public boolean isRemovable()
  {
    return removable;
  }

  public void setRemovable(boolean removable)
  {
    this.removable = removable;
  }
}
