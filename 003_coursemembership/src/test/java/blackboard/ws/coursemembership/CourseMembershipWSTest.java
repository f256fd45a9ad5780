/*
 * Drives the course membership web service end to end against the in-memory lmsstub store. Each
 * test starts from a cleared store with an administrator, a teacher with no system role, two more
 * users and two courses, then runs as the administrator. Helpers build membership VOs and filters
 * whose integer type picks the query, and ids travel as external id strings throughout. Switching
 * caller goes through signIn, so a test can change users midway and see the service apply the new
 * caller's rights.
 */
package blackboard.ws.coursemembership;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.platform.security.CourseRole;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import java.util.Arrays;
import lmsstub.Store;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CourseMembershipWSTest
{
  private CourseMembershipWS ws;
  private User admin;
  private User teacher;
  /**
   * External id strings of the two courses, not their "C1"/"C2" course ids; the service is called
   * with these, and passing "C1" is expected to fault.
   */
  private String c1;
  private String c2;
  private String stu;
  private String stu2;

  @BeforeEach
  void setUp()
  {
    Store.clear();
    admin = user("admin", User.SystemRole.SYSTEM_ADMIN);
    teacher = user("teacher", User.SystemRole.NONE);
    stu = user("stu", User.SystemRole.NONE).getId().toExternalString();
    stu2 = user("stu2", User.SystemRole.NONE).getId().toExternalString();
    c1 = course("C1");
    c2 = course("C2");
    signIn(admin);
    ws = CourseMembershipWSFactory.getCourseMembershipWS();
  }

  private static User user(String name, User.SystemRole role)
  {
    User u = new User();
    u.setUserName(name);
    u.setSystemRole(role);
    return Store.persist(u);
  }

  private static String course(String courseId)
  {
    Course c = new Course();
    c.setCourseId(courseId);
    return Store.persist(c).getId().toExternalString();
  }

  private static void signIn(User u)
  {
    Store.signIn(u.getId());
    // Drops the session cached for this thread so the next service call picks up the user just
    // signed in; the permission tests depend on this.
    WebserviceContext.forgetThreadSession();
  }

  /**
   * The id stays null, so saving this VO creates a membership; available is set true on every one
   * built here.
   */
  private static CourseMembershipVO member(String courseId, String userId, String role)
  {
    CourseMembershipVO vo = new CourseMembershipVO();
    vo.setCourseId(courseId);
    vo.setUserId(userId);
    vo.setRoleId(role);
    vo.setAvailable(true);
    return vo;
  }

  /**
   * Filter types are bare ints. For course memberships, 1 selects by membership ids, 2 the whole
   * course, 5 by user ids, 6 by course and user ids and 7 by role ids, while 3 yields null. For
   * group memberships, 1 selects by group membership ids, 2 the whole course, 3 by course
   * membership ids and 4 by group ids.
   */
  private static MembershipFilter filter(int type)
  {
    MembershipFilter f = new MembershipFilter();
    f.setFilterType(type);
    return f;
  }

  /**
   * Sorted so assertions compare user ids without depending on the order the service returns
   * memberships in.
   */
  private static String[] userIds(CourseMembershipVO[] vos)
  {
    return Arrays.stream(vos).map(CourseMembershipVO::getUserId).sorted().toArray(String[]::new);
  }

  /**
   * Enrols stu as "S" and stu2 as "P" in c1; the tests rely on the ids coming back in input order,
   * ids[0] being stu's.
   */
  private String[] enrol()
  {
    return ws.saveCourseMembership(c1, new CourseMembershipVO[] { member(c1, stu, "S"), member(c1, stu2, "P") });
  }

  @Test
  void courseMembershipsSaveReadAndDelete()
  {
    String[] ids = enrol();
    assertEquals(2, ids.length);
    // stu is also enrolled in c2, so the by-user query below finding one membership shows results
    // stay within the course named in the call.
    ws.saveCourseMembership(c2, new CourseMembershipVO[] { member(c2, stu, "S") });

    MembershipFilter byIds = filter(1);
    byIds.setCourseMembershipIds(new String[] { ids[0] });
    CourseMembershipVO got = ws.getCourseMembership(c1, byIds)[0];
    assertEquals(stu, got.getUserId());
    assertEquals("S", got.getRoleId());
    assertEquals(c1, got.getCourseId());

    assertEquals(2, ws.getCourseMembership(c1, filter(2)).length);
    MembershipFilter byUser = filter(5);
    byUser.setUserIds(new String[] { stu });
    assertEquals(1, ws.getCourseMembership(c1, byUser).length);
    MembershipFilter byCourseAndUser = filter(6);
    byCourseAndUser.setCourseIds(new String[] { c1 });
    byCourseAndUser.setUserIds(new String[] { stu, stu2 });
    assertArrayEquals(new String[] { stu, stu2 }, userIds(ws.getCourseMembership(c1, byCourseAndUser)));
    MembershipFilter byRole = filter(7);
    byRole.setRoleIds(new String[] { "P" });
    assertArrayEquals(new String[] { stu2 }, userIds(ws.getCourseMembership(c1, byRole)));
    assertNull(ws.getCourseMembership(c1, filter(3)));

    // update: a new role for an existing membership
    CourseMembershipVO update = member(c1, stu, "T");
    update.setId(ids[0]);
    assertArrayEquals(new String[] { ids[0] }, ws.saveCourseMembership(c1, new CourseMembershipVO[] { update }));
    assertEquals("T", ws.getCourseMembership(c1, byIds)[0].getRoleId());

    // The unknown id "_999_1" is skipped without a fault; only ids actually deleted come back.
    assertArrayEquals(new String[] { ids[0] }, ws.deleteCourseMembership(c1, new String[] { ids[0], "_999_1" }));
    // An empty result is an empty array here, unlike the null for filter type 3.
    assertEquals(0, ws.getCourseMembership(c1, byIds).length);
  }

  @Test
  void otherCoursesAreOutOfReachForAnyoneButAnAdministrator()
  {
    String[] ids = enrol();
    signIn(teacher);
    // The teacher saving, through c2, a VO that names c1 stores nothing and gets an empty array
    // rather than a fault.
    assertEquals(0, ws.saveCourseMembership(c2, new CourseMembershipVO[] { member(c1, teacher.getId()
        .toExternalString(), "S") }).length);
    MembershipFilter byIds = filter(1);
    byIds.setCourseMembershipIds(ids);
    assertEquals(0, ws.getCourseMembership(c2, byIds).length);
    assertEquals(0, ws.deleteCourseMembership(c2, ids).length);
    // a filter's other course ids count for administrators only
    MembershipFilter byCourse = filter(2);
    byCourse.setCourseIds(new String[] { c1 });
    assertEquals(0, ws.getCourseMembership(c2, byCourse).length);
    signIn(admin);
    assertEquals(2, ws.getCourseMembership(c2, byCourse).length);
    assertEquals(2, ws.deleteCourseMembership(c2, ids).length);
  }

  @Test
  void anInvalidCourseIdIsAFault()
  {
    // A course id where an external id is expected faults instead of returning an empty result.
    assertEquals("Membership.WS101",
        assertThrows(WebserviceException.class, () -> ws.getCourseMembership("C1", filter(2))).getCode());
    signIn(teacher);
    assertThrows(WebserviceException.class, () -> ws.getCourseMembership(null, filter(2)));
  }

  @Test
  void groupMemberships()
  {
    String[] cm = enrol();
    GroupMembershipVO g = new GroupMembershipVO();
    g.setCourseMembershipId(cm[0]);
    // No group objects are made first; the save accepts these group id strings as they are.
    g.setGroupId("_700_1");
    GroupMembershipVO h = new GroupMembershipVO();
    h.setCourseMembershipId(cm[1]);
    h.setGroupId("_701_1");
    String[] ids = ws.saveGroupMembership(c1, new GroupMembershipVO[] { g, h });
    assertEquals(2, ids.length);

    MembershipFilter byIds = filter(1);
    byIds.setGroupMembershipIds(new String[] { ids[0] });
    assertEquals("_700_1", ws.getGroupMembership(c1, byIds)[0].getGroupId());
    assertEquals(2, ws.getGroupMembership(c1, filter(2)).length);
    MembershipFilter byMember = filter(3);
    byMember.setCourseMembershipIds(new String[] { cm[1] });
    assertEquals(ids[1], ws.getGroupMembership(c1, byMember)[0].getGroupMembershipId());
    MembershipFilter byGroup = filter(4);
    byGroup.setGroupIds(new String[] { "_700_1" });
    assertEquals(cm[0], ws.getGroupMembership(c1, byGroup)[0].getCourseMembershipId());
    assertEquals(0, ws.getGroupMembership(c2, byGroup).length);

    signIn(teacher);
    assertEquals(0, ws.deleteGroupMembership(c2, ids).length);
    assertEquals(0, ws.saveGroupMembership(c2, new GroupMembershipVO[] { g }).length);
    // The teacher, refused in c2, may still delete group memberships in c1, though the teacher
    // holds no membership there.
    assertArrayEquals(new String[] { ids[0] }, ws.deleteGroupMembership(c1, new String[] { ids[0] }));
    assertEquals(1, ws.getGroupMembership(c1, filter(2)).length);
  }

  @Test
  void courseRolesAndVersion()
  {
    // A null filter returns every course role; the built-in "S" role is expected to be marked as
    // the default.
    CourseMembershipRoleVO[] all = ws.getCourseRoles(null);
    assertTrue(Arrays.stream(all).anyMatch(r -> r.getRoleIdentifier().equals("S") && r.getDefaultRole()));
    // The role filter takes a role's persisted id in external form, not its identifier "S", so
    // that id is looked up in the store.
    String studentId = Store.find(CourseRole.class, r -> r.getIdentifier().equals("S")).getId().toExternalString();
    CourseRoleFilter f = new CourseRoleFilter();
    f.setRoleIds(new String[] { studentId });
    assertEquals(1, ws.getCourseRoles(f).length);
    assertEquals("S", ws.getCourseRoles(f)[0].getRoleIdentifier());

    assertTrue(ws.initializeCourseMembershipWS(false));
    assertEquals(1L, ws.getServerVersion(null).getVersion());
  }
}
