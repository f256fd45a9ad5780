/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

import blackboard.data.user.User;
import lmsstub.Store;

import java.util.List;

public class DomainManager
{
  /** The further system roles the user holds in the default domain. */
  public List<SystemRole> getDefaultDomainRolesForUser(String userName)
  {
    User user = Store.find(User.class, u -> userName.equals(u.getUserName()));
    return Store.list(SystemRole.class, r -> user != null && user.getId().equals(r.getUserId()));
  }
}
