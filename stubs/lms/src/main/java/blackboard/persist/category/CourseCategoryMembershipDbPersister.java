/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.ValidationException;
import blackboard.data.category.BbCourseCategory;
import blackboard.data.category.BbCourseCategoryMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CourseCategoryMembershipDbPersister
{
  public static final class Default
  {
    private static final CourseCategoryMembershipDbPersister INSTANCE = new CourseCategoryMembershipDbPersister();

    public static CourseCategoryMembershipDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the membership; its category must exist. */
  public void persist(BbCourseCategoryMembership membership) throws ValidationException, PersistenceException
  {
    Store.load(BbCourseCategory.class, membership.getCategoryId());
    Store.persist(membership);
  }

  public void deleteById(Id id) throws PersistenceException
  {
    Store.remove(BbCourseCategoryMembership.class, id);
  }
}
