/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.Id;
import lmsstub.Record;

/** A course's gradebook settings: its external grade column. */
public class GradebookSettings extends Record
{
  private Id courseId;
  private Id publicItemId = Id.UNSET_ID;

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public Id getPublicItemId()
  {
    return publicItemId;
  }

  public void setPublicItemId(Id publicItemId)
  {
    this.publicItemId = publicItemId;
  }
}
