/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.ValidationException;
import blackboard.data.user.User;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class UserDbPersister
{
  public static final class Default
  {
    private static final UserDbPersister INSTANCE = new UserDbPersister();

    public static UserDbPersister getInstance()
    {
      return INSTANCE;
    }
  }

  /** Stores the user: a user name is required and, like a batch uid, may belong to one user only. */
  public void persist(User user) throws ValidationException, PersistenceException
  {
    if (user.getUserName() == null || user.getUserName().trim().isEmpty())
    {
      throw new ValidationException("A user name is required");
    }
    for (User other : Store.list(User.class, u -> !u.getId().equals(user.getId())))
    {
      if (user.getUserName().equals(other.getUserName())
          || (user.getBatchUid() != null && user.getBatchUid().equals(other.getBatchUid())))
      {
        throw new ValidationException("User name or batch uid in use: " + user.getUserName());
      }
    }
    Store.persist(user);
  }

  public void delete(User user) throws PersistenceException
  {
    Store.remove(User.class, user.getId());
  }
}
