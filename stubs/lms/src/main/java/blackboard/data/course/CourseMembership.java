/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.data.user.User;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.io.File;
import java.util.Calendar;
import lmsstub.Record;

/** A user's enrolment in a course, with a course role. */
public class CourseMembership extends Record
{
  private Id courseId = Id.UNSET_ID;
  private Id userId = Id.UNSET_ID;
  private Role role = Role.STUDENT;
  private Id dataSourceId = Id.UNSET_ID;
  private Calendar enrollmentDate = Calendar.getInstance();
  private File imageFile;
  private boolean isAvailable = true;
  private boolean hasCartridgeAccess;

  public static final DataType DATA_TYPE = new DataType(CourseMembership.class);

  private transient User user;

  /** The member's user, where the loader attached it. */
  public User getUser()
  {
    return user;
  }

  public void setUser(User user)
  {
    this.user = user;
  }

  /** Course roles with their identifiers. */
  public enum Role
  {
    INSTRUCTOR("P"), TEACHING_ASSISTANT("T"), COURSE_BUILDER("B"), GRADER("G"), STUDENT("S"), GUEST("U"),
    NONE("N");

    private final String identifier;

    Role(String identifier)
    {
      this.identifier = identifier;
    }

    public String getIdentifier()
    {
      return identifier;
    }

    /** The role of an identifier, or null for an unknown one. */
    public static Role fromIdentifier(String identifier)
    {
      for (Role r : values())
      {
        if (r.identifier.equals(identifier))
        {
          return r;
        }
      }
      return null;
    }
  }

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public Id getUserId()
  {
    return userId;
  }

  public void setUserId(Id userId)
  {
    this.userId = userId;
  }

  public Role getRole()
  {
    return role;
  }

  public void setRole(Role role)
  {
    this.role = role;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public Calendar getEnrollmentDate()
  {
    return enrollmentDate;
  }

  public void setEnrollmentDate(Calendar enrollmentDate)
  {
    this.enrollmentDate = enrollmentDate;
  }

  public File getImageFile()
  {
    return imageFile;
  }

  public void setImageFile(File imageFile)
  {
    this.imageFile = imageFile;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public boolean getHasCartridgeAccess()
  {
    return hasCartridgeAccess;
  }

  public void setHasCartridgeAccess(boolean hasCartridgeAccess)
  {
    this.hasCartridgeAccess = hasCartridgeAccess;
  }
}
