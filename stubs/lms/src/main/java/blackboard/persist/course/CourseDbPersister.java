/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CourseDbPersister
{
  public static final class Default
  {
    private static final CourseDbPersister INSTANCE = new CourseDbPersister();

    public static CourseDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the course: it needs a course id and a title, and its course id and batch uid are its own. */
  public void persist(Course course) throws ValidationException, PersistenceException
  {
    if (course.getCourseId() == null || course.getCourseId().isEmpty() || course.getTitle() == null)
    {
      throw new ValidationException("A course needs a course id and a title");
    }
    if (Store.find(Course.class, c -> !c.getId().equals(course.getId()) && (course.getCourseId().equals(c.getCourseId())
        || (course.getBatchUid() != null && course.getBatchUid().equals(c.getBatchUid())))) != null)
    {
      throw new ValidationException("Course id or batch uid in use: " + course.getCourseId());
    }
    if (course.getId() == null)
    {
      course.setId(blackboard.persist.Id.UNSET_ID);
    }
    Store.persist(course);
  }
}
