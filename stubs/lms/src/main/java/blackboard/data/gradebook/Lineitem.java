/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.gradebook;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.math.BigDecimal;
import java.util.List;
import lmsstub.Record;
import lmsstub.Store;

/** A gradebook column of a course. */
public class Lineitem extends Record
{
  private Id courseId;
  private String name;
  private String type;
  /**
   * Points possible are a BigDecimal starting at zero in this stub, unlike the platform's
   * Lineitem, which keeps them as a float.
   */
  private BigDecimal pointsPossible = BigDecimal.ZERO;
  private boolean isAvailable = true;

  public static final DataType DATA_TYPE = new DataType(Lineitem.class);

  /** The column's stored scores. */
  public List<Score> getScores()
  {
    return Store.list(Score.class, s -> getId().equals(s.getLineitemId()));
  }

  @Override
  public String toString()
  {
    return "Lineitem " + getId() + " " + name;
  }

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public BigDecimal getPointsPossible()
  {
    return pointsPossible;
  }

  public void setPointsPossible(BigDecimal pointsPossible)
  {
    this.pointsPossible = pointsPossible;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }
}
