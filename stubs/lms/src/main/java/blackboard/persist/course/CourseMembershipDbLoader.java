/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseMembershipDbLoader
{
  public static final class Default
  {
    private static final CourseMembershipDbLoader INSTANCE = new CourseMembershipDbLoader();

    public static CourseMembershipDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public CourseMembership loadById(Id id) throws PersistenceException
  {
    return Store.load(CourseMembership.class, id);
  }

  /** The memberships that match every given list; a null list matches all. */
  public List<CourseMembership> loadByIdsAndCourseIdsAndUserIdsAndRoleIds(List<Id> ids, List<Id> courseIds,
      List<Id> userIds, List<CourseMembership.Role> roles) throws PersistenceException
  {
    return Store.list(CourseMembership.class, m -> (ids == null || ids.contains(m.getId()))
        && (courseIds == null || courseIds.contains(m.getCourseId()))
        && (userIds == null || userIds.contains(m.getUserId())) && (roles == null || roles.contains(m.getRole())));
  }

  /** The user's membership in the course; KeyNotFoundException when the user is not enrolled. */
  public CourseMembership loadByCourseAndUserId(Id courseId, Id userId) throws PersistenceException
  {
    return Store.get(CourseMembership.class, c -> courseId.equals(c.getCourseId()) && userId.equals(c.getUserId()),
        "User " + userId + " is not enrolled in " + courseId);
  }

  /** The course's memberships, each with its user. */
  public List<CourseMembership> loadByCourseIdWithUserInfo(Id courseId) throws PersistenceException
  {
    List<CourseMembership> members = Store.list(CourseMembership.class, m -> courseId.equals(m.getCourseId()));
    for (CourseMembership m : members)
    {
      m.setUser(Store.load(User.class, m.getUserId()));
    }
    return members;
  }

  /** The user's memberships in one of the roles, in courses of the service level. */
  public List<CourseMembership> loadByUserIdAndRoles(Id userId, Course.ServiceLevel level,
      List<CourseMembership.Role> roles) throws PersistenceException
  {
    return Store.list(CourseMembership.class, m -> userId.equals(m.getUserId()) && roles.contains(m.getRole())
        && Store.find(Course.class, c -> c.getId().equals(m.getCourseId()) && c.getServiceLevelType() == level) != null);
  }

  public List<CourseMembership> loadByUserId(Id userId) throws PersistenceException
  {
    return Store.list(CourseMembership.class, m -> m.getUserId().equals(userId));
  }

  /** The user's memberships in courses that are not disabled (made unavailable). */
  public List<CourseMembership> loadByUserIdExcludeDisabledCourses(Id userId) throws PersistenceException
  {
    return Store.list(CourseMembership.class, m -> m.getUserId().equals(userId) && isEnabled(m.getCourseId()));
  }

  private static boolean isEnabled(Id courseId)
  {
    try
    {
      return Store.load(Course.class, courseId).getIsAvailable();
    }
    catch (KeyNotFoundException e)
    {
      return false;
    }
  }
}
