/*
 * Mutable carrier for a term sent to saveTerm and returned by loadTerm, loadTerms, loadTermsByName
 * and loadTermByCourseId. The test round-trips name, duration and dates, then renames a loaded
 * copy and saves it back under the same id.
 */
package blackboard.ws.course;

/** A term, as the course web service hands it over. */
public class TermVO
{
  /**
   * Null for a new term; a copy from loadTerm keeps its id, so saving it updates that term rather
   * than adding one.
   */
  private String id;
  private String name;
  private String description;
  private String descriptionType;
  private String dataSrcId;
  private String sourcedidId;
  private String sourcedidSource;
  /**
   * A string, not a number: the test uses "DateRange" together with the start and end dates.
   */
  private String duration;
  /**
   * Plain int, so it reads 0 when unset.
   */
  private int daysOfUse;
  /**
   * Plain longs, so unset dates read 0 rather than null; the test stores 1000 and 2000.
   */
  private long startDate;
  private long endDate;
  private boolean available;
  private String[] expansionData;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescriptionType()
  {
    return descriptionType;
  }

  public void setDescriptionType(String descriptionType)
  {
    this.descriptionType = descriptionType;
  }

  public String getDataSrcId()
  {
    return dataSrcId;
  }

  public void setDataSrcId(String dataSrcId)
  {
    this.dataSrcId = dataSrcId;
  }

  public String getSourcedidId()
  {
    return sourcedidId;
  }

  public void setSourcedidId(String sourcedidId)
  {
    this.sourcedidId = sourcedidId;
  }

  public String getSourcedidSource()
  {
    return sourcedidSource;
  }

  public void setSourcedidSource(String sourcedidSource)
  {
    this.sourcedidSource = sourcedidSource;
  }

  public String getDuration()
  {
    return duration;
  }

  public void setDuration(String duration)
  {
    this.duration = duration;
  }

  public int getDaysOfUse()
  {
    return daysOfUse;
  }

  public void setDaysOfUse(int daysOfUse)
  {
    this.daysOfUse = daysOfUse;
  }

  public long getStartDate()
  {
    return startDate;
  }

  public void setStartDate(long startDate)
  {
    this.startDate = startDate;
  }

  public long getEndDate()
  {
    return endDate;
  }

  public void setEndDate(long endDate)
  {
    this.endDate = endDate;
  }

  public boolean isAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public String[] getExpansionData()
  {
    return expansionData;
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = expansionData;
  }
}
