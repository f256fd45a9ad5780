/*
 * Maps course pace between web-service strings and Course.Pace. Labels equal the constant names,
 * and unmatched or null input on either side resolves to Unset, which pairs with
 * Course.Pace.DEFAULT.
 */
package blackboard.ws.course;

import blackboard.data.course.Course;

enum CoursePace
{
  Unset("Unset", Course.Pace.DEFAULT),
  InstructorLed("InstructorLed", Course.Pace.INSTRUCTOR_LED),
  SelfPaced("SelfPaced", Course.Pace.SELF_PACED);

  private java.lang.String _pace;
  private Course.Pace _core;

  private CoursePace(java.lang.String pace, Course.Pace core) {
    this._pace = pace; this._core = core;
  }
  public java.lang.String toString() {
    return this._pace;
  }

  /**
   * The comparison is case-sensitive, so "selfPaced" resolves to Unset.
   */
  public static CoursePace fromString(java.lang.String pace) {
    if (pace == null) return Unset;
    if (pace.equals("InstructorLed")) return InstructorLed;
    if (pace.equals("SelfPaced")) return SelfPaced;

    return Unset;
  }

  public static Course.Pace getCorePace(java.lang.String pace) {
    return fromString(pace)._core;
  }

  public static CoursePace fromCore(Course.Pace core) {
    if (core == null) {
      return Unset;
    }
    if (core.equals(Course.Pace.INSTRUCTOR_LED)) return InstructorLed;
    if (core.equals(Course.Pace.SELF_PACED)) return SelfPaced;

    return Unset;
  }
}
