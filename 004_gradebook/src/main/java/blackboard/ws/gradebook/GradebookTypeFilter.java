/*
 * Holds the criteria for a gradebook type filter call: an integer filter type, a list of ids, a
 * title and expansion strings. The ids array is stored and returned as given. The expansion array
 * is copied both when set and when returned, so later edits on either side do not reach the other.
 * Unset fields stay null, and filterType stays 0.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

@FinalObjectDoNotChange(fields = {"filterType", "ids", "title", "expansionData"}, fieldTypes = { "int",
    "java.lang.String[]", "java.lang.String", "java.lang.String[]" }, releaseVersionDate = "Release 9.1 ~Summer 2009")
public class GradebookTypeFilter
{
  private String[] ids;

  private String title;

  private int filterType;

  private String[] expansionData;

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String[] getIds()
  {
    return ids;
  }

  public void setIds(String[] ids)
  {
    this.ids = ids;
  }

  public int getFilterType()
  {
    return filterType;
  }

  public void setFilterType(int filterType)
  {
    this.filterType = filterType;
  }

  public String[] getExpansionData() 
  {
    if(expansionData == null)
    {
      return null;
    }
    return expansionData.clone();
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
