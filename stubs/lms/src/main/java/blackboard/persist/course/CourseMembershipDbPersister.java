/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CourseMembershipDbPersister
{
  public static final class Default
  {
    private static final CourseMembershipDbPersister INSTANCE = new CourseMembershipDbPersister();

    public static CourseMembershipDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the membership: its course and user must exist, it needs a role, and a user joins a course once. */
  public void persist(CourseMembership m) throws ValidationException, PersistenceException
  {
    Store.load(Course.class, m.getCourseId());
    Store.load(User.class, m.getUserId());
    if (m.getRole() == null)
    {
      throw new ValidationException("A course membership needs a role");
    }
    if (Store.find(CourseMembership.class, o -> !o.getId().equals(m.getId()) && o.getCourseId().equals(m.getCourseId())
        && o.getUserId().equals(m.getUserId())) != null)
    {
      throw new ValidationException("The user is already a member of the course");
    }
    Store.persist(m);
  }

  public void deleteById(Id id) throws PersistenceException
  {
    Store.remove(CourseMembership.class, id);
  }
}
