/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

public class VersionVO
{
  private long version;

  public VersionVO(long version)
  {
    this.version = version;
  }

  public long getVersion()
  {
    return version;
  }
}
