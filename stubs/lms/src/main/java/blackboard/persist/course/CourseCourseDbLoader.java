/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.CourseCourse;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseCourseDbLoader
{
  /** The links from the parent course to its child courses. */
  public List<CourseCourse> loadByParentId(Id parentId) throws PersistenceException
  {
    return Store.list(CourseCourse.class, l -> parentId.equals(l.getParentCourseId()));
  }
}
