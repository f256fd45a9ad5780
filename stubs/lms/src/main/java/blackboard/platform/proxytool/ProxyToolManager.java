/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.proxytool.dao.ProxyLink;
import blackboard.platform.proxytool.dao.ProxyTool;
import lmsstub.Store;

public class ProxyToolManager
{
  /** The client's proxy tool, or null when it has none. */
  public ProxyTool loadToolByWsClientId(Id clientId)
  {
    return Store.find(ProxyTool.class, t -> clientId.equals(t.getWsClientId()));
  }

  /** The tool's link of that type for the content handler, or null. */
  public ProxyLink loadLinkByType(Id toolId, String type, Id handlerId)
  {
    return Store.find(ProxyLink.class,
        l -> toolId.equals(l.getToolId()) && type.equals(l.getType()) && handlerId.equals(l.getHandlerId()));
  }

  /** Makes the tool inactive: 0 when done, 1 when there is no such tool. */
  public int makeToolInactive(Id toolId)
  {
    try
    {
      ProxyTool tool = Store.load(ProxyTool.class, toolId);
      tool.setActive(false);
      Store.persist(tool);
      return 0;
    }
    catch (KeyNotFoundException e)
    {
      return 1;
    }
  }
}
