package blackboard.ws.coursemembership;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * <p/>
 * This class will be used by the getMemberships web service method to filter
 * course and/or group memberships that are associated with a course or a group.
 * A client may pass a MembershipFilter object to getMemberships specifying the
 * information that the web service should use to filter out the course and/or
 * group memberships to be returned.
 * <p/>
 * The `groupMembershipIds`, `courseMembershipIds`, `courseIds`, `userIds`, `groupIds`,
 * `roleIds`, `filterType` and `expansionData` values of the MembershipFilter object
 * are used by the web service to select membership records. The `filterType`
 * decides whether the ids in the arrays identify records to be included or
 * records to be excluded.
 * <p/>
 * The expansionData array carries membership type object identifiers whose
 * data should be expanded in the results.
 */
@FinalObjectDoNotChange(fields = {"groupMembershipIds",
		"courseMembershipIds", "courseIds", "userIds", "groupIds", "roleIds",
		"filterType", "expansionData" },
		fieldTypes = {"java.lang.String[]",
		"java.lang.String[]", "java.lang.String[]", "java.lang.String[]",
		"java.lang.String[]", "java.lang.String[]", "int", "java.lang.String[]" },
		releaseVersionDate = "Release 9.1 ~Summer, 2009")
public class MembershipFilter {

	/*
	 * A client should set the groupMembershipIds array to a String[] containing the
     * ids of all group membership records to be excluded from or included in
     * the result set returned from the web service method.
	 */
	
	private String[] groupMembershipIds;

	
	/*
     * A client should set the courseMembershipIds array to a String[] containing the
     * ids of all course membership records to be excluded from or included in
     * the result set returned from the web service method.
     */
	 
	private String[] courseMembershipIds;
	
	/*
     * A client should set the courseIds array to a String[] containing the external Ids of all
     * courses whose memberships should be either excluded from or included in the
     * result set of the web service method.
     */
	private String[] courseIds;
	
	/*
     * A client should set the userIds array to a String[] containing the external Ids of all users
     * that should be either included/excluded from the result set returned
     * from the web service method.
     */
	private String[] userIds;
	
	
	/*
	 * A client should set the groupIds array to a String[] containing the external Ids of all groups
     * that should be either included/excluded from the result set on the web
     * service method.
     */
	private String[] groupIds;


	/*
     * A client should set the roleIds array to a String[] containing the role Ids of all membership
     * roles that should be either included/excluded from the result set on the
     * web service method.
     */
	private String[] roleIds;


	/*
     * Tells whether the arrays of this MembershipFilter identify membership
     * records which should not be returned, or membership records which
     * should be returned.
     */
	private int filterType;

	
	/*
	 * A client should set the expansionData array to a String[] containing membership type object identifiers
     * that should be expanded as a result of the filter.
     */
	private String[] expansionData;

	public String[] getGroupMembershipIds() {
		return groupMembershipIds;
	}

	// Unlike expansionData, the id arrays are stored and returned as the same array object. The
	// caller and this filter share it, so changing an element after setting it also changes the
	// filter.
	public void setGroupMembershipIds(String[] groupMembershipIds) {
		this.groupMembershipIds = groupMembershipIds;
	}

	public String[] getCourseMembershipIds() {
		return courseMembershipIds;
	}

	public void setCourseMembershipIds(String[] courseMembershipIds) {
		this.courseMembershipIds = courseMembershipIds;
	}

	public String[] getCourseIds() {
		return courseIds;
	}

	public void setCourseIds(String[] courseIds) {
		this.courseIds = courseIds;
	}

	public String[] getUserIds() {
		return userIds;
	}

	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}

	public String[] getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String[] groupIds) {
		this.groupIds = groupIds;
	}

	public String[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String[] roleIds) {
		this.roleIds = roleIds;
	}

	public int getFilterType() {
		return filterType;
	}

	// An int field defaults to 0, so filterType is 0 until this is called. It decides whether the
	// id arrays select records to include or to exclude.
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	// Returns a copy, so a caller cannot change this filter's expansion list through the returned
	// array. A null list is returned as null, not as an empty array.
	public String[] getExpansionData() {
		if(expansionData == null) return null;
		return expansionData.clone();
	}

	public void setExpansionData(String[] expansionData) {
		// Null is kept as null rather than turned into an empty array, so "not set" stays
		// distinguishable from "set to nothing".
		if(expansionData == null) {
			this.expansionData = null;
		} else {
			// Keeps a private copy, so later edits to the caller's array do not reach this filter.
			// The copy is shallow, which is enough because String values cannot be changed.
			this.expansionData = expansionData.clone();
		}
	}
}
