/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

public class Entitlement
{
  private final String entitlementUid;

  public Entitlement(String entitlementUid)
  {
    this.entitlementUid = entitlementUid;
  }

  public String getEntitlementUid()
  {
    return entitlementUid;
  }
}
