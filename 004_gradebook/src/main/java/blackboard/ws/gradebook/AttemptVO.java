/*
 * Holds one attempt's grade data as exchanged by the gradebook web service: ids, grade text,
 * display grade, notes and comments, the submission and its text type, status, two millisecond
 * dates, three flags, a decimal score and expansion strings. Values go in through setters and come
 * back through getters with no checks. The exceptions are setScore, which rescales a non-null
 * score to five decimals, and setExpansionData, which copies its array. equals and hashCode both
 * cover every field, so two instances are equal only when all values match, with scores compared
 * by numeric value.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.GradeFormat;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Data Object representing a line item grade for a grade column.
 */

@FinalObjectDoNotChange(fields = {"id", "gradeId", "grade", "instructorNotes", "feedbackToUser",
    "studentComments", "studentSubmission", "studentSubmissionTextType", "status", "groupAttemptId",
    "score", "creationDate", "attemptDate", "exempt", "override", "publicFeedbackToUser", "expansionData",
    "displayGrade"}, fieldTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
    "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
    "java.lang.String", "java.math.BigDecimal", "long", "long", "boolean", "boolean", "boolean",
    "java.lang.String[]", "java.lang.String"}, releaseVersionDate = "Release 9.1 ~Summer 2009")
public class AttemptVO
{
  private String id;

  private String gradeId;

  private String instructorNotes;
  
  private String feedbackToUser;
  
  private String studentComments;
  
  private String studentSubmission;
  
  private String studentSubmissionTextType;
    
  private String status;

  private String groupAttemptId;

  // Both dates are held as millisecond longs and stay 0 until their setters are called.
  private long creationDate;

  private long attemptDate;

  private boolean exempt;

  private boolean override;
  
  // Starts as true, so an attempt that never calls setPublicFeedbackToUser reports public
  // feedback. The exempt and override flags start as false.
  private boolean publicFeedbackToUser = true;
    
  /**
   * Representation of the grade as a string
   */
  private String grade;
  
  /**
   * Score for the attempt
   */
  private BigDecimal score;
  
  // setExpansionData stores a copy, but getExpansionData hands back this same array rather than a
  // copy. Edits made to the returned array therefore show up in this object's equals and hashCode.
  private String[] expansionData;

  private String displayGrade;

  /**
   * Gets a date in milliseconds associated with this attempt.
   */
  public long getAttemptDate()
  {
    return attemptDate;
  }

  public void setAttemptDate(long attemptDate)
  {
    this.attemptDate = attemptDate;
  }

  /**
   * Gets the creation date of this attempt in milliseconds.
   */
  public long getCreationDate()
  {
    return creationDate;
  }

  public void setCreationDate(long creationDate)
  {
    this.creationDate = creationDate;
  }

  /**
   * Gets a boolean representing if this attempt is to be considered exempt.
   */
  public boolean isExempt()
  {
    return exempt;
  }

  public void setExempt(boolean exempt)
  {
    this.exempt = exempt;
  }

  /**
   * Gets an array of strings which can be used to pass additional information.
   */
  public String[] getExpansionData()
  {
    return expansionData;
  }
  
  public void setExpansionData(String[] expansionData)
  {
    // Copying means later edits to the caller's array do not change this attempt. Passing null
    // clears the field.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }

  /**
   * Gets the feedback to the student associated with this attempt, may be null
   */
  public String getFeedbackToUser()
  {
    return feedbackToUser;
  }

  public void setFeedbackToUser(String feedbackToUser)
  {
    this.feedbackToUser = feedbackToUser;
  }

  /**
   * Gets the associated grade as a string
   */
  public String getGrade()
  {
    return grade;
  }

  public void setGrade(String grade)
  {
    this.grade = grade;
  }

  public String getGradeId()
  {
    return gradeId;
  }

  public void setGradeId(String gradeId)
  {
    this.gradeId = gradeId;
  }

  /**
   * Gets the unique identifier formatted as a string.
   */
  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * Gets the instructor notes.
   */
  public String getInstructorNotes()
  {
    return instructorNotes;
  }

  public void setInstructorNotes(String instructorNotes)
  {
    this.instructorNotes = instructorNotes;
  }

  /**
   * Gets a boolean representing if this attempt was manually graded
   */
  public boolean isOverride()
  {
    return override;
  }

  public void setOverride(boolean override)
  {
    this.override = override;
  }

  /**
   * Gets the score for this attempt
   */
  public BigDecimal getScore()
  {
    return score;
  }

  public void setScore(BigDecimal score)
  {
    // Null is stored as it is. Any other value is rescaled, so 7.5 becomes 7.50000, and values
    // with more than five decimals are rounded using GradeFormat.ROUNDING_MODE.
    if (score != null)
    {
      // a provided score is always stored with a scale of 5
      score = score.setScale(5, GradeFormat.ROUNDING_MODE);
    }
    this.score = score;
  }

  /**
   * Gets the submission status
   */
  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  /**
   * Gets the student comments associated with this attempt
   */
  public String getStudentComments()
  {
    return studentComments;
  }

  public void setStudentComments(String studentComments)
  {
    this.studentComments = studentComments;
  }

  /**
   * Gets the student submission associated with this attempt. String encoding is not performed
   */
  public String getStudentSubmission()
  {
    return studentSubmission;
  }

  public void setStudentSubmission(String studentSubmission)
  {
    this.studentSubmission = studentSubmission;
  }

  /**
   * Gets the group attempt id.
   */
  public String getGroupAttemptId()
  {
    return groupAttemptId;
  }

  public void setGroupAttemptId(String groupAttemptId)
  {
    this.groupAttemptId = groupAttemptId;
  }

  /**
   * Gets public feedback to user flag
   */
  public boolean isPublicFeedbackToUser()
  {
    return publicFeedbackToUser;
  }

  public void setPublicFeedbackToUser(boolean publicFeedbackToUser)
  {
    this.publicFeedbackToUser = publicFeedbackToUser;
  }

  /**
   * Gets the submission text type
   */
  public String getStudentSubmissionTextType()
  {
    return studentSubmissionTextType;
  }

  public void setStudentSubmissionTextType(String studentSubmissionTextType)
  {
    this.studentSubmissionTextType = studentSubmissionTextType;
  }

  public String getDisplayGrade()
  {
    return displayGrade;
  }

  public void setDisplayGrade(String displayGrade)
  {
    this.displayGrade = displayGrade;
  }

  @Override
  public int hashCode()
  {
    // Combines the fields with the usual multiply-by-31 scheme over the same set of fields that
    // equals compares.
    final int prime = 31;
    int result = 1;
    // Folds each 64-bit millisecond value into an int by XORing its high and low halves, the same
    // way Long.hashCode does.
    result = prime * result + (int) (attemptDate ^ (attemptDate >>> 32));
    result = prime * result + (int) (creationDate ^ (creationDate >>> 32));
    result = prime * result + ((displayGrade == null) ? 0 : displayGrade.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (exempt ? 1231 : 1237);
    // Arrays.hashCode hashes the elements, so arrays with equal contents hash alike and a null
    // array gives 0. This matches the Arrays.equals check in equals.
    result = prime * result + Arrays.hashCode(expansionData);
    result = prime * result + ((feedbackToUser == null) ? 0 : feedbackToUser.hashCode());
    result = prime * result + ((grade == null) ? 0 : grade.hashCode());
    result = prime * result + ((gradeId == null) ? 0 : gradeId.hashCode());
    result = prime * result + ((groupAttemptId == null) ? 0 : groupAttemptId.hashCode());
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + ((instructorNotes == null) ? 0 : instructorNotes.hashCode());
    result = prime * result + (override ? 1231 : 1237);
    result = prime * result + (publicFeedbackToUser ? 1231 : 1237);
    // Only the integer part of the score is used. Scores that are equal by compareTo, such as 2.5
    // and 2.50000, therefore hash alike, and 2.1 and 2.9 both reduce to 2. Which of them are
    // actually equal is still decided by equals.
    long temp = (score == null) ? 0 : score.longValue();
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + ((status == null) ? 0 : status.hashCode());
    result = prime * result + ((studentComments == null) ? 0 : studentComments.hashCode());
    result = prime * result + ((studentSubmission == null) ? 0 : studentSubmission.hashCode());
    result = prime * result + ((studentSubmissionTextType == null) ? 0 : studentSubmissionTextType.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    // The identity and null checks run first. The exact class check means an instance of a
    // subclass never equals an AttemptVO.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    AttemptVO other = (AttemptVO) obj;
    // Primitive fields are compared with !=, and the method returns false at the first field that
    // differs.
    if (attemptDate != other.attemptDate)
      return false;
    if (creationDate != other.creationDate)
      return false;
    // Null-safe string check: two nulls match, a single null fails, and otherwise String.equals
    // decides. The same pattern repeats for each string field below.
    if (displayGrade == null)
    {
      if (other.displayGrade != null)
        return false;
    }
    else if (!displayGrade.equals(other.displayGrade))
      return false;
    if (exempt != other.exempt)
      return false;
    if (!Arrays.equals(expansionData, other.expansionData))
      return false;
    if (feedbackToUser == null)
    {
      if (other.feedbackToUser != null)
        return false;
    }
    else if (!feedbackToUser.equals(other.feedbackToUser))
      return false;
    if (grade == null)
    {
      if (other.grade != null)
        return false;
    }
    else if (!grade.equals(other.grade))
      return false;
    if (gradeId == null)
    {
      if (other.gradeId != null)
        return false;
    }
    else if (!gradeId.equals(other.gradeId))
      return false;
    if (groupAttemptId == null)
    {
      if (other.groupAttemptId != null)
        return false;
    }
    else if (!groupAttemptId.equals(other.groupAttemptId))
      return false;
    if (id == null)
    {
      if (other.id != null)
        return false;
    }
    else if (!id.equals(other.id))
      return false;
    if (instructorNotes == null)
    {
      if (other.instructorNotes != null)
        return false;
    }
    else if (!instructorNotes.equals(other.instructorNotes))
      return false;
    if (override != other.override)
      return false;
    if (publicFeedbackToUser != other.publicFeedbackToUser)
      return false;
    // Fails when exactly one score is null. When both are null the check passes, and when neither
    // is null compareTo decides, so 3.0 and 3.00000 count as equal.
    if (score == null && other.score != null || (score != null && other.score == null))
    {
      return false;
    }
    else if (score != null && other.score != null)
    {
      // scores are compared by value, ignoring scale
      if (score.compareTo(other.score) != 0)
      {
        return false;
      }
    }
    if (status == null)
    {
      if (other.status != null)
        return false;
    }
    else if (!status.equals(other.status))
      return false;
    if (studentComments == null)
    {
      if (other.studentComments != null)
        return false;
    }
    else if (!studentComments.equals(other.studentComments))
      return false;
    if (studentSubmission == null)
    {
      if (other.studentSubmission != null)
        return false;
    }
    else if (!studentSubmission.equals(other.studentSubmission))
      return false;
    if (studentSubmissionTextType == null)
    {
      if (other.studentSubmissionTextType != null)
        return false;
    }
    else if (!studentSubmissionTextType.equals(other.studentSubmissionTextType))
      return false;
    // Reached only after every field has matched.
    return true;
  }
}
