/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.course;

import blackboard.data.course.Group;
import blackboard.data.course.GroupMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceRuntimeException;
import lmsstub.Store;

import java.util.List;

public class CourseGroupManager
{
  /** The tools groups may use: host setting group.tools, a comma-separated list of application handles. */
  private static final String TOOLS = "group.tools";

  public void persistGroup(Group group)
  {
    if (!Store.list(blackboard.data.course.Course.class, c -> c.getId().equals(group.getCourseId())).isEmpty())
    {
      Store.persist(group);
      return;
    }
    throw new PersistenceRuntimeException("No course " + group.getCourseId(), null);
  }

  /** Deletes the group with its memberships. */
  public void deleteGroup(Id groupId)
  {
    for (GroupMembership m : Store.list(GroupMembership.class, m -> groupId.equals(m.getGroupId())))
    {
      Store.delete(GroupMembership.class, m.getId());
    }
    Store.delete(Group.class, groupId);
  }

  public List<String> getGroupToolsAvailable(Id courseId)
  {
    String tools = Store.setting(TOOLS);
    return new java.util.ArrayList<>(List.of(tools == null || tools.isEmpty() ? new String[0] : tools.split(",")));
  }
}
