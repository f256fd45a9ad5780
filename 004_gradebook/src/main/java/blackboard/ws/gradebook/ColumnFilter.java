/*
 * Holds the criteria for a gradebook column filter call: an integer filter type, lists of names
 * and ids, an external grade flag and expansion strings. firstName and firstId return the first
 * entry of their array, or null when that array is null or empty. The names and ids arrays are
 * stored and returned as given, while expansion data is copied both on set and on get. The whole
 * class is marked @Deprecated.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

@Deprecated
@FinalObjectDoNotChange(fields = {"filterType", "names", "ids", "externalGrade", "expansionData"}, fieldTypes = { "int",
    "java.lang.String[]", "java.lang.String[]", "boolean", "java.lang.String[]" }, releaseVersionDate = "Release 9.1 ~Summer 2009")
public class ColumnFilter
{
  private String[] names;
  
  private String[] ids;
  
  private boolean externalGrade;

  private int filterType;

  private String[] expansionData;

  /**
   * Returns the first name of the filter, or null when there is none.
   */
  public String firstName()
  {
    String name = null;

    // For names {"Quiz 1","Quiz 2"} this returns "Quiz 1". A null array and an empty array both
    // give null.
    if (names != null && names.length > 0)
    {
      name = names[0];
    }

    return name;
  }

  /**
   * Gets all of the ids in the filter.
   */
  public String[] getIds()
  {
    return ids;
  }

  public void setIds(String[] ids)
  {
    this.ids = ids;
  }

  public String[] getNames()
  {
    return names;
  }

  public void setNames(String[] names)
  {
    this.names = names;
  }

  /**
   * Returns the first id of the filter, or null when there is none.
   */
  public String firstId()
  {
    String id = null;

    if (ids != null && ids.length > 0)
    {
      id = ids[0];
    }

    return id;
  }

  public int getFilterType()
  {
    return filterType;
  }

  public void setFilterType(int filterType)
  {
    this.filterType = filterType;
  }

  public boolean isExternalGrade()
  {
    return externalGrade;
  }

  public void setExternalGrade(boolean externalGrade)
  {
    this.externalGrade = externalGrade;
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
    // Stores a copy so later edits to the caller's array do not reach the filter. Passing null
    // clears the field.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
