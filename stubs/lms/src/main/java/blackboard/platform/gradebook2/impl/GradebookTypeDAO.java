/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.GradebookType;
import lmsstub.Store;

import java.util.List;

public class GradebookTypeDAO
{
  private static final GradebookTypeDAO INSTANCE = new GradebookTypeDAO();

  public static GradebookTypeDAO get()
  {
    return INSTANCE;
  }

  /** Deletes a user-defined type of the course. */
  public void deleteUserDefinedCategory(Id typeId, Id courseId) throws KeyNotFoundException
  {
    Store.get(GradebookType.class, t -> t.getId().equals(typeId) && courseId.equals(t.getCourseId())
        && t.getCanRemove(), "No user-defined gradebook type " + typeId);
    Store.delete(GradebookType.class, typeId);
  }

  public void persist(GradebookType type)
  {
    Store.persist(type);
  }

  public GradebookType loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(GradebookType.class, id);
  }

  public List<GradebookType> getGradebookTypeByCourse(Id courseId, boolean includeBuiltIn)
  {
    return Store.list(GradebookType.class, t -> courseId.equals(t.getCourseId()) && (includeBuiltIn
        || t.isUserDefined()));
  }

  public List<GradebookType> getGradebookTypeByCourseAndTitle(Id courseId, String title, boolean includeBuiltIn)
  {
    List<GradebookType> types = getGradebookTypeByCourse(courseId, includeBuiltIn);
    types.removeIf(t -> !title.equals(t.getTitle()));
    return types;
  }
}
