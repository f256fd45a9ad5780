/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.context;

import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.platform.vxi.data.VirtualInstallation;
import lmsstub.Store;

/** The thread's context: its signed-in user and the course membership it acts in. */
public class Context
{
  public boolean hasUserContext()
  {
    return Store.currentUserId() != null;
  }

  public Id getUserId()
  {
    return Store.currentUserId();
  }

  public VirtualInstallation getVirtualInstallation()
  {
    return VirtualInstallation.DEFAULT;
  }

  /** The signed-in user's membership in the thread's course, or null outside a course. */
  public CourseMembership getCourseMembership()
  {
    Id id = Store.currentMembershipId();
    return id == null ? null : Store.find(CourseMembership.class, m -> m.getId().equals(id));
  }
}
