package blackboard.ws.coursemembership;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The course membership role value object. Course role ids and their
 * corresponding descriptions, including organization roles as applied within a
 * course context, are used.
 *
 */
@SuppressWarnings("serial")
@FinalObjectDoNotChange(
    fields = {"roleIdentifier", "courseRoleDescription", "orgRoleDescription", "defaultRole", "expansionData" },
    fieldTypes = { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.Boolean",
        "java.lang.String[]" },
    releaseVersionDate = "Release 9.1 ~Summer, 2009")
public class CourseMembershipRoleVO {

  /**
   * The course/organization role identifier.
   */
  private String roleIdentifier;

  /**
   * The organization role description.
   */
  private String orgRoleDescription;

  /**
   * The course role description.
   */
  private String courseRoleDescription;

  /**
   * Whether the role is set as default for users.
   */
  private Boolean defaultRole;

  // Always held as this object's own copy, or null; see the accessors below.
  private String[] expansionData;

  public String getRoleIdentifier() {
    return roleIdentifier;
  }

  public void setRoleIdentifier(String roleIdentifier) {
    this.roleIdentifier = roleIdentifier;
  }

  public String getCourseRoleDescription() {
    return courseRoleDescription;
  }

  public void setCourseRoleDescription(String courseRoleDescription) {
    this.courseRoleDescription = courseRoleDescription;
  }

  public String getOrgRoleDescription() {
    return orgRoleDescription;
  }

  public void setOrgRoleDescription(String orgRoleDescription) {
    this.orgRoleDescription = orgRoleDescription;
  }

  public Boolean getDefaultRole() {
    return defaultRole;
  }

  public void setDefaultRole(Boolean defaultRole) {
    this.defaultRole = defaultRole;
  }

  /**
   * Gets the expansionData
   *
   * @return expansionData
   */
  public String[] getExpansionData() {
    if (expansionData == null) {
      return null;
    }
    // Returns a copy, so callers cannot alter the stored array through the result. Strings are
    // immutable, so a shallow clone is enough.
    return expansionData.clone();
  }

  /**
   * Set the expansionData value
   *
   * @param expansionData
   */
  public void setExpansionData(String[] expansionData) {
    // Stores a copy, so later changes to the caller's array do not reach this object; null stays
    // null.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
