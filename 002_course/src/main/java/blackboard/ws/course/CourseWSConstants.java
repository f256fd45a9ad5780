/*
 * Holds the error-code strings for course web service faults and the integer selectors that pick a
 * lookup mode.
 */
package blackboard.ws.course;

public class CourseWSConstants
{
  /**
   * The codes run from Course.WS001 to Course.WS017. CourseWSHelper passes Course.WS001 and
   * Course.WS002 as literal text, so changing a value here does not change what it sends.
   */
  public static final String COURSEWS001 = "Course.WS001";
  public static final String COURSEWS002 = "Course.WS002";
  public static final String COURSEWS003 = "Course.WS003";
  public static final String COURSEWS004 = "Course.WS004";
  public static final String COURSEWS005 = "Course.WS005";
  public static final String COURSEWS006 = "Course.WS006";
  public static final String COURSEWS007 = "Course.WS007";
  public static final String COURSEWS008 = "Course.WS008";
  public static final String COURSEWS009 = "Course.WS009";
  public static final String COURSEWS010 = "Course.WS010";
  public static final String COURSEWS011 = "Course.WS011";
  public static final String COURSEWS012 = "Course.WS012";
  public static final String COURSEWS013 = "Course.WS013";
  public static final String COURSEWS014 = "Course.WS014";
  public static final String COURSEWS015 = "Course.WS015";
  public static final String COURSEWS016 = "Course.WS016";
  public static final String COURSEWS017 = "Course.WS017";
  /**
   * The course lookup selectors run from 0 to 5.
   */
  public static final int GET_ALL_COURSES = 0;
  public static final int GET_COURSE_BY_COURSEID = 1;
  public static final int GET_COURSE_BY_BATCHUID = 2;
  public static final int GET_COURSE_BY_ID = 3;
  public static final int GET_COURSE_BY_CATEGORY_ID = 4;
  public static final int GET_COURSE_BY_SEARCH_KEYVALUE = 5;
  /**
   * Selector numbers overlap across groups: 1 means course by courseId, group by id, all org
   * categories, or membership by id. A selector only has meaning together with the filter kind it
   * is set on.
   */
  public static final int GET_GROUP_BY_ID = 1;
  public static final int GET_GROUP_BY_COURSE_ID = 2;
  public static final int GET_ENROLLED_GROUP_BY_USER_ID = 3;
  public static final int GET_ALL_COURSE_CATEGORY = 0;
  public static final int GET_ALL_ORG_CATEGORY = 1;
  public static final int GET_CATEGORY_BY_ID = 2;
  public static final int GET_CATEGORY_BY_PARENT_ID = 3;
  public static final int GET_CATEGORY_MEMBERSHIP_BY_ID = 1;
  public static final int GET_CATEGORY_MEMBERSHIP_BY_COURSE_ID = 2;
}
