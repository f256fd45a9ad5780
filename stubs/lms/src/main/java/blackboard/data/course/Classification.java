/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** A course classification, in a tree. */
public class Classification extends Record
{
  private String title;
  private String batchUid;
  private Classification parent;
  private Id dataSourceId = Id.UNSET_ID;

  public static final DataType DATA_TYPE = new DataType(Classification.class);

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

  public Classification getParent()
  {
    return parent;
  }

  public void setParent(Classification parent)
  {
    this.parent = parent;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }
}
