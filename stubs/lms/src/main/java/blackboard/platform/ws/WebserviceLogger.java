/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import java.util.logging.Level;
import java.util.logging.Logger;

public class WebserviceLogger
{
  private static final WebserviceLogger INSTANCE = new WebserviceLogger();
  private static final Logger LOG = Logger.getLogger("blackboard.ws");

  public static WebserviceLogger getInstance()
  {
    return INSTANCE;
  }

  public void logError(String message)
  {
    LOG.log(Level.WARNING, message);
  }

  public void logError(String message, Throwable t)
  {
    LOG.log(Level.WARNING, message, t);
  }

  public void logDebug(String message)
  {
    LOG.log(Level.FINE, message);
  }

  public void logDebug(String message, Throwable t)
  {
    LOG.log(Level.FINE, message, t);
  }
}
