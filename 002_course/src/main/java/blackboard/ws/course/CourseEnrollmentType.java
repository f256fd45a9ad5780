/*
 * Maps course enrollment modes between web-service strings and Course.Enrollment. Each constant
 * pairs its own name, returned by toString, with a core enrollment value. fromString, fromCore and
 * getCoreEnrollment all fall back to Unset, whose core value is Course.Enrollment.DEFAULT.
 */
package blackboard.ws.course;

import blackboard.data.course.Course;

enum CourseEnrollmentType
{
  Unset("Unset", Course.Enrollment.DEFAULT),
  EmailEnrollment("EmailEnrollment", Course.Enrollment.EMAIL_ENROLLMENT),
  InstructorLed("InstructorLed", Course.Enrollment.INSTRUCTOR_LED),
  SelfEnrollment("SelfEnrollment", Course.Enrollment.SELF_ENROLLMENT);

  private java.lang.String _type;
  private Course.Enrollment _core;

  private CourseEnrollmentType(java.lang.String type, Course.Enrollment core) {
    this._core = core;
    this._type = type;
  }
  public java.lang.String toString() {
    return this._type;
  }

  /**
   * Only exact, case-sensitive labels match. For example, "selfenrollment" returns Unset, so
   * getCoreEnrollment("selfenrollment") yields Course.Enrollment.DEFAULT rather than
   * SELF_ENROLLMENT.
   */
  public static CourseEnrollmentType fromString(java.lang.String type) {
    if (type == null) return Unset;
    if (type.equals("EmailEnrollment")) return EmailEnrollment;
    if (type.equals("InstructorLed")) return InstructorLed;
    if (type.equals("SelfEnrollment")) return SelfEnrollment;

    return Unset;
  }

  public static Course.Enrollment getCoreEnrollment(java.lang.String type) {
    return fromString(type)._core;
  }

  /**
   * A null value, DEFAULT or any unmatched enrollment gives Unset.
   */
  public static CourseEnrollmentType fromCore(Course.Enrollment core) {
    if (core == null) {
      return Unset;
    }
    if (core.equals(Course.Enrollment.EMAIL_ENROLLMENT)) return EmailEnrollment;
    if (core.equals(Course.Enrollment.INSTRUCTOR_LED)) return InstructorLed;
    if (core.equals(Course.Enrollment.SELF_ENROLLMENT)) return SelfEnrollment;

    return Unset;
  }
}
