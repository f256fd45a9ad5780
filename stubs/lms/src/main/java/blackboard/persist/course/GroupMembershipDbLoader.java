/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class GroupMembershipDbLoader
{
  public static final class Default
  {
    private static final GroupMembershipDbLoader INSTANCE = new GroupMembershipDbLoader();

    public static GroupMembershipDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** The user's membership in the group; KeyNotFoundException when the user is not in it. */
  public GroupMembership loadByGroupAndUserId(Id groupId, Id userId) throws PersistenceException
  {
    return Store.get(GroupMembership.class, g -> groupId.equals(g.getGroupId())
        && Store.find(CourseMembership.class, c -> c.getId().equals(g.getCourseMembershipId())
            && userId.equals(c.getUserId())) != null, "User " + userId + " is not in group " + groupId);
  }
}
