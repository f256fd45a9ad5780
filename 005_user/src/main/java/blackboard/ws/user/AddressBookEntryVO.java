package blackboard.ws.user;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Class for representing an entry in the address book element of the
 * user webservice API
 */
@FinalObjectDoNotChange(fields={"id","userId","title","addressBookEntry","expansionData"},
                               fieldTypes={"java.lang.String","java.lang.String","java.lang.String","blackboard.ws.user.UserExtendedInfoVO","java.lang.String[]"},releaseVersionDate="Release 9.1 ~Summer, 2009")
public class AddressBookEntryVO
{
  // Field names and types must stay as listed in the FinalObjectDoNotChange annotation above.
  // Renaming or retyping a field puts the class out of step with that list.
  private String id;

  private String userId;

  private String title;

  private UserExtendedInfoVO addressBookEntry;

  private String[]  expansionData;

  public AddressBookEntryVO() {
  }
  /**
   * @return id
   */
  public String getId()
  {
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
   * @return userId
   */
  public String getUserId()
  {
    return userId;
  }

  /**
   * @param userId
   */
  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  /**
   * @return addressBookEntry 
   */
  public UserExtendedInfoVO getAddressBookEntry()
  {
    return addressBookEntry;
  }

  /**
   * @param addressBookEntry
   */
  public void setAddressBookEntry(UserExtendedInfoVO addressBookEntry)
  {
    this.addressBookEntry = addressBookEntry;
  }
  
  /**
   * @return title
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * @param title
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * @return expansionData
   */
  public String[] getExpansionData() 
  {
    if (expansionData == null) {
      return null;
    }

    // Returns a copy, so a caller writing into the array cannot change this object. A null field
    // stays null.
    return expansionData.clone();
  }

  /**
  * @param expansionData 
  */
  public void setExpansionData(String[] expansionData) 
  {
    // Copies on the way in too, so later changes to the caller's array are not seen here.
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
