/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.ValidationException;
import blackboard.data.addressbook.AddressBookEntry;
import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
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

  /** Deletes the user with what belongs to the user: course and group memberships, institution roles, address book. */
  public void delete(User user) throws PersistenceException
  {
    Store.remove(User.class, user.getId());
    for (CourseMembership m : Store.list(CourseMembership.class, m -> user.getId().equals(m.getUserId())))
    {
      Store.deleteAll(GroupMembership.class, g -> m.getId().equals(g.getCourseMembershipId()));
      Store.delete(CourseMembership.class, m.getId());
    }
    Store.deleteAll(UserRole.class, r -> user.getId().equals(r.getUserId()));
    Store.deleteAll(AddressBookEntry.class, e -> user.getId().equals(e.getUserId()));
  }
}
