/*
 * Maps course duration between its web-service string and Course.Duration. Each constant's label
 * equals its Java name, so toString and fromString round-trip. getCoreDuration resolves a string
 * directly to the core value through fromString. Null or unrecognised strings resolve to Unset,
 * which carries Course.Duration.DEFAULT.
 */
package blackboard.ws.course;

import blackboard.data.course.Course;

enum CourseDuration
{
  Unset("Unset", Course.Duration.DEFAULT),
  Continuous("Continuous", Course.Duration.CONTINUOUS),
  DateRange("DateRange", Course.Duration.DATE_RANGE),
  FixedNumDays("FixedNumDays", Course.Duration.FIXED_NUM_DAYS);

  private java.lang.String _duration;
  private Course.Duration _core;

  private CourseDuration(java.lang.String duration, Course.Duration core)
  {
    this._duration = duration; this._core = core;
  }
  public java.lang.String toString() {
    return this._duration;
  }
  /**
   * Matching is exact and case-sensitive. For example, "daterange" gives Unset, and
   * getCoreDuration("daterange") therefore returns Course.Duration.DEFAULT.
   */
  public static CourseDuration fromString(java.lang.String duration) {
    if (duration == null) return Unset;
    if (duration.equals("Continuous")) return Continuous;
    if (duration.equals("DateRange")) return DateRange;
    if (duration.equals("FixedNumDays")) return FixedNumDays;

    return Unset;
  }

  public static Course.Duration getCoreDuration(java.lang.String duration)
  {
    return fromString(duration)._core;
  }

  /**
   * Null, DEFAULT or any other value outside the three named durations gives Unset, whose toString
   * is "Unset".
   */
  public static CourseDuration fromCore(Course.Duration core) {
    if (core == null) {
      return Unset;
    }
    if (core.equals(Course.Duration.CONTINUOUS)) return Continuous;
    if (core.equals(Course.Duration.DATE_RANGE)) return DateRange;
    if (core.equals(Course.Duration.FIXED_NUM_DAYS)) return FixedNumDays;

    return Unset;
  }
}
