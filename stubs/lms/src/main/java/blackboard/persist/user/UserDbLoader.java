/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class UserDbLoader
{
  public static final class Default
  {
    private static final UserDbLoader INSTANCE = new UserDbLoader();

    public static UserDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public User loadById(Id id) throws PersistenceException
  {
    return Store.load(User.class, id);
  }

  public User loadByUserName(String userName) throws PersistenceException
  {
    return Store.get(User.class, u -> userName != null && userName.equals(u.getUserName()), "No user " + userName);
  }

  public User loadByBatchUid(String batchUid) throws PersistenceException
  {
    return Store.get(User.class, u -> batchUid != null && batchUid.equals(u.getBatchUid()), "No user " + batchUid);
  }

  /** Users whose primary institution role is the role. */
  public List<User> loadByPrimaryPortalRoleId(Id portalRoleId) throws PersistenceException
  {
    return Store.list(User.class, u -> portalRoleId.equals(u.getPortalRoleId()));
  }

  /** Users who hold the role as a further institution role. */
  public List<User> loadByPortalRoleId(Id portalRoleId) throws PersistenceException
  {
    Set<Id> users = Store.list(UserRole.class, r -> portalRoleId.equals(r.getPortalRoleId())).stream()
        .map(UserRole::getUserId).collect(Collectors.toSet());
    return Store.list(User.class, u -> users.contains(u.getId()));
  }

  public List<User> loadByCourseId(Id courseId) throws PersistenceException
  {
    Set<Id> users = Store.list(CourseMembership.class, m -> courseId.equals(m.getCourseId())).stream()
        .map(CourseMembership::getUserId).collect(Collectors.toSet());
    return Store.list(User.class, u -> users.contains(u.getId()));
  }

  public List<User> loadByGroupId(Id groupId) throws PersistenceException
  {
    Set<Id> memberships = Store.list(GroupMembership.class, g -> groupId.equals(g.getGroupId())).stream()
        .map(GroupMembership::getCourseMembershipId).collect(Collectors.toSet());
    Set<Id> users = Store.list(CourseMembership.class, m -> memberships.contains(m.getId())).stream()
        .map(CourseMembership::getUserId).collect(Collectors.toSet());
    return Store.list(User.class, u -> users.contains(u.getId()));
  }
}
