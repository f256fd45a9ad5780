/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.role;

import blackboard.data.role.PortalRole;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class PortalRoleDbLoader
{
  public static final class Default
  {
    private static final PortalRoleDbLoader INSTANCE = new PortalRoleDbLoader();

    public static PortalRoleDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** The user's institution roles: the primary one first, then the further ones. */
  public List<PortalRole> loadAllByUserId(Id userId) throws PersistenceException
  {
    User user = Store.load(User.class, userId);
    List<PortalRole> roles = Store.list(PortalRole.class, r -> r.getId().equals(user.getPortalRoleId()));
    for (UserRole link : Store.list(UserRole.class, r -> userId.equals(r.getUserId())))
    {
      roles.add(Store.load(PortalRole.class, link.getPortalRoleId()));
    }
    return roles;
  }

  public List<PortalRole> loadAll() throws PersistenceException
  {
    return Store.list(PortalRole.class, r -> true);
  }
}
