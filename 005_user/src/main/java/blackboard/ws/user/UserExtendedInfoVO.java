/*
 * Holds a user's contact details, namely names, email, job, postal address, phones, faxes and web
 * page, plus an expansion data array, as a bean that is filled through setters and read through
 * getters. Setters store raw values. The first call to any string getter, or to getExpansionData
 * while the array is non-null, runs filterStrings. That method rewrites each of the 21 string
 * fields and each array element with XSSUtil.filter(value, true) and keeps the results. From then
 * on, all getters return the stored filtered values without filtering again.
 */
package blackboard.ws.user;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.XSSUtil;

/**
 * Class for representing a extended user (contact) information in the user webservice
 * API
 */
@FinalObjectDoNotChange(fields={"familyName","givenName","middleName","emailAddress","jobTitle","company","department","street1","street2",
                                "city","state","country","zipCode","homePhone1","homePhone2","businessPhone1","businessPhone2","mobilePhone",
                                "homeFax", "businessFax", "webPage","expansionData"},
                        fieldTypes={"java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String",
                                    "java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String",
                                    "java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String",
                                    "java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String[]"},releaseVersionDate="Release 9.1 ~Summer, 2009")
public class UserExtendedInfoVO 
{
  /**
   * Family Name/Last Name
   */
  private String familyName;

  /**
   * Given Name/First Name
   */
  private String givenName;

  /**
   * Middle Name
   */
  private String middleName;

  /**
   * EmailAddress
   */
  private String emailAddress;   

  /**
   * Job Title
   */
  private String jobTitle;  

  /**
   * Company
   */
  private String company;

  /**
   * Department
   */
  private String department;

  //
  // Address 1
  //
  /**
   * Street 1
   */
  private String street1;

  /**
   * Street 2
   */
  private String street2;

  /**
   * City
   */
  private String city;

  /**
   * State
   */
  private String state;

  /**
   * Country
   */
  private String country;

  /**
   * ZipCode
   */
  private String zipCode;

  //
  // Phone
  //
  
  /**
   * Home Phone 1
   */
  private String homePhone1;
  
  /**
   * Home Phone 2
   */
  private String homePhone2;
  
  
  /**
   * Business Phone 1
   */
  private String businessPhone1;
  
  /**
   * Business Phone 2
   */
  private String businessPhone2;
  
  
  /**
   * Mobile Phone
   */
  private String mobilePhone;

  /**
   * Home Fax
   */
  private String homeFax;

  /**
   * Business Fax
   */
  private String businessFax;

  /**
   * WebPage
   */
  private String webPage;

  // One flag guards all fields, so whichever getter runs first filters the whole object. For
  // example, calling getCity and then getEmailAddress filters each field once, not twice.
  private boolean filtered = false;

  // Holds this object's own copy of the caller's array, because filterStrings writes filtered
  // values back into it element by element.
  private String[]  expansionData;

  // All fields start null and the flag starts false, so the first getter call filters whatever has
  // been set by then.
  public UserExtendedInfoVO() {}
  
  /**
   * @return familyName
   */
  public String getFamilyName() 
  {
    // If nothing has been read yet, this filters every field, not just familyName.
    filterStrings();
    return familyName;
  }

  /**
   * @param familyName 
   */
  public void setFamilyName(String familyName) 
  {
    // Stores the value as given; no filtering happens until a getter is called.
    this.familyName = familyName;
  }
  
  /**
   * @return givenName
   */
  public String getGivenName() 
  {
    filterStrings();
    return givenName;
  }

  /**
   * @param givenName 
   */
  public void setGivenName(String givenName) 
  {
    this.givenName = givenName;
  }
  
  /**
   * @return middleName
   */
  public String getMiddleName() 
  {
    filterStrings();
    return middleName;
  }

  /**
   * @param middleName 
   */
  public void setMiddleName(String middleName) 
  {
    this.middleName = middleName;
  }

  /**
   * @return emailAddress
   */
  public String getEmailAddress() 
  {
    // The email address goes through the same filter call as every other field; no format check is
    // made here.
    filterStrings();
    return emailAddress;
  }

  /**
   * @param emailAddress 
   */
  public void setEmailAddress(String emailAddress) 
  {
    this.emailAddress = emailAddress;
  }

  /**
   * @return jobTitle
   */
  public String getJobTitle() 
  {
    filterStrings();
    return jobTitle;
  }

  /**
   * @param jobTitle 
   */
  public void setJobTitle(String jobTitle) 
  {
    this.jobTitle = jobTitle;
  }

  /**
   * @return company
   */
  public String getCompany() 
  {
    filterStrings();
    return company;
  }

  /**
   * @param company 
   */
  public void setCompany(String company) 
  { 
    this.company = company;
  }

  /**
   * @return department
   */
  public String getDepartment()
  {
    filterStrings();
    return department;
  }

  /**
   * @param department
   */
  public void setDepartment(String department)
  {
    this.department = department;
  }

  /**
   * @return street1
   */
  public String getStreet1()
  {
    filterStrings();
    return street1;
  }

  /**
   * @param street1
   */
  public void setStreet1(String street1)
  {
    this.street1 = street1;
  }

  /**
   * @return street2
   */
  public String getStreet2()
  {
    filterStrings();
    return street2;
  }

  /**
   * @param street2
   */
  public void setStreet2(String street2)
  {
    this.street2 = street2;
  }

  /**
   * @return city
   */
  public String getCity()
  {
    filterStrings();
    return city;
  }

  /**
   * @param city
   */
  public void setCity(String city)
  {
    this.city = city;
  }

  /**
   * @return state
   */
  public String getState()
  {
    filterStrings();
    return state;
  }

  /**
   * @param state
   */
  public void setState(String state)
  {
    this.state = state;
  }

  /**
   * @return country
   */
  public String getCountry()
  {
    filterStrings();
    return country;
  }

  /**
   * @param country
   */
  public void setCountry(String country)
  {
    this.country = country;
  }

  /**
   * @return zipCode
   */
  public String getZipCode()
  {
    filterStrings();
    return zipCode;
  }

  /**
   * @param zipCode
   */
  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  /**
   * @return homePhone1
   */
  public String getHomePhone1()
  {
    filterStrings();
    return homePhone1;
  }

  /**
   * @param homePhone1
   */
  public void setHomePhone1(String homePhone1)
  {
    this.homePhone1 = homePhone1;
  }

  /**
   * @return homePhone2
   */
  public String getHomePhone2()
  {
    filterStrings();
    return homePhone2;
  }

  /**
   * @param homePhone2
   */
  public void setHomePhone2(String homePhone2)
  {
    this.homePhone2 = homePhone2;
  }

  /**
   * @return businessPhone1
   */
  public String getBusinessPhone1()
  {
    filterStrings();
    return businessPhone1;
  }

  /**
   * @param businessPhone1
   */
  public void setBusinessPhone1(String businessPhone1)
  {
    this.businessPhone1 = businessPhone1;
  }

  /**
   * @return businessPhone2
   */
  public String getBusinessPhone2()
  {
    filterStrings();
    return businessPhone2;
  }

  /**
   * @param businessPhone2
   */
  public void setBusinessPhone2(String businessPhone2)
  {
    this.businessPhone2 = businessPhone2;
  }

  /**
   * @return mobilePhone
   */
  public String getMobilePhone()
  {
    filterStrings();
    return mobilePhone;
  }

  /**
   * @param mobilePhone
   */
  public void setMobilePhone(String mobilePhone)
  {
    this.mobilePhone = mobilePhone;
  }

  /**
   * @return homeFax
   */
  public String getHomeFax()
  {
    filterStrings();
    return homeFax;
  }

  /**
   * @param homeFax
   */
  public void setHomeFax(String homeFax)
  {
    this.homeFax = homeFax;
  }

  /**
   * @return businessFax
   */
  public String getBusinessFax()
  {
    filterStrings();
    return businessFax;
  }

  /**
   * @param businessFax
   */
  public void setBusinessFax(String businessFax)
  {
    this.businessFax = businessFax;
  }

  /**
   * @return webPage
   */
  public String getWebPage()
  {
    filterStrings();
    return webPage;
  }

  /**
   * @param webPage
   */
  public void setWebPage(String webPage)
  {
    this.webPage = webPage;
  }

  // Called at the top of every string getter and of getExpansionData. It is private, so filtering
  // happens only through reads.
  private void filterStrings() 
  {
    if (!filtered) 
    {
      // The flag is set before the assignments. If one XSSUtil.filter call throws, later calls
      // skip the pass, and the fields not yet reached stay as they were set.
      filtered = true;

      // Each result overwrites its field, so the unfiltered value is gone after this pass. The
      // order of the 21 assignments does not affect the outcome, because each one touches only its
      // own field.
      webPage = XSSUtil.filter(webPage, true);
      businessFax = XSSUtil.filter(businessFax, true);
      homeFax = XSSUtil.filter(homeFax, true);
      mobilePhone = XSSUtil.filter(mobilePhone, true);
      businessPhone2 = XSSUtil.filter(businessPhone2, true);
      businessPhone1 = XSSUtil.filter(businessPhone1, true);
      homePhone2 = XSSUtil.filter(homePhone2, true);
      homePhone1 = XSSUtil.filter(homePhone1, true);
      zipCode = XSSUtil.filter(zipCode, true);
      country = XSSUtil.filter(country, true);
      state = XSSUtil.filter(state, true);
      city = XSSUtil.filter(city, true);
      street2 = XSSUtil.filter(street2, true);
      street1 = XSSUtil.filter(street1, true);
      department = XSSUtil.filter(department, true);
      company = XSSUtil.filter(company, true);
      jobTitle = XSSUtil.filter(jobTitle, true);
      emailAddress = XSSUtil.filter(emailAddress, true);
      middleName = XSSUtil.filter(middleName, true);
      givenName = XSSUtil.filter(givenName, true);
      familyName = XSSUtil.filter(familyName, true);

      // A null array is skipped; an empty array leaves the loop with nothing to do.
      if (expansionData != null) {
        // The index runs alongside the for-each so that each filtered element is written back to
        // the slot it was read from. For example, element 2 is replaced by XSSUtil.filter of
        // element 2.
        int i=0; 
        for (String exp : expansionData) {
          // Writing into the array during the for-each works because only element values change,
          // not the array's length.
          expansionData[i++] = XSSUtil.filter(exp, true); 
        }
      }

    }
  }

  /**
   * @return expansionData
   */
  public String[] getExpansionData() 
  {
    // Returns before filtering when there is no array, so reading a null array does not trigger
    // the filter pass on the string fields.
    if (expansionData == null) {
      return null;
    }

    filterStrings();
    // Returns a copy, so a caller that changes the result cannot alter the filtered values held
    // here.
    return expansionData.clone();
  }

  /**
  * @param expansionData 
  */
  public void setExpansionData(String[] expansionData) 
  {
    // Cloning here also keeps filterStrings from writing filtered values into the caller's own
    // array.
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
