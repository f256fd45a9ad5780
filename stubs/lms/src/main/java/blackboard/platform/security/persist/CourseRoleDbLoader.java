/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security.persist;

import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.security.CourseRole;
import lmsstub.Store;

import java.util.List;

public class CourseRoleDbLoader
{
  public static final class Default
  {
    private static final CourseRoleDbLoader INSTANCE = new CourseRoleDbLoader();

    public static CourseRoleDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** Every course role; the host's built-in roles, one per course membership role, are there from the start. */
  public List<CourseRole> loadAll() throws PersistenceException
  {
    synchronized (Store.class)
    {
      if (Store.find(CourseRole.class, r -> true) == null)
      {
        for (CourseMembership.Role role : CourseMembership.Role.values())
        {
          CourseRole r = new CourseRole();
          r.setIdentifier(role.getIdentifier());
          String name = role.name().charAt(0) + role.name().substring(1).toLowerCase().replace('_', ' ');
          r.setDescription(name);
          r.setCourseName(name);
          r.setOrgName(name);
          Store.persist(r);
        }
      }
    }
    return Store.list(CourseRole.class, r -> true);
  }

  public List<CourseRole> loadByIds(List<Id> ids) throws PersistenceException
  {
    List<CourseRole> all = loadAll();
    all.removeIf(r -> !ids.contains(r.getId()));
    return all;
  }
}
