/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;

/** Asks for the book of a course: one column or all, one member or all. */
public class BookDataRequest
{
  private Id itemId;
  private boolean includeGrades;
  private boolean showComments;
  private CourseMembership courseMembership;
  private Id studentId;

  private final Id courseId;

  public BookDataRequest(Id courseId)
  {
    this.courseId = courseId;
  }

  public Id getCourseId()
  {
    return courseId;
  }

  public Id getItemId()
  {
    return itemId;
  }

  public void setItemId(Id itemId)
  {
    this.itemId = itemId;
  }

  public boolean isIncludeGrades()
  {
    return includeGrades;
  }

  public void setIncludeGrades(boolean includeGrades)
  {
    this.includeGrades = includeGrades;
  }

  public boolean isShowComments()
  {
    return showComments;
  }

  public void setShowComments(boolean showComments)
  {
    this.showComments = showComments;
  }

  public CourseMembership getCourseMembership()
  {
    return courseMembership;
  }

  public void setCourseMembership(CourseMembership courseMembership)
  {
    this.courseMembership = courseMembership;
  }

  public Id getStudentId()
  {
    return studentId;
  }

  public void setStudentId(Id studentId)
  {
    this.studentId = studentId;
  }
}
