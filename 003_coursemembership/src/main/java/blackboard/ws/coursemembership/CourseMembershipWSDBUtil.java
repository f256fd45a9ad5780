/*
 * Loads group and course memberships for the membership web service, with one method per kind of
 * filter. Each method turns the filter's string ids into persistence Id objects, dropping any that
 * fail to parse. It then builds the course ids to search through populateCourseIdList and queries
 * GroupMembershipDAO or the default CourseMembershipDbLoader. The records are converted to value
 * objects by CourseMembershipWSUtil. Most methods return null when the filter list they depend on
 * is null or empty. The group methods read the current user from WebserviceContext, while the
 * course methods take it as a parameter.
 */
package blackboard.ws.coursemembership;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.course.GroupMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.course.impl.GroupMembershipDAO;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.WebserviceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility functions for course/group membership using persistence layer beans.
 *
 */
class CourseMembershipWSDBUtil {

  /**
   * Only courseId limits this search, because includeFilter is false and the filter's course id
   * list is ignored. For example, if the ids are ["a", "b"] and "b" fails to parse, only the Id
   * for "a" is queried.
   */
  static GroupMembershipVO[] getGroupMembershipsByIds(MembershipFilter filter, String courseId) {
    GroupMembershipDAO dao = GroupMembershipDAO.get();
    if (filter.getGroupMembershipIds() != null && filter.getGroupMembershipIds().length > 0) {
      List<GroupMembership> groupMembershipRecordsAS = null;
      List<Id> groupMembershipIds = new ArrayList<Id>();
      // The user is needed only so populateCourseIdList can decide whether a null courseId is
      // allowed.
      User currentUser = WebserviceContext.getCurrentUser(false);
      // Convert the membership id string to an id object
      for (String membershipId : filter.getGroupMembershipIds()) {
        try {
          groupMembershipIds.add(Id.generateId(GroupMembership.DATA_TYPE, membershipId));
        } catch (PersistenceException e) {
          // The invalid group membership ids are ignored
          continue;
        }
      }
      // If no valid group membership ids were found, nothing is loaded
      if (groupMembershipIds.size() <= 0) {
        // This return comes before populateCourseIdList, so a bad or missing course id is not
        // reported when every membership id was invalid.
        return null;
      }
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, false);
      groupMembershipRecordsAS = dao.loadByIdAndCourseId(groupMembershipIds, courseIds);
      return CourseMembershipWSUtil.convertASGroupMembershipToWS(groupMembershipRecordsAS);
    }
    return null;
  }

  /**
   * Unlike the id-based loaders, this method has no early null return. For a privileged user, the
   * filter's course ids are added to courseId.
   */
  static GroupMembershipVO[] getGroupMembershipsByCourseId(MembershipFilter filter, String courseId) {

    GroupMembershipDAO dao = GroupMembershipDAO.get();
    List<GroupMembership> groupMembershipRecordsAS = null;
    User currentUser = WebserviceContext.getCurrentUser(false);
    List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, true);
    // Null is passed in place of membership ids, so the course id list is the only restriction the
    // caller supplies.
    groupMembershipRecordsAS = dao.loadByIdAndCourseId(null, courseIds);
    return CourseMembershipWSUtil.convertASGroupMembershipToWS(groupMembershipRecordsAS);

  }

  /**
   * There is no check after parsing, so the list goes to the DAO even if every course membership
   * id was dropped. In that case it is empty.
   */
  static GroupMembershipVO[] getGroupMembershipsByCourseMembershipId(MembershipFilter filter, String courseId) {
    GroupMembershipDAO dao = GroupMembershipDAO.get();
    if (filter.getCourseMembershipIds() != null && filter.getCourseMembershipIds().length > 0) {
      List<GroupMembership> groupMembershipRecordsAS = null;
      List<Id> courseMembershipIds = new ArrayList<Id>();
      User currentUser = WebserviceContext.getCurrentUser(false);
      // Convert the membership id string to an id object
      for (String membershipId : filter.getCourseMembershipIds()) {
        try {
          courseMembershipIds.add(Id.generateId(CourseMembership.DATA_TYPE, membershipId));
        } catch (PersistenceException e) {
          // The invalid course membership ids are ignored
          continue;
        }
      }
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, false);
      // Group memberships are matched through the course membership they belong to, limited to
      // courseId alone.
      groupMembershipRecordsAS = dao.loadByCourseMembershipIdandCourseId(courseMembershipIds, courseIds);
      return CourseMembershipWSUtil.convertASGroupMembershipToWS(groupMembershipRecordsAS);
    }
    return null;
  }

  /**
   * If none of the group ids parse, the DAO still receives an empty list, as in the
   * course-membership-id loader.
   */
  static GroupMembershipVO[] getGroupMembershipsByGroupId(MembershipFilter filter, String courseId) {
    GroupMembershipDAO dao = GroupMembershipDAO.get();
    if (filter.getGroupIds() != null && filter.getGroupIds().length > 0) {
      List<GroupMembership> groupMembershipRecordsAS = null;
      List<Id> groupIds = new ArrayList<Id>();
      User currentUser = WebserviceContext.getCurrentUser(false);
      // Convert the group id string to an id object
      for (String groupId : filter.getGroupIds()) {
        try {
          groupIds.add(Id.generateId(Group.DATA_TYPE, groupId));
        } catch (PersistenceException e) {
          // The invalid group ids are ignored
          continue;
        }
      }
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, false);
      groupMembershipRecordsAS = dao.loadByGroupIdAndCourseId(groupIds, courseIds);
      return CourseMembershipWSUtil.convertASGroupMembershipToWS(groupMembershipRecordsAS);
    }
    return null;
  }

  /**
   * The user comes from the caller here, not from WebserviceContext, and it is used only for the
   * course id rules.
   */
  static CourseMembershipVO[] getCourseMembershipsByIds(MembershipFilter filter, User currentUser, String courseId) {
    if (filter.getCourseMembershipIds() != null && filter.getCourseMembershipIds().length > 0) {
      // Starting with an empty list means the conversion below never receives null from this
      // method's own setup.
      List<CourseMembership> courseMembershipRecordsAS = new ArrayList<CourseMembership>();
      List<Id> courseMembershipIds = new ArrayList<Id>();
      // Convert the membership id string to an id object
      for (String membershipId : filter.getCourseMembershipIds()) {
        try {
          courseMembershipIds.add(Id.generateId(CourseMembership.DATA_TYPE, membershipId));
        } catch (PersistenceException e) {
          // The invalid course membership ids are ignored
          continue;
        }
      }
      // If no valid course membership ids were found, nothing is loaded
      if (courseMembershipIds.size() <= 0) {
        // As in the group loader, an invalid course id is not reported when no membership id
        // parses.
        return null;
      }
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, false);
      try {
        courseMembershipRecordsAS = CourseMembershipDbLoader.Default.getInstance()
            .loadByIdsAndCourseIdsAndUserIdsAndRoleIds(courseMembershipIds, courseIds, null, null);
      } catch (Exception e) {
        // Any loader failure is reported as the generic code COURSEMEMWS103, and the original
        // exception is passed along.
        AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS103, "Failed to load the course memberships",
            e);
      }

      return CourseMembershipWSUtil.convertASCourseMembershipToWS(courseMembershipRecordsAS);

    }

    return null;
  }


  /**
   * This loads every membership in courseId, plus the filter's courses for a privileged user. Only
   * null is passed for the membership, user and role arguments.
   */
  static CourseMembershipVO[] getCourseMembershipsByCourseIds(MembershipFilter filter, User currentUser,
      String courseId) {
    List<CourseMembership> courseMembershipRecordsAS = new ArrayList<CourseMembership>();
    List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, true);
    try {
      courseMembershipRecordsAS = CourseMembershipDbLoader.Default.getInstance()
          .loadByIdsAndCourseIdsAndUserIdsAndRoleIds(null, courseIds, null, null);
    } catch (Exception e) {
      AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS103, "Failed to load the course memberships",
          e);
    }

    return CourseMembershipWSUtil.convertASCourseMembershipToWS(courseMembershipRecordsAS);

  }


  /**
   * With includeFilter false, only courseId limits the user search. Course ids are built before
   * the user ids are parsed, so an invalid course id is raised even if every user id is bad.
   */
  static CourseMembershipVO[] getCourseMembershipsByUserIds(MembershipFilter filter, User currentUser, String courseId) {
    if (filter.getUserIds() != null && filter.getUserIds().length > 0) {
      List<CourseMembership> courseMembershipRecordsAS = new ArrayList<CourseMembership>();
      List<Id> userIds = new ArrayList<Id>();
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, false);
      for (String userIdStr : filter.getUserIds()) {
        try {
          // This catches any Exception, not only PersistenceException, so every kind of parse
          // failure skips the id.
          userIds.add(Id.generateId(User.DATA_TYPE, userIdStr));
        } catch (Exception e) {
          // Ignore the invalid user ids
          continue;
        }
      }
      try {
        courseMembershipRecordsAS = CourseMembershipDbLoader.Default.getInstance()
            .loadByIdsAndCourseIdsAndUserIdsAndRoleIds(null, courseIds, userIds, null);
      } catch (Exception e) {
        AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS103, "Failed to load the course memberships",
            e);
      }
      return CourseMembershipWSUtil.convertASCourseMembershipToWS(courseMembershipRecordsAS);
    }

    return null;
  }

  /**
   * This is the same as the user-id loader except that includeFilter is true. A privileged user
   * can therefore search the filter's courses as well.
   */
  static CourseMembershipVO[] getCourseMembershipsByCourseIdsAndUserIds(MembershipFilter filter, User currentUser,
      String courseId) {
    if (filter.getUserIds() != null && filter.getUserIds().length > 0) {
      List<CourseMembership> courseMembershipRecordsAS = new ArrayList<CourseMembership>();
      List<Id> userIds = new ArrayList<Id>();
      for (String userIdStr : filter.getUserIds()) {
        try {
          userIds.add(Id.generateId(User.DATA_TYPE, userIdStr));
        } catch (Exception e) {
          // Ignore the invalid user ids
          continue;
        }
      }
      // The course list is built after the user ids are parsed, so unparseable user ids are
      // dropped before any course id error is raised.
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, true);
      try {
        courseMembershipRecordsAS = CourseMembershipDbLoader.Default.getInstance()
            .loadByIdsAndCourseIdsAndUserIdsAndRoleIds(null, courseIds, userIds, null);
      } catch (Exception e) {
        AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS103, "Failed to load the course memberships",
            e);
      }
      return CourseMembershipWSUtil.convertASCourseMembershipToWS(courseMembershipRecordsAS);

    }

    return null;
  }

  /**
   * Role identifiers that CourseMembership.Role.fromIdentifier cannot resolve are skipped. For
   * example, with ["x", "y"] where only "x" resolves, a single Role is passed. If none resolve, an
   * empty list goes to the loader.
   */
  static CourseMembershipVO[] getCourseMembershipsByCourseIdsAndRoleIds(MembershipFilter filter, User currentUser,
      String courseId) {
    if (filter.getRoleIds() != null && filter.getRoleIds().length > 0) {
      List<CourseMembership> courseMembershipRecordsAS = new ArrayList<CourseMembership>();
      List<Id> courseIds = populateCourseIdList(filter, currentUser, courseId, true);
      try {
        List<CourseMembership.Role> roles = new ArrayList<CourseMembership.Role>();
        for (String role : filter.getRoleIds()) {
          // fromIdentifier is called twice per identifier, once to test for null and once to add
          // the result.
          if (CourseMembership.Role.fromIdentifier(role) != null) {
            roles.add(CourseMembership.Role.fromIdentifier(role));
          }
        }
        courseMembershipRecordsAS = CourseMembershipDbLoader.Default.getInstance()
            .loadByIdsAndCourseIdsAndUserIdsAndRoleIds(null, courseIds, null, roles);
      } catch (Exception e) {
        AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS103, "Failed to load the course memberships",
            e);
      }
      return CourseMembershipWSUtil.convertASCourseMembershipToWS(courseMembershipRecordsAS);
    }

    return null;
  }


  /**
   * Utility method to generate a list of course ids based on the course id and
   * the course filter defined in the MembershipFilter VO.
   *
   * @param filter
   * @param currentUser
   * @param courseId
   * @param includeFilter
   * @return the list of course ids
   */
  private static List<Id> populateCourseIdList(MembershipFilter filter, User currentUser, String courseId,
      boolean includeFilter) {
    // A non-null courseId always goes first. If it fails to parse, COURSEMEMWS101 is raised
    // instead of skipping it.
    List<Id> courseIds = new ArrayList<Id>();
    if (courseId != null) {
      try {
        courseIds.add(Id.generateId(Course.DATA_TYPE, courseId));
      } catch (PersistenceException e) {
        AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS101, "Invalid course Id", e);
      }
    } else if (!CourseMembershipWSUtil.isPrivileged(currentUser)) {
      AxisHelpers.throwWSException(CourseMembershipWSConstants.COURSEMEMWS101,
          "CourseId cannot be null for non privileged user");
    }
    // The filter's course ids are added only when the caller asks for them and the user is
    // privileged. For a non-privileged user they are ignored without an error.
    if (includeFilter && filter.getCourseIds() != null && filter.getCourseIds().length > 0
        && CourseMembershipWSUtil.isPrivileged(currentUser)) {
      // For example, with courseId "c1" and filter ids ["c2", "c3"], a privileged caller gets [c1,
      // c2, c3]. Duplicates are not removed, so a filter that repeats "c1" adds it a second time.
      for (String cId : filter.getCourseIds()) {
        try {
          courseIds.add(Id.generateId(Course.DATA_TYPE, cId));
        } catch (PersistenceException e) {
          // Ignore exception for an invalid course id
          continue;
        }
      }
    }
    return courseIds;
  }

}
