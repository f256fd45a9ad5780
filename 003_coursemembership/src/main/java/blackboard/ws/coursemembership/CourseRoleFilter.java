package blackboard.ws.coursemembership;

/** Selects course roles by id; no ids selects them all. */
public class CourseRoleFilter
{
  private String[] roleIds;

  public String[] getRoleIds()
  {
    return roleIds;
  }

  public void setRoleIds(String[] roleIds)
  {
    this.roleIds = roleIds;
  }
}
