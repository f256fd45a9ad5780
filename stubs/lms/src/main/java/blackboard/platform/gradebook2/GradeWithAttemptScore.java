/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.Id;
import java.math.BigDecimal;

/** One cell of a course's book: a member's grade in a column. */
public class GradeWithAttemptScore
{
  private Id gradableItemId;
  private Id courseUserId;
  private GradableItem gradableItem;
  private String manualGrade;
  private BigDecimal manualScoreBigDecimal;
  private FormattedText instructorComments;
  private FormattedText studentFeedbackComment;
  private BaseAttempt.OverrideStatus groupAttemptOverrideStatus;
  private Id attemptId;
  private Id groupAttemptId;
  private boolean exempt;
  private String textValue;
  private BigDecimal pointsPossibleBigDecimal;

  public Id getGradableItemId()
  {
    return gradableItemId;
  }

  public void setGradableItemId(Id gradableItemId)
  {
    this.gradableItemId = gradableItemId;
  }

  public Id getCourseUserId()
  {
    return courseUserId;
  }

  public void setCourseUserId(Id courseUserId)
  {
    this.courseUserId = courseUserId;
  }

  public GradableItem getGradableItem()
  {
    return gradableItem;
  }

  public void setGradableItem(GradableItem gradableItem)
  {
    this.gradableItem = gradableItem;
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

  public FormattedText getStudentFeedbackComment()
  {
    return studentFeedbackComment;
  }

  public void setStudentFeedbackComment(FormattedText studentFeedbackComment)
  {
    this.studentFeedbackComment = studentFeedbackComment;
  }

  public BaseAttempt.OverrideStatus getGroupAttemptOverrideStatus()
  {
    return groupAttemptOverrideStatus;
  }

  public void setGroupAttemptOverrideStatus(BaseAttempt.OverrideStatus groupAttemptOverrideStatus)
  {
    this.groupAttemptOverrideStatus = groupAttemptOverrideStatus;
  }

  public Id getAttemptId()
  {
    return attemptId;
  }

  public void setAttemptId(Id attemptId)
  {
    this.attemptId = attemptId;
  }

  public Id getGroupAttemptId()
  {
    return groupAttemptId;
  }

  public void setGroupAttemptId(Id groupAttemptId)
  {
    this.groupAttemptId = groupAttemptId;
  }

  public boolean isExempt()
  {
    return exempt;
  }

  public void setExempt(boolean exempt)
  {
    this.exempt = exempt;
  }

  public String getTextValue()
  {
    return textValue;
  }

  public void setTextValue(String textValue)
  {
    this.textValue = textValue;
  }

  public BigDecimal getPointsPossibleBigDecimal()
  {
    return pointsPossibleBigDecimal;
  }

  public void setPointsPossibleBigDecimal(BigDecimal pointsPossibleBigDecimal)
  {
    this.pointsPossibleBigDecimal = pointsPossibleBigDecimal;
  }
}
