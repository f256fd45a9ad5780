/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.vxi.data;

/** The installation a request belongs to; the stand-in has one. */
public class VirtualInstallation
{
  public static final VirtualInstallation DEFAULT = new VirtualInstallation();
}
