/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.persist.Id;

import java.util.Arrays;
import java.util.Calendar;

/** Conversions between host values and web-service values. */
public class WebserviceHelper
{
  /** Epoch milliseconds of the calendar; null stays null. */
  public static Long safeTime(Calendar c)
  {
    return c == null ? null : c.getTimeInMillis();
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

  /** The calendar of epoch milliseconds. */
  public static Calendar safeCalendar(long millis)
  {
    return safeAnyCalendar(millis);
  }

  /** The id's external string; null for a missing or unset id. */
  public static String safeIdString(Id id)
  {
    return Id.isValid(id) ? id.toExternalString() : null;
  }

  /** The values with "key=value" added. */
  public static String[] addExpansionValue(String[] values, String key, String value)
  {
    String[] result = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
    result[result.length - 1] = key + "=" + value;
    return result;
  }
}
