/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.user.User;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class UserDbLoader
{
  public static final class Default
  {
    private static final UserDbLoader INSTANCE = new UserDbLoader();

    public static UserDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  public User loadByUserName(String userName) throws PersistenceException
  {
    User user = Store.find(User.class, u -> u.getUserName() != null && u.getUserName().equals(userName));
    if (user == null)
    {
      throw new KeyNotFoundException("No user named " + userName);
    }
    return user;
  }
}
