/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.plugin;

import blackboard.persist.KeyNotFoundException;
import lmsstub.Store;

public class ContentHandlerDbLoader
{
  public ContentHandler loadByHandle(String handle) throws KeyNotFoundException
  {
    return Store.get(ContentHandler.class, h -> h.getHandle().equals(handle), "No content handler " + handle);
  }
}
