package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The annotation lists twelve fields with their types, in pairs by position. Any field added,
 * removed or retyped below has to match it.
 */
@FinalObjectDoNotChange(
        fields = {"id", "courseId", "title", "description", "scaleType", "tabular","percentage","numeric","userDefined","version",
            "symbols", "expansionData"},
        fieldTypes =
        {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String",
     "boolean", "boolean", "boolean", "boolean", "long","blackboard.ws.gradebook.GradingSchemaSymbolVO[]", "java.lang.String[]"},
        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class GradingSchemaVO
{
    private String id;
    private String courseId;
    private String title;
    private String description;
    private String scaleType;
    // Defaults for a new object: tabular, numeric and userDefined start true and percentage starts
    // false. The getters return these until a setter is called.
    private boolean tabular = true;
    private boolean percentage = false;
    private boolean numeric = true;
    private boolean userDefined = true;
    // Starts at 0 until set; nothing in this class changes it on its own.
    private long version;
    private GradingSchemaSymbolVO[] symbols;
    /**
     * This can be used for future expansion required by the Webservice.  Although specific incremental
     *  backwards compatible changes are preferred, this data can be useful when additional known parameters
     *  are needed that will not impact existing implementations.
     */
    private String[] expansionData;
    /**
     * Constructor
     */
    public GradingSchemaVO()
    {
        super();
    }
    /**
     * @return the courseId
     */
    public String getCourseId()
    {
        return courseId;
    }

    /**
     * @param courseId the courseId to set
     */
    public void setCourseId(String courseId)
    {
        this.courseId = courseId;
    }

    /**
     * @return the symbols
     */
    public GradingSchemaSymbolVO[] getSymbols()
    {
        return symbols;
    }

    /**
     * @param symbols the symbols to set
     */
    public void setSymbols(GradingSchemaSymbolVO[] symbols)
    {
        // The array is kept as given, so changes the caller makes to it, or to the symbol objects
        // in it, show through here.
        this.symbols = symbols;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the numeric
     */
    public boolean isNumeric()
    {
        return numeric;
    }

    /**
     * @param numeric the numeric to set
     */
    public void setNumeric(boolean numeric)
    {
        this.numeric = numeric;
    }

    /**
     * @return the percentage
     */
    public boolean isPercentage()
    {
        return percentage;
    }

    /**
     * @param percentage the percentage to set
     */
    public void setPercentage(boolean percentage)
    {
        this.percentage = percentage;
    }
    /**
     * @return the scaleType
     */
    public String getScaleType()
    {
        return scaleType;
    }

    /**
     * @param scaleType the scaleType to set
     */
    public void setScaleType(String scaleType)
    {
        this.scaleType = scaleType;
    }

    /**
     * @return the tabular
     */
    public boolean isTabular()
    {
        return tabular;
    }

    /**
     * @param tabular the tabular to set
     */
    public void setTabular(boolean tabular)
    {
        this.tabular = tabular;
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @return the userDefined
     */
    public boolean isUserDefined()
    {
        return userDefined;
    }

    /**
     * @param userDefined the userDefined to set
     */
    public void setUserDefined(boolean userDefined)
    {
        this.userDefined = userDefined;
    }

    /**
     * @return the version
     */
    public long getVersion()
    {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(long version)
    {
        this.version = version;
    }

    /**
     * Method returns the expansionData
     * @return String[] - returns the expansionData
     */
    public String[] getExpansionData()
    {
        // Returns the stored array itself, while the setter stores a copy of what it is given.
        return expansionData;
    }

    /**
     * Sets the expansionData
     * @param expansionData which is a String[]
     */
    public void setExpansionData(String[] expansionData)
    {
        // Only the array is copied, but String is immutable, so the copy cannot be changed through
        // the caller's strings.
        this.expansionData = (expansionData == null ? null : expansionData.clone());
    }
}
