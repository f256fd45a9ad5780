package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.XSSUtil;

/**
 * The GroupVO class holds group information.
 *
 * @since Release 9.1 ~Summer, 2009
 */
@FinalObjectDoNotChange(fields = {"id", "courseId", "title", "description", "available", "groupTools", "expansionData", "descriptionType"},
                        fieldTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "java.lang.String[]", "java.lang.String[]", "java.lang.String"},
                        releaseVersionDate = "Release 9.1 ~Summer, 2009")
public class GroupVO
{
  /**
   * private data items
   */
  private String id;

  private String courseId;

  private String title;

  private String description;

  private String descriptionType;

  private boolean available;

  private String[] groupTools;

  private boolean filtered = false;

  private String[] expansionData;

  /**
   * Gets the course id that the group belongs to.
   *
   * @return String
   */
  public String getCourseId()
  {
    // Returned as set; courseId, descriptionType and expansionData never pass through
    // filterStrings.
    return courseId;
  }

  /**
   * Sets the course id for the group.
   *
   * @param courseId
   */
  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  /**
   * Gets the name of the group.
   *
   * @return String
   */
  public String getTitle()
  {
    // The first call to any of the getters for title, description, id or groupTools filters all
    // four fields in place.
    filterStrings();
    return title;
  }

  /**
   * Sets the name of the group.
   *
   * @param title
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Gets the description for the group.
   *
   * @return String
   */
  public String getDescription()
  {
    filterStrings();
    return description;
  }

  /**
   * Sets the description for the group.
   *
   * @param description
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Gets whether the status of group is available or unavailable to
   * students.
   *
   * @return true if group is available to students, false otherwise
   */
  public boolean isAvailable()
  {
    return available;
  }

  /**
   * Sets whether the status of the group is available or unavailable to
   * students.
   *
   * @param available
   */
  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  /**
   * Gets the group ID.
   *
   * @return String
   */
  public String getId()
  {
    filterStrings();
    return id;
  }

  /**
   * Sets the group Id.
   *
   * @param id
   */
  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * Gets the appropriate Group Tools for the group.
   *
   * @return String[]
   */
  public String[] getGroupTools()
  {
    filterStrings();
    // Cloned after filtering, so the caller gets filtered values and can't write into the stored
    // array.
    return (groupTools == null) ? null : groupTools.clone();
  }

  /**
   * Sets the appropriate Group Tools for the group
   *
   * @param tools
   */
  public void setGroupTools(String[] tools)
  {
    // The clone matters: filterStrings overwrites entries of groupTools in place, which leaves the
    // caller's array untouched.
    groupTools = (tools == null) ? null : tools.clone();
  }

  /**
   * Filter out evil stuff, once.
   */
  private void filterStrings()
  {
    // Runs at most once per object: filtered is never cleared, so values given to a setter after
    // the first getter call are returned as set.
    if(!filtered)
    {
      filtered = true;
      id = XSSUtil.filter(id);
      description = XSSUtil.filter(description);
      title = XSSUtil.filter(title);
      int i = 0;
      if(groupTools != null)
      {
        for(String tool : groupTools)
        {

          // Replaces each entry in place; i tracks the index because the enhanced loop has none.
          groupTools[i++] = XSSUtil.filter(tool);
        }
      }
    }
  }

  public String[] getExpansionData()
  {
    return (expansionData == null) ? null : expansionData.clone();
  }

  public void setExpansionData(String[] data)
  {
    expansionData = (data == null) ? null : data.clone();
  }

  public String getDescriptionType()
  {
    return descriptionType;
  }

  public void setDescriptionType(String descriptionType)
  {
    this.descriptionType = descriptionType;
  }
}
