/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.category;

import blackboard.data.ValidationException;
import blackboard.data.category.BbCourseCategory;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CourseCategoryDbPersister
{
  public static final class Default
  {
    private static final CourseCategoryDbPersister INSTANCE = new CourseCategoryDbPersister();

    public static CourseCategoryDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the category; it needs a title. */
  public void persist(BbCourseCategory category) throws ValidationException, PersistenceException
  {
    if (category.getTitle() == null || category.getTitle().isEmpty())
    {
      throw new ValidationException("A category needs a title");
    }
    Store.persist(category);
  }

  public void deleteById(Id id) throws PersistenceException
  {
    Store.remove(BbCourseCategory.class, id);
  }
}
