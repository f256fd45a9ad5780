/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.intl;

/** The host's message bundles, US English: blackboard/platform/intl/&lt;name&gt;.properties in the stand-in. */
public class BundleManager
{
  public BbResourceBundle getBundle(String name)
  {
    return new BbResourceBundle(name);
  }
}
