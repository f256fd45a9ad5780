/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.category;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/** A course in a course category. */
public class BbCourseCategoryMembership extends BbCategoryMembership
{
  private Id courseId;

  public static final DataType DATA_TYPE = new DataType(BbCourseCategoryMembership.class);

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }
}
