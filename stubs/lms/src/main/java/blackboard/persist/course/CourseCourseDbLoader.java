/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.CourseCourse;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseCourseDbLoader
{
  public static final class Default
  {
    private static final CourseCourseDbLoader INSTANCE = new CourseCourseDbLoader();

    public static CourseCourseDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** The link from the course's parent to the course; KeyNotFoundException when it is no child course. */
  public CourseCourse loadParent(Id childId) throws PersistenceException
  {
    return Store.get(CourseCourse.class, l -> childId.equals(l.getChildCourseId()), "No parent of " + childId);
  }

  /** The links from the parent course to its child courses. */
  public List<CourseCourse> loadByParentId(Id parentId) throws PersistenceException
  {
    return Store.list(CourseCourse.class, l -> parentId.equals(l.getParentCourseId()));
  }
}
