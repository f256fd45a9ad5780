/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.user.UserRole;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class UserRoleDbLoader
{
  public static final class Default
  {
    private static final UserRoleDbLoader INSTANCE = new UserRoleDbLoader();

    public static UserRoleDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** The user's further institution roles. */
  public List<UserRole> loadByUserId(Id userId) throws PersistenceException
  {
    return Store.list(UserRole.class, r -> userId.equals(r.getUserId()));
  }
}
