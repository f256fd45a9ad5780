package blackboard.ws.coursemembership;

import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;

/**
 * Web service for managing course and group memberships.
 */
public interface CourseMembershipWS {


  /**
   * Return the server version information.
   *
   * @param clientVersion
   * @return VersionVO
   */
  public VersionVO getServerVersion(VersionVO clientVersion);


  /**
   * Initialize the course membership web service.
   *
   * @param ignore
   * @return - boolean indicating a return code
   */
  public boolean initializeCourseMembershipWS(boolean ignore);


  /**
   * Used to save a collection of group memberships.
   *
   * A group membership is represented as a GroupMembershipVO.
   *
   * @param courseId The course/organization id
   * @param groupMembershipVOArray Collection of group membership records.
   * @return an array of Group Membership IDs in the system.
   */
  @AuthenticatedMethod(entitlements = { "course.groups.MODIFY" }, checkEntitlement = true)
  public String[] saveGroupMembership(@ParameterSignifiesCourse String courseId,
      GroupMembershipVO[] groupMembershipVOArray);


  /**
   * Used to delete a collection of group memberships.
   *
   * @param courseId - The course id
   * @param groupMembershipIds - Group Membership Id array(s)
   * @return An array of group membership ids.
   */
  @AuthenticatedMethod(entitlements = { "course.groups.MODIFY" }, checkEntitlement = true)
  public String[] deleteGroupMembership(@ParameterSignifiesCourse String courseId, String[] groupMembershipIds);


  /**
   * Used to load a collection of group memberships as per the filter passed
   * in.
   *
   * @param courseId
   * @param filter
   * @return the list of group memberships as per the filter passed in.
   */
  @AuthenticatedMethod(entitlements = { "course.groups.VIEW" }, checkEntitlement = true)
  public GroupMembershipVO[] getGroupMembership(@ParameterSignifiesCourse String courseId, MembershipFilter filter);


  /**
   * Used to save a collection of course/organization memberships.
   *
   * @param courseId The course/organization id
   * @param courseMembershipVOArray Collection of membership records.
   * @return an array of course membership IDs in the system.
   */
  @AuthenticatedMethod(entitlements = { "course.user-enroll.EXECUTE", "course.user.VIEW" }, checkEntitlement = true)
  public String[] saveCourseMembership(@ParameterSignifiesCourse String courseId,
      CourseMembershipVO[] courseMembershipVOArray);


  /**
   * Used to delete a collection of course memberships.
   *
   * @param courseId - The course id
   * @param courseMembershipIds - The array of course membership Ids.
   * @return An array of course membership ids.
   *
   */
  @AuthenticatedMethod(entitlements = { "course.user-enroll.EXECUTE", "course.user.VIEW" }, checkEntitlement = true)
  public String[] deleteCourseMembership(@ParameterSignifiesCourse String courseId, String[] courseMembershipIds);


  /**
   * Used to load a collection of course memberships as per the filter passed
   * in.
   *
   * @param courseId
   * @param filter
   * @return the vo of course membership as per the filter passed in.
   */
  @AuthenticatedMethod(entitlements = { "course.user.VIEW" }, checkEntitlement = true)
  public CourseMembershipVO[] getCourseMembership(@ParameterSignifiesCourse String courseId, MembershipFilter filter);


  /**
   * Used to load a collection of course/organization roles as per the filter
   * passed in.
   *
   * Each course/organization role is represented as a CourseMembershipRoleVO.
   *
   * @param filter
   * @return an array of course membership roles stored in the system.
   */
  @AuthenticatedMethod(entitlements = {}, checkEntitlement = false)
  public CourseMembershipRoleVO[] getCourseRoles(CourseRoleFilter filter);


}
