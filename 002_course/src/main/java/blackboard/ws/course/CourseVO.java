/*
 * Carries one course or organization record as plain properties for the course web service, filled
 * through setters and read back through getters. Seven fields are held as enum types but cross the
 * boundary as text: each setter turns the text into the enum with that enum's fromString, and each
 * getter returns its toString, or null when the field is unset. The primitive limits, dates,
 * counts and flags start at 0 or false, so an unset value reads the same as an explicit zero or
 * false. expansionData is copied both when it is stored and when it is returned.
 */
package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Lists each property name with its type at the same index, in declaration order. Adding, removing
 * or renaming a field means changing both arrays at the matching position. The enum-backed fields
 * appear here as java.lang.String, the type their getters and setters expose, and expansionData
 * appears as java.lang.String[].
 */
@FinalObjectDoNotChange(
  fields = {"id","courseId","name","locale","batchUid","buttonStyleBbId","cartridgeId","classificationId","dataSourceId","description","enrollmentAccessCode","institutionName","navColorBg","navColorFg","buttonStyleType","buttonStyleShape","courseDuration","enrollmentType","navigationStyle","coursePace","courseServiceLevel","decAbsoluteLimit","uploadLimit","softLimit","numberOfDaysOfUse","fee","startDate","endDate","enrollmentEndDate","enrollmentStartDate","allowGuests","allowObservers","hasDescriptionPage","available","lockedOut","navCollapsable","showInCatalog","localeEnforced","organization","expansionData"},
  fieldTypes = {"java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","java.lang.String","long","long","long","int","float","long","long","long","long","boolean","boolean","boolean","boolean","boolean","boolean","boolean","boolean","boolean","java.lang.String[]"},
  releaseVersionDate="Release 9.1 ~December, 2009")
public class CourseVO
{

  // The String properties are stored exactly as given, including null and empty text; no setter
  // trims or checks them.
  private String id;

  private String courseId;

  private String name;

  private String locale;

  private String batchUid;

  private String buttonStyleBbId;

  private String cartridgeId;

  private String classificationId;

  private String dataSourceId;

  private String description;

  private String enrollmentAccessCode;

  private String institutionName;

  private String navColorBg;

  private String navColorFg;

  // These seven fields are held as enum values. When one is null, because it was never set or
  // because fromString gave null, its getter returns null and does not call toString.
  private ButtonStyleType buttonStyleType;

  private ButtonStyleShape buttonStyleShape;

  private CourseDuration courseDuration;

  private CourseEnrollmentType enrollmentType;

  private NavigationStyle navigationStyle;

  private CoursePace coursePace;

  private CourseServiceLevel courseServiceLevel;

  // The three limits are primitive long, so an object whose limits were never set reports 0 for
  // each.
  private long decAbsoluteLimit;

  private long uploadLimit;

  private long softLimit;

  // numberOfDaysOfUse is a primitive int and reads 0 until it is set.
  private int numberOfDaysOfUse;

  // fee is a float, so amounts are rounded to binary: 19.99f is stored as the nearest float and
  // not as exactly 19.99.
  private float fee;

  // The four dates are plain long values and read 0 when unset. Nothing checks that a start comes
  // before its end, or that the enrollment dates fall inside the course dates.
  private long startDate;

  private long endDate;

  private long enrollmentEndDate;

  private long enrollmentStartDate;

  // The flags default to false. A newly built object is therefore not available, not an
  // organization, and allows no guests or observers until these are set.
  private boolean allowGuests;

  private boolean allowObservers;

  private boolean hasDescriptionPage;

  private boolean available;

  private boolean lockedOut;

  private boolean navCollapsable;

  private boolean showInCatalog;

  private boolean localeEnforced;

  private boolean organization;

  // Held as this object's own copy; the setter and the getter below each copy the array.
  private String[] expansionData;

  public String getId()
  {
    return this.id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getCourseId()
  {
    return this.courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getLocale()
  {
    return this.locale;
  }

  public void setLocale(String locale)
  {
    this.locale = locale;
  }

  public String getBatchUid()
  {
    return this.batchUid;
  }

  public void setBatchUid(String batchUid)
  {
    this.batchUid = batchUid;
  }

  public String getButtonStyleBbId()
  {
    return this.buttonStyleBbId;
  }

  public void setButtonStyleBbId(String buttonStyleBbId)
  {
    this.buttonStyleBbId = buttonStyleBbId;
  }

  public String getCartridgeId()
  {
    return this.cartridgeId;
  }

  public void setCartridgeId(String cartridgeId)
  {
    this.cartridgeId = cartridgeId;
  }

  public String getClassificationId()
  {
    return this.classificationId;
  }

  public void setClassificationId(String classificationId)
  {
    this.classificationId = classificationId;
  }

  public String getDataSourceId()
  {
    return this.dataSourceId;
  }

  public void setDataSourceId(String dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getEnrollmentAccessCode()
  {
    return this.enrollmentAccessCode;
  }

  public void setEnrollmentAccessCode(String enrollmentAccessCode)
  {
    this.enrollmentAccessCode = enrollmentAccessCode;
  }

  public String getInstitutionName()
  {
    return this.institutionName;
  }

  public void setInstitutionName(String institutionName)
  {
    this.institutionName = institutionName;
  }

  public String getNavColorBg()
  {
    return this.navColorBg;
  }

  public void setNavColorBg(String navColorBg)
  {
    this.navColorBg = navColorBg;
  }

  public String getNavColorFg()
  {
    return this.navColorFg;
  }

  public void setNavColorFg(String navColorFg)
  {
    this.navColorFg = navColorFg;
  }

  // Returns the enum's toString text. Passing it back through setButtonStyleType restores the same
  // value only if fromString accepts what toString produces.
  public String getButtonStyleType() {
    if (this.buttonStyleType == null) {
      return null;
    }
    return buttonStyleType.toString();
  }

  public void setButtonStyleType(String buttonStyle)
  {
    // Stores whatever ButtonStyleType.fromString returns for the text. How fromString handles null
    // or unknown text decides whether the getter later returns null.
    this.buttonStyleType = ButtonStyleType.fromString(buttonStyle);
  }

  public String getCourseDuration() {
    if (this.courseDuration == null) {
      return null;
    }
    return courseDuration.toString();
  }

  public void setCourseDuration(String courseDuration)
  {
    // Same conversion as setButtonStyleType; the result depends on what CourseDuration.fromString
    // returns for the given text.
    this.courseDuration = CourseDuration.fromString(courseDuration);
  }

  public String getEnrollmentType() {
    if (this.enrollmentType == null) {
      return null;
    }
    return enrollmentType.toString();
  }

  public void setEnrollmentType(String enrollmentType)
  {
    // The public name is enrollmentType, and the text is converted through
    // CourseEnrollmentType.fromString.
    this.enrollmentType = CourseEnrollmentType.fromString(enrollmentType);
  }

  public String getNavigationStyle() {
    if (this.navigationStyle == null) {
      return null;
    }
    return navigationStyle.toString();
  }

  public void setNavigationStyle(String navigationStyle)
  {
    this.navigationStyle = NavigationStyle.fromString(navigationStyle);
  }

  public String getCoursePace() {
    if (this.coursePace == null) {
      return null;
    }
    return coursePace.toString();
  }

  public void setCoursePace(String coursePace)
  {
    this.coursePace = CoursePace.fromString(coursePace);
  }

  public String getCourseServiceLevel() {
    if (this.courseServiceLevel == null) {
      return null;
    }
    return courseServiceLevel.toString();
  }

  public void setCourseServiceLevel(String courseServiceLevel)
  {
    this.courseServiceLevel = CourseServiceLevel.fromString(courseServiceLevel);
  }

  public long getDecAbsoluteLimit()
  {
    return this.decAbsoluteLimit;
  }

  public void setDecAbsoluteLimit(long decAbsoluteLimit)
  {
    this.decAbsoluteLimit = decAbsoluteLimit;
  }

  public long getUploadLimit()
  {
    return this.uploadLimit;
  }

  public void setUploadLimit(long uploadLimit)
  {
    this.uploadLimit = uploadLimit;
  }

  public long getSoftLimit()
  {
    return this.softLimit;
  }

  public void setSoftLimit(long softLimit)
  {
    this.softLimit = softLimit;
  }

  public int getNumberOfDaysOfUse()
  {
    return this.numberOfDaysOfUse;
  }

  public void setNumberOfDaysOfUse(int numberOfDaysOfUse)
  {
    this.numberOfDaysOfUse = numberOfDaysOfUse;
  }

  public float getFee()
  {
    return this.fee;
  }

  public void setFee(float fee)
  {
    this.fee = fee;
  }

  public long getStartDate()
  {
    return this.startDate;
  }

  public void setStartDate(long startDate)
  {
    this.startDate = startDate;
  }

  public long getEndDate()
  {
    return this.endDate;
  }

  public void setEndDate(long endDate)
  {
    this.endDate = endDate;
  }

  public long getEnrollmentEndDate()
  {
    return this.enrollmentEndDate;
  }

  public void setEnrollmentEndDate(long enrollmentEndDate)
  {
    this.enrollmentEndDate = enrollmentEndDate;
  }

  public long getEnrollmentStartDate()
  {
    return this.enrollmentStartDate;
  }

  public void setEnrollmentStartDate(long enrollmentStartDate)
  {
    this.enrollmentStartDate = enrollmentStartDate;
  }

  public boolean isAllowGuests()
  {
    return this.allowGuests;
  }

  public void setAllowGuests(boolean allowGuests)
  {
    this.allowGuests = allowGuests;
  }

  public boolean isAllowObservers()
  {
    return this.allowObservers;
  }

  public void setAllowObservers(boolean allowObservers)
  {
    this.allowObservers = allowObservers;
  }

  public boolean isHasDescriptionPage()
  {
    return this.hasDescriptionPage;
  }

  public void setHasDescriptionPage(boolean hasDescriptionPage)
  {
    this.hasDescriptionPage = hasDescriptionPage;
  }

  public boolean isAvailable()
  {
    return this.available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public boolean isLockedOut()
  {
    return this.lockedOut;
  }

  public void setLockedOut(boolean lockedOut)
  {
    this.lockedOut = lockedOut;
  }

  public boolean isNavCollapsable()
  {
    return this.navCollapsable;
  }

  public void setNavCollapsable(boolean navCollapsable)
  {
    this.navCollapsable = navCollapsable;
  }

  public boolean isShowInCatalog()
  {
    return this.showInCatalog;
  }

  public void setShowInCatalog(boolean showInCatalog)
  {
    this.showInCatalog = showInCatalog;
  }

  public boolean isLocaleEnforced()
  {
    return this.localeEnforced;
  }

  public void setLocaleEnforced(boolean localeEnforced)
  {
    this.localeEnforced = localeEnforced;
  }

  public boolean isOrganization()
  {
    return this.organization;
  }

  public void setOrganization(boolean organization)
  {
    this.organization = organization;
  }
  // Follows the same null-guarded conversion as the other enum getters, although it sits after the
  // boolean accessors and not next to getButtonStyleType.
  public String getButtonStyleShape() {
    if (this.buttonStyleShape == null) {
      return null;
    }
    return buttonStyleShape.toString();
  }

  public void setButtonStyleShape(String buttonStyleShape)
  {
    this.buttonStyleShape = ButtonStyleShape.fromString(buttonStyleShape);
  }

  // Returns a new array on each call, so a caller who changes an element does not change this
  // object. The copy is shallow, but the String elements are immutable. Null is returned as null.
  public String[] getExpansionData() {
    if (this.expansionData == null) {
      return null;
    }
    return this.expansionData.clone();
  }

  public void setExpansionData(String[] expansionData)
  {
    // Copies the caller's array so that later writes to it do not reach this object. The null test
    // is needed because calling clone on null would throw a NullPointerException.
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
