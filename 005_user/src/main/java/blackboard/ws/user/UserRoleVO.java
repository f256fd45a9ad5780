package blackboard.ws.user;

/** Class for representing a user's institution role element in the user webservice API */
public class UserRoleVO
{
  private String id;
  private String userId;
  private String insRoleId;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getInsRoleId()
  {
    return insRoleId;
  }

  public void setInsRoleId(String insRoleId)
  {
    this.insRoleId = insRoleId;
  }
}
