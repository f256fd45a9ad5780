/*
 * Provides session and view-permission checks for course operations. validateSessionObject rejects
 * an empty course id and, unless the session login type is T, a session with no user id.
 * isViewEntitled grants view access when the matching entitlement is held. Otherwise it falls back
 * to a course or group membership lookup for the session user, which system administrators pass
 * without any lookup.
 */
package blackboard.ws.course;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.course.GroupMembershipDbLoader;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.course.CourseGroupEntitlement;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.util.StringUtil;

public class CourseWSHelper
{
  private static final WebserviceLogger LOG = WebserviceLogger.getInstance();

  /**
   * A null courseIdStr passes this check; only non-null empty text raises Course.WS002. The login
   * type is compared ignoring case, so both t and T skip the user check.
   */
  public static void validateSessionObject(String courseIdStr)
  {
    if ((courseIdStr != null) && (StringUtil.isEmpty(courseIdStr))) {
      AxisHelpers.throwWSException("Course.WS002", "Failed to fetch course in session ");

      LOG.logError("Failed to fetch course in session");
    }

    if (WebserviceContext.getCurrentSession().getLoginType().equalsIgnoreCase("T")) {
      return;
    }
    SessionVO session = WebserviceContext.getCurrentSession();
    if (StringUtil.isEmpty(session.getUserId())) {
      AxisHelpers.throwWSException("Course.WS001", "Failed to fetch the user in session ");

      LOG.logError("Failed to fetch the user in session");
    }
  }

  /**
   * Example: with isOrg true, ORG_VIEW not held, and a course membership that loads for the
   * session user, the result is true.
   */
  public static boolean isViewEntitled(Id id, boolean isGroup, boolean isOrg) {
    if (isGroup)
    {
      return (CourseGroupEntitlement.ViewGroup.isEntitled()) || (validateIfExistsCourseGroupMembership(id, true));
    }

    boolean rawEntitlementCheck = isOrg ? CourseEntitlement.ORG_VIEW.isEntitled() : CourseEntitlement.COURSE_VIEW.isEntitled();

    return (rawEntitlementCheck) || (validateIfExistsCourseGroupMembership(id, false));
  }

  private static boolean validateIfExistsCourseGroupMembership(Id id, boolean isGroup)
  {
    if (isPrivileged()) {
      return true;
    }
    String currentUserId = WebserviceContext.getCurrentSession().getUserId();
    if ((StringUtil.isEmpty(currentUserId)) || (id == null)) {
      return false;
    }
    try
    {
      // The loaded record is discarded, and only whether the load throws matters; any exception
      // gives false. The session user id becomes an Id through Id.generateId with User.DATA_TYPE.
      if (!isGroup)
        CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(id, Id.generateId(User.DATA_TYPE, currentUserId));
      else
        GroupMembershipDbLoader.Default.getInstance().loadByGroupAndUserId(id, Id.generateId(User.DATA_TYPE, currentUserId));
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Only an exact SYSTEM_ADMIN system role counts; any other role, or no current user, gives
   * false.
   */
  public static boolean isPrivileged()
  {
    User user = WebserviceContext.getCurrentUser(false);
    if (user == null) {
      return false;
    }
    return User.SystemRole.SYSTEM_ADMIN == user.getSystemRole();
  }
}
