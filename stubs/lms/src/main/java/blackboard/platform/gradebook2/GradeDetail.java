/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.List;
import lmsstub.Record;
import lmsstub.Store;

/** A course member's grade in a column: a manual grade, or what the member's attempts give. */
public class GradeDetail extends Record
{
  private Id courseUserId;
  private Id gradableItemId;
  private String manualGrade;
  private BigDecimal manualScoreBigDecimal;
  private FormattedText instructorComments;
  private FormattedText studentComments;
  private boolean exempt;

  public static final DataType DATA_TYPE = new DataType(GradeDetail.class);

  /** Status of a grade that is graded; the other status is 2, needs grading. */
  public static final int GRADED = 1;
  private static final int SHORT_COMMENT_LENGTH = 100;

  private transient GradableItem gradableItem;

  public GradableItem getGradableItem()
  {
    return gradableItem;
  }

  public void setGradableItem(GradableItem gradableItem)
  {
    this.gradableItem = gradableItem;
  }

  private List<AttemptDetail> attempts()
  {
    List<AttemptDetail> attempts = Store.list(AttemptDetail.class, a -> getId().equals(a.getGradeId()));
    attempts.sort(Comparator.comparing(a -> a.getAttemptDate().getTimeInMillis()));
    return attempts;
  }

  private Id pick(Comparator<AttemptDetail> order, boolean last)
  {
    List<AttemptDetail> attempts = attempts();
    attempts.removeIf(a -> order != null && a.getScoreBigDecimal() == null);
    if (order != null)
    {
      attempts.sort(order);
    }
    return attempts.isEmpty() ? null : attempts.get(last ? attempts.size() - 1 : 0).getId();
  }

  public Id getFirstAttemptId()
  {
    return pick(null, false);
  }

  public Id getLastAttemptId()
  {
    return pick(null, true);
  }

  public Id getHighestAttemptId()
  {
    return pick(Comparator.comparing(AttemptDetail::getScoreBigDecimal), true);
  }

  public Id getLowestAttemptId()
  {
    return pick(Comparator.comparing(AttemptDetail::getScoreBigDecimal), false);
  }

  /** Graded (1) unless an attempt needs grading and there is no manual grade (2). */
  public int getStatus()
  {
    boolean waiting = attempts().stream().anyMatch(a -> a.getStatus() == AttemptStatus.NEEDS_GRADING);
    return waiting && manualGrade == null ? GRADED + 1 : GRADED;
  }

  public String getShortInstructorComments()
  {
    return shorten(instructorComments);
  }

  public String getShortStudentComments()
  {
    return shorten(studentComments);
  }

  private static String shorten(FormattedText text)
  {
    if (text == null || text.getText() == null)
    {
      return null;
    }
    String t = text.getText();
    return t.length() <= SHORT_COMMENT_LENGTH ? t : t.substring(0, SHORT_COMMENT_LENGTH);
  }

  /** The average score of the attempts, or null when none has a score. */
  public BigDecimal getAverageScoreBigDecimal()
  {
    List<BigDecimal> scores = attempts().stream().map(AttemptDetail::getScoreBigDecimal)
        .filter(java.util.Objects::nonNull).collect(java.util.stream.Collectors.toList());
    return scores.isEmpty() ? null
        : scores.stream().reduce(BigDecimal.ZERO, BigDecimal::add).divide(BigDecimal.valueOf(scores.size()), 5,
            RoundingMode.HALF_UP);
  }

  /** The manual grade when there is one, else the grade of the attempt the model picks. */
  public String getGrade(GradableItem.AttemptAggregationModel model, boolean useManual)
  {
    if (useManual && manualGrade != null)
    {
      return manualGrade;
    }
    Id attemptId;
    switch (model)
    {
      case FIRST: attemptId = getFirstAttemptId(); break;
      case HIGHEST: attemptId = getHighestAttemptId(); break;
      case LOWEST: attemptId = getLowestAttemptId(); break;
      case AVERAGE:
        BigDecimal average = getAverageScoreBigDecimal();
        return average == null ? null : average.stripTrailingZeros().toPlainString();
      default: attemptId = getLastAttemptId();
    }
    AttemptDetail attempt = attemptId == null ? null : Store.find(AttemptDetail.class, a -> a.getId().equals(attemptId));
    return attempt == null ? null : attempt.getDisplayGrade(false).getUntranslatedString();
  }

  public Id getCourseUserId()
  {
    return courseUserId;
  }

  public void setCourseUserId(Id courseUserId)
  {
    this.courseUserId = courseUserId;
  }

  public Id getGradableItemId()
  {
    return gradableItemId;
  }

  public void setGradableItemId(Id gradableItemId)
  {
    this.gradableItemId = gradableItemId;
  }

  public String getManualGrade()
  {
    return manualGrade;
  }

  public void setManualGrade(String manualGrade)
  {
    this.manualGrade = manualGrade;
  }

  public BigDecimal getManualScoreBigDecimal()
  {
    return manualScoreBigDecimal;
  }

  public void setManualScoreBigDecimal(BigDecimal manualScoreBigDecimal)
  {
    this.manualScoreBigDecimal = manualScoreBigDecimal;
  }

  public FormattedText getInstructorComments()
  {
    return instructorComments;
  }

  public void setInstructorComments(FormattedText instructorComments)
  {
    this.instructorComments = instructorComments;
  }

  public FormattedText getStudentComments()
  {
    return studentComments;
  }

  public void setStudentComments(FormattedText studentComments)
  {
    this.studentComments = studentComments;
  }

  public boolean isExempt()
  {
    return exempt;
  }

  public void setExempt(boolean exempt)
  {
    this.exempt = exempt;
  }
}
