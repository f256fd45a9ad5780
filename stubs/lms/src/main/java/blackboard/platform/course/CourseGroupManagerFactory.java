/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.course;

public class CourseGroupManagerFactory
{
  private static final CourseGroupManager INSTANCE = new CourseGroupManager();

  public static CourseGroupManager getInstance()
  {
    return INSTANCE;
  }
}
