/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.user;

import blackboard.platform.security.SecurityUtil;

public enum UserEntitlement
{
  SystemUserModify("system.user.MODIFY"), SystemUserPropertiesModify("system.user.properties.MODIFY");

  private final String uid;

  UserEntitlement(String uid)
  {
    this.uid = uid;
  }

  public boolean isEntitled()
  {
    return SecurityUtil.userHasEntitlement(uid);
  }
}
