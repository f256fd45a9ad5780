/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course.impl;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import lmsstub.Store;

import java.util.List;

public class GroupMembershipDAO
{
  private static final GroupMembershipDAO INSTANCE = new GroupMembershipDAO();

  public static GroupMembershipDAO get()
  {
    return INSTANCE;
  }

  public void persist(GroupMembership m)
  {
    Store.persist(m);
  }

  public GroupMembership loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(GroupMembership.class, id);
  }

  public void deleteById(Id id) throws KeyNotFoundException
  {
    Store.remove(GroupMembership.class, id);
  }

  /** Group memberships with these ids (null: any) whose course membership is in one of the courses. */
  public List<GroupMembership> loadByIdAndCourseId(List<Id> ids, List<Id> courseIds)
  {
    return Store.list(GroupMembership.class, g -> (ids == null || ids.contains(g.getId())) && inCourses(g, courseIds));
  }

  public List<GroupMembership> loadByCourseMembershipIdandCourseId(List<Id> courseMembershipIds, List<Id> courseIds)
  {
    return Store.list(GroupMembership.class,
        g -> courseMembershipIds.contains(g.getCourseMembershipId()) && inCourses(g, courseIds));
  }

  public List<GroupMembership> loadByGroupIdAndCourseId(List<Id> groupIds, List<Id> courseIds)
  {
    return Store.list(GroupMembership.class, g -> groupIds.contains(g.getGroupId()) && inCourses(g, courseIds));
  }

  private static boolean inCourses(GroupMembership g, List<Id> courseIds)
  {
    CourseMembership m = Store.find(CourseMembership.class, c -> c.getId().equals(g.getCourseMembershipId()));
    return m != null && (courseIds == null || courseIds.contains(m.getCourseId()));
  }
}
