/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.util;

public class StringUtil
{
  public static boolean isEmpty(String s)
  {
    return s == null || s.length() == 0;
  }

  public static boolean notEmpty(String s)
  {
    return s != null && s.length() > 0;
  }

  public static boolean isEqual(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
