/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.ValidationException;
import blackboard.data.category.BbOrganizationCategory;
import blackboard.data.category.BbOrganizationCategoryMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class OrganizationCategoryMembershipDbPersister
{
  public static final class Default
  {
    private static final OrganizationCategoryMembershipDbPersister INSTANCE = new OrganizationCategoryMembershipDbPersister();

    public static OrganizationCategoryMembershipDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the membership; its category must exist. */
  public void persist(BbOrganizationCategoryMembership membership) throws ValidationException, PersistenceException
  {
    Store.load(BbOrganizationCategory.class, membership.getCategoryId());
    Store.persist(membership);
  }

  public void deleteById(Id id) throws PersistenceException
  {
    Store.remove(BbOrganizationCategoryMembership.class, id);
  }
}
