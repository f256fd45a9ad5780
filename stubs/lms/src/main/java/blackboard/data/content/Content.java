/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.content;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** A content item of a course, with the handle of its content handler. */
public class Content extends Record
{
  private Id courseId;
  private String title;
  private String contentHandler;

  public static final DataType DATA_TYPE = new DataType(Content.class);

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

  public String getContentHandler()
  {
    return contentHandler;
  }

  public void setContentHandler(String contentHandler)
  {
    this.contentHandler = contentHandler;
  }
}
