/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class CourseUserInformation
{
  public static final DataType DATA_TYPE = new DataType(CourseUserInformation.class);
}
