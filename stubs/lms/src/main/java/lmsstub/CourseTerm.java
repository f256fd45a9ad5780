/* Stand-in for the host LMS: a record of the in-memory store. */
package lmsstub;

import blackboard.persist.Id;

/** A course's place in a term: a course is in one term at most. */
public class CourseTerm extends Record
{
  private Id courseId;
  private Id termId;

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public Id getTermId()
  {
    return termId;
  }

  public void setTermId(Id termId)
  {
    this.termId = termId;
  }
}
