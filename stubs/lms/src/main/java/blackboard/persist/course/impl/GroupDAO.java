/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course.impl;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.course.GroupMembership;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import lmsstub.Store;

import java.util.List;

public class GroupDAO
{
  private static final GroupDAO INSTANCE = new GroupDAO();

  public static GroupDAO get()
  {
    return INSTANCE;
  }

  public Group loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(Group.class, id);
  }

  public List<Group> loadByCourseId(Id courseId)
  {
    return Store.list(Group.class, g -> courseId.equals(g.getCourseId()));
  }

  /** The groups of the course that the user is in. */
  public List<Group> loadEnrolledByUserId(Id userId, Id courseId)
  {
    return Store.list(Group.class, g -> courseId.equals(g.getCourseId())
        && Store.find(GroupMembership.class, gm -> g.getId().equals(gm.getGroupId())
            && Store.find(CourseMembership.class, m -> m.getId().equals(gm.getCourseMembershipId())
                && userId.equals(m.getUserId())) != null) != null);
  }
}
