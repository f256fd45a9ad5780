/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.coursecontent;

public class StaffInfoManagerFactory
{
  private static final StaffInfoManager INSTANCE = new StaffInfoManager();

  public static StaffInfoManager getInstance()
  {
    return INSTANCE;
  }
}
