/*
 * Mutable bean of five string properties with no checks; the course service's saveCartridge takes
 * one, and getCartridge returns one by the id that save handed back, as the test shows with
 * identifier, title and publisher.
 */
package blackboard.ws.course;

/** A course cartridge, as the course web service hands it over. */
public class CartridgeVO
{
  private String id;
  /**
   * Set by the caller before saving, unlike id, which the test leaves empty for a new cartridge.
   */
  private String identifier;
  private String publisherName;
  private String title;
  private String description;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
  }

  public String getPublisherName()
  {
    return publisherName;
  }

  public void setPublisherName(String publisherName)
  {
    this.publisherName = publisherName;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }
}
