/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

/** The host caches gradebook data per request; the stand-in reads the store each time, so it keeps no cache. */
public class GradebookCachingLoader
{
  public static void reset()
  {
    // nothing is cached
  }
}
