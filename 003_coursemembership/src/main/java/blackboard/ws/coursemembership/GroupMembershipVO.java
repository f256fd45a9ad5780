package blackboard.ws.coursemembership;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The fields and types listed in FinalObjectDoNotChange describe the serialized shape and must
 * match the fields below.
 */
@FinalObjectDoNotChange(fields = {"groupMembershipId", "courseMembershipId", "groupId", "expansionData"}, 
    fieldTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String[]"},
    releaseVersionDate = "Release 9.1 ~Summer, 2009")
public class GroupMembershipVO
{

  // System generated unique id of the GroupMembership data model.
  private String groupMembershipId;
  // CourseMembership foreign key. 
  private String courseMembershipId;
  // Group foreign key.
  private String groupId;
  // Data that can be used by the applications.
  private String[] expansionData;

  /**
   * Returns the System generated unique id of the GroupMembership data model.
   */
  public String getGroupMembershipId()
  {
    return groupMembershipId;
  }

  /**
   * Set the System generated unique id of the GroupMembership data model.
   */
  public void setGroupMembershipId(String groupMembershipId)
  {
    this.groupMembershipId = groupMembershipId;
  }

  /**
   * Returns the CourseMembership foreign key. 
   */
  public String getCourseMembershipId()
  {
    return courseMembershipId;
  }

  /**
   * Sets the CourseMembership foreign key.
   */
  public void setCourseMembershipId(String courseMembershipId)
  {
    this.courseMembershipId = courseMembershipId;
  }

  /**
   * Returns the Group foreign key.
   */
  public String getGroupId()
  {
    return groupId;
  }

  /**
   * Sets Group foreign key
   */
  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }

  /**
   * returns Data that can be used by the applications.
   */
  public String[] getExpansionData() 
  {
    // Copies on read and on write, so an array passed in or handed out cannot change the stored
    // one. Null stays null.
    return expansionData == null ? null : expansionData.clone();
  }

  /**
   * Sets data that can be used by the applications.
   */
  public void setExpansionData(String[] expansionData) 
  {
    this.expansionData = (expansionData == null) ? null : expansionData.clone();
  }
}
