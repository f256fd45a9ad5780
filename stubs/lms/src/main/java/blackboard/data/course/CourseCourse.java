/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.Id;
import lmsstub.Record;

/** A link from a parent course to one of its child courses. */
public class CourseCourse extends Record
{
  private Id parentCourseId;
  private Id childCourseId;

  public Id getParentCourseId()
  {
    return parentCourseId;
  }

  public void setParentCourseId(Id parentCourseId)
  {
    this.parentCourseId = parentCourseId;
  }

  public Id getChildCourseId()
  {
    return childCourseId;
  }

  public void setChildCourseId(Id childCourseId)
  {
    this.childCourseId = childCourseId;
  }
}
