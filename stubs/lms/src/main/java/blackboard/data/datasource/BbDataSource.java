/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.datasource;

import blackboard.persist.DataType;

public class BbDataSource
{
  public static final DataType DATA_TYPE = new DataType(BbDataSource.class);
}
