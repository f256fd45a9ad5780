/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.content;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.io.File;
import lmsstub.Record;

/** A staff information entry or folder of a course. */
public class StaffInfo extends Record
{
  private Id courseId;
  private Id parentId;
  private boolean isAvailable = true;
  private boolean isFolder;
  private FormattedText biography;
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
  private int position;
  private File imageFile;

  public static final DataType DATA_TYPE = new DataType(StaffInfo.class);

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public Id getParentId()
  {
    return parentId;
  }

  public void setParentId(Id parentId)
  {
    this.parentId = parentId;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public boolean getIsFolder()
  {
    return isFolder;
  }

  public void setIsFolder(boolean isFolder)
  {
    this.isFolder = isFolder;
  }

  public FormattedText getBiography()
  {
    return biography;
  }

  public void setBiography(FormattedText biography)
  {
    this.biography = biography;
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

  public int getPosition()
  {
    return position;
  }

  public void setPosition(int position)
  {
    this.position = position;
  }

  public File getImageFile()
  {
    return imageFile;
  }

  public void setImageFile(File imageFile)
  {
    this.imageFile = imageFile;
  }
}
