/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.user;

import blackboard.persist.Id;
import lmsstub.Record;

/** A further institution role of a user. */
public class UserRole extends Record
{
  private Id userId;
  private Id portalRoleId;

  public Id getUserId()
  {
    return userId;
  }

  public void setUserId(Id userId)
  {
    this.userId = userId;
  }

  public Id getPortalRoleId()
  {
    return portalRoleId;
  }

  public void setPortalRoleId(Id portalRoleId)
  {
    this.portalRoleId = portalRoleId;
  }
}
