/*
 * Carries the criteria for a gradebook attempt filter call: an integer filter type, a list of ids,
 * a single grade id and free-form expansion strings. Callers fill it through the setters and read
 * it back through the getters, and getId gives the first id. The expansion array is copied both
 * when it is set and when it is returned. The ids array is stored and returned as given.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Data object used in gradebook web service filter calls for attempts.
 */

@FinalObjectDoNotChange(fields = {"filterType", "ids", "gradeId", "expansionData"},
                        fieldTypes = {"int", "java.lang.String[]", "java.lang.String", "java.lang.String[]"},
                        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class AttemptFilter
{
  
  private String[] ids;
  
  private String gradeId;
  
  // Left at 0 until setFilterType is called.
  private int filterType;
  
  private String[] expansionData;

  public String getGradeId()
  {
    return gradeId;
  }

  public void setGradeId(String gradeId)
  {
    this.gradeId = gradeId;
  }

  public String[] getIds()
  {
    return ids;
  }

  /**
   * Returns the first id of the filter, or null when there is none.
   */
  public String getId()
  {
    String id = null;

    // A null array and an empty array both give null, so the two cases look the same here. For ids
    // {"a","b"} the result is "a".
    if(ids != null && ids.length > 0)
    {
      id = ids[0];
    }

    return id;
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
