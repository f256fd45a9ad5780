/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

/** A web-service fault with its code, such as Context.WS001. Unchecked. */
public class WebserviceException extends RuntimeException
{
  private final String code;

  public WebserviceException(String code, String message, Throwable cause)
  {
    super(code + ": " + message, cause);
    this.code = code;
  }

  public String getCode()
  {
    return code;
  }
}
