/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.Classification;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class ClassificationDbLoader
{
  public static final class Default
  {
    private static final ClassificationDbLoader INSTANCE = new ClassificationDbLoader();

    public static ClassificationDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public List<Classification> loadAll() throws PersistenceException
  {
    return Store.list(Classification.class, c -> true);
  }
}
