/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseDbLoader
{
  public static class Default
  {
    private static final CourseDbLoader INSTANCE = new CourseDbLoader();

    public static CourseDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public Course loadById(Id id) throws PersistenceException
  {
    return Store.load(Course.class, id);
  }

  public Course loadByBatchUid(String batchUid) throws PersistenceException
  {
    return Store.get(Course.class, c -> batchUid != null && batchUid.equals(c.getBatchUid()), "No course " + batchUid);
  }

  public Course loadByUuid(String uuid) throws PersistenceException
  {
    return Store.get(Course.class, c -> uuid != null && uuid.equals(c.getUuid()), "No course " + uuid);
  }

  public List<Course> loadAllCourses() throws PersistenceException
  {
    return Store.list(Course.class, c -> true);
  }

  public List<Course> loadByCourseSearch(CourseSearch search) throws PersistenceException
  {
    return Store.list(Course.class, search::matches);
  }
}
