/*
 * Describes one gradebook type as exchanged by the web service: id, course id, title and
 * description with their displayed variants, three flags, a float weight and expansion strings.
 * Every value passes through its setter unchecked, except that setExpansionData stores a copy of
 * its array. Unlike the column and filter classes, getExpansionData returns the stored array
 * itself, so edits to the result change this object.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

@FinalObjectDoNotChange(fields = {"id", "courseId", "title", "description", "userDefined", "scorable", "calculated", "weight",
    "expansionData", "displayedTitle", "displayedDescription"}, fieldTypes = { "java.lang.String", "java.lang.String",
    "java.lang.String", "java.lang.String", "boolean", "boolean", "boolean", "float", "java.lang.String[]",
    "java.lang.String", "java.lang.String" }, releaseVersionDate = "Release 9.1 ~Summer 2009")
public class GradebookTypeVO
{
  private String id;
  
  private String courseId;
  
  private String title;
  
  private String description;
  
  // A new instance starts as user defined and scorable, not calculated, and with weight 0, until
  // the setters change these values.
  private boolean userDefined = true;
  
  private boolean scorable    = true;
  
  private boolean calculated  = false;
  
  private float weight        = 0;
  
  private String[] expansionData;

  private String displayedTitle;

  private String displayedDescription;

  public boolean isCalculated()
  {
    return calculated;
  }

  public void setCalculated(boolean calculated)
  {
    this.calculated = calculated;
  }

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String[] getExpansionData()
  {
    return expansionData;
  }

  public void setExpansionData(String[] expansionData)
  {
    // The copy keeps later edits to the caller's array from reaching this object. Passing null
    // clears the field.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public boolean isScorable()
  {
    return scorable;
  }

  public void setScorable(boolean scorable)
  {
    this.scorable = scorable;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public boolean isUserDefined()
  {
    return userDefined;
  }

  public void setUserDefined(boolean userDefined)
  {
    this.userDefined = userDefined;
  }

  public float getWeight()
  {
    return weight;
  }

  public void setWeight(float weight)
  {
    this.weight = weight;
  }

  public String getDisplayedDescription()
  {
    return displayedDescription;
  }

  public void setDisplayedDescription(String displayedDescription)
  {
    this.displayedDescription = displayedDescription;
  }

  public String getDisplayedTitle()
  {
    return displayedTitle;
  }

  public void setDisplayedTitle(String displayedTitle)
  {
    this.displayedTitle = displayedTitle;
  }
}
