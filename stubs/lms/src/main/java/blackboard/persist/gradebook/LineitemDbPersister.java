/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.gradebook;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.gradebook.Lineitem;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

public class LineitemDbPersister
{
  /** Stores the column: it needs a name and an existing course. */
  public void persist(Lineitem lineitem) throws PersistenceException, ValidationException
  {
    if (lineitem.getName() == null || lineitem.getName().isEmpty())
    {
      throw new ValidationException("A column needs a name");
    }
    Store.load(Course.class, lineitem.getCourseId());
    Store.persist(lineitem);
  }

  /** The version of the stand-in's build, from its jar, or null outside a jar. */
  public String getAppVersion()
  {
    return getClass().getPackage().getImplementationVersion();
  }
}
