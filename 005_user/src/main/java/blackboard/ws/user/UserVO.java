/*
 * Represents a user exchanged through the user web service: identity, login details, demographic
 * fields, institution roles, system roles and a nested UserExtendedInfoVO. System roles are kept
 * as UserType values internally but cross the API as strings, and UserType converts them in each
 * direction. Only name, title and studentId are filtered here. The first read of any of them runs
 * filterStrings over all three with XSSUtil.filter(value, true). The other getters return values
 * exactly as set, and the nested contact object filters its own fields when they are read.
 */
package blackboard.ws.user;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.XSSUtil;

/**
 * Class for representing a user in the user webservice API
 */
@FinalObjectDoNotChange(fields={"id","title","name","password","studentId","insRoles","extendedInfo","systemRoles","userBatchUid",
                                "dataSourceId","isAvailable","genderType","birthDate","educationLevel","expansionData"},
                        fieldTypes={"java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String",
                                    "java.lang.String[]","blackboard.ws.user.UserExtendedInfoVO","java.lang.String[]","java.lang.String",
                                    "java.lang.String","boolean","java.lang.String","java.lang.Long","java.lang.String","java.lang.String[]"}, 
                                    releaseVersionDate="Release 9.1 November, 2009")
public class UserVO 
{
  private String  id;

  private String  title;
  
  private String  name;

  private String  password;

  private String  studentId;

  private String[]  insRoles;

  private UserExtendedInfoVO extendedInfo;

  // Stored as UserType values rather than strings, so each string passes through
  // UserType.fromString on set and through UserType.toString on get.
  private UserType[]  systemRoles;

  private Long  birthDate;

  private String userBatchUid;

  private String dataSourceId;

  private boolean isAvailable;
  
  private String genderType;

  private String  educationLevel;

  // Shared by getName, getTitle and getStudentId, so the three fields are filtered together, once.
  private boolean filtered = false;

  private String[]  expansionData;

  public UserVO() {}

  /**
   * Get the string representation of user system roles
   *
   * @return string representation of system roles
   */
  public String[] getSystemRoles() {
    if (systemRoles == null) {
      return null;
    }

    // Builds a new array on each call, so callers can change the result without affecting this
    // object.
    return UserType.toStringArray(systemRoles);
  }

  /**
   * Set the user system roles with a string array representation
   *
   * @param systemRoles
   */
  public void setSystemRoles(String[] systemRoles) {
    // Each string is mapped by UserType.fromString and must be non-null. Both "NONE" and "DEFAULT"
    // become UserType.User, so either one reads back as the same string. A name that matches none
    // of the listed strings or built-in codes becomes a new UserType built from that name.
    this.systemRoles = (systemRoles == null) ? null : UserType.fromString(systemRoles);
  }

  /**
   * @return genderType
   */
  public String getGenderType() 
  {
    return genderType;
  }
  
  /**
   * @param genderType
   */
  public void setGenderType(String genderType) 
  {
    this.genderType = genderType;
  }
  
  /**
   * @return password
   */
  public String getPassword() 
  {
    // Returned exactly as set; no filtering or copying is done.
    return password;
  }

  /**
   * @param password 
   */
  public void setPassword(String password) 
  {
    this.password = password;
  }
  
  /**
   * @return userBatchUid
   */
  public String getUserBatchUid() 
  {
    return userBatchUid;
  }

  /**
   * @param userBatchUid 
   */
  public void setUserBatchUid(String userBatchUid) 
  {
    this.userBatchUid = userBatchUid;
  }

  /**
   * @return dataSourceId
   */
  public String getDataSourceId() 
  {
    return dataSourceId;
  }

  /**
   * @param dataSourceId 
   */
  public void setDataSourceId(String dataSourceId) 
  {
    this.dataSourceId = dataSourceId;
  }

  /**
   * @return isAvailable
   */
  public boolean isIsAvailable() 
  {
    return isAvailable;
  }

  /**
   * @param isAvailable 
   */
  public void setIsAvailable(boolean isAvailable) 
  {
    this.isAvailable = isAvailable;
  }
  
  /**
   * @return birthDate
   */
  public Long getBirthDate() 
  {
    return birthDate;
  }

  /**
   * @param birthDate 
   */
  public void setBirthDate(Long birthDate) 
  {
    this.birthDate = birthDate;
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
   * @return name
   */
  public String getName() 
  {
    filterStrings();
    return name;
  }
  
  /**
   * @param name 
   */
  public void setName(String name) 
  {
    this.name = name;
  }
    
  /**
   * @return insRoles
   */
  public String[] getInsRoles() 
  {
    if (insRoles == null) {
      return null;
    }

    return insRoles.clone();
  }

  /**
   * @param insRoles 
   */
  public void setInsRoles(String[] insRoles) 
  {
    this.insRoles = (insRoles == null) ? null : insRoles.clone();  
  }

  /**
   * @return extendedInfo
   */
  public UserExtendedInfoVO getExtendedInfo() {
    // Returns the same nested object, not a copy, so changes made through the result show up in
    // this user.
    return extendedInfo;
  }

  /**
   * @param extendedInfo 
   */
  public void setExtendedInfo(UserExtendedInfoVO extendedInfo) {
    this.extendedInfo = extendedInfo;
  }

  /**
   * @return educationLevel
   */
  public String getEducationLevel() {
    return educationLevel;
  }

  /**
   * @param educationLevel 
   */
  public void setEducationLevel(String educationLevel) {
    this.educationLevel = educationLevel;
  }

  /**
   * @return studentId
   */
  public String getStudentId() {
    filterStrings();
    return studentId;
  }

  /**
   * @param studentId 
   */
  public void setStudentId(String studentId) {
    this.studentId = studentId;    
  }

  /**
   * @return title
   */
  public String getTitle() {
    filterStrings();
    return title;
  }

  /**
   * @param title 
   */
  public void setTitle(String title) {
    this.title = title;   
  }

  // Only these three fields are filtered. The id, password, dataSourceId, genderType and the other
  // strings are returned as set.
  private void filterStrings() 
  {
    if (!filtered) 
    {
      // The flag is set first, so if XSSUtil.filter throws, the remaining fields stay as set and
      // later calls do not retry.
      filtered = true;

      name = XSSUtil.filter(name, true);
      title = XSSUtil.filter(title, true);
      studentId = XSSUtil.filter(studentId, true);
    }
  }

  /**
   * @return expansionData
   */
  public String[] getExpansionData() 
  {
    if (expansionData == null) {
      return null;
    }

    return expansionData.clone();
  }

  /**
  * @param expansionData 
  */
  public void setExpansionData(String[] expansionData) 
  {
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
