/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.course;

import blackboard.platform.security.SecurityUtil;

public enum CourseEntitlement
{
  COURSE_VIEW("system.course.VIEW"), ORG_VIEW("system.org.VIEW"), CREATE_SYSTEM_COURSE("system.course.CREATE"),
  CREATE_SYSTEM_ORG("system.org.CREATE"), MODIFY_SYSTEM_COURSE_PROPERTIES("system.course.properties.MODIFY"),
  MODIFY_SYSTEM_ORG_PROPERTIES("system.org.properties.MODIFY");

  private final String uid;

  CourseEntitlement(String uid)
  {
    this.uid = uid;
  }

  public String getEntitlementUid()
  {
    return uid;
  }

  public boolean isEntitled()
  {
    return SecurityUtil.userHasEntitlement(uid);
  }
}
