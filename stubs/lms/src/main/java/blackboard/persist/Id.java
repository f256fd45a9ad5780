/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A record's key, printed as _&lt;n&gt;_1. Two ids are equal when their external strings are. */
public class Id implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final Pattern EXTERNAL = Pattern.compile("_(\\d+)_1");

  public static final Id UNSET_ID = new Id(null, -1L);

  private final transient DataType dataType;
  private final long key;

  public Id(DataType dataType, long key)
  {
    this.dataType = dataType;
    this.key = key;
  }

  public static Id generateId(DataType dataType, String externalString) throws PersistenceException
  {
    Matcher m = EXTERNAL.matcher(externalString == null ? "" : externalString.trim());
    if (!m.matches())
    {
      throw new PersistenceException("Invalid id: " + externalString);
    }
    return new Id(dataType, Long.parseLong(m.group(1)));
  }

  public static boolean isValid(Id id)
  {
    return id != null && id.key > 0;
  }

  /** Whether the id is the key of a stored record rather than unset. */
  public static boolean isValidPkId(Id id)
  {
    return isValid(id);
  }

  public DataType getDataType()
  {
    return dataType;
  }

  public String toExternalString()
  {
    return "_" + key + "_1";
  }

  public String getExternalString()
  {
    return toExternalString();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Id && ((Id) o).key == key;
  }

  @Override
  public int hashCode()
  {
    return Long.hashCode(key);
  }

  @Override
  public String toString()
  {
    return toExternalString();
  }
}
