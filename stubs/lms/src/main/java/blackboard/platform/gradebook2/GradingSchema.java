/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.RowVersion;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import lmsstub.Store;

/** A grading schema of a course: how a score is shown. */
public class GradingSchema extends BaseGradingSchema
{
  private Id courseId;
  private String title;
  private String description;
  private boolean numeric;
  private boolean percentage;
  private boolean tabular;
  private boolean userDefined;
  private Type scaleType = Type.SCORE;
  private boolean inuse;

  public static final DataType DATA_TYPE = new DataType(GradingSchema.class);

  private long version;
  private List<GradingSchemaSymbol> symbols = new ArrayList<>();

  public long getVersion()
  {
    return version;
  }

  public void setVersion(RowVersion version)
  {
    this.version = version.getVersion();
  }

  public List<GradingSchemaSymbol> getSymbols()
  {
    return symbols;
  }

  public void setSymbols(List<GradingSchemaSymbol> symbols)
  {
    this.symbols = symbols == null ? new ArrayList<>() : symbols;
  }

  /** Loads the stored symbols of the schema. */
  public void initSymbols()
  {
    symbols = Store.list(GradingSchemaSymbol.class, s -> getId().equals(s.getGradingSchemaId()));
  }

  /** A schema can be removed when a user defined it and no column uses it. */
  public boolean getCanRemove()
  {
    return userDefined && Store.find(GradableItem.class, i -> getId().equals(i.getGradingSchemaId())) == null;
  }

  /**
   * The score as the schema shows it: the score itself, a percentage, the symbol whose range holds the percentage,
   * or complete when there is a score.
   */
  public String getSchemaValue(BigDecimal score, BigDecimal pointsPossible)
  {
    if (score == null)
    {
      return "";
    }
    BigDecimal percent = pointsPossible == null || pointsPossible.signum() == 0 ? BigDecimal.ZERO
        : score.multiply(BigDecimal.valueOf(100)).divide(pointsPossible, 2, RoundingMode.HALF_UP);
    switch (scaleType)
    {
      case PERCENT:
        return percent.stripTrailingZeros().toPlainString() + "%";
      case TABULAR:
        for (GradingSchemaSymbol s : symbols)
        {
          if (percent.compareTo(s.getLowerBoundBigDecimal()) >= 0 && percent.compareTo(s.getUpperBoundBigDecimal()) <= 0)
          {
            return s.getSymbol();
          }
        }
        return "";
      case COMPLETE:
        return score.signum() > 0 ? "Complete" : "Incomplete";
      default:
        return score.stripTrailingZeros().toPlainString();
    }
  }

  @Override
  public lmsstub.Record copy()
  {
    GradingSchema g = (GradingSchema) super.copy();
    g.symbols = new ArrayList<>(symbols);
    return g;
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

  public boolean isNumeric()
  {
    return numeric;
  }

  public void setNumeric(boolean numeric)
  {
    this.numeric = numeric;
  }

  public boolean isPercentage()
  {
    return percentage;
  }

  public void setPercentage(boolean percentage)
  {
    this.percentage = percentage;
  }

  public boolean isTabular()
  {
    return tabular;
  }

  public void setTabular(boolean tabular)
  {
    this.tabular = tabular;
  }

  public boolean isUserDefined()
  {
    return userDefined;
  }

  public void setUserDefined(boolean userDefined)
  {
    this.userDefined = userDefined;
  }

  public Type getScaleType()
  {
    return scaleType;
  }

  public void setScaleType(Type scaleType)
  {
    this.scaleType = scaleType;
  }

  public boolean isInuse()
  {
    return inuse;
  }

  public void setInuse(boolean inuse)
  {
    this.inuse = inuse;
  }
}
