/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.WsClient;
import lmsstub.Store;

public class ProxyToolUtil
{
  private static final ProxyToolUtil INSTANCE = new ProxyToolUtil();

  public static ProxyToolUtil getInstance()
  {
    return INSTANCE;
  }

  /**
   * Logs the session in as the client tool with its shared secret: WSFW011 when the client is missing or
   * unavailable, WSFW014 when the secret is wrong, null when the session is logged in.
   */
  public String loginTool(Id clientId, String password, SessionVO session)
  {
    WsClient client;
    try
    {
      client = Store.load(WsClient.class, clientId);
    }
    catch (KeyNotFoundException e)
    {
      return "WSFW011";
    }
    if (!client.getAvailableInd())
    {
      return "WSFW011";
    }
    if (client.getSharedSecret() == null || !client.getSharedSecret().equals(password))
    {
      return "WSFW014";
    }
    session.setLoginType("T");
    session.setClientVendorId(client.getVendorId());
    session.setClientProgramId(client.getProgramId());
    session.setLoginTime(System.currentTimeMillis());
    return null;
  }
}
