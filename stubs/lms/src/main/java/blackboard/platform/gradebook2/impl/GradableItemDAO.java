/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradebookSettings;
import lmsstub.Store;

import java.util.Arrays;
import java.util.List;

public class GradableItemDAO
{
  private static final GradableItemDAO INSTANCE = new GradableItemDAO();

  public static GradableItemDAO get()
  {
    return INSTANCE;
  }

  public GradableItem loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(GradableItem.class, id);
  }

  public List<GradableItem> getGradableItemByCourse(Id courseId)
  {
    List<GradableItem> items = Store.list(GradableItem.class, i -> courseId.equals(i.getCourseId()));
    items.sort(java.util.Comparator.comparingInt(GradableItem::getPosition));
    return items;
  }

  public List<GradableItem> getGradableItemByCourseAndColumnTitle(Id courseId, String title)
  {
    return Store.list(GradableItem.class, i -> courseId.equals(i.getCourseId()) && title.equals(i.getTitle()));
  }

  public List<GradableItem> loadByIds(Id[] ids)
  {
    List<Id> wanted = Arrays.asList(ids);
    return Store.list(GradableItem.class, i -> wanted.contains(i.getId()));
  }

  /** The column the course's settings name as its external grade, or null. */
  public GradableItem loadExternalGradeItem(Id courseId)
  {
    GradebookSettings settings = GradebookSettingsDAO.get().getSettingsForCourse(courseId);
    return Store.find(GradableItem.class, i -> i.getId().equals(settings.getPublicItemId()));
  }

  public void updateVisibleInBook(Id itemId, boolean visible)
  {
    GradableItem item = Store.find(GradableItem.class, i -> i.getId().equals(itemId));
    if (item != null)
    {
      item.setVisibleInBook(visible);
      Store.persist(item);
    }
  }
}
