/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;

import java.util.Arrays;
import java.util.Calendar;

/** Conversions between host values and web-service values. */
public class WebserviceHelper
{
  /** Epoch milliseconds of the calendar; 0 for none. */
  public static long safeTime(Calendar c)
  {
    return c == null ? 0L : c.getTimeInMillis();
  }

  /** The calendar of epoch milliseconds; null stays null. */
  public static Calendar safeAnyCalendar(Long millis)
  {
    if (millis == null)
    {
      return null;
    }
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    return c;
  }

  /** The calendar of epoch milliseconds; null for 0, which means none. */
  public static Calendar safeCalendar(long millis)
  {
    return millis == 0L ? null : safeAnyCalendar(millis);
  }

  /** The id of an external string, or null when there is none or it is no id. */
  public static Id safeId(DataType type, String externalId)
  {
    try
    {
      Id id = Id.generateId(type, externalId);
      return new PkId(type, Long.parseLong(id.toExternalString().split("_")[1]));
    }
    catch (PersistenceException e)
    {
      return null;
    }
  }

  /** The text with its format by field name (PLAIN_TEXT when none or unknown); null for no text. */
  public static FormattedText safeFormattedText(String text, String type)
  {
    if (text == null)
    {
      return null;
    }
    for (FormattedText.Type t : FormattedText.Type.values())
    {
      if (t.toFieldName().equals(type))
      {
        return new FormattedText(text, t);
      }
    }
    return new FormattedText(text, FormattedText.Type.PLAIN_TEXT);
  }

  /** The id's external string; null for a missing or unset id. */
  public static String safeIdString(Id id)
  {
    return Id.isValid(id) ? id.toExternalString() : null;
  }

  /** The value of the key in "key=value" entries, or null. */
  public static String getExpansionValue(String[] values, String key)
  {
    for (String entry : values == null ? new String[0] : values)
    {
      if (entry != null && entry.startsWith(key + "="))
      {
        return entry.substring(key.length() + 1);
      }
    }
    return null;
  }

  /** The values with "key=value" added. */
  public static String[] addExpansionValue(String[] values, String key, String value)
  {
    String[] result = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
    result[result.length - 1] = key + "=" + value;
    return result;
  }
}
