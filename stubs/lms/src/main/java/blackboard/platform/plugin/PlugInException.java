/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.plugin;

public class PlugInException extends Exception
{
  public PlugInException(String message)
  {
    super(message);
  }
}
