/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.category;

import blackboard.persist.Id;
import lmsstub.Record;

/** A course or organisation in a category. */
public abstract class BbCategoryMembership extends Record
{
  private Id categoryId;
  private Id dataSourceId;
  private boolean isAvailable = true;

  public Id getCategoryId()
  {
    return categoryId;
  }

  public void setCategoryId(Id categoryId)
  {
    this.categoryId = categoryId;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }
}
