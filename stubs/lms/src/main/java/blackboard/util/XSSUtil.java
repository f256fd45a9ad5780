/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.util;

/** Makes text safe to show in a page. */
public class XSSUtil
{
  /** The text with the HTML special characters escaped; null stays null. */
  public static String filter(String text)
  {
    if (text == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** As filter(text): the flag does not change the escaping. */
  public static String filter(String text, boolean plainText)
  {
    return filter(text);
  }
}
