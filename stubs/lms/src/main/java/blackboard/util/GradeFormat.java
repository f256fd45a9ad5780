/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.util;

import java.math.RoundingMode;

public class GradeFormat
{
  public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_UP;
}
