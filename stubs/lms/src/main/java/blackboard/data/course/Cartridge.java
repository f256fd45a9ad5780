/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import lmsstub.Record;

/** A course cartridge. */
public class Cartridge extends Record
{
  private String identifier;
  private String title;
  private String description;
  private String publisherName;

  public static final DataType DATA_TYPE = new DataType(Cartridge.class);

  public String getIdentifier()
  {
    return identifier;
  }

  public void setIdentifier(String identifier)
  {
    this.identifier = identifier;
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

  public String getPublisherName()
  {
    return publisherName;
  }

  public void setPublisherName(String publisherName)
  {
    this.publisherName = publisherName;
  }
}
