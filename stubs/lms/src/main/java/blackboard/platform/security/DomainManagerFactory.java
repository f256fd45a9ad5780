/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

public class DomainManagerFactory
{
  private static final DomainManager INSTANCE = new DomainManager();

  public static DomainManager getInstance()
  {
    return INSTANCE;
  }
}
