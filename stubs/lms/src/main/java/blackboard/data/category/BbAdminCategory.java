/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.category;

import blackboard.persist.Id;
import lmsstub.Record;

/** A course or organisation category, in a tree. */
public abstract class BbAdminCategory extends Record
{
  private String title;
  private String description;
  private String batchUid;
  private boolean isAvailable = true;
  private boolean frontPageInd;
  private boolean isRestricted;
  private Id dataSourceId = Id.UNSET_ID;
  private Id parentId = Id.UNSET_ID;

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

  public String getBatchUid()
  {
    return batchUid;
  }

  public void setBatchUid(String batchUid)
  {
    this.batchUid = batchUid;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public boolean getFrontPageInd()
  {
    return frontPageInd;
  }

  public void setFrontPageInd(boolean frontPageInd)
  {
    this.frontPageInd = frontPageInd;
  }

  public boolean getIsRestricted()
  {
    return isRestricted;
  }

  public void setIsRestricted(boolean isRestricted)
  {
    this.isRestricted = isRestricted;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public Id getParentId()
  {
    return parentId;
  }

  public void setParentId(Id parentId)
  {
    this.parentId = parentId == null ? Id.UNSET_ID : parentId;
  }
}
