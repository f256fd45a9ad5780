/*
 * Plain mutable bean carrying one grade in one gradebook column, with a getter and setter per
 * field and no logic of its own. The tests tie a grade to its column and to either a course
 * membership id or, with that left null, a user id. Besides the manual score and grade text, it
 * groups comments in long and short form, ids of attempts picked by position or score, and several
 * summary values.
 */
package blackboard.ws.gradebook;

/** A member's grade in a column, as the gradebook web service hands it over. */
public class ScoreVO
{
  /**
   * Left null when saving a new grade; the service returns the id it assigns, and a later save for
   * the same column and member keeps it.
   */
  private String id;
  private String columnId;
  private String memberId;
  private String userId;
  /**
   * Boxed, so it can be null for no manual score, unlike the primitive averageScore, which always
   * holds a value and is zero by default.
   */
  private Double manualScore;
  /**
   * The tests fill this with the score's text, so a score of 7.0 gives "7.0".
   */
  private String manualGrade;
  private boolean exempt;
  /**
   * The getter returns the very array reference that was set, so changes made through it show in
   * this object.
   */
  private String[] expansionData;
  private String instructorComments;
  private String studentComments;
  private String shortInstructorComments;
  private String shortStudentComments;
  private String firstAttemptId;
  private String lastAttemptId;
  private String highestAttemptId;
  private String lowestAttemptId;
  private int status;
  private double averageScore;
  private String grade;
  private String schemaGradeValue;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getColumnId()
  {
    return columnId;
  }

  public void setColumnId(String columnId)
  {
    this.columnId = columnId;
  }

  public String getMemberId()
  {
    return memberId;
  }

  public void setMemberId(String memberId)
  {
    this.memberId = memberId;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public Double getManualScore()
  {
    return manualScore;
  }

  public void setManualScore(Double manualScore)
  {
    this.manualScore = manualScore;
  }

  public String getManualGrade()
  {
    return manualGrade;
  }

  public void setManualGrade(String manualGrade)
  {
    this.manualGrade = manualGrade;
  }

  public boolean isExempt()
  {
    return exempt;
  }

  public void setExempt(boolean exempt)
  {
    this.exempt = exempt;
  }

  public String[] getExpansionData()
  {
    return expansionData;
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = expansionData;
  }

  public String getInstructorComments()
  {
    return instructorComments;
  }

  public void setInstructorComments(String instructorComments)
  {
    this.instructorComments = instructorComments;
  }

  public String getStudentComments()
  {
    return studentComments;
  }

  public void setStudentComments(String studentComments)
  {
    this.studentComments = studentComments;
  }

  public String getShortInstructorComments()
  {
    return shortInstructorComments;
  }

  public void setShortInstructorComments(String shortInstructorComments)
  {
    this.shortInstructorComments = shortInstructorComments;
  }

  public String getShortStudentComments()
  {
    return shortStudentComments;
  }

  public void setShortStudentComments(String shortStudentComments)
  {
    this.shortStudentComments = shortStudentComments;
  }

  public String getFirstAttemptId()
  {
    return firstAttemptId;
  }

  public void setFirstAttemptId(String firstAttemptId)
  {
    this.firstAttemptId = firstAttemptId;
  }

  public String getLastAttemptId()
  {
    return lastAttemptId;
  }

  public void setLastAttemptId(String lastAttemptId)
  {
    this.lastAttemptId = lastAttemptId;
  }

  public String getHighestAttemptId()
  {
    return highestAttemptId;
  }

  public void setHighestAttemptId(String highestAttemptId)
  {
    this.highestAttemptId = highestAttemptId;
  }

  public String getLowestAttemptId()
  {
    return lowestAttemptId;
  }

  public void setLowestAttemptId(String lowestAttemptId)
  {
    this.lowestAttemptId = lowestAttemptId;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public double getAverageScore()
  {
    return averageScore;
  }

  public void setAverageScore(double averageScore)
  {
    this.averageScore = averageScore;
  }

  public String getGrade()
  {
    return grade;
  }

  public void setGrade(String grade)
  {
    this.grade = grade;
  }

  public String getSchemaGradeValue()
  {
    return schemaGradeValue;
  }

  public void setSchemaGradeValue(String schemaGradeValue)
  {
    this.schemaGradeValue = schemaGradeValue;
  }
}
