/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.ws.content;

/** A content item, as the host's Content web service hands it over. */
public class ContentVO
{
  private final String id;
  private final String contentHandler;

  public ContentVO(String id, String contentHandler)
  {
    this.id = id;
    this.contentHandler = contentHandler;
  }

  public String getId()
  {
    return id;
  }

  public String getContentHandler()
  {
    return contentHandler;
  }
}
