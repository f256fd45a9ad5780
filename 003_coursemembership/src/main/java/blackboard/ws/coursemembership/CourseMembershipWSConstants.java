package blackboard.ws.coursemembership;

/**
 * Constants for the course membership web service.
 *
 */

public class CourseMembershipWSConstants {

  // Error Codes

  /**
   * Input argument constraint violation.
   */
  public static final String COURSEMEMWS101 = "Membership.WS101";

  /**
   * Invalid arguments.
   */
  public static final String COURSEMEMWS102 = "Membership.WS102";

  /**
   * Generic exception.
   */
  public static final String COURSEMEMWS103 = "Membership.WS103";

  /**
   * Load by membership ID
   */
  public static final int BY_ID = 0x01;

  /**
   * Load by course ID
   */
  public static final int BY_CRS_ID = 0x02;

  /**
   * Load by course membership ID
   */
  public static final int BY_CRS_MEM_ID = 0x03;

  /**
   * Load by Group ID
   */
  public static final int BY_GRP_ID = 0x04;

  /**
   * Load by User ID
   */
  @Deprecated
  public static final int BY_USER_ID = 0x05;

  /**
   * Load by course ID and user IDs
   */
  public static final int BY_CRS_ID_AND_USER_ID = 0x06;

  /**
   * Load by course ID and role IDs
   */
  public static final int BY_CRS_ID_AND_ROLE_ID = 0x07;

}
