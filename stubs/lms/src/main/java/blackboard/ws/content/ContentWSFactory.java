/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.ws.content;

/** The host's Content web service. */
public class ContentWSFactory
{
  private static final ContentWS INSTANCE = new ContentWS();

  public static ContentWS getContentWS()
  {
    return INSTANCE;
  }
}
