/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.math.BigDecimal;
import java.util.Calendar;
import lmsstub.Record;

/** A grade center column of a course. */
public class GradableItem extends Record
{
  private Id courseId;
  private String title;
  private String displayTitle;
  private Id categoryId;
  private Id courseContentId;
  private Id gradingSchemaId;
  private FormattedText description;
  private String externalAnalysisUrl;
  private String externalAttemptHandlerUrl;
  private AttemptAggregationModel aggregationModel = AttemptAggregationModel.LAST;
  private CalculationType calculatedInd = CalculationType.NON_CALCULATED;
  private Calendar dueDate;
  private Calendar dateAdded;
  private Calendar dateModified;
  private boolean visibleToStudents;
  private boolean visibleInBook = true;
  private boolean scorable = true;
  private boolean hideAttempt;
  private boolean deleted;
  private boolean showStatsToStudent;
  private BigDecimal pointsBigDecimal;
  private BigDecimal weight;
  private int position;
  private int maxAttempts;
  private BigDecimal toolComputedPoints;
  private Integer gradingDecimalPlaces;
  private String scoreProviderHandle;

  public void setToolComputedPoints(BigDecimal toolComputedPoints)
  {
    this.toolComputedPoints = toolComputedPoints;
  }

  public void setGradingDecimalPlaces(Integer gradingDecimalPlaces)
  {
    this.gradingDecimalPlaces = gradingDecimalPlaces;
  }

  public void setDeleted(boolean deleted)
  {
    this.deleted = deleted;
  }

  public static final DataType DATA_TYPE = new DataType(GradableItem.class);

  /** How a column's value is worked out: NON_CALCULATED columns hold grades, TOTAL columns sum the others. */
  public enum CalculationType
  {
    TOTAL, WEIGHTED_TOTAL, NON_CALCULATED, AVERAGE, MINMAX;

    /** The type of the name toString gives, or null. */
    public static CalculationType fromToString(String name)
    {
      for (CalculationType t : values())
      {
        if (t.toString().equals(name))
        {
          return t;
        }
      }
      return null;
    }
  }

  /** Which of a member's attempts makes the grade. */
  public enum AttemptAggregationModel
  {
    LAST, HIGHEST, LOWEST, FIRST, AVERAGE;

    /** The model of a name, in any case, or null. */
    public static AttemptAggregationModel fromName(String name)
    {
      for (AttemptAggregationModel m : values())
      {
        if (m.name().equalsIgnoreCase(name))
        {
          return m;
        }
      }
      return null;
    }
  }

  private transient GradingSchema gradingSchema;

  /** The display title, or the title when there is none. */
  public String getDisplayColumnName()
  {
    return displayTitle == null || displayTitle.isEmpty() ? title : displayTitle;
  }

  public void setGradingSchema(GradingSchema gradingSchema)
  {
    this.gradingSchema = gradingSchema;
  }

  /** The grade as the column's schema shows it. */
  public String getSchemaValue(BigDecimal grade)
  {
    return gradingSchema == null ? "" : gradingSchema.getSchemaValue(grade, pointsBigDecimal);
  }

  /** Whether this column may be changed into the new one: it stays in its course and a calculated column stays so. */
  public boolean checkUserCanModifyInto(GradableItem newItem)
  {
    return courseId.equals(newItem.courseId) && (calculatedInd == CalculationType.NON_CALCULATED)
        == (newItem.calculatedInd == CalculationType.NON_CALCULATED);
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

  public void setDisplayTitle(String displayTitle)
  {
    this.displayTitle = displayTitle;
  }

  public Id getCategoryId()
  {
    return categoryId;
  }

  public void setCategoryId(Id categoryId)
  {
    this.categoryId = categoryId;
  }

  public Id getCourseContentId()
  {
    return courseContentId;
  }

  public void setCourseContentId(Id courseContentId)
  {
    this.courseContentId = courseContentId;
  }

  public Id getGradingSchemaId()
  {
    return gradingSchemaId;
  }

  public void setGradingSchemaId(Id gradingSchemaId)
  {
    this.gradingSchemaId = gradingSchemaId;
  }

  public FormattedText getDescription()
  {
    return description;
  }

  public void setDescription(FormattedText description)
  {
    this.description = description;
  }

  public String getExternalAnalysisUrl()
  {
    return externalAnalysisUrl;
  }

  public void setExternalAnalysisUrl(String externalAnalysisUrl)
  {
    this.externalAnalysisUrl = externalAnalysisUrl;
  }

  public void setExternalAttemptHandlerUrl(String externalAttemptHandlerUrl)
  {
    this.externalAttemptHandlerUrl = externalAttemptHandlerUrl;
  }

  public AttemptAggregationModel getAggregationModel()
  {
    return aggregationModel;
  }

  public void setAggregationModel(AttemptAggregationModel aggregationModel)
  {
    this.aggregationModel = aggregationModel;
  }

  public CalculationType getCalculatedInd()
  {
    return calculatedInd;
  }

  public void setCalculatedInd(CalculationType calculatedInd)
  {
    this.calculatedInd = calculatedInd;
  }

  public Calendar getDueDate()
  {
    return dueDate;
  }

  public void setDueDate(Calendar dueDate)
  {
    this.dueDate = dueDate;
  }

  public Calendar getDateAdded()
  {
    return dateAdded;
  }

  public void setDateAdded(Calendar dateAdded)
  {
    this.dateAdded = dateAdded;
  }

  public Calendar getDateModified()
  {
    return dateModified;
  }

  public void setDateModified(Calendar dateModified)
  {
    this.dateModified = dateModified;
  }

  public boolean isVisibleToStudents()
  {
    return visibleToStudents;
  }

  public void setVisibleToStudents(boolean visibleToStudents)
  {
    this.visibleToStudents = visibleToStudents;
  }

  public boolean isVisibleInBook()
  {
    return visibleInBook;
  }

  public void setVisibleInBook(boolean visibleInBook)
  {
    this.visibleInBook = visibleInBook;
  }

  public boolean isScorable()
  {
    return scorable;
  }

  public void setScorable(boolean scorable)
  {
    this.scorable = scorable;
  }

  public boolean isHideAttempt()
  {
    return hideAttempt;
  }

  public void setHideAttempt(boolean hideAttempt)
  {
    this.hideAttempt = hideAttempt;
  }

  public boolean isDeleted()
  {
    return deleted;
  }

  public boolean isShowStatsToStudent()
  {
    return showStatsToStudent;
  }

  public void setShowStatsToStudent(boolean showStatsToStudent)
  {
    this.showStatsToStudent = showStatsToStudent;
  }

  public BigDecimal getPointsBigDecimal()
  {
    return pointsBigDecimal;
  }

  public void setPointsBigDecimal(BigDecimal pointsBigDecimal)
  {
    this.pointsBigDecimal = pointsBigDecimal;
  }

  public BigDecimal getWeight()
  {
    return weight;
  }

  public void setWeight(BigDecimal weight)
  {
    this.weight = weight;
  }

  public int getPosition()
  {
    return position;
  }

  public void setPosition(int position)
  {
    this.position = position;
  }

  public int getMaxAttempts()
  {
    return maxAttempts;
  }

  public void setMaxAttempts(int maxAttempts)
  {
    this.maxAttempts = maxAttempts;
  }

  public BigDecimal getToolComputedPoints()
  {
    return toolComputedPoints;
  }

  public Integer getGradingDecimalPlaces()
  {
    return gradingDecimalPlaces;
  }

  public void setScoreProviderHandle(String scoreProviderHandle)
  {
    this.scoreProviderHandle = scoreProviderHandle;
  }
}
