package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * The GroupFilter class defines a filter to be used in searching groups.
 *
 * @since Release 9.1 ~Summer, 2009
 */
@FinalObjectDoNotChange(fields = {"filterType", "groupIds", "userIds", "available", "expansionData"},
                        fieldTypes = {"int", "java.lang.String[]", "java.lang.String[]", "boolean", "java.lang.String[]"},
                        releaseVersionDate = "Release 9.1 ~Summer, 2009")
public class GroupFilter
{
  /**
   * private data items
   */
  private int filterType;

  private String[] groupIds;

  private String[] userIds;

  private boolean available;

  private String[] expansionData;

  /**
   * Get a list of the group IDs.
   *
   * @return String[]
   */
  public String[] getGroupIds()
  {
    // Returns the stored array itself, not a copy, so edits by the caller change this filter.
    return groupIds;
  }

  /**
   * Sets the list of the group IDs.
   *
   * @param ids
   */
  public void setGroupIds(String[] ids)
  {
    // Keeps the caller's array, so later edits to it show through, unlike setExpansionData, which
    // copies.
    groupIds = ids;
  }

  /**
   * Gets the users to be filtered on while searching groups
   *
   * @return String[]
   */
  public String[] getUserIds()
  {
    return userIds;
  }

  /**
   * Sets the users to be filtered on while searching groups
   *
   * @param ids
   */
  public void setUserIds(String[] ids)
  {
    userIds = ids;
  }

  /**
   * Gets the type of filter: Inclusive or Exclusive
   *
   * @return Inclusive or Exclusive
   */
  public int getFilterType()
  {
    // The int is stored and returned as given, with no range check here.
    return filterType;
  }

  /**
   * Sets the type of filter: Inclusive or Exclusive
   *
   * @param type
   */
  public void setFilterType(int type)
  {
    filterType = type;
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

      public String[] getExpansionData() {
	        // A copy is returned so callers can't alter the stored entries; null stays null.
	        return (expansionData == null) ? null : expansionData.clone();
	}

	public void setExpansionData(String[] data) {
          // Copies the input, so later changes to the caller's array don't reach this filter.
          expansionData = (data == null) ? null : data.clone();
	}

}
