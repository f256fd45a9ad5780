/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.coursecontent;

import blackboard.data.content.StaffInfo;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.Comparator;
import java.util.List;

/** A course's staff information; the last argument of each call, a context, is not needed here. */
public class StaffInfoManager
{
  public StaffInfo loadById(Id id, Object context) throws KeyNotFoundException
  {
    return Store.load(StaffInfo.class, id);
  }

  /** Moves the item to the position among the items of its folder, renumbering the others. */
  public void reposition(Id id, int position, Object context) throws KeyNotFoundException
  {
    StaffInfo moved = Store.load(StaffInfo.class, id);
    List<StaffInfo> siblings = Store.list(StaffInfo.class, s -> !s.getId().equals(id)
        && moved.getCourseId().equals(s.getCourseId()) && String.valueOf(moved.getParentId())
            .equals(String.valueOf(s.getParentId())));
    siblings.sort(Comparator.comparingInt(StaffInfo::getPosition));
    siblings.add(Math.max(0, Math.min(position, siblings.size())), moved);
    for (int i = 0; i < siblings.size(); i++)
    {
      siblings.get(i).setPosition(i);
      Store.persist(siblings.get(i));
    }
  }

  public void persist(StaffInfo item, Object context)
  {
    Store.persist(item);
  }

  public void remove(Id id, Object context) throws PersistenceException
  {
    Store.remove(StaffInfo.class, id);
  }
}
