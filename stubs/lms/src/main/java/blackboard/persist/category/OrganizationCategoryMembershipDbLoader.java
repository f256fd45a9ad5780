/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.category.BbOrganizationCategoryMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class OrganizationCategoryMembershipDbLoader
{
  public static final class Default
  {
    private static final OrganizationCategoryMembershipDbLoader INSTANCE =
        new OrganizationCategoryMembershipDbLoader();

    public static OrganizationCategoryMembershipDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public BbOrganizationCategoryMembership loadById(Id id) throws PersistenceException
  {
    return Store.load(BbOrganizationCategoryMembership.class, id);
  }

  public List<BbOrganizationCategoryMembership> loadByOrganizationId(Id organizationId) throws PersistenceException
  {
    return Store.list(BbOrganizationCategoryMembership.class, m -> organizationId.equals(m.getOrganizationId()));
  }
}
