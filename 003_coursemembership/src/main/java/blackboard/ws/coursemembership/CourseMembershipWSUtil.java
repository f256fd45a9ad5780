/*
 * Converts between the service's client value objects and server membership records, and provides
 * the administrator check used by the service's saves and deletes. Inbound conversions parse ids
 * and load existing records to decide whether the caller may change each entry; entries that fail
 * or are refused are dropped rather than raising an error. Outbound conversions copy ids as
 * external strings into new arrays in list order. The role conversion appends to a list the caller
 * owns.
 */
package blackboard.ws.coursemembership;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.Group;
import blackboard.data.course.GroupMembership;
import blackboard.data.datasource.BbDataSource;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.course.impl.GroupMembershipDAO;
import blackboard.platform.security.CourseRole;
import blackboard.platform.ws.WebserviceHelper;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class CourseMembershipWSUtil
{

  /**
   * Convert Group Membership data objects into client data objects
   */
  static GroupMembershipVO[] convertASGroupMembershipToWS(List<GroupMembership> gmList)
  {
    // The array is sized to the list and filled by a running index, so output order equals list
    // order.
    GroupMembershipVO[] gmArray = new GroupMembershipVO[gmList.size()];
    int i = 0;
    for (GroupMembership gm : gmList)
    {
      gmArray[i] = new GroupMembershipVO();
      // Ids are converted directly here, so every record needs non-null course membership, group
      // and own ids.
      gmArray[i].setCourseMembershipId(gm.getCourseMembershipId().toExternalString());
      gmArray[i].setGroupId(gm.getGroupId().toExternalString());
      gmArray[i].setGroupMembershipId(gm.getId().toExternalString());
      ++i;
    }
    return gmArray;
  }

  static boolean isPrivileged(User currentUser)
  {
    // A null user is never privileged; only the system administrator role counts.
    return (null == currentUser) ? false : (User.SystemRole.SYSTEM_ADMIN == currentUser.getSystemRole());
  }

  /**
   * Convert client group memberships into server data objects, skipping those
   * the current user may not change
   */
  static List<GroupMembership> convertWSGroupMembershipToAS(GroupMembershipVO[] gmArray, User currentUser, String courseId)
  {
    List<GroupMembership> groupMembershipList = new ArrayList<GroupMembership>();
    // gmArray must not be null. An entry is skipped unless its course membership loads and its group id
    // parses.
    for (GroupMembershipVO gm : gmArray)
    {
      GroupMembership groupMembership = new GroupMembership();
      Id courseMembershipId = null;
      CourseMembershipDbLoader courseMembershipDbLoader = null;
      CourseMembership cm = null;
      Id groupId = null;
      Id groupMembershipId = null;

      try {
        // Any failure in parsing the course membership id, loading it, or parsing the group id
        // skips this entry.
        courseMembershipId = Id.generateId(CourseMembership.DATA_TYPE, gm.getCourseMembershipId());
        courseMembershipDbLoader = CourseMembershipDbLoader.Default.getInstance();
        cm = courseMembershipDbLoader.loadById(courseMembershipId);
        groupId = Id.generateId(Group.DATA_TYPE, gm.getGroupId());
      } catch (Exception e) {
        continue; 
      }

      //For Privilege check
      if (cm.getCourseId().toExternalString().equalsIgnoreCase(courseId) || isPrivileged(currentUser)){
        // Fields are set only once the course check passes; otherwise the entry is dropped.
        groupMembership.setCourseMembershipId(courseMembershipId);
        groupMembership.setGroupId(groupId);
      }
      else
        continue;

      // A non-empty id marks an update of an existing membership; without one the entry is added
      // with no id.
      if (StringUtil.notEmpty(gm.getGroupMembershipId())) {
        try {
          groupMembershipId = Id.generateId(GroupMembership.DATA_TYPE, gm.getGroupMembershipId());
        } catch (Exception e) {
          continue; 
        }
        // A non-administrator may not re-point a membership stored in another course; if the
        // stored record can't be loaded, originalCm stays null and the entry is kept.
        if (!isPrivileged(currentUser))
        {
          CourseMembership originalCm = null;
          try {
            GroupMembership original = GroupMembershipDAO.get().loadById(groupMembershipId);
            originalCm = courseMembershipDbLoader.loadById(original.getCourseMembershipId());
          } catch (Exception e) { }
          if (originalCm != null && !originalCm.getCourseId().toExternalString().equalsIgnoreCase(courseId))
            continue;
        }
        groupMembership.setId(groupMembershipId);
      }
      groupMembershipList.add(groupMembership);

    }
    return groupMembershipList;
  }

  /**
   * Convert courseMembershipVO objects into blackboard.data.course.CourseMembership objects
   */
  static List<CourseMembership> convertWSCourseMembershipToAS(CourseMembershipVO[] cmArray, User currentUser, String courseId)
  {
    List<CourseMembership> courseMembershipList = new ArrayList<>();

    // A null cmArray throws a NullPointerException out to the caller, which turns it into a fault.
    for (CourseMembershipVO cm : cmArray)
    {
      CourseMembership courseMembership = new CourseMembership();

      try {
        // Any exception anywhere in this block silently drops the entry.
        courseMembership.setIsAvailable(cm.getAvailable());

        // Entries without a course id are never added.
        if (StringUtil.notEmpty(cm.getCourseId()))
        {
          courseMembership.setCourseId(Id.generateId(Course.DATA_TYPE, cm.getCourseId()));

          if (StringUtil.notEmpty(cm.getDataSourceId()))
            courseMembership.setDataSourceId(Id.generateId(BbDataSource.DATA_TYPE, cm.getDataSourceId()));

          // Zero or a negative value leaves the enrollment date unset.
          if (cm.getEnrollmentDate() > 0)
          {
            courseMembership.setEnrollmentDate(WebserviceHelper.safeCalendar(cm.getEnrollmentDate()));
          }

          if (StringUtil.notEmpty(cm.getId()))
          {
            Id id = Id.generateId(CourseMembership.DATA_TYPE, cm.getId());

            CourseMembership original = null;
            try {
              original = 
                CourseMembershipDbLoader.Default.getInstance().loadById(id);
              // The image file is copied from the stored record, since the client value is not
              // read here.
              courseMembership.setImageFile(original.getImageFile());
            } catch (Exception e) { }

            // Skipped only when a stored record exists with a different course and the caller is
            // not an administrator; a record that fails to load does not block the entry.
            if (original != null && original.getCourseId() != null
                && !original.getCourseId().toExternalString().equalsIgnoreCase(courseId)
                && !isPrivileged(currentUser))
              continue;

            courseMembership.setId(id);
          }

          if (StringUtil.notEmpty(cm.getRoleId()))
            courseMembership.setRole(CourseMembership.Role.fromIdentifier(cm.getRoleId()));

          // Entries without a user id are never added, even when all other fields converted.
          if (StringUtil.notEmpty(cm.getUserId()))
          {
            courseMembership.setUserId(Id.generateId(User.DATA_TYPE, cm.getUserId()));
            //For Privilege check
            if ( cm.getCourseId().equalsIgnoreCase(courseId) || isPrivileged(currentUser)){
              // The check uses the entry's own course string: an entry for "_5_1" is kept when
              // courseId is "_5_1", while one for "_6_1" is kept only for an administrator.
              courseMembershipList.add(courseMembership);
            }
          }

        }
      } catch (Exception e) { }
    }
    return courseMembershipList;
  }

  /**
   * Convert blackboard.data.course.CourseMembership objects into CourseMembershipVO objects
   */
  static CourseMembershipVO[] convertASCourseMembershipToWS(List<CourseMembership> cmList)
  {
    CourseMembershipVO[] cmArray = new CourseMembershipVO[cmList.size()];
    int i = 0;
    for (CourseMembership cm : cmList)
    {
      cmArray[i] = new CourseMembershipVO();
      cmArray[i].setCourseId(WebserviceHelper.safeIdString(cm.getCourseId()));
      cmArray[i].setDataSourceId(WebserviceHelper.safeIdString(cm.getDataSourceId()));
      cmArray[i].setEnrollmentDate(WebserviceHelper.safeTime(cm.getEnrollmentDate()));
      cmArray[i].setAvailable(cm.getIsAvailable());
      cmArray[i].setHasCartridgeAccess(cm.getHasCartridgeAccess());
      cmArray[i].setId(WebserviceHelper.safeIdString(cm.getId()));
      if (cm.getImageFile() != null)
        cmArray[i].setImageFile(cm.getImageFile().getPath());
      // The role is read directly, so every record needs a non-null role.
      cmArray[i].setRoleId(cm.getRole().getIdentifier());
      cmArray[i].setUserId(WebserviceHelper.safeIdString(cm.getUserId()));
      ++i;
    }
    return cmArray;
  }

  static void convertToClientVO(List<CourseMembershipRoleVO> cmRoles, List<CourseRole> cRoles)
  {
    // A null role list appends nothing.
    if(cRoles == null)return;
    for(final CourseRole cr : cRoles){
      final CourseMembershipRoleVO cmRole = new CourseMembershipRoleVO();
      // Roles that can't be removed are reported as default roles.
      cmRole.setDefaultRole(!cr.isRemovable());
      // Descriptions join the role description and the course or organization name with a colon,
      // as "Grader:Course" for description "Grader" and course name "Course".
      cmRole.setCourseRoleDescription(cr.getDescription()+":"+cr.getCourseName());
      cmRole.setOrgRoleDescription(cr.getDescription()+":"+cr.getOrgName());
      cmRole.setRoleIdentifier(cr.getIdentifier());
      cmRoles.add(cmRole);
    }
  }

}
