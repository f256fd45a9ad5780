/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.filesystem.FileSystemException;
import lmsstub.Store;

import java.io.IOException;

public class CourseManager
{
  /** Removes the course with its memberships and its stored files. */
  public void remove(Id courseId) throws PersistenceException, IOException, FileSystemException
  {
    Course course = Store.load(Course.class, courseId);
    CourseUtil.removeBannerImgFile(course);
    for (CourseMembership m : Store.list(CourseMembership.class, m -> courseId.equals(m.getCourseId())))
    {
      Store.delete(CourseMembership.class, m.getId());
    }
    Store.remove(Course.class, courseId);
  }
}
