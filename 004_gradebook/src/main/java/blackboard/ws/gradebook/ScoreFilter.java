/*
 * Carries the query arguments for reading grades: an int filterType plus argument fields (column
 * id, member ids, user ids, id, column filters and a raw-score flag). Array fields are copied
 * differently: columnFilters and expansionData are cloned on every get and set, while userIds and
 * memberIds are stored and returned as the caller's own arrays.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The annotation lists the eight fields and their type names; renaming or retyping a field without
 * updating this list leaves the two out of step.
 */
@FinalObjectDoNotChange(
        fields = {"filterType", "columnFilters", "userIds", "rawScore", "memberIds", "columnId", "id", "expansionData"},
        fieldTypes =
                {"int", "blackboard.ws.gradebook.ColumnFilter[]", "java.lang.String[]", "boolean", "java.lang.String[]",
                 "java.lang.String", "java.lang.String", "java.lang.String[]"},
        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class ScoreFilter
{
    // This field defaults to 0, which none of the GET_SCORE_ codes (1 to 10) uses.
    private int filterType;
    private ColumnFilter[] columnFilters;
    private String[] userIds;
    // This flag defaults to false when unset.
    private boolean rawScore;
    private String[] memberIds;
    private String columnId;
    private String id;
    /**
     * This can be used for future expansion required by the Webservice.  Although specific incremental
     *  backwards compatible changes are preferred, this data can be useful when additional known parameters
     *  are needed that will not impact existing implementations.
     */
    private String[] expansionData;
    /**
     * Constructor
     */
    public ScoreFilter()
    {
        super();
    }
    
    public int getFilterType()
    {
        return filterType;
    }

   
    public void setFilterType(int filterType)
    {
        this.filterType = filterType;
    }

    
    public String getColumnId()
    {
        return columnId;
    }

  
    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

   
    public String[] getMemberIds()
    {
        return memberIds;
    }

   
    // Returns element 0, or null when the array is null or empty; for example, {"m1","m2"} gives
    // "m1".
    public String firstMemberId()
    {
        String memberId = null;
        if (memberIds != null && memberIds.length > 0)
            memberId = memberIds[0];
        return memberId;
    }
    
    public void setMemberIds(String[] memberIds)
    {
        this.memberIds = memberIds;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }


    public ColumnFilter[] getColumnFilters()
    {
        if (columnFilters == null)
        {
            return null;
        }
        // clone copies only the array, so the ColumnFilter objects inside stay shared with the
        // caller.
        return columnFilters.clone();
    }

  
    public void setColumnFilters(ColumnFilter[] columnFilters)
    {
        this.columnFilters = (columnFilters == null ? null : columnFilters.clone());
    }

    public String[] getUserIds()
    {
        return userIds;
    }

   /*
    * Get a single user id
     */
    
    public String firstUserId()
    {
        // Follows the same rule as firstMemberId: a null or empty userIds gives null, otherwise
        // the first entry.
        String userId = null;
        if (userIds  != null && userIds .length > 0)
        {
            userId = userIds [0];
        }
        return userId;
    }
    public void setUserIds(String[] userIds)
    {
        // The caller's array is kept as is, so later changes to it show through in this filter.
        this.userIds = userIds;
    }

    public boolean isRawScore()
    {
        return rawScore;
    }

    public void setRawScore(boolean rawScore)
    {
        this.rawScore = rawScore;
    }

    /**
     * Method returns the expansionData
     * @return String[] - returns the expansionData
     */
    public String[] getExpansionData()
    {
        if (expansionData == null)
        {
            return null;
        }
        return expansionData.clone();
    }

    /**
     * Sets the expansionData
     * @param expansionData which is a String[]
     */
    public void setExpansionData(String[] expansionData)
    {
        this.expansionData = (expansionData == null ? null : expansionData.clone());
    }

}
