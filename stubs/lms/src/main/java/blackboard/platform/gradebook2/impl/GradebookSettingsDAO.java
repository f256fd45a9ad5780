/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.platform.gradebook2.GradebookSettings;
import lmsstub.Store;

public class GradebookSettingsDAO
{
  private static final GradebookSettingsDAO INSTANCE = new GradebookSettingsDAO();

  public static GradebookSettingsDAO get()
  {
    return INSTANCE;
  }

  /** The course's settings, made on first use; a missing course is a key-not-found failure. */
  public synchronized GradebookSettings getSettingsForCourse(Id courseId)
  {
    if (Store.find(Course.class, c -> c.getId().equals(courseId)) == null)
    {
      throw new PersistenceRuntimeException("No course " + courseId, new KeyNotFoundException("" + courseId));
    }
    GradebookSettings settings = Store.find(GradebookSettings.class, s -> courseId.equals(s.getCourseId()));
    if (settings == null)
    {
      settings = new GradebookSettings();
      settings.setCourseId(courseId);
      Store.persist(settings);
    }
    return settings;
  }
}
