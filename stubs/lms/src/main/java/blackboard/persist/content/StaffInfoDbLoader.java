/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.content;

import blackboard.data.content.StaffInfo;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.Comparator;
import java.util.List;

public class StaffInfoDbLoader
{
  public static final class Default
  {
    private static final StaffInfoDbLoader INSTANCE = new StaffInfoDbLoader();

    public static StaffInfoDbLoader getInstance()
    {
      return INSTANCE;
    }
  }

  /** The course's staff information, by position. */
  public List<StaffInfo> loadByCourseId(Id courseId) throws PersistenceException
  {
    List<StaffInfo> items = Store.list(StaffInfo.class, s -> courseId.equals(s.getCourseId()));
    items.sort(Comparator.comparingInt(StaffInfo::getPosition));
    return items;
  }
}
