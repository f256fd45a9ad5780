/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.role;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** An institution role. */
public class PortalRole extends Record
{
  private String roleID;
  private String description;
  private Id dataSourceId = Id.UNSET_ID;

  public static final DataType DATA_TYPE = new DataType(PortalRole.class);

  public String getRoleID()
  {
    return roleID;
  }

  public void setRoleID(String roleID)
  {
    this.roleID = roleID;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }
}
