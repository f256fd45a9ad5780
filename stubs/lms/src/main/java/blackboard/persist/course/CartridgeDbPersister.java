/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.ValidationException;
import blackboard.data.course.Cartridge;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class CartridgeDbPersister
{
  public static final class Default
  {
    private static final CartridgeDbPersister INSTANCE = new CartridgeDbPersister();

    public static CartridgeDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the cartridge; it needs an identifier. */
  public void persist(Cartridge cartridge) throws ValidationException, PersistenceException
  {
    if (cartridge.getIdentifier() == null || cartridge.getIdentifier().isEmpty())
    {
      throw new ValidationException("A cartridge needs an identifier");
    }
    Store.persist(cartridge);
  }

  public void deleteById(Id id) throws PersistenceException
  {
    Store.remove(Cartridge.class, id);
  }
}
