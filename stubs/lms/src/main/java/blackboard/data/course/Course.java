/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.util.Calendar;
import java.util.UUID;
import lmsstub.Record;
import lmsstub.Store;

/** A course or, at the COMMUNITY service level, an organisation. */
public class Course extends Record
{
  private String courseId;
  private String title;
  private String description;
  private String batchUid;
  private String uuid = UUID.randomUUID().toString();
  private boolean isAvailable = true;
  private boolean allowGuests;
  private boolean allowObservers;
  private ButtonStyle buttonStyle;
  private Id buttonStyleId;
  private Id cartridgeId;
  private Id classificationId;
  private Id dataSourceId = Id.UNSET_ID;
  private Duration durationType = Duration.DEFAULT;
  private Pace paceType = Pace.DEFAULT;
  private ServiceLevel serviceLevelType = ServiceLevel.FULL;
  private Enrollment enrollmentType = Enrollment.DEFAULT;
  private NavStyle navStyle = NavStyle.DEFAULT;
  private long absoluteLimit;
  private long softLimit;
  private long uploadLimit;
  private Calendar startDate;
  private Calendar endDate;
  private Calendar enrollmentStartDate;
  private Calendar enrollmentEndDate;
  private String enrollmentAccessCode;
  private float fee;
  private boolean hasDescriptionPage;
  private String institutionName;
  private String locale;
  private boolean isLocaleEnforced;
  private boolean isLockedOut;
  private boolean isNavCollapsible;
  private String navColorBg;
  private String navColorFg;
  private int numDaysOfUse;
  private boolean showInCatalog;
  private String bannerImageFile;

  public static final DataType DATA_TYPE = new DataType(Course.class);

  public enum ServiceLevel
  {
    FULL, COMMUNITY
  }

  public enum Duration
  {
    DEFAULT, CONTINUOUS, DATE_RANGE, FIXED_NUM_DAYS
  }

  public enum Enrollment
  {
    DEFAULT, EMAIL_ENROLLMENT, INSTRUCTOR_LED, SELF_ENROLLMENT
  }

  public enum Pace
  {
    DEFAULT, INSTRUCTOR_LED, SELF_PACED
  }

  public enum NavStyle
  {
    DEFAULT, BUTTON, TEXT
  }

  private final Calendar createdDate = Calendar.getInstance();

  public Calendar getCreatedDate()
  {
    return createdDate;
  }

  public boolean isOrganization()
  {
    return serviceLevelType == ServiceLevel.COMMUNITY;
  }

  public String getUuid()
  {
    return uuid;
  }

  public void setUuid(String uuid)
  {
    this.uuid = uuid;
  }

  /** Clears the loaded classification; the course keeps only its classification id. */
  public void setClassification(Classification classification)
  {
    this.classificationId = classification == null ? classificationId : classification.getId();
  }

  public String getDisplayTitle()
  {
    return title;
  }

  /** Whether the course is the child course of a parent. */
  public boolean isChild()
  {
    return Store.find(CourseCourse.class, l -> getId().equals(l.getChildCourseId())) != null;
  }

  /** Whether the course has child courses. */
  public boolean isParent()
  {
    return Store.find(CourseCourse.class, l -> getId().equals(l.getParentCourseId())) != null;
  }

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getBatchUid()
  {
    return batchUid;
  }

  public void setBatchUid(String batchUid)
  {
    this.batchUid = batchUid;
  }

  public String getRawUuid()
  {
    return uuid;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public boolean getAllowGuests()
  {
    return allowGuests;
  }

  public void setAllowGuests(boolean allowGuests)
  {
    this.allowGuests = allowGuests;
  }

  public boolean getAllowObservers()
  {
    return allowObservers;
  }

  public void setAllowObservers(boolean allowObservers)
  {
    this.allowObservers = allowObservers;
  }

  public ButtonStyle getButtonStyle()
  {
    return buttonStyle;
  }

  public void setButtonStyle(ButtonStyle buttonStyle)
  {
    this.buttonStyle = buttonStyle;
  }

  public Id getButtonStyleId()
  {
    return buttonStyleId;
  }

  public void setButtonStyleId(Id buttonStyleId)
  {
    this.buttonStyleId = buttonStyleId;
  }

  public Id getCartridgeId()
  {
    return cartridgeId;
  }

  public void setCartridgeId(Id cartridgeId)
  {
    this.cartridgeId = cartridgeId;
  }

  public Id getClassificationId()
  {
    return classificationId;
  }

  public void setClassificationId(Id classificationId)
  {
    this.classificationId = classificationId;
  }

  public Id getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(Id dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public Duration getDurationType()
  {
    return durationType;
  }

  public void setDurationType(Duration durationType)
  {
    this.durationType = durationType;
  }

  public Pace getPaceType()
  {
    return paceType;
  }

  public void setPaceType(Pace paceType)
  {
    this.paceType = paceType;
  }

  public ServiceLevel getServiceLevelType()
  {
    return serviceLevelType;
  }

  public void setServiceLevelType(ServiceLevel serviceLevelType)
  {
    this.serviceLevelType = serviceLevelType;
  }

  public Enrollment getEnrollmentType()
  {
    return enrollmentType;
  }

  public void setEnrollmentType(Enrollment enrollmentType)
  {
    this.enrollmentType = enrollmentType;
  }

  public NavStyle getNavStyle()
  {
    return navStyle;
  }

  public void setNavStyle(NavStyle navStyle)
  {
    this.navStyle = navStyle;
  }

  public long getAbsoluteLimit()
  {
    return absoluteLimit;
  }

  public void setAbsoluteLimit(long absoluteLimit)
  {
    this.absoluteLimit = absoluteLimit;
  }

  public long getSoftLimit()
  {
    return softLimit;
  }

  public void setSoftLimit(long softLimit)
  {
    this.softLimit = softLimit;
  }

  public long getUploadLimit()
  {
    return uploadLimit;
  }

  public void setUploadLimit(long uploadLimit)
  {
    this.uploadLimit = uploadLimit;
  }

  public Calendar getStartDate()
  {
    return startDate;
  }

  public void setStartDate(Calendar startDate)
  {
    this.startDate = startDate;
  }

  public Calendar getEndDate()
  {
    return endDate;
  }

  public void setEndDate(Calendar endDate)
  {
    this.endDate = endDate;
  }

  public Calendar getEnrollmentStartDate()
  {
    return enrollmentStartDate;
  }

  public void setEnrollmentStartDate(Calendar enrollmentStartDate)
  {
    this.enrollmentStartDate = enrollmentStartDate;
  }

  public Calendar getEnrollmentEndDate()
  {
    return enrollmentEndDate;
  }

  public void setEnrollmentEndDate(Calendar enrollmentEndDate)
  {
    this.enrollmentEndDate = enrollmentEndDate;
  }

  public String getEnrollmentAccessCode()
  {
    return enrollmentAccessCode;
  }

  public void setEnrollmentAccessCode(String enrollmentAccessCode)
  {
    this.enrollmentAccessCode = enrollmentAccessCode;
  }

  public float getFee()
  {
    return fee;
  }

  public void setFee(float fee)
  {
    this.fee = fee;
  }

  public boolean getHasDescriptionPage()
  {
    return hasDescriptionPage;
  }

  public void setHasDescriptionPage(boolean hasDescriptionPage)
  {
    this.hasDescriptionPage = hasDescriptionPage;
  }

  public String getInstitutionName()
  {
    return institutionName;
  }

  public void setInstitutionName(String institutionName)
  {
    this.institutionName = institutionName;
  }

  public String getLocale()
  {
    return locale;
  }

  public void setLocale(String locale)
  {
    this.locale = locale;
  }

  public boolean getIsLocaleEnforced()
  {
    return isLocaleEnforced;
  }

  public void setIsLocaleEnforced(boolean isLocaleEnforced)
  {
    this.isLocaleEnforced = isLocaleEnforced;
  }

  public boolean getIsLockedOut()
  {
    return isLockedOut;
  }

  public void setIsLockedOut(boolean isLockedOut)
  {
    this.isLockedOut = isLockedOut;
  }

  public boolean getIsNavCollapsible()
  {
    return isNavCollapsible;
  }

  public void setIsNavCollapsible(boolean isNavCollapsible)
  {
    this.isNavCollapsible = isNavCollapsible;
  }

  public String getNavColorBg()
  {
    return navColorBg;
  }

  public void setNavColorBg(String navColorBg)
  {
    this.navColorBg = navColorBg;
  }

  public String getNavColorFg()
  {
    return navColorFg;
  }

  public void setNavColorFg(String navColorFg)
  {
    this.navColorFg = navColorFg;
  }

  public int getNumDaysOfUse()
  {
    return numDaysOfUse;
  }

  public void setNumDaysOfUse(int numDaysOfUse)
  {
    this.numDaysOfUse = numDaysOfUse;
  }

  public boolean getShowInCatalog()
  {
    return showInCatalog;
  }

  public void setShowInCatalog(boolean showInCatalog)
  {
    this.showInCatalog = showInCatalog;
  }

  public String getBannerImageFile()
  {
    return bannerImageFile;
  }

  public void setBannerImageFile(String bannerImageFile)
  {
    this.bannerImageFile = bannerImageFile;
  }
}
