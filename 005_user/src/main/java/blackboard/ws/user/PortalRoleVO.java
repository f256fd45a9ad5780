/*
 * Carries a portal role's id, name, data source id and description for the user web service. The
 * setters store values as given. The first call to any of the four string getters runs
 * filterStrings, which replaces all four fields with their XSSUtil.filter results at once and sets
 * a flag, so later reads return the stored filtered values. The expansion data array is copied on
 * the way in and on the way out, and it is not filtered.
 */
package blackboard.ws.user;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.XSSUtil;

/**
 * Class for representing an portal role element in the
 * user webservice API
 */
@FinalObjectDoNotChange(fields={"id","roleName","dataSourceId","description","expansionData"},
                        fieldTypes={"java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String[]"},releaseVersionDate="Release 9.1 ~Summer, 2009")
public class PortalRoleVO 
{
  private String id;
  
  private String roleName;
  
  private String dataSourceId;

  private String description;    

  // Set on the first getter call so that the four fields go through XSSUtil.filter only once for
  // each instance.
  private boolean filtered = false;

  private String[]  expansionData;
  
  public PortalRoleVO() {}
  
  /**
   * @return id
   */
  public String getId() 
  {
    filterStrings();
    return id;
  }

  /**
   * @param id 
   */
  public void setId(String id) 
  {
    this.id = id;
  }

  /**
   * @return roleName
   */
  public String getRoleName() 
  {
    filterStrings();
    return roleName;
  }

  /**
   * @param roleName 
   */
  public void setRoleName(String roleName) 
  {
    this.roleName = roleName;
  }
    
  /**
   * @return dataSourceId
   */
  public String getDataSourceId() 
  {
    filterStrings();
    return dataSourceId;
  }

  /**
   * @param dataSourceId 
   */
  public void setDataSourceId(String dataSourceId) 
  {
    this.dataSourceId = dataSourceId;
  }

  /**
   * @return description
   */
  public String getDescription() 
  {
    filterStrings();
    return description;
  }

  /**
   * @param description 
   */
  public void setDescription(String description) 
  {
    this.description = description;
  }
  
  private void filterStrings() 
  {
    if (!filtered) 
    {
      filtered = true;

      description = XSSUtil.filter(description);
      dataSourceId = XSSUtil.filter(dataSourceId);
      roleName = XSSUtil.filter(roleName);
      id = XSSUtil.filter(id);
    }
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
    // Copies the array so that the caller and this object never share one array instance.
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
