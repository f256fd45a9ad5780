/*
 * Creates course membership service instances by wrapping a new CourseMembershipWSImpl with
 * WebServiceWrapper under the name "CourseMembership.WS". Each call builds a fresh implementation.
 */
package blackboard.ws.coursemembership;

import blackboard.platform.ws.WebServiceWrapper;

/**
 * Course Membership WS Factory
 *
 */
public class CourseMembershipWSFactory {

  private static final String NAME = "CourseMembership.WS";

  public static CourseMembershipWS getCourseMembershipWS() {
    return (CourseMembershipWS) WebServiceWrapper.newInstanceForBuildingBlock(new CourseMembershipWSImpl(), NAME);
  }


  /**
   * This uses the wrapper's tool variant but keeps the same implementation and name.
   */
  public static CourseMembershipWS getCourseMembershipWSForTool() {
    return (CourseMembershipWS) WebServiceWrapper.newInstanceForBuildingBlockForTool(new CourseMembershipWSImpl(),
        NAME);
  }
}
