/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.math.BigDecimal;
import lmsstub.Record;

/** A category of gradebook columns of a course; the built-in ones cannot be removed. */
public class GradebookType extends Record
{
  private Id courseId;
  private String title;
  private String description;
  private boolean calculated;
  private boolean scorable;
  private BigDecimal weight = BigDecimal.ZERO;
  private boolean userDefined = true;

  public static final DataType DATA_TYPE = new DataType(GradebookType.class);

  public String getDisplayedTitle()
  {
    return title;
  }

  public String getDisplayedDescription()
  {
    return description;
  }

  public boolean getCanRemove()
  {
    return userDefined;
  }

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public boolean isCalculated()
  {
    return calculated;
  }

  public void setCalculated(boolean calculated)
  {
    this.calculated = calculated;
  }

  public boolean isScorable()
  {
    return scorable;
  }

  public void setScorable(boolean scorable)
  {
    this.scorable = scorable;
  }

  public BigDecimal getWeightBigDecimal()
  {
    return weight;
  }

  public void setWeight(BigDecimal weight)
  {
    this.weight = weight;
  }

  public boolean isUserDefined()
  {
    return userDefined;
  }

  public void setUserDefined(boolean userDefined)
  {
    this.userDefined = userDefined;
  }
}
