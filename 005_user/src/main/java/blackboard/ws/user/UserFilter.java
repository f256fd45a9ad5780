/*
 * Carries search criteria for user lookups: a numeric filter type, arrays of ids, names, batch
 * ids, course ids, group ids and system roles, an availability flag and expansion data. It is a
 * plain bean, and its getters and setters do no validation. Most array setters and getters copy
 * the array, so the filter and its caller hold separate arrays.
 */
package blackboard.ws.user;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Class for specifying a filter in user search methods in user web service API
 */
@FinalObjectDoNotChange(fields={"filterType","id","name","batchId","available","courseId","groupId","systemRoles","expansionData"},
                                   fieldTypes={"int","java.lang.String[]","java.lang.String[]","java.lang.String[]","boolean","java.lang.String[]","java.lang.String[]","java.lang.String[]","java.lang.String[]"},releaseVersionDate="Release 9.1 ~Summer, 2009")
public class UserFilter 
{
  // Defaults to 0 when never set; no range is checked here.
  private int filterType;

  private String[]  id;

  private String[]  name;

  private String[]  batchId;

  // Defaults to false when never set. Because a primitive cannot be null, this flag cannot be left
  // unspecified.
  private boolean available;

  private String[]  courseId;

  private String[]  groupId;

  private String[]  systemRoles;

  private String[]  expansionData;
  
  public UserFilter() {}
  
  /**
   * @return id
   */
  public String[] getId() 
  {
    // Null and an empty array stay distinct: null in gives null out, and {} in gives a new empty
    // array out.
    if (id == null) {
      return null;
    }

    // The clone is shallow: the array is new, but the String elements are shared, which is enough
    // because strings do not change.
    return id.clone();
  }
  
  /**
   * @param id
   */
  public void setId(String[] id) 
  {
    // Copying on set means later edits to the caller's array do not change this filter. For
    // example, changing ids[0] after setId(ids) leaves getId()[0] as it was.
    this.id = (id == null) ? null : id.clone();  
  }

  /**
   * @return name
   */
  public String[] getName() 
  {
    if (name == null) {
      return null;
    }

    return name.clone();
  }
  
  /**
   * @param name
   */
  public void setName(String[] name) 
  {
    this.name = (name == null) ? null : name.clone();  
  }
  
  /**
   * @return  batchId
   */ 
  public String[] getBatchId() 
  {
    if (batchId == null) {
      return null;
    }

    return batchId.clone();
  }

  /**
   * @param batchId 
   */
  public void setBatchId(String[] batchId) 
  {
    this.batchId = (batchId == null) ? null : batchId.clone();  
  }
      
  /**
  * @return  available
  */
  public boolean isAvailable()
  {
    return available;
  }
    
  /**
  * @param available 
  */  
  public void setAvailable(boolean available)
  {
    this.available = available;
  }
    
  /**
   * @return  courseId
   */
  public String[] getCourseId() 
  {
    if (courseId == null) {
      return null;
    }

    return courseId.clone();
  }

  /**
   * @param courseId 
   */
  public void setCourseId(String[] courseId) 
  {
    this.courseId = (courseId == null) ? null : courseId.clone();  
  }
    
  /**
   * @return  groupId
   */
  public String[] getGroupId() 
  {
    if (groupId == null) {
      return null;
    }

    return groupId.clone();
  }

  /**
   * @param  groupId 
   */
  public void setGroupId(String[] groupId) 
  {
    this.groupId = (groupId == null) ? null : groupId.clone();  
  }
    
  /**
   * @return  systemRoles
   */
  public String[] getSystemRoles() 
  {
    if (systemRoles == null) {
      return null;
    }

    return  systemRoles;
  }

  /**
   * @param systemRoles 
   */
  public void setSystemRoles(String[] systemRoles)
  {
    this.systemRoles = (systemRoles == null) ? null :  systemRoles;  
  }
    
  /**
   * @return  filterType
   */
  public int getFilterType() 
  {
    return filterType;
  }

  /**
   *  @param  filterType  
  */
  public void setFilterType(int filterType) 
  {
    this.filterType = filterType;
  }
    
    
  /**
   * @return expansionData
   */
  public String[] getExpansionData() 
  {
    if (expansionData == null) {
      return null;
    }

    return expansionData.clone();
  }

  /**
  * @param expansionData 
  */
  public void setExpansionData(String[] expansionData) 
  {
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
