/*
 * Exposes course and group memberships as a SOAP service: a version handshake, saves, deletes and
 * filtered reads of memberships, and a course-role listing. Saves pass client value objects
 * through CourseMembershipWSUtil, which drops entries the caller may not change, then persist the
 * rest one at a time and report the external ids that were stored. Deletes load each requested
 * record, allow removal only within the courseId parameter's course or for a system administrator,
 * and report the ids actually removed. Reads dispatch on the filter type to
 * CourseMembershipWSDBUtil. Failures around a whole call become SOAP faults through AxisHelpers,
 * while failures of single entries are skipped so the rest still go through.
 */
package blackboard.ws.coursemembership;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.course.CourseMembershipDbPersister;
import blackboard.persist.course.impl.GroupMembershipDAO;
import blackboard.platform.security.CourseRole;
import blackboard.platform.security.persist.CourseRoleDbLoader;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.FinalMethodDoNotChange;
import blackboard.platform.ws.anns.FinalWebServiceMethodsDoNotChange;
import blackboard.platform.ws.anns.LtiVersionInfo;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebParam.Mode;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "CourseMembership", serviceName = "CourseMembership", 
    portName = "WS")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, 
    parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
@FinalWebServiceMethodsDoNotChange(
    methods = {
        "1:getServerVersion", "1:initializeCourseMembershipWS",
        "1:deleteCourseMembership",
        "1:deleteGroupMembership", "1:getCourseRoles",
        "1:getCourseMembership", "1:getGroupMembership",
        "1:saveCourseMembership", "1:saveGroupMembership"},
    releaseDates = {
        "1:Release 9.1 Nov. 2009"})

@LtiVersionInfo(ltiName = "Blackboard.CourseMembershipWS", ltiVersion = "1.0", 
    ltiNamespace  = "http://www.lms.example/")
public class CourseMembershipWSImpl implements CourseMembershipWS
{
  // Shared logger; only the group-membership save uses it, to record entries that failed to
  // persist.
  private static final WebserviceLogger LOG;
  // Version reported by getServerVersion and stored in the session by
  // initializeCourseMembershipWS; both read this one constant, so the two always agree.
  private static final long CURRENT_COURSEMEMBERSHIP_WS_VERSION = 1L;
  // Key under which the session records the client's version for this service.
  private static final String THIS_WS_NAME = "CourseMembership";

  static {
    LOG = WebserviceLogger.getInstance();
  }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"blackboard.platform.ws.VersionVO"}, returnType = "blackboard.platform.ws.VersionVO", since = "1")
    @WebMethod(action = "getServerVersion")
    @WebResult(name = "serverVersion")
  public VersionVO getServerVersion(@WebParam(mode= Mode.IN, name = "unused") VersionVO unused)
  {
    // The argument is ignored; every caller receives the same version.
    return new VersionVO(CURRENT_COURSEMEMBERSHIP_WS_VERSION);
  }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"boolean"}, returnType = "boolean", since = "1")
    @WebMethod(action = "initializeCourseMembershipWS")
    @WebResult(name = "session")
    public boolean initializeCourseMembershipWS(@WebParam(mode = Mode.IN, name = "ignore") boolean ignore)
    {
      // Records on the current session which version of this service the client uses; the boolean
      // argument is ignored and the result is always true.
      SessionVO session = WebserviceContext.getCurrentSession();
      session.setClientWebServiceVersion(THIS_WS_NAME, CURRENT_COURSEMEMBERSHIP_WS_VERSION);
      return true;
    }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "blackboard.ws.coursemembership.GroupMembershipVO[]"}, returnType = "java.lang.String[]", since = "1")
    @WebMethod(action = "saveGroupMembership")
    @WebResult(name = "saveGroupMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.groups.MODIFY"}, checkEntitlement=true)
    public String[] saveGroupMembership(@WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
    		@WebParam(mode = Mode.IN, name = "g") GroupMembershipVO[] groupMembershipVOArray)
    	{
    		// Receives external ids of memberships that persisted; entries dropped in conversion
    		// or failing to persist are absent, so a caller finds failures by comparing this list
    		// with its input.
    		List<String> successfullySavedGroupMembershipRecordIds = new ArrayList<String>();
    		// The current user goes into conversion, where a system administrator may change
    		// memberships in any course.
    		User currentUser = WebserviceContext.getCurrentUser(false);

    		try
    		{
    			GroupMembershipDAO groupMembershipDAO = GroupMembershipDAO.get();
    			// Conversion silently drops entries whose ids don't parse, whose course membership
    			// won't load, or that belong to another course when the caller is not an
    			// administrator.
    			List<GroupMembership> groupMembershipList = CourseMembershipWSUtil.convertWSGroupMembershipToAS(groupMembershipVOArray, currentUser, courseId);

    			for(GroupMembership groupMembership : groupMembershipList)
    			{
    				try {
    					// The id is read only after persist succeeds, so only stored records are
    					// reported.
    					groupMembershipDAO.persist(groupMembership);
    					successfullySavedGroupMembershipRecordIds.add(groupMembership.getId().toExternalString());
    				} catch (Exception e) {
    					// One failed entry is logged under its group id and role identifier, and
    					// the loop goes on with the rest.
    					LOG.logError("Failed to save groupmembership " + groupMembership.getGroupId().toExternalString()
    							+ ":" + groupMembership.getGroupRoleIdentifier(), e);
    				}
    			}
    		}
    		catch (Exception e) 
    		{
    			// Only failures outside the per-item loop become a Membership.WS101 fault, such as
    			// a null groupMembershipVOArray in conversion.
    			AxisHelpers.throwWSException("Membership.WS101", "Failed to save GroupMemberships", e);
    		}

    		// An empty array means nothing was saved, not that a fault occurred.
    		return successfullySavedGroupMembershipRecordIds.toArray(new String[successfullySavedGroupMembershipRecordIds.size()]);

    	}

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "java.lang.String[]"}, returnType = "java.lang.String[]", since = "1")
    @WebMethod(action = "deleteGroupMembership")
    @WebResult(name = "deleteGroupMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.groups.MODIFY"}, checkEntitlement=true)
    public String[] deleteGroupMembership(@WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
    		@WebParam(mode = Mode.IN, name = "ids") String[] ids)
    	{
    		// Stores the caller's own id strings, unchanged, for each membership actually deleted.
    		List<String> successfullyDeletedGroupMembershipRecordIds = new ArrayList<String>();
    		User currentUser = WebserviceContext.getCurrentUser(false);

    		try
    		{
    			GroupMembershipDAO groupMembershipDAO = GroupMembershipDAO.get();
    			Id groupMembershipId = null;
    			GroupMembership groupMembership;

    			// A null ids array throws here and the outer catch turns it into a
    			// Membership.WS101 fault.
    			for(String gmStrId : ids)
    			{
    				try {
    					// An id that doesn't parse or doesn't load is skipped without error, so it
    					// is simply missing from the result.
    					groupMembershipId = Id.generateId(GroupMembership.DATA_TYPE, gmStrId);
    					groupMembership = groupMembershipDAO.loadById(groupMembershipId);
    				} catch (Exception e) {
    					continue; 
    				}

    				// A group membership carries no course id of its own, so the course is reached
    				// through its course membership.
    				Id courseMembershipId = groupMembership.getCourseMembershipId();
    				CourseMembershipDbLoader courseMembershipDbLoader = 
    						CourseMembershipDbLoader.Default.getInstance();
    				CourseMembership cm = null;
    				try {
    					cm = courseMembershipDbLoader.loadById(courseMembershipId);
    				} catch (Exception e) {
    					// If the course membership can't be loaded, the course check can't be made
    					// and the group membership is left in place.
    					continue;
    				}
    				// Case-insensitive match on the external id string: a record in course "_12_1"
    				// is deleted when courseId is "_12_1" or "_12_1" in other case; a system
    				// administrator may delete in any course.
    				if ( cm.getCourseId().toExternalString().equalsIgnoreCase(courseId) || 
    						CourseMembershipWSUtil.isPrivileged(currentUser)){
    					try {
    						// A failed delete is swallowed; the id just isn't added to the result.
    						groupMembershipDAO.deleteById(groupMembershipId);
    						successfullyDeletedGroupMembershipRecordIds.add(gmStrId);
    					} catch (Exception e) {
    					}
    				}

    			}

    		}
    		catch (Exception e) 
    		{
    			// Reached for failures outside the per-id handling, such as a null ids array.
    			AxisHelpers.throwWSException("Membership.WS101", "Failed to save GroupMemberships", e);
    		}
    		return successfullyDeletedGroupMembershipRecordIds.toArray(
    				new String[successfullyDeletedGroupMembershipRecordIds.size()]);
    	}

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "blackboard.ws.coursemembership.MembershipFilter"}, returnType = "blackboard.ws.coursemembership.GroupMembershipVO[]", since = "1")
    @WebMethod(action = "getGroupMembership")
    @WebResult(name = "getGroupMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.groups.VIEW"}, checkEntitlement=true)
    public GroupMembershipVO[] getGroupMembership(
        @WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId,
        @WebParam(mode = Mode.IN, name = "f") MembershipFilter filter)
    {
      // Stays null when no branch runs, so the client receives null rather than an empty array.
      GroupMembershipVO[] groupMembershipVOArray = null;

      try {

        // Types 1 to 4 select by membership ids, course, course membership and group. A null filter
        // throws here and becomes a WS101 fault.
        switch (filter.getFilterType()) {
        // Each branch hands the whole filter plus courseId to one CourseMembershipWSDBUtil query;
        // the filter type alone picks which.
        case CourseMembershipWSConstants.BY_ID : {
          groupMembershipVOArray = CourseMembershipWSDBUtil.getGroupMembershipsByIds(filter,courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_CRS_ID : {
          groupMembershipVOArray = CourseMembershipWSDBUtil.getGroupMembershipsByCourseId(filter,courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_CRS_MEM_ID : {
          groupMembershipVOArray = CourseMembershipWSDBUtil.getGroupMembershipsByCourseMembershipId(filter,courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_GRP_ID : {
          groupMembershipVOArray = CourseMembershipWSDBUtil.getGroupMembershipsByGroupId(filter,courseId);
          break;
        }
        // Unknown filter types run no query and raise no fault.
        default : {
          // no-op
          break;
        }

        }

      }catch (Exception e) {
        // Any exception from a query, or from a null filter, becomes a Membership.WS101 fault.
        AxisHelpers.throwWSException("Membership.WS101", "Failed to load GroupMemberships", e);
      }

      return groupMembershipVOArray;

    }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "blackboard.ws.coursemembership.CourseMembershipVO[]"}, returnType =  "java.lang.String[]", since = "1") 
    @WebMethod(action = "saveCourseMembership")
    @WebResult(name = "saveCourseMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.user-enroll.EXECUTE", "course.user.VIEW"}, checkEntitlement=true)
    public String[] saveCourseMembership(@WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
      @WebParam(mode = Mode.IN, name = "cmArray") CourseMembershipVO[] cmArray)
    {
      // Receives external ids of course memberships that persisted, in input order.
      List<String> successfullySavedCourseMembershipRecordIds = new ArrayList<String>();
      User currentUser = WebserviceContext.getCurrentUser(false);

      try
      {
        // Conversion keeps only entries with a course id and a user id, drops entries of another
        // course unless the caller is an administrator, and drops any entry whose fields fail to
        // convert.
        List<CourseMembership> courseMembershipList = 
          CourseMembershipWSUtil.convertWSCourseMembershipToAS(cmArray, currentUser, courseId);

        for(CourseMembership courseMembership : courseMembershipList)
        {
          try {
            // A failed persist is swallowed without logging, unlike group saves; the entry is just
            // absent from the result.
            CourseMembershipDbPersister.Default.getInstance().persist(courseMembership);
            successfullySavedCourseMembershipRecordIds.add(courseMembership.getId().toExternalString());
          } catch (Exception e) {
          }
        }

      }
      catch (Exception e) 
      {
        // Reached for failures outside the loop, such as a null cmArray.
        AxisHelpers.throwWSException("Membership.WS101", "Failed to save course Memberships", e);
      }

      return successfullySavedCourseMembershipRecordIds.toArray(new String[successfullySavedCourseMembershipRecordIds.size()]);

    }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "java.lang.String[]"}, returnType = "java.lang.String[]", since = "1")
    @WebMethod(action = "deleteCourseMembership")
    @WebResult(name = "deleteCourseMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.user-enroll.EXECUTE", "course.user.VIEW"}, checkEntitlement=true)
    public String[] deleteCourseMembership(@WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, @WebParam(mode = Mode.IN, name = "ids") String[] ids)
    {
      // Stores the caller's id strings, unchanged, for each membership actually deleted.
      List<String> successfullyDeletedCourseMembershipRecordIds = new ArrayList<String>();
      User currentUser = WebserviceContext.getCurrentUser(false);

      try
      {
        Id courseMembershipId = null;
        CourseMembership courseMembership;


        // A null ids array throws here and becomes a Membership.WS101 fault.
        for(String cmStrId : ids)
        {
          try {
            // Ids that fail to parse or load are skipped without error.
            courseMembershipId = Id.generateId(CourseMembership.DATA_TYPE, cmStrId);
            courseMembership = CourseMembershipDbLoader.Default.getInstance().loadById(courseMembershipId);
          } catch (Exception e) {
            continue; 
          }

          // Same rule as group deletes: the record's course must match courseId ignoring case,
          // unless the caller is a system administrator.
          if ( courseMembership.getCourseId().toExternalString().equalsIgnoreCase(courseId) || 
             CourseMembershipWSUtil.isPrivileged(currentUser)){
            try {
              // A failed delete is swallowed and the id left out of the result.
              CourseMembershipDbPersister.Default.getInstance().deleteById(courseMembershipId);
              successfullyDeletedCourseMembershipRecordIds.add(cmStrId);
            } catch (Exception e) {
            }
          }

        }

      }
      catch (Exception e) 
      {
        AxisHelpers.throwWSException("Membership.WS101", "Failed to delete Course Memberships", e);
      }
      return successfullyDeletedCourseMembershipRecordIds.toArray(new String[successfullyDeletedCourseMembershipRecordIds.size()]);
    }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "blackboard.ws.coursemembership.MembershipFilter"}, returnType = "blackboard.ws.coursemembership.CourseMembershipVO[]", since = "1")
    @WebMethod(action = "getCourseMembership")
    @WebResult(name = "getCourseMembershipResult")
    @AuthenticatedMethod(entitlements = {"course.user.VIEW"}, checkEntitlement=true)
    public CourseMembershipVO[] getCourseMembership(
        @WebParam(mode = Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId,
        @WebParam(mode = Mode.IN, name = "f") MembershipFilter filter)
    {
      // Stays null for filter types with no branch here.
      CourseMembershipVO[] courseMembershipVOArray = null;
      // Unlike the group queries, each course-membership query also receives the current user.
      User currentUser = WebserviceContext.getCurrentUser(false);

      try {
        // Valid types here are 1, 2, 5, 6 and 7. Types 3 and 4 only apply to getGroupMembership
        // and return null here. A null filter becomes a WS101 fault.
        switch (filter.getFilterType()) {
        case CourseMembershipWSConstants.BY_ID : {
          courseMembershipVOArray = CourseMembershipWSDBUtil.getCourseMembershipsByIds(filter, currentUser, courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_CRS_ID : {
          courseMembershipVOArray = CourseMembershipWSDBUtil.getCourseMembershipsByCourseIds(filter, currentUser, courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_USER_ID : {
          courseMembershipVOArray =  CourseMembershipWSDBUtil.getCourseMembershipsByUserIds(filter, currentUser, courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_CRS_ID_AND_USER_ID : {
          courseMembershipVOArray = CourseMembershipWSDBUtil.getCourseMembershipsByCourseIdsAndUserIds(filter, currentUser, courseId);
          break;
        }
        case CourseMembershipWSConstants.BY_CRS_ID_AND_ROLE_ID :{
          courseMembershipVOArray = CourseMembershipWSDBUtil.getCourseMembershipsByCourseIdsAndRoleIds(filter, currentUser, courseId);
          break;
        }
        // Unmatched types, including those used only for group queries, run nothing and return
        // null.
        default : {
          // no-op
          break;
        }

        }

      }catch (Exception e) {
        // A null filter or a failed query becomes a Membership.WS101 fault.
        AxisHelpers.throwWSException("Membership.WS101", "Failed to load CourseMemberships", e);
      }

      return courseMembershipVOArray;

    }

    @Override
    @FinalMethodDoNotChange(parameterTypes = {"blackboard.ws.coursemembership.CourseRoleFilter"}, returnType = "blackboard.ws.coursemembership.CourseMembershipRoleVO[]", since = "1")
    @WebMethod(action = "getCourseRoles")
    @WebResult(name = "courseRoles")
    @AuthenticatedMethod(entitlements = {}, checkEntitlement=false)
    public CourseMembershipRoleVO[] getCourseRoles(@WebParam(mode = Mode.IN, name = "f") CourseRoleFilter filter)
    {
      // Filled by convertToClientVO; stays empty when the filter has no role ids.
      List<CourseMembershipRoleVO> cmRoles = new ArrayList<>();
      // A null filter asks for every course role.
      if(filter == null)
      {
        try { 
          final List<CourseRole> cRoles = CourseRoleDbLoader.Default.getInstance().loadAll();
          CourseMembershipWSUtil.convertToClientVO(cmRoles, cRoles);
        }
        catch (Exception e) 
        {
          // Role lookups use their own fault code, Membership.WS103.
          AxisHelpers.throwWSException("Membership.WS103", "Failed to retrieve Course Roles" , e);
        }

      }
      else
        if(filter.getRoleIds() != null && filter.getRoleIds().length > 0)
        {
          // Reached only with at least one role id; a filter whose role-id array is null or empty
          // returns an empty array without a query.
          final List<Id> filterRoles = new ArrayList<>();
          for(final String id : filter.getRoleIds())
          {
            try {
              // Unparseable ids are dropped, so when all fail the loader receives an empty list.
              filterRoles.add(Id.generateId(CourseRole.DATA_TYPE, id));
            } catch (PersistenceException e) {
              // Ignore and keep going
            }
          }

          try { 
            final List<CourseRole> cRoles = CourseRoleDbLoader.Default.getInstance().loadByIds(filterRoles);
            CourseMembershipWSUtil.convertToClientVO(cmRoles, cRoles);
          }
          catch (Exception e) 
          {
            AxisHelpers.throwWSException("Membership.WS103", "Failed to retrieve Course Roles" , e);
          }
        }

      // Empty when nothing matched or no role ids were given.
      return cmRoles.toArray(new CourseMembershipRoleVO[cmRoles.size()]);
    }

  }
