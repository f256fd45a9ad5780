/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.category.BbCourseCategoryMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseCategoryMembershipDbLoader
{
  public static final class Default
  {
    private static final CourseCategoryMembershipDbLoader INSTANCE = new CourseCategoryMembershipDbLoader();

    public static CourseCategoryMembershipDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public BbCourseCategoryMembership loadById(Id id) throws PersistenceException
  {
    return Store.load(BbCourseCategoryMembership.class, id);
  }

  public List<BbCourseCategoryMembership> loadByCourseId(Id courseId) throws PersistenceException
  {
    return Store.list(BbCourseCategoryMembership.class, m -> courseId.equals(m.getCourseId()));
  }
}
