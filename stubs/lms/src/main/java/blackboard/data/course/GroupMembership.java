/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** A course member's place in a course group. */
public class GroupMembership extends Record
{
  private Id groupId = Id.UNSET_ID;
  private Id courseMembershipId = Id.UNSET_ID;
  private String groupRoleIdentifier;

  public static final DataType DATA_TYPE = new DataType(GroupMembership.class);

  public Id getGroupId()
  {
    return groupId;
  }

  public void setGroupId(Id groupId)
  {
    this.groupId = groupId;
  }

  public Id getCourseMembershipId()
  {
    return courseMembershipId;
  }

  public void setCourseMembershipId(Id courseMembershipId)
  {
    this.courseMembershipId = courseMembershipId;
  }

  public String getGroupRoleIdentifier()
  {
    return groupRoleIdentifier;
  }

  public void setGroupRoleIdentifier(String groupRoleIdentifier)
  {
    this.groupRoleIdentifier = groupRoleIdentifier;
  }
}
