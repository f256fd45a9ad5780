/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

public class CourseDbLoaderEx extends CourseDbLoader
{
  public static final class Default
  {
    private static final CourseDbLoaderEx INSTANCE = new CourseDbLoaderEx();

    public static CourseDbLoaderEx getInstance()
    {
      return INSTANCE;
    }
  }

  /** Loads the course whether or not it is disabled. */
  public Course loadByIdIgnoreRowStatus(Id id) throws PersistenceException
  {
    return loadById(id);
  }
}
