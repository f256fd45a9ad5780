/*
 * Holds the criteria for a category query: an int filter type, template CategoryVO objects and
 * free-form expansion strings. It only stores and returns these values and applies no selection
 * logic of its own.
 */
package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

@FinalObjectDoNotChange(fields={"filterType", "templateCategories", "expansionData"}, fieldTypes={"int", "blackboard.ws.course.CategoryVO[]", "java.lang.String[]"}, releaseVersionDate="Release 9.1 ~Summer, 2009")
public class CategoryFilter
{
  private int filterType;
  private CategoryVO[] templateCategories;
  private String[] expansionData;

  public CategoryVO[] getTemplateCategories()
  {
    return this.templateCategories;
  }

  public void setTemplateCategories(CategoryVO[] templateCategories) {
    this.templateCategories = templateCategories;
  }

  public int getFilterType() {
    return this.filterType;
  }

  public void setFilterType(int filterType) {
    this.filterType = filterType;
  }

  // expansionData is cloned on the way in and on the way out, so changes to a caller's array never
  // reach the stored one. templateCategories, by contrast, is stored and returned as the same
  // array reference.
  public String[] getExpansionData()
  {
    if (this.expansionData == null) return null;
    return this.expansionData.clone();
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
