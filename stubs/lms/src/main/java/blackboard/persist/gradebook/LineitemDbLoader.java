/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.gradebook;

import blackboard.data.gradebook.Lineitem;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class LineitemDbLoader
{
  /** The course's columns, each with its scores. */
  public List<Lineitem> loadByCourseId(Id courseId) throws PersistenceException
  {
    return Store.list(Lineitem.class, l -> courseId.equals(l.getCourseId()));
  }
}
