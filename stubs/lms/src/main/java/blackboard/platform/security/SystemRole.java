/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

import blackboard.persist.Id;
import lmsstub.Record;

/** A secondary system role that a user holds in the default domain. */
public class SystemRole extends Record
{
  private Id userId;
  private String identifier;

  public Id getUserId()
  {
    return userId;
  }

  public void setUserId(Id userId)
  {
    this.userId = userId;
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }
}
