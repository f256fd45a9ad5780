/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.user;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.util.Calendar;
import lmsstub.Record;

/** A user account; its primary institution role is portalRoleId, further ones are UserRole records. */
public class User extends Record
{
  private String userName;
  private String password;
  private String batchUid;
  private String studentId;
  private String title;
  private String givenName;
  private String familyName;
  private String middleName;
  private String otherName;
  private String suffix;
  private String company;
  private String department;
  private String street1;
  private String street2;
  private String state;
  private String city;
  private String country;
  private String zipCode;
  private String mobilePhone;
  private String webPage;
  private String businessFax;
  private String businessPhone1;
  private String businessPhone2;
  private String homePhone1;
  private String homePhone2;
  private String emailAddress;
  private String jobTitle;
  private String uuid;
  private SystemRole systemRole = SystemRole.NONE;
  private Calendar birthDate;
  private EducationLevel educationLevel = EducationLevel.DEFAULT;
  private Gender gender = Gender.UNKNOWN;
  private Id dataSourceId = Id.UNSET_ID;
  private Id portalRoleId = Id.UNSET_ID;
  private boolean isAvailable = true;

  public static final DataType DATA_TYPE = new DataType(User.class);

  /** System roles with their one-letter codes. */
  public enum SystemRole
  {
    ACCOUNT_ADMIN("A"), COURSE_CREATOR("C"), COURSE_SUPPORT("R"), GUEST("U"), INTEGRATION("X"), OBSERVER("O"),
    PORTAL("Y"), SYSTEM_ADMIN("Z"), SYSTEM_SUPPORT("H"), NONE("N");

    private final String identifier;

    SystemRole(String identifier)
    {
      this.identifier = identifier;
    }

    public String getIdentifier()
    {
      return identifier;
    }

    public String toFieldName()
    {
      return name();
    }

    /** The role of a code, or null for an unknown code. */
    public static SystemRole fromExternalString(String code)
    {
      for (SystemRole r : values())
      {
        if (r.identifier.equals(code))
        {
          return r;
        }
      }
      return null;
    }

    public static SystemRole[] getValues()
    {
      return values();
    }
  }

  public enum EducationLevel
  {
    K_8, HIGH_SCHOOL, FRESHMAN, SOPHOMORE, JUNIOR, SENIOR, GRADUATE_SCHOOL, POST_GRADUATE_SCHOOL, DEFAULT;

    public String toExternalString()
    {
      return name();
    }
  }

  public enum Gender
  {
    MALE, FEMALE, UNKNOWN;

    public String toExternalString()
    {
      return name().substring(0, 1);
    }
  }

  public boolean isGuest()
  {
    return systemRole == SystemRole.GUEST;
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getBatchUid()
  {
    return batchUid;
  }

  public void setBatchUid(String batchUid)
  {
    this.batchUid = batchUid;
  }

  public String getStudentId()
  {
    return studentId;
  }

  public void setStudentId(String studentId)
  {
    this.studentId = studentId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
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

  public String getMiddleName()
  {
    return middleName;
  }

  public void setMiddleName(String middleName)
  {
    this.middleName = middleName;
  }

  public String getOtherName()
  {
    return otherName;
  }

  public void setOtherName(String otherName)
  {
    this.otherName = otherName;
  }

  public String getSuffix()
  {
    return suffix;
  }

  public void setSuffix(String suffix)
  {
    this.suffix = suffix;
  }

  public String getCompany()
  {
    return company;
  }

  public void setCompany(String company)
  {
    this.company = company;
  }

  public String getDepartment()
  {
    return department;
  }

  public void setDepartment(String department)
  {
    this.department = department;
  }

  public String getStreet1()
  {
    return street1;
  }

  public void setStreet1(String street1)
  {
    this.street1 = street1;
  }

  public String getStreet2()
  {
    return street2;
  }

  public void setStreet2(String street2)
  {
    this.street2 = street2;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getCity()
  {
    return city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getCountry()
  {
    return country;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public String getMobilePhone()
  {
    return mobilePhone;
  }

  public void setMobilePhone(String mobilePhone)
  {
    this.mobilePhone = mobilePhone;
  }

  public String getWebPage()
  {
    return webPage;
  }

  public void setWebPage(String webPage)
  {
    this.webPage = webPage;
  }

  public String getBusinessFax()
  {
    return businessFax;
  }

  public void setBusinessFax(String businessFax)
  {
    this.businessFax = businessFax;
  }

  public String getBusinessPhone1()
  {
    return businessPhone1;
  }

  public void setBusinessPhone1(String businessPhone1)
  {
    this.businessPhone1 = businessPhone1;
  }

  public String getBusinessPhone2()
  {
    return businessPhone2;
  }

  public void setBusinessPhone2(String businessPhone2)
  {
    this.businessPhone2 = businessPhone2;
  }

  public String getHomePhone1()
  {
    return homePhone1;
  }

  public void setHomePhone1(String homePhone1)
  {
    this.homePhone1 = homePhone1;
  }

  public String getHomePhone2()
  {
    return homePhone2;
  }

  public void setHomePhone2(String homePhone2)
  {
    this.homePhone2 = homePhone2;
  }

  public String getEmailAddress()
  {
    return emailAddress;
  }

  public void setEmailAddress(String emailAddress)
  {
    this.emailAddress = emailAddress;
  }

  public String getJobTitle()
  {
    return jobTitle;
  }

  public void setJobTitle(String jobTitle)
  {
    this.jobTitle = jobTitle;
  }

  public String getUuid()
  {
    return uuid;
  }

  public void setUuid(String uuid)
  {
    this.uuid = uuid;
  }

  public SystemRole getSystemRole()
  {
    return systemRole;
  }

  public void setSystemRole(SystemRole systemRole)
  {
    this.systemRole = systemRole;
  }

  public Calendar getBirthDate()
  {
    return birthDate;
  }

  public void setBirthDate(Calendar birthDate)
  {
    this.birthDate = birthDate;
  }

  public EducationLevel getEducationLevel()
  {
    return educationLevel;
  }

  public void setEducationLevel(EducationLevel educationLevel)
  {
    this.educationLevel = educationLevel;
  }

  public Gender getGender()
  {
    return gender;
  }

  public void setGender(Gender gender)
  {
    this.gender = gender;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public Id getPortalRoleId()
  {
    return portalRoleId;
  }

  public void setPortalRoleId(Id portalRoleId)
  {
    this.portalRoleId = portalRoleId;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }
}
