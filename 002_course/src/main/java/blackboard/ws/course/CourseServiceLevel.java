/*
 * Maps the service level of a course between web-service strings and Course.ServiceLevel. The
 * string "Organization" pairs with COMMUNITY, and "Course" pairs with FULL.
 */
package blackboard.ws.course;

import blackboard.data.course.Course;

enum CourseServiceLevel
{
  /**
   * Unset carries no core level. getCoreLevel therefore returns null for null or unrecognised
   * input, such as "course" in lower case, instead of a default level.
   */
  Unset("Unset", null),
  Organization("Organization", blackboard.data.course.Course.ServiceLevel.COMMUNITY),
  Course("Course", blackboard.data.course.Course.ServiceLevel.FULL);

  private java.lang.String _level;
  private Course.ServiceLevel _core;

  private CourseServiceLevel(java.lang.String level, Course.ServiceLevel core) {
    this._level = level; this._core = core;
  }
  public java.lang.String toString() {
    return this._level;
  }
  public static Course.ServiceLevel getCoreLevel(java.lang.String level) {
    return fromString(level)._core;
  }

  public static CourseServiceLevel fromString(java.lang.String level) {
    if (level == null) return Unset;
    if (level.equals("Organization")) return Organization;
    if (level.equals("Course")) return Course;

    return Unset;
  }

  public static CourseServiceLevel fromCore(Course.ServiceLevel core) {
    if (core == null) {
      return Unset;
    }
    // Inside this enum the simple name Course can be taken as the constant, so the class is
    // written out in full here.
    if (core.equals(blackboard.data.course.Course.ServiceLevel.COMMUNITY)) return Organization;
    if (core.equals(blackboard.data.course.Course.ServiceLevel.FULL)) return Course;

    return Unset;
  }
}
