/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

public class CourseManagerFactory
{
  private static final CourseManager INSTANCE = new CourseManager();

  public static CourseManager getInstance()
  {
    return INSTANCE;
  }
}
