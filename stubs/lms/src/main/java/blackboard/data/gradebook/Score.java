/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.gradebook;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** A course member's grade in a gradebook column. */
public class Score extends Record
{
  private Id lineitemId;
  private Id courseMembershipId;
  private String grade;

  public static final DataType DATA_TYPE = new DataType(Score.class);

  /** Where an attempt is kept. */
  public enum AttemptLocation
  {
    INTERNAL, EXTERNAL
  }

  private String attemptId;
  private AttemptLocation attemptLocation;

  public void setAttemptId(String attemptId, AttemptLocation attemptLocation)
  {
    this.attemptId = attemptId;
    this.attemptLocation = attemptLocation;
  }

  public String getAttemptId()
  {
    return attemptId;
  }

  public AttemptLocation getAttemptLocation()
  {
    return attemptLocation;
  }

  public Id getLineitemId()
  {
    return lineitemId;
  }

  public void setLineitemId(Id lineitemId)
  {
    this.lineitemId = lineitemId;
  }

  public Id getCourseMembershipId()
  {
    return courseMembershipId;
  }

  public void setCourseMembershipId(Id courseMembershipId)
  {
    this.courseMembershipId = courseMembershipId;
  }

  public String getGrade()
  {
    return grade;
  }

  public void setGrade(String grade)
  {
    this.grade = grade;
  }
}
