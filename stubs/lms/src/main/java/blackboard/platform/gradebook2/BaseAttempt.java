/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import lmsstub.Record;

/** What every attempt has. */
public abstract class BaseAttempt extends Record
{
  public enum OverrideStatus
  {
    NO_OVERRIDE, GRADE_FEEDBACK_OVERRIDE
  }
}
