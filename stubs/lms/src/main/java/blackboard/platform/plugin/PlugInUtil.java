/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.plugin;

import lmsstub.Store;

import java.io.File;

/** A plug-in's folders under the content root: plugins/&lt;vendor&gt;-&lt;handle&gt;/config and .../logs. */
public class PlugInUtil
{
  public static File getConfigDirectory(String vendor, String handle) throws PlugInException
  {
    File folder = folder(vendor, handle, "config");
    if (!folder.isDirectory())
    {
      throw new PlugInException("Cannot make " + folder);
    }
    return folder;
  }

  public static File getLogDirectory(String vendor, String handle)
  {
    return folder(vendor, handle, "logs");
  }

  private static File folder(String vendor, String handle, String name)
  {
    File folder = new File(Store.contentRoot(), "plugins/" + vendor + "-" + handle + "/" + name);
    folder.mkdirs();
    return folder;
  }
}
