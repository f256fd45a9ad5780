package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The annotation fixes this object's shape, so the names and types it lists must match the
 * declared fields.
 */
@FinalObjectDoNotChange(
        fields = {"filterType", "ids", "title", "expansionData"},
        fieldTypes =
        {"int", "java.lang.String[]", "java.lang.String", "java.lang.String[]"},
        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class GradingSchemaFilter
{

    private String[] ids;
    private String title;
    private int filterType;
    /**
     * This can be used for future expansion required by the Webservice.  Although specific incremental
     *  backwards compatible changes are preferred, this data can be useful when additional known parameters
     *  are needed that will not impact existing implementations.
     */
    private String[] expansionData;

    /**
     * Constructor
     */
    public GradingSchemaFilter()
    {
        super();
    }

  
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

  
    // The array is kept as given, so later changes the caller makes to it show through here;
    // expansionData, by contrast, is copied.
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

    /**
     * returns the expansionData
     * @return String[] expansionData
     */
    public String[] getExpansionData()
    {
        // A copy is returned, so callers cannot change the stored array; null stays null.
        if (expansionData == null)
        {
            return null;
        }
        return expansionData.clone();
    }

    /**
     * sets the expansionData
     * @param expansionData which is a String[]
     */
    public void setExpansionData(String[] expansionData)
    {
        this.expansionData = (expansionData == null ? null : expansionData.clone());
    }


}
