/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.persist.Id;
import lmsstub.Record;

import java.util.ArrayList;
import java.util.List;

/** The entitlements registered for a client, for one kind of use. */
public class WsToolEntitlements extends Record
{
  public enum UsageType
  {
    Tool, Ticket
  }

  private final Id clientId;
  private final UsageType usageType;
  private final List<String> entitlements;

  public WsToolEntitlements(Id clientId, UsageType usageType, List<String> entitlements)
  {
    this.clientId = clientId;
    this.usageType = usageType;
    this.entitlements = new ArrayList<>(entitlements);
  }

  public Id getClientId()
  {
    return clientId;
  }

  public UsageType getUsageType()
  {
    return usageType;
  }

  public List<String> getEntitlements()
  {
    return new ArrayList<>(entitlements);
  }
}
