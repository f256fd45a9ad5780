/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.Id;
import lmsstub.BookBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A course's book: its columns and, per member, the cells that hold a grade. */
public class BookData
{
  private final Map<Id, GradableItem> items = new LinkedHashMap<>();
  private final List<GradeWithAttemptScore> cells = new ArrayList<>();

  public BookData(List<GradableItem> items, List<GradeWithAttemptScore> cells)
  {
    for (GradableItem item : items)
    {
      this.items.put(item.getId(), item);
    }
    this.cells.addAll(cells);
  }

  /** A calculated column's points possible are those of the scorable columns it adds up. */
  public void computeCalculatedColumnsMaxPointsPossible()
  {
    BigDecimal points = BookBuilder.gradedPoints(items.values());
    for (GradableItem item : items.values())
    {
      if (item.getCalculatedInd() != GradableItem.CalculationType.NON_CALCULATED)
      {
        item.setPointsBigDecimal(points);
      }
    }
    for (GradeWithAttemptScore cell : cells)
    {
      if (cell.getGradableItem() != null)
      {
        cell.setPointsPossibleBigDecimal(cell.getGradableItem().getPointsBigDecimal());
      }
    }
  }

  public List<GradeWithAttemptScore> getGradeWithAttemptScore()
  {
    return cells;
  }

  public Map<Id, GradeWithAttemptScore> getByStudent(Id courseUserId)
  {
    Map<Id, GradeWithAttemptScore> result = new HashMap<>();
    for (GradeWithAttemptScore cell : cells)
    {
      if (cell.getCourseUserId().equals(courseUserId))
      {
        result.put(cell.getGradableItemId(), cell);
      }
    }
    return result;
  }

  public Map<Id, List<GradeWithAttemptScore>> getGradesByItemId()
  {
    Map<Id, List<GradeWithAttemptScore>> result = new HashMap<>();
    for (GradeWithAttemptScore cell : cells)
    {
      result.computeIfAbsent(cell.getGradableItemId(), i -> new ArrayList<>()).add(cell);
    }
    return result;
  }

  public GradableItem getItem(Id itemId)
  {
    return items.get(itemId);
  }

  public GradeWithAttemptScore get(Id courseUserId, Id itemId)
  {
    return getByStudent(courseUserId).get(itemId);
  }

  /** Keeps the cells of members whose user is enrolled in the (child) course. */
  public void filterStudentsForChildCourse(Id courseId)
  {
    cells.removeIf(cell -> !BookBuilder.enrolled(cell.getCourseUserId(), courseId));
  }
}
