/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.category.BbOrganizationCategory;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class OrganizationCategoryDbLoader
{
  public static final class Default
  {
    private static final OrganizationCategoryDbLoader INSTANCE = new OrganizationCategoryDbLoader();

    public static OrganizationCategoryDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public BbOrganizationCategory loadById(Id id) throws PersistenceException
  {
    return Store.load(BbOrganizationCategory.class, id);
  }

  public List<BbOrganizationCategory> loadAll() throws PersistenceException
  {
    return Store.list(BbOrganizationCategory.class, c -> true);
  }

  /** The categories right below the parent. */
  public List<BbOrganizationCategory> loadChildren(Id parentId) throws PersistenceException
  {
    return Store.list(BbOrganizationCategory.class, c -> c.getParentId().equals(parentId));
  }
}
