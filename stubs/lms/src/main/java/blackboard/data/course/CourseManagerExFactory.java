/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

public class CourseManagerExFactory
{
  private static final CourseManagerEx INSTANCE = new CourseManagerEx();

  public static CourseManagerEx getInstance()
  {
    return INSTANCE;
  }
}
