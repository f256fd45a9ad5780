/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.course;

import blackboard.platform.security.SecurityUtil;

public enum CourseGroupEntitlement
{
  CreateGroup("course.groups.CREATE"), ModifyGroup("course.groups.MODIFY"), ViewGroup("course.groups.VIEW");

  private final String uid;

  CourseGroupEntitlement(String uid)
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
