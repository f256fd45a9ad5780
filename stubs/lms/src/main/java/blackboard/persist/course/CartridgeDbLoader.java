/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.course.Cartridge;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CartridgeDbLoader
{
  public static final class Default
  {
    private static final CartridgeDbLoader INSTANCE = new CartridgeDbLoader();

    public static CartridgeDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public Cartridge loadById(Id id) throws PersistenceException
  {
    return Store.load(Cartridge.class, id);
  }
}
