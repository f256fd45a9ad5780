/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import lmsstub.Record;

public class Course extends Record
{
  public static final DataType DATA_TYPE = new DataType(Course.class);

  private String courseId;
  private String title;
  private boolean available = true;

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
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

  public boolean getIsAvailable()
  {
    return available;
  }

  public void setIsAvailable(boolean available)
  {
    this.available = available;
  }
}
