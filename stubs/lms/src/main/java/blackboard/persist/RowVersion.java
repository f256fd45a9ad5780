/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

/** The version of a stored row. */
public class RowVersion
{
  private final long version;

  public RowVersion(long version)
  {
    this.version = version;
  }

  public long getVersion()
  {
    return version;
  }
}
