/* Stand-in for the host LMS runtime: fills the in-memory store from an LMS data file (see README.md). */
package lmshost;

import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.data.course.CourseMembership;
import blackboard.data.role.PortalRole;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.platform.security.SecurityUtil;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import lmsstub.Store;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/** Users (password, system role, institution roles, entitlements), courses with parents, and memberships. */
public final class LmsData
{
  private LmsData()
  {
  }

  public static void load(Path file) throws IOException
  {
    JsonObject data;
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8))
    {
      data = Json.parse(reader).asObject();
    }
    for (JsonValue value : data.get("users").asArray())
    {
      addUser(value.asObject());
    }
    for (JsonValue value : data.get("courses").asArray())
    {
      JsonObject c = value.asObject();
      Course course = new Course();
      course.setCourseId(c.getString("courseId", null));
      course.setTitle(c.getString("title", course.getCourseId()));
      // the same course keeps its uuid from one start to the next, as the plug-in's mapping file expects
      course.setUuid(UUID.nameUUIDFromBytes(course.getCourseId().getBytes(StandardCharsets.UTF_8)).toString());
      Store.persist(course);
      String parent = c.getString("parent", null);
      if (parent != null)
      {
        CourseCourse link = new CourseCourse();
        link.setParentCourseId(course(parent).getId());
        link.setChildCourseId(course.getId());
        Store.persist(link);
      }
    }
    for (JsonValue value : data.get("memberships").asArray())
    {
      JsonObject m = value.asObject();
      CourseMembership membership = new CourseMembership();
      membership.setUserId(user(m.getString("user", null)).getId());
      membership.setCourseId(course(m.getString("course", null)).getId());
      membership.setRole(CourseMembership.Role.fromIdentifier(m.getString("role", "S")));
      Store.persist(membership);
    }
  }

  private static void addUser(JsonObject u)
  {
    User user = new User();
    user.setUserName(u.getString("userName", null));
    user.setPassword(SecurityUtil.encodePassword(u.getString("password", "")));
    user.setSystemRole(User.SystemRole.valueOf(u.getString("systemRole", "NONE")));
    user.setGivenName(u.getString("givenName", null));
    user.setFamilyName(u.getString("familyName", null));
    user.setEmailAddress(u.getString("email", null));
    user.setStudentId(u.getString("studentId", null));
    Store.persist(user);
    boolean primary = true;
    JsonValue roles = u.get("institutionRoles");
    for (JsonValue role : roles == null ? Json.array() : roles.asArray())
    {
      PortalRole portalRole = portalRole(role.asString());
      if (primary)
      {
        user.setPortalRoleId(portalRole.getId());
        Store.persist(user);
        primary = false;
      }
      else
      {
        UserRole link = new UserRole();
        link.setUserId(user.getId());
        link.setPortalRoleId(portalRole.getId());
        Store.persist(link);
      }
    }
    JsonValue entitlements = u.get("entitlements");
    for (JsonValue entitlement : entitlements == null ? Json.array() : entitlements.asArray())
    {
      Store.grant(user.getId(), entitlement.asString());
    }
  }

  private static PortalRole portalRole(String roleId)
  {
    PortalRole role = Store.find(PortalRole.class, r -> r.getRoleID().equals(roleId));
    if (role == null)
    {
      role = new PortalRole();
      role.setRoleID(roleId);
      role.setDescription(roleId);
      Store.persist(role);
    }
    return role;
  }

  static User user(String userName)
  {
    User user = Store.find(User.class, u -> u.getUserName().equals(userName));
    if (user == null)
    {
      throw new IllegalArgumentException("No user " + userName);
    }
    return user;
  }

  private static Course course(String courseId)
  {
    Course course = Store.find(Course.class, c -> c.getCourseId().equals(courseId));
    if (course == null)
    {
      throw new IllegalArgumentException("No course " + courseId);
    }
    return course;
  }
}
