/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.intl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BbResourceBundle
{
  private final ResourceBundle bundle;

  BbResourceBundle(String name)
  {
    bundle = ResourceBundle.getBundle("blackboard.platform.intl." + name, Locale.US);
  }

  /** The text of the key; the key itself when the bundle lacks it. */
  public String getString(String key)
  {
    try
    {
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }
}
