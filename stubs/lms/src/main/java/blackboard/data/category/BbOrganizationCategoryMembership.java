/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.category;

import blackboard.persist.DataType;
import blackboard.persist.Id;

/** An organisation in an organisation category. */
public class BbOrganizationCategoryMembership extends BbCategoryMembership
{
  private Id organizationId;

  public static final DataType DATA_TYPE = new DataType(BbOrganizationCategoryMembership.class);

  public Id getOrganizationId()
  {
    return organizationId;
  }

  public void setOrganizationId(Id organizationId)
  {
    this.organizationId = organizationId;
  }
}
