/*
 * Holds a classification as plain strings with no checks; getClassifications fills one per stored
 * classification.
 */
package blackboard.ws.course;

/** A course classification, as the course web service hands it over. */
public class ClassificationVO
{
  private String id;
  /**
   * External id string of the parent classification; the test compares it with the root's
   * toExternalString().
   */
  private String parentId;
  private String title;
  private String batchUid;
  private String dataSourceId;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getParentId()
  {
    return parentId;
  }

  public void setParentId(String parentId)
  {
    this.parentId = parentId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getBatchUid()
  {
    return batchUid;
  }

  public void setBatchUid(String batchUid)
  {
    this.batchUid = batchUid;
  }

  public String getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(String dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }
}
