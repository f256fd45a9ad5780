/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.addressbook;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import lmsstub.Record;

/** An entry in a user's address book. */
public class AddressBookEntry extends Record
{
  private Id userId;
  private String title;
  private String firstName;
  private String lastName;
  private String middleName;
  private String company;
  private String department;
  private String streetOne;
  private String streetTwo;
  private String state;
  private String mobilePhoneOne;
  private String webpage;
  private String businessFax;
  private String businessPhoneOne;
  private String businessPhoneTwo;
  private String homePhoneOne;
  private String homePhoneTwo;
  private String email;
  private String jobTitle;
  private String zipCode;
  private String city;
  private String country;

  public static final DataType DATA_TYPE = new DataType(AddressBookEntry.class);

  public Id getUserId()
  {
    return userId;
  }

  public void setUserId(Id userId)
  {
    this.userId = userId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  public String getMiddleName()
  {
    return middleName;
  }

  public void setMiddleName(String middleName)
  {
    this.middleName = middleName;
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

  public String getStreetOne()
  {
    return streetOne;
  }

  public void setStreetOne(String streetOne)
  {
    this.streetOne = streetOne;
  }

  public String getStreetTwo()
  {
    return streetTwo;
  }

  public void setStreetTwo(String streetTwo)
  {
    this.streetTwo = streetTwo;
  }

  public String getState()
  {
    return state;
  }

  public void setState(String state)
  {
    this.state = state;
  }

  public String getMobilePhoneOne()
  {
    return mobilePhoneOne;
  }

  public void setMobilePhoneOne(String mobilePhoneOne)
  {
    this.mobilePhoneOne = mobilePhoneOne;
  }

  public String getWebpage()
  {
    return webpage;
  }

  public void setWebpage(String webpage)
  {
    this.webpage = webpage;
  }

  public String getBusinessFax()
  {
    return businessFax;
  }

  public void setBusinessFax(String businessFax)
  {
    this.businessFax = businessFax;
  }

  public String getBusinessPhoneOne()
  {
    return businessPhoneOne;
  }

  public void setBusinessPhoneOne(String businessPhoneOne)
  {
    this.businessPhoneOne = businessPhoneOne;
  }

  public String getBusinessPhoneTwo()
  {
    return businessPhoneTwo;
  }

  public void setBusinessPhoneTwo(String businessPhoneTwo)
  {
    this.businessPhoneTwo = businessPhoneTwo;
  }

  public String getHomePhoneOne()
  {
    return homePhoneOne;
  }

  public void setHomePhoneOne(String homePhoneOne)
  {
    this.homePhoneOne = homePhoneOne;
  }

  public String getHomePhoneTwo()
  {
    return homePhoneTwo;
  }

  public void setHomePhoneTwo(String homePhoneTwo)
  {
    this.homePhoneTwo = homePhoneTwo;
  }

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getJobTitle()
  {
    return jobTitle;
  }

  public void setJobTitle(String jobTitle)
  {
    this.jobTitle = jobTitle;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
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
}
