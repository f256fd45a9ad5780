/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.math.BigDecimal;
import java.util.Calendar;

/** A member's attempt at a gradebook column, belonging to the member's grade. */
public class AttemptDetail extends BaseAttempt
{
  private Id gradeId;
  private Id groupAttemptId;
  private AttemptStatus status = AttemptStatus.NEEDS_GRADING;
  private String grade;
  private BigDecimal score;
  private Calendar attemptDate = Calendar.getInstance();
  private Calendar creationDate = Calendar.getInstance();
  private Calendar firstGradedDate;
  private Calendar lastGradedDate;
  private boolean exempt;
  private FormattedText feedBackToUser;
  private FormattedText instructorNotes;
  private String studentComments;
  private FormattedText studentSubmission;
  private OverrideStatus overrideStatus = OverrideStatus.NO_OVERRIDE;
  private boolean publicFeedbackToUser;

  public static final DataType DATA_TYPE = new DataType(AttemptDetail.class);

  /** Completed once it has a grade or a score, else it needs grading; grading dates are kept. */
  public void setStatusBasedOnAttemptGrade()
  {
    boolean graded = (grade != null && !grade.isEmpty()) || score != null;
    status = graded ? AttemptStatus.COMPLETED : AttemptStatus.NEEDS_GRADING;
    if (graded)
    {
      lastGradedDate = Calendar.getInstance();
      if (firstGradedDate == null)
      {
        firstGradedDate = lastGradedDate;
      }
    }
  }

  /** The grade text, else the score. */
  public DisplayGrade getDisplayGrade(boolean translate)
  {
    return new DisplayGrade(grade != null ? grade : score == null ? "" : score.toPlainString());
  }

  public void setScore(BigDecimal score)
  {
    this.score = score;
  }

  public Id getGradeId()
  {
    return gradeId;
  }

  public void setGradeId(Id gradeId)
  {
    this.gradeId = gradeId;
  }

  public Id getGroupAttemptId()
  {
    return groupAttemptId;
  }

  public void setGroupAttemptId(Id groupAttemptId)
  {
    this.groupAttemptId = groupAttemptId;
  }

  public AttemptStatus getStatus()
  {
    return status;
  }

  public void setStatus(AttemptStatus status)
  {
    this.status = status;
  }

  public String getGrade()
  {
    return grade;
  }

  public void setGrade(String grade)
  {
    this.grade = grade;
  }

  public BigDecimal getScoreBigDecimal()
  {
    return score;
  }

  public Calendar getAttemptDate()
  {
    return attemptDate;
  }

  public void setAttemptDate(Calendar attemptDate)
  {
    this.attemptDate = attemptDate;
  }

  public Calendar getCreationDate()
  {
    return creationDate;
  }

  public void setCreationDate(Calendar creationDate)
  {
    this.creationDate = creationDate;
  }

  public Calendar getFirstGradedDate()
  {
    return firstGradedDate;
  }

  public void setFirstGradedDate(Calendar firstGradedDate)
  {
    this.firstGradedDate = firstGradedDate;
  }

  public Calendar getLastGradedDate()
  {
    return lastGradedDate;
  }

  public void setLastGradedDate(Calendar lastGradedDate)
  {
    this.lastGradedDate = lastGradedDate;
  }

  public boolean isExempt()
  {
    return exempt;
  }

  public void setExempt(boolean exempt)
  {
    this.exempt = exempt;
  }

  public FormattedText getFeedBackToUser()
  {
    return feedBackToUser;
  }

  public void setFeedBackToUser(FormattedText feedBackToUser)
  {
    this.feedBackToUser = feedBackToUser;
  }

  public FormattedText getInstructorNotes()
  {
    return instructorNotes;
  }

  public void setInstructorNotes(FormattedText instructorNotes)
  {
    this.instructorNotes = instructorNotes;
  }

  public String getStudentComments()
  {
    return studentComments;
  }

  public void setStudentComments(String studentComments)
  {
    this.studentComments = studentComments;
  }

  public FormattedText getStudentSubmission()
  {
    return studentSubmission;
  }

  public void setStudentSubmission(FormattedText studentSubmission)
  {
    this.studentSubmission = studentSubmission;
  }

  public OverrideStatus getOverrideStatus()
  {
    return overrideStatus;
  }

  public void setOverrideStatus(OverrideStatus overrideStatus)
  {
    this.overrideStatus = overrideStatus;
  }

  public boolean isPublicFeedbackToUser()
  {
    return publicFeedbackToUser;
  }

  public void setPublicFeedbackToUser(boolean publicFeedbackToUser)
  {
    this.publicFeedbackToUser = publicFeedbackToUser;
  }
}
