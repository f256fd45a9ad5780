/* Stand-in for the host LMS: builds a course's gradebook book from the in-memory store. */
package lmsstub;

import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.platform.gradebook2.BaseAttempt;
import blackboard.platform.gradebook2.BookData;
import blackboard.platform.gradebook2.BookDataRequest;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeDetail;
import blackboard.platform.gradebook2.GradeWithAttemptScore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Builds a course's book from the store: stored grades, and a sum for a total column. */
public final class BookBuilder
{
  private BookBuilder()
  {
  }

  public static BookData build(BookDataRequest request)
  {
    List<GradableItem> items = Store.list(GradableItem.class, i -> request.getCourseId().equals(i.getCourseId()));
    List<CourseMembership> members = Store.list(CourseMembership.class, m -> request.getCourseId()
        .equals(m.getCourseId()) && (request.getStudentId() == null || request.getStudentId().equals(m.getId())));
    List<GradeWithAttemptScore> cells = new ArrayList<>();
    for (GradableItem item : items)
    {
      if (request.getItemId() != null && !request.getItemId().equals(item.getId()))
      {
        continue;
      }
      for (CourseMembership member : members)
      {
        GradeWithAttemptScore cell = item.getCalculatedInd() == GradableItem.CalculationType.NON_CALCULATED
            ? stored(item, member.getId()) : total(item, items, member.getId());
        if (cell != null)
        {
          cells.add(cell);
        }
      }
    }
    return new BookData(items, cells);
  }

  private static GradeWithAttemptScore stored(GradableItem item, Id memberId)
  {
    GradeDetail grade = Store.find(GradeDetail.class,
        g -> item.getId().equals(g.getGradableItemId()) && memberId.equals(g.getCourseUserId()));
    if (grade == null)
    {
      return null;
    }
    GradeWithAttemptScore cell = cell(item, memberId, grade.getGrade(item.getAggregationModel(), true));
    cell.setManualGrade(grade.getManualGrade());
    cell.setManualScoreBigDecimal(grade.getManualScoreBigDecimal());
    cell.setInstructorComments(grade.getInstructorComments());
    cell.setStudentFeedbackComment(grade.getStudentComments());
    cell.setExempt(grade.isExempt());
    cell.setAttemptId(grade.getLastAttemptId());
    cell.setGroupAttemptOverrideStatus(BaseAttempt.OverrideStatus.NO_OVERRIDE);
    return cell;
  }

  /** The sum of the member's numeric grades in the scorable columns, or null when there are none. */
  private static GradeWithAttemptScore total(GradableItem total, List<GradableItem> items, Id memberId)
  {
    BigDecimal sum = null;
    for (GradableItem item : items)
    {
      if (counts(item))
      {
        GradeWithAttemptScore cell = stored(item, memberId);
        if (cell != null && cell.getTextValue() != null && cell.getTextValue().matches("-?\\d+(\\.\\d+)?"))
        {
          sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(cell.getTextValue()));
        }
      }
    }
    return sum == null ? null : cell(total, memberId, sum.stripTrailingZeros().toPlainString());
  }

  private static GradeWithAttemptScore cell(GradableItem item, Id memberId, String text)
  {
    GradeWithAttemptScore cell = new GradeWithAttemptScore();
    cell.setGradableItem(item);
    cell.setGradableItemId(item.getId());
    cell.setCourseUserId(memberId);
    cell.setTextValue(text);
    cell.setPointsPossibleBigDecimal(item.getPointsBigDecimal());
    return cell;
  }

  private static boolean counts(GradableItem item)
  {
    return item.isScorable() && item.getCalculatedInd() == GradableItem.CalculationType.NON_CALCULATED;
  }

  /** Whether the user of the course membership is enrolled in the course as well. */
  public static boolean enrolled(Id membershipId, Id courseId)
  {
    CourseMembership m = Store.find(CourseMembership.class, c -> c.getId().equals(membershipId));
    return m != null && Store.find(CourseMembership.class,
        c -> courseId.equals(c.getCourseId()) && m.getUserId().equals(c.getUserId())) != null;
  }

  public static BigDecimal gradedPoints(Collection<GradableItem> items)
  {
    BigDecimal points = BigDecimal.ZERO;
    for (GradableItem item : items)
    {
      if (counts(item) && item.getPointsBigDecimal() != null)
      {
        points = points.add(item.getPointsBigDecimal());
      }
    }
    return points;
  }
}
