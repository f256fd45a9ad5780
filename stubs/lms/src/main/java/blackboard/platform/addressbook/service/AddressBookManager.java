/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.addressbook.service;

import blackboard.data.addressbook.AddressBookEntry;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceRuntimeException;
import lmsstub.Store;

import java.util.List;

public class AddressBookManager
{
  public AddressBookEntry loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(AddressBookEntry.class, id);
  }

  /** The user's entries whose names contain the criteria; null criteria gives them all. */
  public List<AddressBookEntry> search(Id userId, String criteria)
  {
    return Store.list(AddressBookEntry.class, e -> userId.equals(e.getUserId())
        && (criteria == null || (e.getFirstName() + " " + e.getLastName()).contains(criteria)));
  }

  public void save(AddressBookEntry entry)
  {
    if (entry.getUserId() == null || !Id.isValid(entry.getUserId()))
    {
      throw new PersistenceRuntimeException("An address book entry needs its user", null);
    }
    Store.persist(entry);
  }

  public void removeById(Id id)
  {
    if (!Store.delete(AddressBookEntry.class, id))
    {
      throw new PersistenceRuntimeException("No address book entry " + id, null);
    }
  }
}
