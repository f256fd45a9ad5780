/*
 * Describes one gradebook column as exchanged by the web service: names, ids, description,
 * aggregation and calculation settings, three long dates, visibility and scoring flags, position,
 * attempt count and expansion strings. Points possible and weight are held as BigDecimal. Each has
 * a deprecated double or float getter and setter that convert to and from the BigDecimal,
 * alongside the BigDecimal pair. Expansion data is copied on both set and get, while every other
 * field is stored and returned as given with no checks.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

import java.math.BigDecimal;

/**
 * Data object used in gradebook web service calls for column objects.
 */
@FinalObjectDoNotChange(
                        fields = {"columnName", "columnDisplayName", "externalGrade", "id", "courseId", "gradebookTypeId",
                            "contentId", "scaleId", "description", "descriptionType", "analysisUrl", "aggregationModel",
                            "calculationType", "dueDate", "dateCreated", "dateModified", "visible", "visibleInBook",
                            "scorable", "hideAttempt", "deleted", "showStatsToStudent", "possible", "weight", "position",
                            "multipleAttempts", "expansionData"},
                        fieldTypes = {"java.lang.String", "java.lang.String", "boolean", "java.lang.String",
                            "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
                            "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
                            "java.lang.String", "long", "long", "long", "boolean", "boolean", "boolean", "boolean",
                            "boolean", "boolean", "double", "float", "int", "int", "java.lang.String[]"},
                        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class ColumnVO
{
  private String columnName;

  private String columnDisplayName;

  private boolean externalGrade;

  private String id;

  private String courseId;

  private String gradebookTypeId;

  private String contentId;

  private String scaleId;

  private String description;

  private String descriptionType;

  private String analysisUrl;

  private String aggregationModel;

  private String calculationType;

  // The three dates are plain longs that stay 0 until set.
  private long dueDate;

  private long dateCreated;

  private long dateModified;

  private boolean visible;

  private boolean visibleInBook;

  private boolean showStatsToStudent;

  private boolean scorable;

  private boolean hideAttempt;

  private boolean deleted;

  /**
   * Use {@link #getPossibleBigDecimal()} or {@link #setPossible(BigDecimal)} to access
   */
  private BigDecimal possible;

  /**
   * Use {@link #getWeightBigDecimal()} or {@link #setWeight(BigDecimal)} to access
   */
  private BigDecimal weight;

  // Position and multipleAttempts both start at 0, and their setters enforce no range.
  private int position;

  private int multipleAttempts;

  private String[] expansionData;

  public String getColumnName()
  {
    return columnName;
  }

  public void setColumnName(String columnName)
  {
    this.columnName = columnName;
  }

  public boolean isExternalGrade()
  {
    return externalGrade;
  }

  public void setExternalGrade(boolean isExternalGrade)
  {
    this.externalGrade = isExternalGrade;
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getGradebookTypeId()
  {
    return gradebookTypeId;
  }

  public void setGradebookTypeId(String gradebookTypeId)
  {
    this.gradebookTypeId = gradebookTypeId;
  }

  public String getContentId()
  {
    return contentId;
  }

  public void setContentId(String contentId)
  {
    this.contentId = contentId;
  }

  public String getScaleId()
  {
    return scaleId;
  }

  public void setScaleId(String scaleId)
  {
    this.scaleId = scaleId;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getAnalysisUrl()
  {
    return analysisUrl;
  }

  public void setAnalysisUrl(String analysisUrl)
  {
    this.analysisUrl = analysisUrl;
  }

  public long getDueDate()
  {
    return dueDate;
  }

  public void setDueDate(long duedate)
  {
    this.dueDate = duedate;
  }

  public long getDateCreated()
  {
    return dateCreated;
  }

  public void setDateCreated(long datecreated)
  {
    this.dateCreated = datecreated;
  }

  public long getDateModified()
  {
    return dateModified;
  }

  public void setDateModified(long datemodified)
  {
    this.dateModified = datemodified;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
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

  public void setDeleted(boolean deleted)
  {
    this.deleted = deleted;
  }

  /**
   * @deprecated use getPossibleBigDecimal()
   */
  @Deprecated
  public double getPossible()
  {
    // possible must have been set before this call, because doubleValue is invoked directly on the
    // field. Values carrying more digits than a double can hold lose the extra digits.
    return possible.doubleValue();
  }
  
  public BigDecimal getPossibleBigDecimal()
  {  
    return possible;
  }

  /**
   * @deprecated use setPossible(BigDecimal)
   */
  @Deprecated
  public void setPossible(double possible)
  {
   // BigDecimal.valueOf uses the double's shortest string form, so 0.1 is stored as 0.1 rather
   // than as its full binary expansion.
   this.possible = BigDecimal.valueOf(possible);
  }
  
  public void setPossible(BigDecimal possible)
  {
    // Stores the value with its own scale unchanged. No rescaling is applied here, unlike
    // AttemptVO.setScore.
    this.possible = possible;
  }

  /**
   * @deprecated use getWeightBigDecimal()
   */
  @Deprecated
  public float getWeight()
  {
    // Same precondition as getPossible: weight must have been set first. The result is narrowed to
    // float, so digits beyond float precision are dropped.
    return weight.floatValue();
  }
  
  public BigDecimal getWeightBigDecimal()
  {  
    return weight;
  }

  /**
   * @deprecated use setWeight(BigDecimal)
   */
  @Deprecated
  public void setWeight(float weight)
  {
    // The float is widened to double before valueOf runs. As a result, 0.1f is stored as
    // 0.10000000149011612 rather than 0.1.
    this.weight = BigDecimal.valueOf(weight);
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

  public int getMultipleAttempts()
  {
    return multipleAttempts;
  }

  public void setMultipleAttempts(int multipleAttempts)
  {
    this.multipleAttempts = multipleAttempts;
  }

  public String getAggregationModel()
  {
    return aggregationModel;
  }

  public void setAggregationModel(String aggregationModel)
  {
    this.aggregationModel = aggregationModel;
  }

  public String getCalculationType()
  {
    return calculationType;
  }

  public void setCalculationType(String calculationType)
  {
    this.calculationType = calculationType;
  }

  public String[] getExpansionData()
  {
    if(expansionData == null)
    {
      return null;
    }
    // Returns a copy, so edits made by the caller do not reach this column. A null field returns
    // null.
    return expansionData.clone();
  }

  public void setExpansionData(String[] expansionData)
  {
    // Copies the caller's array so that array's later edits stay outside this column. Passing null
    // clears the field.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getDescriptionType()
  {
    return descriptionType;
  }

  public void setDescriptionType(String descriptionType)
  {
    this.descriptionType = descriptionType;
  }

  public boolean isVisibleInBook()
  {
    return visibleInBook;
  }

  public void setVisibleInBook(boolean visibleInBook)
  {
    this.visibleInBook = visibleInBook;
  }

  public String getColumnDisplayName()
  {
    return columnDisplayName;
  }

  public void setColumnDisplayName(String columnDisplayName)
  {
    this.columnDisplayName = columnDisplayName;
  }

  public boolean isShowStatsToStudent()
  {
    return showStatsToStudent;
  }

  public void setShowStatsToStudent(boolean showStatsToStudent)
  {
    this.showStatsToStudent = showStatsToStudent;
  }
}
