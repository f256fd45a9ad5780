/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.user;

import blackboard.data.ValidationException;
import blackboard.data.role.PortalRole;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.UserDbPersister;
import blackboard.persist.user.UserSearch;
import blackboard.platform.security.SystemRole;
import lmsstub.Store;

import java.util.Arrays;
import java.util.List;

public class UserManager
{
  /**
   * Stores the user, new or existing, and its roles where they are given: institution roles by role id and system
   * roles by field name, the first of each primary, the rest further roles. Returns the user's id.
   */
  public Id saveUser(User user, String[] insRoles, String[] systemRoles, boolean isNew)
      throws ValidationException, PersistenceException
  {
    if (isNew == Id.isValid(user.getId()))
    {
      throw new ValidationException(isNew ? "A new user has no id yet" : "An existing user needs its id");
    }
    if (!isNew)
    {
      Store.load(User.class, user.getId());
    }
    PortalRole[] roles = new PortalRole[insRoles == null ? 0 : insRoles.length];
    for (int i = 0; i < roles.length; i++)
    {
      String roleId = insRoles[i];
      roles[i] = Store.find(PortalRole.class, r -> r.getRoleID().equals(roleId));
      if (roles[i] == null)
      {
        throw new ValidationException("Unknown institution role " + roleId);
      }
    }
    if (roles.length > 0)
    {
      user.setPortalRoleId(roles[0].getId());
    }
    if (systemRoles != null && systemRoles.length > 0)
    {
      user.setSystemRole(systemRole(systemRoles[0]));
    }
    UserDbPersister.Default.getInstance().persist(user);
    if (insRoles != null)
    {
      for (UserRole old : Store.list(UserRole.class, r -> user.getId().equals(r.getUserId())))
      {
        Store.delete(UserRole.class, old.getId());
      }
      for (PortalRole role : Arrays.asList(roles).subList(Math.min(1, roles.length), roles.length))
      {
        UserRole link = new UserRole();
        link.setUserId(user.getId());
        link.setPortalRoleId(role.getId());
        Store.persist(link);
      }
    }
    if (systemRoles != null)
    {
      for (SystemRole old : Store.list(SystemRole.class, r -> user.getId().equals(r.getUserId())))
      {
        Store.delete(SystemRole.class, old.getId());
      }
      for (int i = 1; i < systemRoles.length; i++)
      {
        SystemRole role = new SystemRole();
        role.setUserId(user.getId());
        role.setIdentifier(systemRole(systemRoles[i]).getIdentifier());
        Store.persist(role);
      }
    }
    return user.getId();
  }

  /** The role of a field name; a name that is no role (such as DEFAULT) is NONE. */
  private static User.SystemRole systemRole(String fieldName)
  {
    for (User.SystemRole r : User.SystemRole.values())
    {
      if (r.name().equals(fieldName))
      {
        return r;
      }
    }
    return User.SystemRole.NONE;
  }

  public List<User> loadByUserInfoSearch(UserSearch search) throws PersistenceException
  {
    return Store.list(User.class, search::matches);
  }

  /**
   * Users whose primary system role has one of the codes or, with includeSecondary, who hold one as a further
   * role; with onlyAvailable, available users only.
   */
  public List<User> loadBySystemRoleSearch(String[] codes, boolean includeSecondary, boolean onlyAvailable)
      throws PersistenceException
  {
    List<String> wanted = Arrays.asList(codes);
    return Store.list(User.class, u -> (!onlyAvailable || u.getIsAvailable())
        && (wanted.contains(u.getSystemRole().getIdentifier()) || (includeSecondary && Store.find(SystemRole.class,
            r -> u.getId().equals(r.getUserId()) && wanted.contains(r.getIdentifier())) != null)));
  }
}
