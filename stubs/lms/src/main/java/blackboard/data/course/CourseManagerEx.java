/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.data.ValidationException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbPersister;

public class CourseManagerEx
{
  public void persist(Course course) throws ValidationException, PersistenceException
  {
    CourseDbPersister.Default.getInstance().persist(course);
  }
}
