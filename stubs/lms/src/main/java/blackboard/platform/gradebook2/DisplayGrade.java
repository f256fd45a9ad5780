/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

/** A grade as it is shown. */
public class DisplayGrade
{
  private final String text;

  public DisplayGrade(String text)
  {
    this.text = text;
  }

  public String getUntranslatedString()
  {
    return text;
  }
}
