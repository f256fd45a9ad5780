/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** A group of a course. */
public class Group extends Record
{
  private Id courseId = Id.UNSET_ID;
  private String title;

  public static final DataType DATA_TYPE = new DataType(Group.class);

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
