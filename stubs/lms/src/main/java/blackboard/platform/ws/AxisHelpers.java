/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

public class AxisHelpers
{
  public static void throwWSException(String code, String message)
  {
    throwWSException(code, message, null);
  }

  public static void throwWSException(String code, String message, Throwable cause)
  {
    throw new WebserviceException(code, message, cause);
  }
}
