/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.proxytool.dao.ProxyTool;
import lmsstub.Store;

public class ProxyToolManager
{
  public ProxyTool loadToolByWsClientId(Id clientId) throws KeyNotFoundException
  {
    ProxyTool tool = Store.find(ProxyTool.class, t -> clientId.equals(t.getWsClientId()));
    if (tool == null)
    {
      throw new KeyNotFoundException("No proxy tool for client " + clientId);
    }
    return tool;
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
