/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.category.BbCourseCategory;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class CourseCategoryDbLoader
{
  public static final class Default
  {
    private static final CourseCategoryDbLoader INSTANCE = new CourseCategoryDbLoader();

    public static CourseCategoryDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public BbCourseCategory loadById(Id id) throws PersistenceException
  {
    return Store.load(BbCourseCategory.class, id);
  }

  public List<BbCourseCategory> loadAll() throws PersistenceException
  {
    return Store.list(BbCourseCategory.class, c -> true);
  }

  /** The categories right below the parent. */
  public List<BbCourseCategory> loadChildren(Id parentId) throws PersistenceException
  {
    return Store.list(BbCourseCategory.class, c -> c.getParentId().equals(parentId));
  }
}
