/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.plugin;

import lmsstub.Record;

/** A content handler, known by its handle. */
public class ContentHandler extends Record
{
  private String handle;

  public String getHandle()
  {
    return handle;
  }

  public void setHandle(String handle)
  {
    this.handle = handle;
  }
}
