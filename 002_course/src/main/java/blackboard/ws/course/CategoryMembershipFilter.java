/*
 * Holds the criteria for a category-membership query: an int filter type, template
 * CategoryMembershipVO objects and expansion strings. The object has no behaviour beyond plain
 * accessors and copying the expansion array.
 */
package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

@FinalObjectDoNotChange(fields={"filterType", "templateCategoryMembership", "expansionData"}, fieldTypes={"int", "blackboard.ws.course.CategoryMembershipVO[]", "java.lang.String[]"}, releaseVersionDate="Release 9.1 ~Summer, 2009")
public class CategoryMembershipFilter
{
  private int filterType;
  private CategoryMembershipVO[] templateCategoryMembership;
  private String[] expansionData;

  // The template array is handed out as the stored reference, so edits a caller makes to its
  // elements change this filter's contents.
  public CategoryMembershipVO[] getTemplateCategoryMembership()
  {
    return this.templateCategoryMembership;
  }

  public void setTemplateCategoryMembership(CategoryMembershipVO[] templateCategoryMembership) {
    this.templateCategoryMembership = templateCategoryMembership;
  }

  public int getFilterType() {
    return this.filterType;
  }

  public void setFilterType(int filterType) {
    this.filterType = filterType;
  }

  // A copy is returned, and the setter also stores a copy, so the stored array never shares
  // identity with a caller's array; null passes through as null.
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
