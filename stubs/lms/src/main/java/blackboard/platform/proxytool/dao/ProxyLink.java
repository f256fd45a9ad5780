/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool.dao;

import blackboard.persist.Id;
import lmsstub.Record;

/** A link of a proxy tool, of one type, for a content handler. */
public class ProxyLink extends Record
{
  private Id toolId;
  private String type;
  private Id handlerId;

  public Id getToolId()
  {
    return toolId;
  }

  public void setToolId(Id toolId)
  {
    this.toolId = toolId;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public Id getHandlerId()
  {
    return handlerId;
  }

  public void setHandlerId(Id handlerId)
  {
    this.handlerId = handlerId;
  }
}
