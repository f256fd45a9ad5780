/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.base;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** A typesafe enumeration: its values are the public static final fields of their class. */
public abstract class BbEnum
{
  private final String fieldName;

  protected BbEnum(String fieldName)
  {
    this.fieldName = fieldName;
  }

  public String toFieldName()
  {
    return fieldName;
  }

  /** The declared values of the class, in declaration order, as an array of that class. */
  public static BbEnum[] getValues(Class<? extends BbEnum> type)
  {
    List<Object> values = new ArrayList<>();
    for (Field f : type.getDeclaredFields())
    {
      int m = f.getModifiers();
      if (Modifier.isStatic(m) && Modifier.isFinal(m) && Modifier.isPublic(m) && f.getType() == type)
      {
        try
        {
          values.add(f.get(null));
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
    }
    BbEnum[] result = (BbEnum[]) Array.newInstance(type, values.size());
    return values.toArray(result);
  }
}
