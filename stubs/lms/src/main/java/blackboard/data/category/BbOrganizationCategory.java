/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.category;

import blackboard.persist.DataType;

/** A organization category. */
public class BbOrganizationCategory extends BbAdminCategory
{
  public static final DataType DATA_TYPE = new DataType(BbOrganizationCategory.class);
}
