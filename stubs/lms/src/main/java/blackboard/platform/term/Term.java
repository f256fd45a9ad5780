/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.term;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.util.Calendar;
import lmsstub.Record;

/** A term that courses belong to. */
public class Term extends Record
{
  private String name;
  private FormattedText description;
  private boolean isAvailable = true;
  private Id dataSrcId;
  private int daysOfUse;
  private TermDuration duration = TermDuration.CONTINUOUS;
  private Calendar startDate;
  private Calendar endDate;
  private String sourcedidId;
  private String sourcedidSource;

  public static final DataType DATA_TYPE = new DataType(Term.class);

  public enum TermDuration
  {
    CONTINUOUS("Continuous"), DATE_RANGE("DateRange"), FIXED_NUM_DAYS("FixedNumDays");

    private final String value;

    TermDuration(String value)
    {
      this.value = value;
    }

    public String getValue()
    {
      return value;
    }

    /** The duration of a value; CONTINUOUS for null or an unknown value. */
    public static TermDuration fromValue(String value)
    {
      for (TermDuration d : values())
      {
        if (d.value.equals(value))
        {
          return d;
        }
      }
      return CONTINUOUS;
    }
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public FormattedText getDescription()
  {
    return description;
  }

  public void setDescription(FormattedText description)
  {
    this.description = description;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public Id getDataSrcId()
  {
    return dataSrcId;
  }

  public void setDataSrcId(Id dataSrcId)
  {
    this.dataSrcId = dataSrcId;
  }

  public int getDaysOfUse()
  {
    return daysOfUse;
  }

  public void setDaysOfUse(int daysOfUse)
  {
    this.daysOfUse = daysOfUse;
  }

  public TermDuration getDuration()
  {
    return duration;
  }

  public void setDuration(TermDuration duration)
  {
    this.duration = duration;
  }

  public Calendar getStartDate()
  {
    return startDate;
  }

  public void setStartDate(Calendar startDate)
  {
    this.startDate = startDate;
  }

  public Calendar getEndDate()
  {
    return endDate;
  }

  public void setEndDate(Calendar endDate)
  {
    this.endDate = endDate;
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
}
