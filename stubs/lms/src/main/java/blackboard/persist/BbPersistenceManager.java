/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

import blackboard.persist.course.CourseCourseDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.platform.plugin.ContentHandlerDbLoader;
import blackboard.platform.vxi.data.VirtualInstallation;

/** Hands out the loaders and persisters of the one store by name. */
public class BbPersistenceManager
{
  private static final BbPersistenceManager INSTANCE = new BbPersistenceManager();

  public static BbPersistenceManager getInstance()
  {
    return INSTANCE;
  }

  /** The manager of the installation; the stand-in has one installation. */
  public static BbPersistenceManager getInstance(VirtualInstallation installation)
  {
    return INSTANCE;
  }

  public Object getLoader(String name) throws PersistenceException
  {
    switch (name)
    {
      case "CourseDbLoader": return CourseDbLoader.Default.getInstance();
      case "CourseCourseDbLoader": return new CourseCourseDbLoader();
      case "CourseMembershipDbLoader": return CourseMembershipDbLoader.Default.getInstance();
      case "LineitemDbLoader": return new LineitemDbLoader();
      case "ContentHandlerDbLoader": return new ContentHandlerDbLoader();
      default: throw new PersistenceException("No loader " + name);
    }
  }

  public Object getPersister(String name) throws PersistenceException
  {
    switch (name)
    {
      case "LineitemDbPersister": return new LineitemDbPersister();
      case "ScoreDbPersister": return new ScoreDbPersister();
      default: throw new PersistenceException("No persister " + name);
    }
  }
}
