/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

/** The kind of record an id belongs to. */
public class DataType
{
  private final Class<?> type;

  public DataType(Class<?> type)
  {
    this.type = type;
  }

  public String getName()
  {
    return type.getSimpleName();
  }

  public Class<?> getDataClass()
  {
    return type;
  }
}
