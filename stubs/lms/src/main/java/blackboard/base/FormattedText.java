/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.base;

/** Text with its format. */
public class FormattedText
{
  public enum Type
  {
    PLAIN_TEXT, SMART_TEXT, HTML;

    public String toFieldName()
    {
      return name();
    }
  }

  private final String text;
  private final Type type;

  public FormattedText(String text, Type type)
  {
    this.text = text;
    this.type = type;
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
