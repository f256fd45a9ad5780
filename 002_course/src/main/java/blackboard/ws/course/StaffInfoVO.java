/*
 * Mutable carrier for one staff entry or folder, passed to saveStaffInfo with a course id and
 * returned by getStaffInfo for that course. The test shows that entries come back ordered by
 * position and that an id only updates an entry that belongs to the course it is saved under.
 */
package blackboard.ws.course;

/** A staff information entry or folder of a course, as the course web service hands it over. */
public class StaffInfoVO
{
  /**
   * Left null to create an entry; set to an entry of the same course, saving updates it and
   * returns the same id, while an id from another course yields a new entry in the target course
   * and leaves the other untouched.
   */
  private String id;
  private String parentId;
  private String title;
  private String sirTitle;
  private String givenName;
  private String familyName;
  private String email;
  private String phone;
  private String officeHours;
  private String officeAddress;
  private String homePageUrl;
  private String titleColor;
  private String persistentTitle;
  private String biography;
  private String biographyType;
  /**
   * Plain booleans default to false, so an entry built without setting them is neither available
   * nor a folder.
   */
  private boolean available;
  private boolean folder;
  /**
   * Plain int, so it is 0 unless set; the test saves "Lecturer" at 0 and "Tutor" at 1, then saving
   * Tutor again with 0 makes it the first entry returned.
   */
  private int position;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getParentId()
  {
    return parentId;
  }

  public void setParentId(String parentId)
  {
    this.parentId = parentId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getSirTitle()
  {
    return sirTitle;
  }

  public void setSirTitle(String sirTitle)
  {
    this.sirTitle = sirTitle;
  }

  public String getGivenName()
  {
    return givenName;
  }

  public void setGivenName(String givenName)
  {
    this.givenName = givenName;
  }

  public String getFamilyName()
  {
    return familyName;
  }

  public void setFamilyName(String familyName)
  {
    this.familyName = familyName;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getPhone()
  {
    return phone;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  public String getOfficeHours()
  {
    return officeHours;
  }

  public void setOfficeHours(String officeHours)
  {
    this.officeHours = officeHours;
  }

  public String getOfficeAddress()
  {
    return officeAddress;
  }

  public void setOfficeAddress(String officeAddress)
  {
    this.officeAddress = officeAddress;
  }

  public String getHomePageUrl()
  {
    return homePageUrl;
  }

  public void setHomePageUrl(String homePageUrl)
  {
    this.homePageUrl = homePageUrl;
  }

  public String getTitleColor()
  {
    return titleColor;
  }

  public void setTitleColor(String titleColor)
  {
    this.titleColor = titleColor;
  }

  public String getPersistentTitle()
  {
    return persistentTitle;
  }

  public void setPersistentTitle(String persistentTitle)
  {
    this.persistentTitle = persistentTitle;
  }

  public String getBiography()
  {
    return biography;
  }

  public void setBiography(String biography)
  {
    this.biography = biography;
  }

  public String getBiographyType()
  {
    return biographyType;
  }

  public void setBiographyType(String biographyType)
  {
    this.biographyType = biographyType;
  }

  public boolean isAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public boolean isFolder()
  {
    return folder;
  }

  public void setFolder(boolean folder)
  {
    this.folder = folder;
  }

  public int getPosition()
  {
    return position;
  }

  public void setPosition(int position)
  {
    this.position = position;
  }
}
