/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

public class CourseMembership extends Record
{
  public static final DataType DATA_TYPE = new DataType(CourseMembership.class);

  private Id courseId = Id.UNSET_ID;
  private Id userId = Id.UNSET_ID;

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
}
