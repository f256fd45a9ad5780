/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool.dao;

import blackboard.persist.Id;
import lmsstub.Record;

import java.util.UUID;

public class ProxyTool extends Record
{
  private final String guid = UUID.randomUUID().toString();
  private Id wsClientId;
  private String name;
  private boolean active;

  public String getGuid()
  {
    return guid;
  }

  public Id getWsClientId()
  {
    return wsClientId;
  }

  public void setWsClientId(Id wsClientId)
  {
    this.wsClientId = wsClientId;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }
}
