/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.base;

/** Text with its format; text without a format is HTML. */
public class FormattedText
{
  public enum Type
  {
    PLAIN_TEXT, SMART_TEXT, HTML;

    public String toFieldName()
    {
      return name();
    }

    public String getFieldName()
    {
      return name();
    }

    /** The type of a field name, or null for an unknown one. */
    public static Type fromFieldName(String fieldName)
    {
      for (Type t : values())
      {
        if (t.name().equals(fieldName))
        {
          return t;
        }
      }
      return null;
    }
  }

  private final String text;
  private final Type type;

  public FormattedText(String text, Type type)
  {
    this.text = text;
    this.type = type == null ? Type.HTML : type;
  }

  public String getText()
  {
    return text;
  }

  public Type getType()
  {
    return type;
  }
}
