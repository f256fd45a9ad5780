/*
 * Exposes courses, organizations, groups, categories, category memberships, classifications,
 * cartridges, staff information, banner images and terms as a document-literal SOAP service,
 * translating each call between web-service value objects and the platform's data objects. Most
 * public methods check the session or entitlements and then hand off to private helpers:
 * converters map fields in each direction, and shared workers such as saveCourseOrOrg,
 * getCourseOrOrg and deleteCourseOrOrg serve both the course and the organization variants, chosen
 * by a flag. Course reads that go through the search API collect records the caller may not view
 * into a side list, which the caller subtracts before reloading full records. Batch deletes return
 * an array whose slots hold each deleted id or null. The only shared state is static: constants
 * and two lookup maps filled once when the class loads.
 */
package blackboard.ws.course;

import blackboard.base.FormattedText;
import blackboard.data.ValidationException;
import blackboard.data.category.BbAdminCategory;
import blackboard.data.category.BbCategoryMembership;
import blackboard.data.category.BbCourseCategory;
import blackboard.data.category.BbCourseCategoryMembership;
import blackboard.data.category.BbOrganizationCategory;
import blackboard.data.category.BbOrganizationCategoryMembership;
import blackboard.data.content.StaffInfo;
import blackboard.data.course.AvailableGroupTool;
import blackboard.data.course.ButtonStyle;
import blackboard.data.course.Cartridge;
import blackboard.data.course.Classification;
import blackboard.data.course.Course;
import blackboard.data.course.Course.ServiceLevel;
import blackboard.data.course.CourseManager;
import blackboard.data.course.CourseManagerExFactory;
import blackboard.data.course.CourseManagerFactory;
import blackboard.data.course.CourseUtil;
import blackboard.data.course.Group;
import blackboard.data.datasource.BbDataSource;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.PkId;
import blackboard.persist.SearchHelper;
import blackboard.persist.SearchOperator;
import blackboard.persist.category.CourseCategoryDbLoader;
import blackboard.persist.category.CourseCategoryDbPersister;
import blackboard.persist.category.CourseCategoryMembershipDbLoader;
import blackboard.persist.category.CourseCategoryMembershipDbPersister;
import blackboard.persist.category.OrganizationCategoryDbLoader;
import blackboard.persist.category.OrganizationCategoryDbPersister;
import blackboard.persist.category.OrganizationCategoryMembershipDbLoader;
import blackboard.persist.category.OrganizationCategoryMembershipDbPersister;
import blackboard.persist.content.StaffInfoDbLoader;
import blackboard.persist.course.CartridgeDbLoader;
import blackboard.persist.course.CartridgeDbPersister;
import blackboard.persist.course.ClassificationDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseDbLoaderEx;
import blackboard.persist.course.CourseDbPersister;
import blackboard.persist.course.CourseSearch;
import blackboard.persist.course.CourseSearch.SearchKey;
import blackboard.persist.course.impl.GroupDAO;
import blackboard.platform.course.CourseEntitlement;
import blackboard.platform.course.CourseGroupEntitlement;
import blackboard.platform.course.CourseGroupManager;
import blackboard.platform.course.CourseGroupManagerFactory;
import blackboard.platform.coursecontent.StaffInfoManager;
import blackboard.platform.coursecontent.StaffInfoManagerFactory;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.term.Term;
import blackboard.platform.term.Term.TermDuration;
import blackboard.platform.term.TermManagerFactory;
import blackboard.platform.term.impl.TermDAO;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import blackboard.platform.ws.WebserviceHelper;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.FinalMethodDoNotChange;
import blackboard.platform.ws.anns.FinalWebServiceMethodsDoNotChange;
import blackboard.platform.ws.anns.LtiVersionInfo;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;
import blackboard.util.IOUtil;
import blackboard.util.StringUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * WebService for dealing with Course<br>
 * 
 */
@WebService(name = "Course",
            serviceName = "Course",
            portName = "WS")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT,
             use = SOAPBinding.Use.LITERAL,
             parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
@FinalWebServiceMethodsDoNotChange(methods = { "1:getServerVersion", "1:initializeCourseWS",
                                              "1:changeCourseCategoryBatchUid", "1:changeOrgCategoryBatchUid",
                                              "1:changeCourseBatchUid", "1:changeOrgBatchUid",
                                              "1:changeCourseDataSourceId", "1:changeOrgDataSourceId", "1:createCourse",
                                              "1:createOrg", "1:deleteCartridge", "1:deleteCourseCategory",
                                              "1:deleteOrgCategory", "1:deleteCourseCategoryMembership",
                                              "1:deleteOrgCategoryMembership", "1:deleteCourse", "1:deleteOrg",
                                              "1:deleteGroup", "1:deleteStaffInfo", "1:getCartridge",
                                              "1:getClassifications", "1:getCategories",
                                              "1:getCourseCategoryMembership", "1:getOrgCategoryMembership",
                                              "1:getCourse", "1:getOrg", "1:getGroup", "1:getStaffInfo",
                                              "1:saveCartridge", "1:saveCourseCategory", "1:saveOrgCategory",
                                              "1:saveCourse", "1:saveGroup", "1:saveStaffInfo",
                                              "1:saveCourseCategoryMembership", "1:saveOrgCategoryMembership",
                                              "1:updateCourse", "1:updateOrg", "1:getAvailableGroupTools",
                                              "1:setCourseBannerImage",
                                              // Methods new for 9.1SP8
                                              "2:loadCoursesInTerm", "2:addCourseToTerm", "2:removeCourseFromTerm",
                                              "2:loadTerm", "2:loadTermByCourseId", "2:saveTerm", "2:deleteTerm",
                                              "2:loadTerms", "2:loadTermsByName" },
                                  releaseDates = { "1:Release 9.1 Nov. 2009", "2:Release 9.1SP8 Nov. 2011?TODO?" })
@LtiVersionInfo(ltiName = "Blackboard.CourseWS",
                ltiVersion = "1.0",
                ltiNamespace = "http://www.blackboard.com/")
public class CourseWSImpl implements CourseWS
{
  /** Logger */
  private static final WebserviceLogger LOG = WebserviceLogger.getInstance();

  /** Current version of this web service */
  private static final long   CURRENT_COURSE_WS_VERSION   = 2;

  /** Value for web service context */
  private static final String THIS_WS_NAME                = "Course";

  /** UUID for expansion data stored by WS */
  private static final String COURSE_EXPANSION_UUID       = "COURSE.UUID";

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getServerVersion(blackboard.platform.ws.VersionVO)
   */
  @WebMethod(action = "getServerVersion")
  @WebResult(name = "serverVersion")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.platform.ws.VersionVO" },
                          returnType = "blackboard.platform.ws.VersionVO",
                          since = "1")
  public VersionVO getServerVersion(@WebParam(mode = WebParam.Mode.IN, name = "unused") VersionVO unused)
  {
    // Reports the constant service version 2 whatever value object is passed in, so a client can
    // compare it with the version it was built against.
    return new VersionVO(CURRENT_COURSE_WS_VERSION);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#initializeCourseWS(boolean)
   */
  @WebMethod(action = "initializeCourseWS")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(
                          parameterTypes = { "boolean" },
                          returnType = "boolean",
                          since = "1")
  public boolean initializeCourseWS(@WebParam(mode = WebParam.Mode.IN, name = "ignore") boolean ignore)
  {
    // Records in the current session that the client uses version 1 of the service named by
    // THIS_WS_NAME; the method returns true on every path that completes.
    SessionVO session = WebserviceContext.getCurrentSession();
    session.setClientWebServiceVersion(THIS_WS_NAME, 1L);
    return true;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeCourseBatchUid(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeCourseBatchUid")
  @WebResult(name = "changeCourseBatchUidResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.properties.MODIFY" }, checkEntitlement = true)
  public boolean changeCourseBatchUid(@WebParam(mode = WebParam.Mode.IN, name = "oldBatchUid") String oldBatchUid,
                                      @WebParam(mode = WebParam.Mode.IN, name = "newBatchUid") String newBatchUid)
  {
    // Any exception in this block becomes false rather than an error reported to the client: a
    // batch uid that loads nothing, a persist failure, or an error reported inside
    // changeCourseProperty.
    try {
      Course course = CourseDbLoader.Default.getInstance().loadByBatchUid(oldBatchUid);
      // An empty new batch uid is stored as null, so clearing the field never writes an empty
      // string; for example "" becomes null while "B-100" is kept as given.
      if (StringUtil.isEmpty(newBatchUid)) {
        newBatchUid = null;
      }
      course.setBatchUid(newBatchUid);
      // Persisting is shared with the other change methods; the boolean from changeCourseProperty
      // is returned as is, so false can mean a validation failure or an unknown key.
      return changeCourseProperty(course);
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeOrgBatchUid(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeOrgBatchUid")
  @WebResult(name = "changeOrgBatchUidResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.properties.MODIFY" }, checkEntitlement = true)
  public boolean changeOrgBatchUid(@WebParam(mode = WebParam.Mode.IN, name = "oldBatchUid") String oldBatchUid,
                                   @WebParam(mode = WebParam.Mode.IN, name = "newBatchUid") String newBatchUid)
  {
    // Same steps as changeCourseBatchUid, using the same course loader; apart from its name, only
    // the entitlement in the annotation differs from that method.
    try {
      Course course = CourseDbLoader.Default.getInstance().loadByBatchUid(oldBatchUid);
      if (StringUtil.isEmpty(newBatchUid)) {
        // As in changeCourseBatchUid, an empty string is turned into null before it reaches the
        // course.
        newBatchUid = null;
      }
      course.setBatchUid(newBatchUid);
      return changeCourseProperty(course);
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeCourseDataSourceId(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeCourseDataSourceId")
  @WebResult(name = "changeCourseDataSourceIdResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.properties.MODIFY" }, checkEntitlement = true)
  public boolean changeCourseDataSourceId(@WebParam(mode = WebParam.Mode.IN, name = "courseId") String courseId,
                                          @WebParam(mode = WebParam.Mode.IN,
                                                    name = "newDataSourceId") String newDataSourceId)
  {
    // The course id string is parsed as an Id of the course data type and the new data source id
    // as an Id of the data source type before the change is persisted; any exception gives false.
    try {
      Course course = CourseDbLoader.Default.getInstance().loadById(
          WebserviceHelper.safeId(Course.DATA_TYPE, courseId));
      course.setDataSourceId(WebserviceHelper.safeId(BbDataSource.DATA_TYPE, newDataSourceId));
      return changeCourseProperty(course);
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeOrgDataSourceId(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeOrgDataSourceId")
  @WebResult(name = "changeOrgDataSourceIdResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.properties.MODIFY" }, checkEntitlement = true)
  public boolean changeOrgDataSourceId(@WebParam(mode = WebParam.Mode.IN, name = "courseId") String courseId,
                                       @WebParam(mode = WebParam.Mode.IN,
                                                 name = "newDataSourceId") String newDataSourceId)
  {
    try {
      // Same steps as changeCourseDataSourceId; organizations are course records, so they are
      // loaded by the course data type too.
      Course course = CourseDbLoader.Default.getInstance().loadById(
          WebserviceHelper.safeId(Course.DATA_TYPE, courseId));
      course.setDataSourceId(WebserviceHelper.safeId(BbDataSource.DATA_TYPE, newDataSourceId));
      return changeCourseProperty(course);
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteCourse(java.lang.String[])
   */
  @WebMethod(action = "deleteCourse")
  @WebResult(name = "deleteCourseResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.DELETE" }, checkEntitlement = true)
  public String[] deleteCourse(@WebParam(mode = WebParam.Mode.IN, name = "ids") String[] ids)
  {
    // The true flag makes deleteCourseOrOrg remove only records that are not organizations; an
    // organization id in the list is left alone and gets a null slot in the result.
    return deleteCourseOrOrg(ids, true);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteOrg(java.lang.String[])
   */
  @WebMethod(action = "deleteOrg")
  @WebResult(name = "deleteOrgResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.DELETE" }, checkEntitlement = true)
  public String[] deleteOrg(@WebParam(mode = WebParam.Mode.IN, name = "ids") String[] ids)
  {
    // The false flag removes only organizations; a course id in the list is left alone and gets a
    // null slot in the result.
    return deleteCourseOrOrg(ids, false);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getCourse(blackboard.ws.course.CourseFilter)
   */
  @WebMethod(action = "loadCourse")
  @WebResult(name = "loadCourseResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseFilter" },
                          returnType = "blackboard.ws.course.CourseVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.VIEW" }, checkEntitlement = false)
  public CourseVO[] getCourse(@WebParam(mode = WebParam.Mode.IN, name = "filter") CourseFilter filter)
  {
    // Passing true restricts searches to the FULL service level and keeps only records that are
    // not organizations, each still subject to the per-course view check.
    return getCourseOrOrg(filter, true);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getOrg(blackboard.ws.course.CourseFilter)
   */
  @WebMethod(action = "loadOrg")
  @WebResult(name = "loadOrgResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseFilter" },
                          returnType = "blackboard.ws.course.CourseVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.VIEW" }, checkEntitlement = false)
  public CourseVO[] getOrg(@WebParam(mode = WebParam.Mode.IN, name = "filter") CourseFilter filter)
  {
    // Passing false restricts searches to the COMMUNITY service level and keeps only
    // organizations, each still subject to the per-course view check.
    return getCourseOrOrg(filter, false);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveCourse(blackboard.ws.course.CourseVO)
   */
  @WebMethod(action = "saveCourse")
  @WebResult(name = "saveCourseResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(
                       entitlements = { "system.org.CREATE", "system.course.CREATE",
                                       "system.course.properties.MODIFY", "system.org.properties.MODIFY" },
                       checkEntitlement = false)
  public String saveCourse(@WebParam(mode = WebParam.Mode.IN, name = "c") CourseVO c)
  {
    // EITHER makes saveCourseOrOrg run the create or modify check itself, because the annotation
    // lists all four rights with checkEntitlement off and the right needed depends on the value
    // object.
    return saveCourseOrOrg(c, CreateUpdate.EITHER);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#createCourse(blackboard.ws.course.CourseVO)
   */
  @WebMethod(action = "createCourse")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.CREATE" }, checkEntitlement = true)
  public String createCourse(@WebParam(mode = WebParam.Mode.IN, name = "c") CourseVO c)
  {
    // CREATE skips the check inside saveCourseOrOrg; the course create right in the annotation is
    // checked instead. Whether a row is inserted or updated still depends only on whether the
    // value object carries a usable id.
    return saveCourseOrOrg(c, CreateUpdate.CREATE);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#createOrg(blackboard.ws.course.CourseVO)
   */
  @WebMethod(action = "createOrg")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.CREATE" }, checkEntitlement = true)
  public String createOrg(@WebParam(mode = WebParam.Mode.IN, name = "c") CourseVO c)
  {
    // The record becomes an organization only through the value object's organization flag, which
    // convertCourseVOToCourse turns into the COMMUNITY service level; this method does not set
    // that flag itself.
    return saveCourseOrOrg(c, CreateUpdate.CREATE);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#updateCourse(blackboard.ws.course.CourseVO)
   */
  @Deprecated
  @WebMethod(action = "updateCourse")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.properties.MODIFY" }, checkEntitlement = true)
  public String updateCourse(@WebParam(mode = WebParam.Mode.IN, name = "c") CourseVO c)
  {
    // UPDATE behaves like CREATE inside saveCourseOrOrg: only EITHER triggers the extra
    // entitlement check, and a value object without a usable id is inserted as a new course.
    return saveCourseOrOrg(c, CreateUpdate.UPDATE);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#updateOrg(blackboard.ws.course.CourseVO)
   */
  @Deprecated
  @WebMethod(action = "updateOrg")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CourseVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.properties.MODIFY" }, checkEntitlement = true)
  public String updateOrg(@WebParam(mode = WebParam.Mode.IN, name = "c") CourseVO c)
  {
    // Same path as updateCourse; only the modify-properties right in the annotation differs.
    return saveCourseOrOrg(c, CreateUpdate.UPDATE);
  }

  /**
   * Simple enum to assist with determining whether we're dealing with a create or an update
   */
  private enum CreateUpdate
  {
    /**
     * saveCourseOrOrg compares only against EITHER; any other value skips the in-method
     * entitlement check.
     */
    CREATE, UPDATE, DELETE, EITHER
  }

  // Builds the outgoing value object field by field: enumerated core values go through the
  // matching web-service enum's fromCore and travel as strings, ids travel in external string
  // form, and dates pass through WebserviceHelper.safeTime.
  private CourseVO convertCourseToCourseVO(Course course)
  {
    CourseVO c = new CourseVO();
    c.setAllowGuests(course.getAllowGuests());
    c.setAllowObservers(course.getAllowObservers());
    c.setAvailable(course.getIsAvailable());
    c.setBatchUid(course.getBatchUid());
    // Type and shape both come from the one core ButtonStyle; on the way back,
    // convertCourseVOToCourse recombines the two strings through getButtonStyle.
    c.setButtonStyleType(ButtonStyleType.fromCore(course.getButtonStyle()).toString());
    c.setButtonStyleShape(ButtonStyleShape.fromCore(course.getButtonStyle()).toString());
    // The button style's own id travels separately from its type and shape, and is parsed back
    // with the ButtonStyle data type.
    c.setButtonStyleBbId(WebserviceHelper.safeIdString(course.getButtonStyleId()));
    c.setCartridgeId(WebserviceHelper.safeIdString(course.getCartridgeId()));
    c.setClassificationId(WebserviceHelper.safeIdString(course.getClassificationId()));
    c.setCourseDuration(CourseDuration.fromCore(course.getDurationType()).toString());
    c.setCourseId(course.getCourseId());
    c.setCoursePace(CoursePace.fromCore(course.getPaceType()).toString());
    c.setCourseServiceLevel(CourseServiceLevel.fromCore(course.getServiceLevelType()).toString());
    c.setDataSourceId(WebserviceHelper.safeIdString(course.getDataSourceId()));
    c.setDecAbsoluteLimit(course.getAbsoluteLimit());
    // Course, enrollment start and enrollment end dates all pass through the same time conversion,
    // and safeCalendar reverses it in convertCourseVOToCourse.
    c.setEndDate(WebserviceHelper.safeTime(course.getEndDate()));
    c.setEnrollmentAccessCode(course.getEnrollmentAccessCode());
    c.setEnrollmentEndDate(WebserviceHelper.safeTime(course.getEnrollmentEndDate()));
    c.setEnrollmentStartDate(WebserviceHelper.safeTime(course.getEnrollmentStartDate()));
    c.setEnrollmentType(CourseEnrollmentType.fromCore(course.getEnrollmentType()).toString());
    c.setFee(course.getFee());
    c.setHasDescriptionPage(course.getHasDescriptionPage());
    // The course id is converted with toExternalString directly rather than a helper, so any
    // course passed in must carry a non-null id.
    c.setId(course.getId().toExternalString());
    c.setInstitutionName(course.getInstitutionName());
    c.setLocale(course.getLocale());
    c.setLocaleEnforced(course.getIsLocaleEnforced());
    c.setLockedOut(course.getIsLockedOut());
    // The core title travels in the value object's name field; convertCourseVOToCourse maps name
    // back to title.
    c.setName(course.getTitle());
    c.setNavCollapsable(course.getIsNavCollapsible());
    c.setNavColorBg(course.getNavColorBg());
    c.setNavColorFg(course.getNavColorFg());
    c.setNavigationStyle(NavigationStyle.fromCore(course.getNavStyle()).toString());
    c.setNumberOfDaysOfUse(course.getNumDaysOfUse());
    // Sent out as a flag; on the way back a true flag forces the COMMUNITY service level, whatever
    // level string the client sent.
    c.setOrganization(course.isOrganization());
    c.setShowInCatalog(course.getShowInCatalog());
    c.setSoftLimit(course.getSoftLimit());
    c.setStartDate(WebserviceHelper.safeTime(course.getStartDate()));
    c.setDescription(course.getDescription());
    c.setUploadLimit(course.getUploadLimit());

    // Copy across UUID if present
    String uuid = course.getUuid();
    // The UUID is added to the expansion data under the COURSE_EXPANSION_UUID key; a null or empty
    // UUID adds nothing, so the expansion data keeps whatever the new value object started with.
    if (StringUtil.notEmpty(uuid)) {
      c.setExpansionData(WebserviceHelper.addExpansionValue(c.getExpansionData(), COURSE_EXPANSION_UUID, uuid));
    }

    return c;
  }

  private CourseVO[] convertCoursesToCourseVOs(List<Course> courses)
  {
    // A null list gives null rather than an empty array, so loadCoursesInTerm passes a null from
    // the term manager straight to the client; an empty list gives an empty array.
    if (courses == null)
      return null;
    List<CourseVO> vos = new ArrayList<CourseVO>();
    for (Course course : courses) {
      vos.add(convertCourseToCourseVO(course));
    }
    return vos.toArray(new CourseVO[vos.size()]);

  }

  // Combine the type and shape into a ButtonStyle object, or null if either is missing
  private ButtonStyle getButtonStyle(blackboard.data.course.ButtonStyle.Type type,
                                     blackboard.data.course.ButtonStyle.Shape shape)
  {
    // Both parts are required: if the type or the shape could not be mapped to a core value and
    // arrives as null, no ButtonStyle is built and the course gets null.
    if (type == null || shape == null) {
      return null;
    }
    ButtonStyle bs = new ButtonStyle();
    bs.setShape(shape);
    bs.setType(type);
    return bs;
  }

  // Builds a new core Course from the value object without loading the stored record, so any field
  // not set here keeps the new object's default; saveCourseOrOrg copies the banner image and UUID
  // back from the stored record for updates.
  private Course convertCourseVOToCourse(CourseVO vo)
  {
    Course c = new Course();
    c.setAllowGuests(vo.isAllowGuests());
    c.setAllowObservers(vo.isAllowObservers());
    c.setIsAvailable(vo.isAvailable());
    c.setBatchUid(vo.getBatchUid());
    // The type and shape strings are mapped to core enums separately and then combined; see
    // getButtonStyle for the case where either is missing.
    c.setButtonStyle(getButtonStyle(ButtonStyleType.getCoreStyleType(vo.getButtonStyleType()),
        ButtonStyleShape.getCoreStyleShape(vo.getButtonStyleShape())));

    c.setButtonStyleId(WebserviceHelper.safeId(ButtonStyle.DATA_TYPE, vo.getButtonStyleBbId()));
    c.setCartridgeId(WebserviceHelper.safeId(Cartridge.DATA_TYPE, vo.getCartridgeId()));
    // The classification object is cleared and only its id from the client is set, so the course
    // refers to its classification by id alone.
    c.setClassification(null);
    c.setClassificationId(WebserviceHelper.safeId(Classification.DATA_TYPE, vo.getClassificationId()));
    c.setDurationType(CourseDuration.getCoreDuration(vo.getCourseDuration()));
    c.setCourseId(vo.getCourseId());
    c.setPaceType(CoursePace.getCorePace(vo.getCoursePace()));
    // This service level can be replaced further down when the organization flag is set, so for
    // organizations the client's level string has no effect.
    c.setServiceLevelType(CourseServiceLevel.getCoreLevel(vo.getCourseServiceLevel()));
    c.setDataSourceId(WebserviceHelper.safeId(BbDataSource.DATA_TYPE, vo.getDataSourceId()));
    c.setAbsoluteLimit(vo.getDecAbsoluteLimit());
    c.setEndDate(WebserviceHelper.safeCalendar(vo.getEndDate()));
    c.setEnrollmentAccessCode(vo.getEnrollmentAccessCode());
    c.setEnrollmentEndDate(WebserviceHelper.safeCalendar(vo.getEnrollmentEndDate()));
    c.setEnrollmentStartDate(WebserviceHelper.safeCalendar(vo.getEnrollmentStartDate()));
    c.setEnrollmentType(CourseEnrollmentType.getCoreEnrollment(vo.getEnrollmentType()));
    c.setFee(vo.getFee());
    c.setHasDescriptionPage(vo.isHasDescriptionPage());
    // The id parsed here is what saveCourseOrOrg tests to decide whether the stored course is
    // loaded first and treated as an update.
    c.setId(WebserviceHelper.safeId(Course.DATA_TYPE, vo.getId()));
    c.setInstitutionName(vo.getInstitutionName());
    c.setLocale(vo.getLocale());
    c.setIsLocaleEnforced(vo.isLocaleEnforced());
    c.setIsLockedOut(vo.isLockedOut());
    // The value object's name field becomes the core title, the reverse of the mapping in
    // convertCourseToCourseVO.
    c.setTitle(vo.getName());
    c.setIsNavCollapsible(vo.isNavCollapsable());
    c.setNavColorBg(vo.getNavColorBg());
    c.setNavColorFg(vo.getNavColorFg());
    c.setNavStyle(NavigationStyle.getCoreStyle(vo.getNavigationStyle()));
    c.setNumDaysOfUse(vo.getNumberOfDaysOfUse());

    // The organization flag overrides the level set above: a value object with the organization
    // flag true and a full-course service level is still saved as COMMUNITY, because this
    // assignment runs later.
    if (vo.isOrganization()) {
      c.setServiceLevelType(ServiceLevel.COMMUNITY);
    }

    c.setShowInCatalog(vo.isShowInCatalog());
    c.setSoftLimit(vo.getSoftLimit());
    c.setStartDate(WebserviceHelper.safeCalendar(vo.getStartDate()));
    c.setDescription(vo.getDescription());
    c.setUploadLimit(vo.getUploadLimit());
    // The course is returned unsaved; persisting and the entitlement checks are the caller's job.
    return c;
  }

  /**
   * Helper method to delete courses or orgs
   * @param ids - the list of ids to delete
   * @param deletingCourses - true if we are deleting courses, false if we are deleting orgs
   * @return A list of the ids to have been deleted
   */
  private String[] deleteCourseOrOrg(String[] ids, boolean deletingCourses)
  {
    // A null or empty id array is reported to the client as web-service error Course.WS015 before
    // any course is loaded.
    if (ids == null || ids.length == 0) {
      AxisHelpers.throwWSException("Course.WS015", "No ids specified to delete");
    }

    // The result is positional: slot i holds the external id of ids[i] once that record is
    // removed, or null when it was of the other kind or failed to load or remove.
    String[] deletedIds = new String[ids.length];

    // One manager instance serves every removal in the loop.
    CourseManager manager = CourseManagerFactory.getInstance();
    for (int i = 0; i < ids.length; i++) {
      // Each string is parsed as a course Id; organizations are course records, so the same data
      // type serves both kinds.
      Id id = WebserviceHelper.safeId(Course.DATA_TYPE, ids[i]);

      try {
        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        Course course = courseLoader.loadById(id);

        // Only a record whose kind matches the flag is removed; for example, with deletingCourses
        // true an organization id leaves its slot null and the organization untouched.
        if ((course.isOrganization() && deletingCourses == false)
            || (deletingCourses == true && !course.isOrganization())) {
          manager.remove(id);
          // The external form of the parsed Id is returned rather than the raw input string.
          deletedIds[i] = id.toExternalString();
        }
        else {
          deletedIds[i] = null;
        }
      }
      catch (PersistenceException | IOException | FileSystemException e) {
        // A load or remove failure is logged and marks only this slot null; the loop moves on to
        // the next id, so one bad id does not stop the batch.
        LOG.logError("deleteCourseOrOrg", e);
        deletedIds[i] = null;
      }
    }
    return deletedIds;

  }

  /**
   * Helper method to save a new course or update an existing course
   * @param c - the CourseVO to save/update
   * @param cu - whether we're creating a course/org, updating one or don't know. If the latter then
   * the create or modify entitlement is checked here, depending on whether an id is given
   * @return the id of the created object
   */
  private String saveCourseOrOrg(CourseVO c, CreateUpdate cu)
  {
    //If we don't know if this is a create or update that means we're saveCourse
    //So we ignore the entitlements of the abstract methods, and do the checks here.
    if (cu == CreateUpdate.EITHER) {
      // Runs before conversion and before any load or persist, and picks the right from the value
      // object's id and organization flag through checkCourseOrgEntitlement.
      checkCourseOrgEntitlement(c);
    }

    Course course = convertCourseVOToCourse(c);
    try {
      // if not create - get access to old values
      Id id = course.getId();
      // A null or UNSET id means a new record and nothing is loaded; any other id loads the stored
      // course so that values the value object does not carry can be kept.
      if (id != null && !id.equals(Id.UNSET_ID)) {

        // Obtain loader
        CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
        // Attempt load
        Course oldCourse = courseLoader.loadById(id);

        // convertCourseVOToCourse sets no banner image, so the stored banner file is copied over;
        // without this step an update would persist whatever banner value a new Course holds.
        if (oldCourse != null) {
          // keep the existing banner image
          course.setBannerImageFile(oldCourse.getBannerImageFile());

          //try to copy the old uuid if applicable
          String uuid = oldCourse.getRawUuid();
          // The stored raw UUID is reused when non-empty, so an update keeps the existing UUID;
          // the UUID the client may have in its expansion data is not read.
          if (StringUtil.notEmpty(uuid)) {
            course.setUuid(uuid);
          }
        }
      }

      String batchUid = course.getBatchUid();
      // An empty batch uid is stored as null, the same rule the batch-uid change methods apply.
      if (StringUtil.isEmpty(batchUid)) {
        course.setBatchUid(null);
      }

      CourseDbPersister persister = CourseDbPersister.Default.getInstance();
      // The id is read from the course object after the persist call, so for a new course the
      // value returned to the client is whatever id the course holds after saving.
      persister.persist(course);
      return WebserviceHelper.safeIdString(course.getId());

    }
    catch (PersistenceException | ValidationException e) {
      // Validation and persistence failures are reported as web-service error Course.WS014 with
      // the exception text; the null after it is returned only if that call comes back.
      AxisHelpers.throwWSException("Course.WS014", e.toString());
      return null;
    }
  }

  /**
   * Check whether or not the caller is entitled to save courses or orgs
   * @param c - The CourseVO of the object they're trying to save
   */
  private void checkCourseOrgEntitlement(CourseVO c)
  {
    // Only a null id counts as new here; any non-null id, even an empty string, is checked against
    // the modify-properties right, while saveCourseOrOrg would still insert such a course if its
    // id does not parse.
    if (c.getId() == null) {
      // A new course or org needs the create entitlement
      if (c.isOrganization()) {
        // The value object's organization flag chooses the org or course variant of each right;
        // for example, a value object with no id and the flag set needs the org create right.
        SecurityUtil.checkEntitlement(CourseEntitlement.CREATE_SYSTEM_ORG.getEntitlementUid());
      }
      else {
        SecurityUtil.checkEntitlement(CourseEntitlement.CREATE_SYSTEM_COURSE.getEntitlementUid());
      }
    }
    else {
      // An existing course or org needs the modify properties entitlement
      if (c.isOrganization()) {
        SecurityUtil.checkEntitlement(CourseEntitlement.MODIFY_SYSTEM_ORG_PROPERTIES.getEntitlementUid());
      }
      else {
        SecurityUtil.checkEntitlement(CourseEntitlement.MODIFY_SYSTEM_COURSE_PROPERTIES.getEntitlementUid());
      }
    }
  }

  /**
   * Persists a changed property of the given course
   * @param course - the course
   * @return true if update successful, false otherwise.
   */
  private boolean changeCourseProperty(Course course)
  {

    //Actually persist the change 
    try {
      // The course was already changed in memory by the caller; only this call writes it.
      CourseDbPersister.Default.getInstance().persist(course);
    }
    catch (ValidationException vve) {
      // A validation failure gives false without any error reported to the client.
      return false;
    }
    catch (KeyNotFoundException knfe) {
      // An unknown key also gives false, so callers cannot tell it apart from a validation
      // failure.
      return false;
    }
    catch (PersistenceException e) {
      // Other persistence failures are reported as web-service error Course.WS014 with the course
      // title appended to the message, and are logged.
      AxisHelpers.throwWSException("Course.WS014", "Failed to update course batch id" + course.getTitle(), e);
      LOG.logError("Failed to  update course batch id " + course.getTitle(), e);
    }
    // Reached after a successful persist.
    return true;
  }


  /**
   * Retrieves one or more CourseVO objects based on the filter provided.
   * @param filter - the CourseFilter object to match with.
   * @param forCourses - true if getting courses, false if getting orgs
   * @return Array of CourseVO objects.
   */
  @SuppressFBWarnings(
                      value = "NP_NULL_ON_SOME_PATH_EXCEPTION",
                      justification = "courses object will not be null.")
  private CourseVO[] getCourseOrOrg(CourseFilter filter, boolean forCourses)
  {
    try {
      // The extended loader is used because the reload step after the switch needs
      // loadByIdIgnoreRowStatus.
      CourseDbLoaderEx courseLoader = CourseDbLoaderEx.Default.getInstance();
      // Set by every branch that uses loadByCourseSearch; when true, each course found is reloaded
      // in full before conversion, since search results are only the list form.
      boolean haveLightweightList = false;
      // A null filter means every course or organization of the requested level; for every other
      // filter type the filter must be non-null.
      int filterType = CourseWSConstants.GET_ALL_COURSES;

      if (null != filter) {
        filterType = filter.getFilterType();
      }
      // The service level keeps course searches and organization searches apart in the query
      // itself, before the kind checks below.
      ServiceLevel serviceLevel;
      if (forCourses) {
        serviceLevel = ServiceLevel.FULL;
      }
      else {
        serviceLevel = ServiceLevel.COMMUNITY;
      }

      List<Course> courses = null;
      // Filled by loadByCourseSearch with results the caller may not view; they are subtracted
      // from courses after the switch.
      List<Course> toRemove = new ArrayList<Course>();

      switch (filterType) {
        // All records: every course with a non-blank course id and a creation date before now,
        // since the null date means the current time, at the requested service level.
        case CourseWSConstants.GET_ALL_COURSES:
          //
          // All courses: search for every course with a non-blank course id
          //
          courses = loadByCourseSearch(courseLoader, toRemove, serviceLevel, SearchKey.CourseId, SearchOperator.NotBlank, "",
              SearchOperator.LessThan, null);
          haveLightweightList = true;
          break;
        case CourseWSConstants.GET_COURSE_BY_COURSEID:
          // By course id: search each course id and keep the exact match
          courses = new ArrayList<Course>();
          // Each course id is searched with Equals, and only a hit whose course id equals the
          // requested string exactly is kept; with several exact hits the last one wins.
          for (String courseid : filter.getCourseIds()) {
            List<Course> byId = loadByCourseSearch(
                courseLoader, toRemove, serviceLevel, SearchKey.CourseId, SearchOperator.Equals, courseid,
                SearchOperator.LessThan, null);
            haveLightweightList = true;
            Course course = null;
            if (byId != null && byId.size() > 0) {
              for (Course crs : byId) {
                if (courseid.equals(crs.getCourseId())) {
                  course = crs;
                }
              }
            }
            if (course != null) {
              boolean isOrg = course.isOrganization();
              // A course is kept only if its kind matches the request and it passes the per-course
              // view check; a course failing either is left out without error.
              if (((isOrg && !forCourses) || (forCourses && !isOrg))
                  && CourseWSHelper.isViewEntitled(course.getId(), false, isOrg)) {
                courses.add(course);
              }
            }
          }
          break;

        case CourseWSConstants.GET_COURSE_BY_BATCHUID:
          // By batch uid: load each course individually and add to the list if found
          courses = new ArrayList<Course>();

          for (String batchUid : filter.getBatchUids()) {
            // A batch uid is resolved directly through the loader, so no search date or domain
            // check applies; if the loader throws a PersistenceException, the outer handler logs
            // it and the whole call returns null, dropping any courses already found.
            Course course = courseLoader.loadByBatchUid(batchUid);
            if (course != null) {
              boolean isOrg = course.isOrganization();
              if (((isOrg && !forCourses) || (forCourses && !isOrg))
                  && CourseWSHelper.isViewEntitled(course.getId(), false, isOrg)) {
                courses.add(course);
              }
            }
          }
          break;

        case CourseWSConstants.GET_COURSE_BY_ID:
          // By pk: load each course individually and add to the list if found
          courses = new ArrayList<Course>();

          for (String strId : filter.getIds()) {
            // Each string is parsed as a course Id and loaded directly; the same kind and view
            // checks as the batch-uid branch follow.
            Id coursePk1 = WebserviceHelper.safeId(Course.DATA_TYPE, strId);
            Course course = courseLoader.loadById(coursePk1);
            if (course != null) {
              boolean isOrg = course.isOrganization();
              if (((isOrg && !forCourses) || (forCourses && !isOrg))
                  && CourseWSHelper.isViewEntitled(course.getId(), false, isOrg)) {
                courses.add(course);
              }
            }
          }
          break;

        case CourseWSConstants.GET_COURSE_BY_CATEGORY_ID:
          // By category: collect the courses of every given category; duplicates are allowed
          courses = new ArrayList<Course>();
          List<Course> categoryCourses;

          for (String strId : filter.getCategoryIds()) {
            Object searchValue = strId;
            // When the category id parses to a PkId its numeric key is searched, otherwise the raw
            // string; a course in two requested categories is added twice to the result.
            Id categoryId = WebserviceHelper.safeId(BbCourseCategory.DATA_TYPE, strId);
            if (categoryId instanceof PkId) {
              PkId pkCategoryId = (PkId) categoryId;
              searchValue = pkCategoryId.getKey();
            }
            categoryCourses = loadByCourseSearch(
                courseLoader, toRemove, serviceLevel, SearchKey.CategoryId, SearchOperator.Equals, searchValue,
                SearchOperator.LessThan, null);
            haveLightweightList = true;
            if (categoryCourses != null) {
              for (Course c : categoryCourses) {
                boolean isOrg = c.isOrganization();
                if (((isOrg && !forCourses) || (forCourses && !isOrg))
                    && CourseWSHelper.isViewEntitled(c.getId(), false, isOrg)) {
                  courses.add(c);
                }
              }
            }

          }
          break;
        case CourseWSConstants.GET_COURSE_BY_SEARCH_KEYVALUE:
          //
          // Search with the key, operator and date given in the filter
          //
          SearchKey searchKey = getSearchKey(filter.getSearchKey());
          SearchOperator searchOperator = getSearchOperator(filter.getSearchOperator());
          Object searchValue = filter.getSearchValue();
          SearchOperator searchDateOperator = getSearchOperator(filter.getSearchDateOperator());
          Long searchDate = filter.getSearchDate();

          courses = loadByCourseSearch(
              courseLoader, toRemove, serviceLevel, searchKey, searchOperator, searchValue, searchDateOperator,
              searchDate);
          haveLightweightList = true;
          break;
      }

      //
      // Remove unentitled courses
      //

      if (toRemove != null && toRemove.size() > 0) {
        // Each collected course is dropped through List.remove, which removes the first equal
        // element of courses.
        for (Course c : toRemove) {
          courses.remove(c);
        }
      }

      //
      // Reload the complete course objects for those courses we got from the list query
      //

      List<Course> fullCourses = new ArrayList<Course>(courses.size());
      for (Course c : courses) {
        if (haveLightweightList) {
          try {
            // Search results are reloaded in full, ignoring row status; if the key is gone, the
            // error is logged and the list object from the search is kept and returned instead.
            c = courseLoader.loadByIdIgnoreRowStatus(c.getId());
          }
          catch (KeyNotFoundException knfe) {
            LOG.logError("Failed loading details for course " + c.getId().toExternalString(), knfe);
          }
        }
        // A null reload result is skipped, so the output can be shorter than the list found.
        if (c != null) {
          fullCourses.add(c);
        }
      }
      courses = null;
      // The converter turns the reloaded list into the array returned to the client, in the order
      // the branches built it.
      return convertCoursesToCourseVOs(fullCourses);
    }
    catch (PersistenceException e) {
      // Any persistence failure is logged and gives null rather than an empty array.
      LOG.logError("Failed to load course/org", e);
      return null;
    }
  }

  /**
   * Helper method to perform simple course-based searches using the Search Api.
   * @param courseLoader - the CourseDbLoader to use for the search
   * @param toRemove - a list of courses, which after the search was run, contains those for which
   * the caller is not entitled to see. 
   *      !!!!!!!!WARNING!!!!!!!!!!   It is imperative that the caller calls removes all the toRemove
   *                                  courses from their original result courseList after exit.
   * @param serviceLevel - either ServiceLevel.FULL for courses, ServiceLevel.COMMUNITY for orgs
   * @param key - the 'family name' for the SearchKey
   * @param op - the SearchOperator to match them with
   * @param value - the search value
   * @param dateOp - the SearchOperator for the created date
   * @param searchDate - the created date to compare with, or null for now
   * @return A list of courses matching the given criteria, whose entitlements for the current
   * calling user have been checked
   * @throws PersistenceException
   */
  private List<Course> loadByCourseSearch(
      CourseDbLoader courseLoader, List<Course> toRemove, ServiceLevel serviceLevel, SearchKey key, SearchOperator op,
      Object value, SearchOperator dateOp, Long searchDate) throws PersistenceException
  {
    Date createdDate;
    // A missing search date means the current time, so with the LessThan date operator used by the
    // fixed branches only courses created before the call match.
    if (searchDate == null) {
      createdDate = Calendar.getInstance().getTime();
    }
    else {
      createdDate = WebserviceHelper.safeAnyCalendar(searchDate).getTime();
    }
    boolean bFilterRowStatus = true;
    boolean bCheckDomainEntitlement = true;
    // For login type "T" the caller must hold the system course or org view right, chosen by
    // service level; without it an empty list is returned, and with it the search skips its own
    // domain entitlement check.
    if (WebserviceContext.getCurrentSession().getLoginType().equals("T")) {
      Entitlement viewEntitlement = 
          (serviceLevel == ServiceLevel.COMMUNITY) ?
              new Entitlement(CourseEntitlement.ORG_VIEW.getEntitlementUid()):
              new Entitlement(CourseEntitlement.COURSE_VIEW.getEntitlementUid());
      if (!SecurityUtil.userHasEntitlement(viewEntitlement)){
        return new ArrayList<Course>();
      }
      
      bCheckDomainEntitlement = false;
    }
    // Row status filtering stays on in every case; only the domain entitlement flag depends on the
    // login type.
    CourseSearch cs =
        SearchHelper.getViewCoursesSearch(key, op, value, dateOp, createdDate, serviceLevel, bFilterRowStatus, bCheckDomainEntitlement);
    List<Course> courses = courseLoader.loadByCourseSearch(cs);

    //
    // Collect the courses the caller may not view
    //

    for (Course c : courses) {
      // Every result failing the per-course view check is copied into toRemove but left in the
      // returned list, so each caller has to subtract toRemove itself.
      boolean isOrg = c.isOrganization();
      if ( !CourseWSHelper.isViewEntitled(c.getId(), false, isOrg)) {
        toRemove.add(c);
      }
    }
    return courses;
  }

  private static final HashMap<String, SearchKey> searchKeyMap = new HashMap<String, SearchKey>();
  static {
    // Maps client key strings to core search keys; the client string CourseInstructor maps to the
    // core Instructor key, so "Instructor" alone is not recognised.
    searchKeyMap.put("CourseId", SearchKey.CourseId);
    searchKeyMap.put("CourseName", SearchKey.CourseName);
    searchKeyMap.put("CourseDescription", SearchKey.CourseDescription);
    searchKeyMap.put("CourseInstructor", SearchKey.Instructor);
  }

  private static final HashMap<String, SearchOperator> searchOperatorMap = new HashMap<String, SearchOperator>();
  static {
    // Maps client operator names to core operators; IsNotBlank maps to NotBlank. Lookups are exact
    // and case-sensitive, as HashMap keys are.
    searchOperatorMap.put("Equals", SearchOperator.Equals);
    searchOperatorMap.put("Contains", SearchOperator.Contains);
    searchOperatorMap.put("StartsWith", SearchOperator.StartsWith);
    searchOperatorMap.put("IsNotBlank", SearchOperator.NotBlank);
    searchOperatorMap.put("GreaterThan", SearchOperator.GreaterThan);
    searchOperatorMap.put("LessThan", SearchOperator.LessThan);
  }

  /**
   * Resolves a search key as a string to the corresponding core CourseSearch.SearchKey
   * @param searchKey - the search key as a string
   * @return the matching core CourseSearch.SearchKey
   */
  private SearchKey getSearchKey(String searchKey)
  {
    // Convert the string in the WS representation into a core search key
    if (StringUtil.isEmpty(searchKey)) {
      // An empty key falls back to CourseName, as does any string not in searchKeyMap; for example
      // "Instructor" is not a map key and becomes CourseName.
      return SearchKey.CourseName;
    }
    else {
      SearchKey key = searchKeyMap.get(searchKey);
      if (key == null) {
        key = SearchKey.CourseName;
      }
      return key;
    }

  }

  /**
   * Resolves a search operator as a string to the corresponding core SearchOperator
   * @param searchOperator - the search operator string
   * @return the matching search operator
   */
  private SearchOperator getSearchOperator(String searchOperator)
  {
    if (StringUtil.isEmpty(searchOperator)) {
      // Convert the string in the WS representation into a core search operator
      return SearchOperator.Equals;
    }
    else {
      // Lookup is exact; for example "contains" in lower case is not found, so the search silently
      // uses Equals.
      SearchOperator op = searchOperatorMap.get(searchOperator);
      if (op == null) {
        op = SearchOperator.Equals;
      }
      return op;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getGroup(java.lang.String, blackboard.ws.course.GroupFilter)
   */
  @WebMethod(action = "getGroup")
  @WebResult(name = "getGroupResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "blackboard.ws.course.GroupFilter" },
                          returnType = "blackboard.ws.course.GroupVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.groups.VIEW" }, checkEntitlement = false)
  public GroupVO[] getGroup(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                name = "courseId") String courseId,
                            @WebParam(mode = WebParam.Mode.IN, name = "filter") GroupFilter filter)
  {
    // Selection and view filtering happen in getGroupsByfilter, which always returns a list, so
    // the converter never receives null.
    List<Group> groups = getGroupsByfilter(courseId, filter);
    return convertGroupToGroupVO(groups);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveGroup(java.lang.String, blackboard.ws.course.GroupVO)
   */
  @WebMethod(action = "saveGroup")
  @WebResult(name = "saveGroupResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "blackboard.ws.course.GroupVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.groups.CREATE", "course.groups.MODIFY" }, checkEntitlement = false)
  public String saveGroup(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN, name = "courseId") String courseId,
                          @WebParam(mode = WebParam.Mode.IN, name = "vo") GroupVO vo)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(courseId);

    // The annotation checks nothing; convertGroupVOToGroup checks the create or modify right,
    // depending on whether the value object has an id.
    CourseGroupManager cgMgr = CourseGroupManagerFactory.getInstance();
    Group group = convertGroupVOToGroup(vo, courseId);
    if (group != null) {
      // A null group, from an unknown id or a group of another course, is not persisted, and null
      // is returned.
      cgMgr.persistGroup(group);
      return group.getId().toExternalString();
    }
    return null;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteGroup(java.lang.String, java.lang.String[])
   */
  @WebMethod(action = "deleteGroup")
  @WebResult(name = "deleteGroupResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.groups.DELETE" }, checkEntitlement = true)
  public String[] deleteGroup(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                  name = "courseId") String courseId,
                              @WebParam(mode = WebParam.Mode.IN, name = "ids") String[] ids)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(courseId);

    // Ids that do not resolve become null entries and group sets are left out entirely, so the
    // entry list can be shorter than ids and its slots need not line up with the input.
    List<Group> entries = loadGroupsByIds(ids);
    Id cId = WebserviceHelper.safeId(Course.DATA_TYPE, courseId);
    for (int i = 0; i < entries.size(); i++) {
      Group g = entries.get(i);
      // A group of another course, or any group when the course id does not parse, is replaced by
      // null so it is not deleted and its result slot is null.
      if (g != null && (cId == null || !cId.equals(g.getCourseId()))) {
        entries.set(i, null);
      }
    }
    // An empty entry list gives null instead of an empty array.
    return entries.size() == 0 ? null : deleteGroups(entries);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getAvailableGroupTools(java.lang.String)
   * returns list of available group tools.
   */
  @WebMethod(action = "getAvailableGroupTools")
  @WebResult(name = "getAvailableGroupToolsResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = {}, checkEntitlement = false)
  public String[] getAvailableGroupTools(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                             name = "courseId") String courseId)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(courseId);

    CourseGroupManager cgMgr = CourseGroupManagerFactory.getInstance();
    // Returns the tool names the group manager lists as available for groups of this course, as an
    // array in the manager's order.
    List<String> toolNames = cgMgr.getGroupToolsAvailable(WebserviceHelper.safeId(Course.DATA_TYPE, courseId));
    return toolNames.toArray(new String[toolNames.size()]);

  }

  /**
   * Converts the Group object to GroupVo.
   * @param groups
   * @return
   * 
   */
  private GroupVO[] convertGroupToGroupVO(List<Group> groups)
  {

    List<GroupVO> gList = new ArrayList<GroupVO>();
    for (Group g : groups) {

      GroupVO gvo = new GroupVO();
      gvo.setAvailable(g.getIsAvailable());
      gvo.setTitle(g.getTitle());
      FormattedText description = g.getDescription();
      // A group without a description leaves both description fields unset in the value object.
      if (description != null) {
        gvo.setDescription(description.getText());
        gvo.setDescriptionType(description.getType().toFieldName());
      }
      gvo.setId(g.getId().toExternalString());
      gvo.setCourseId(g.getCourseId().toExternalString());

      List<String> tools = new ArrayList<String>();
      // Each available tool is sent by its application handle, the same string
      // convertGroupVOToGroup passes back to addAvailableTool.
      for (AvailableGroupTool t : g.getAvailableTools()) {
        tools.add(t.getApplicationHandle());
      }
      gvo.setGroupTools(tools.toArray(new String[tools.size()]));
      gList.add(gvo);

    }
    return gList.toArray(new GroupVO[gList.size()]);
  }

  /**
   * Converts a group VO to a group 
   * @param vo
   * @param cIdString
   * @return 
   */
  private Group convertGroupVOToGroup(GroupVO vo, String cIdString)
  {
    boolean isCreate = false;
    // An empty id means a new group; any other id means an update of a stored group.
    if (StringUtil.isEmpty(vo.getId())) {
      isCreate = true;
    }

    // Entitlement check - create for a new group, modify for an existing one
    if (isCreate) {
      // The right is chosen by create versus update and checked before the stored group is loaded.
      SecurityUtil.checkEntitlement(CourseGroupEntitlement.CreateGroup.getEntitlementUid());
    }
    else {
      SecurityUtil.checkEntitlement(CourseGroupEntitlement.ModifyGroup.getEntitlementUid());
    }

    Group g = null;
    try {
      // An unknown id ends the conversion with null, which saveGroup treats as nothing to save.
      g = isCreate ?
          new Group() :
          GroupDAO.get().loadById(WebserviceHelper.safeId(Group.DATA_TYPE, vo.getId()));
    }
    catch (KeyNotFoundException e) {
      return null;
    }

    if (!isCreate) {
      Id cId = WebserviceHelper.safeId(Course.DATA_TYPE, cIdString);
      // A group of a different course, or a course id that does not parse, also yields null, so a
      // group cannot be edited through another course's id.
      if (g == null || cId == null || !cId.equals(g.getCourseId())) {
        return null;
      }
    }

    // An empty description or title keeps the value already on the group: the stored one on
    // update, the new object's own on create.
    g.setDescription(StringUtil.notEmpty(vo.getDescription()) ? WebserviceHelper.safeFormattedText(vo.getDescription(),
        vo.getDescriptionType()) : g.getDescription());

    g.setTitle(StringUtil.notEmpty(vo.getTitle()) ? vo.getTitle() : g.getTitle());
    // The course link is always set from the call's course id, never from the value object.
    g.setCourseId(WebserviceHelper.safeId(Course.DATA_TYPE, cIdString));
    // From here the flags are set on every save, overwriting stored settings: customizable, not a
    // group set, no edit-to-group, student forums allowed, no sign-up sheet, and no self-enrolment
    // or sign-up.
    g.setCustomizable(true);
    g.setGroupSet(false);
    g.setIsAvailable(vo.isAvailable());
    g.setAllowEditToGroup(false);
    g.setStudentCreateForum(true);
    g.setSignUpSheet(null);
    g.setSelfEnrolledAllowed(false);
    g.setSignUpOnly(false);
    g.setShowSignUp(false);
    
    // Each tool name is passed to addAvailableTool; the loaded group's existing tools are not
    // cleared here first.
    String[] tools = vo.getGroupTools();
    if (tools != null) {
      for (String application : tools) {
        g.addAvailableTool(application);
      }
    }
    return g;
  }

  /**
   * Helper method - given a List of Group objects, delete them one-by-one and return an
   * array of id Strings representing the deleted groups. The positions in the two arrays
   * is assumed to be the same, so if the delete failed for a given group, the entry for
   * that group in the returned id array will be null.
   * @param groups - the List of group objects one by one
   * @return A list of the Ids of the groups that have been successfully deleted
   */
  private String[] deleteGroups(List<Group> groups)
  {

    // Slot i belongs to entry i of groups; a null entry gives a null slot.
    String returnArray[] = new String[groups.size()];
    CourseGroupManager cgMgr = CourseGroupManagerFactory.getInstance();
    int i = 0;
    for (Group group : groups) {
      try {
        if (group == null) {
          returnArray[i] = null;
        }
        else {
          // After the delete the group is loaded again: a KeyNotFoundException shows it is gone
          // and records its id, while a successful load leaves the slot null.
          cgMgr.deleteGroup(group.getId());

          try {
            GroupDAO.get().loadById(group.getId());
            returnArray[i] = null;
          }
          catch (KeyNotFoundException e) {
            returnArray[i] = group.getId().toExternalString();
          }
        }
      }
      catch (PersistenceRuntimeException e) {
        // A runtime persistence failure is reported as web-service error Course.WS004 naming the
        // group, and logged.
        AxisHelpers.throwWSException(
            "Course.WS004", "Failed to delete group " + group.getId().toExternalString(), e);
        LOG.logError("Failed to delete group " + group.getId().toExternalString(), e);
      }
      i++;
    }
    return returnArray;
  }

  /**
   * Helper method - given a list of group ids (as Strings) corresponding to group pks,
   * return the group objects associated with those ids.
   *
   * If an id cannot be resolved, a null entry is added in its place; group sets are skipped.
   * @param groupIds - the list of group pks to retrieve
   * @return the corresponding group objects
   */

  private List<Group> loadGroupsByIds(String[] groupIds)
  {

    List<Group> entries = new ArrayList<Group>();

    // Null or empty input gives an empty list, which deleteGroup turns into a null result.
    if (groupIds != null && groupIds.length > 0) {

      Group group;

      for (String gId : groupIds) {
        try {
          group = GroupDAO.get().loadById(WebserviceHelper.safeId(Group.DATA_TYPE, gId));
          // Group sets are skipped with no placeholder; for example ids [A, S, B], where S is a
          // group set, give entries [A, B].
          if (!group.isGroupSet())
            entries.add(group);
        }
        catch (KeyNotFoundException e) {
          // An unknown id adds a null placeholder so deleteGroups reports null for it.
          LOG.logError("Failed to load group for delete, since itemId not found " + gId, e);
          entries.add(null);
        }
        catch (PersistenceRuntimeException e) {
          // Other runtime persistence failures are reported as web-service error Course.WS005 and
          // add no entry.
          AxisHelpers.throwWSException("Course.WS005", "Failed to load group for delete " + gId, e);
          LOG.logError("Failed to load group for delete " + gId, e);
        }
      }
    }
    return entries;
  }

  /**
   * This is a helper method - given a filter, return the list of groups which
   * meet the specified criteria.  The filter inspects the type of the filter
   * contained in the filter object and returns an appropriate group based on the
   * filter type
   * @param courseId - the id of the course that these groups are related to
   * @param filter - the GroupFilter object containing matching criteria
   * @return a List of the groups matching the criteria in the filter
   */
  private List<Group> getGroupsByfilter(@ParameterSignifiesCourse String courseId, GroupFilter filter)
  {

    // Handles three filter types, by course, by group id and by enrolled user; each adds only
    // groups that pass the availability test and the group view check.
    List<Group> groups = new ArrayList<Group>();
    GroupDAO gDAO = GroupDAO.get();

    // Filter type 2: all groups of the course
    if (filter.getFilterType() == CourseWSConstants.GET_GROUP_BY_COURSE_ID) {
      List<Group> groupsByCourse = gDAO.loadByCourseId(WebserviceHelper.safeId(Course.DATA_TYPE, courseId));
      if (groupsByCourse != null) {
        // The availability test keeps only available groups when the filter asks for available
        // ones and keeps every group otherwise; for example a filter set to available drops a
        // hidden group, while an unset filter keeps it.
        for (Group g : groupsByCourse) {

          // If we're filtering on only returning available groups, then exclude any groups that are not available
          if (((filter.isAvailable() && g.getIsAvailable()) || ! filter.isAvailable()) &&
               CourseWSHelper.isViewEntitled(g.getId(), true, false)) {
            groups.add(g);
          }
        }
      }
      return groups;
    }

    // Filter type 1 uses group ids, otherwise user ids
    String[] ids = filter.getFilterType() == CourseWSConstants.GET_GROUP_BY_ID ?
        filter.getGroupIds() :
        filter.getUserIds();

    // Group-id and user-id filters read different fields; a missing or empty array gives an empty
    // result.
    if (ids != null && ids.length > 0) {

      for (String id : ids) {

        try {

          Group group = null;
          // A filter type matching neither case adds nothing for any id, so the result stays
          // empty.
          switch (filter.getFilterType()) {

            case CourseWSConstants.GET_GROUP_BY_ID:
              // The id is built with Id.generateId rather than safeId; group sets and groups of
              // other courses are skipped.
              group = gDAO.loadById(Id.generateId(Group.DATA_TYPE, id));
              if (!group.isGroupSet() && Id.generateId(Course.DATA_TYPE, courseId).equals(group.getCourseId()) &&
                  ((filter.isAvailable() && group.getIsAvailable()) || ! filter.isAvailable()) &&
                   CourseWSHelper.isViewEntitled(group.getId(), true, false))
                groups.add(group);
              break;

            case CourseWSConstants.GET_ENROLLED_GROUP_BY_USER_ID:
              // Groups the user is enrolled in, limited to this course by the course id argument.
              List<Group> groupsByUser = gDAO.loadEnrolledByUserId(
                  Id.generateId(User.DATA_TYPE, id), Id.generateId(Course.DATA_TYPE, courseId));

              for (Group g : groupsByUser) {
                if (((filter.isAvailable() && g.getIsAvailable()) || ! filter.isAvailable()) &&
                     CourseWSHelper.isViewEntitled(g.getId(), true, false)) {
                  groups.add(g);
                }
              }
              break;

          }

        }
        catch (KeyNotFoundException e) {
          // An unknown group id is logged and skipped; the other ids in the list are still
          // processed.
          LOG.logError("Failed to load group, since itemId not found ", e);
        }
        catch (Exception e) {
          // Any other exception is reported as web-service error Course.WS005.
          AxisHelpers.throwWSException("Course.WS005", "Failed to load groups", e);
          LOG.logError("Failed to load groups", e);
        }
      }
    }
    return groups;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteCourseCategory(java.lang.String[])
   */
  @WebMethod(action = "deleteCourseCategory")
  @WebResult(name = "deleteCourseCategoryResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.categories.MODIFY" }, checkEntitlement = true)
  public String[] deleteCourseCategory(@WebParam(mode = WebParam.Mode.IN, name = "categoryIds") String[] categoryIds)
  {

    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);

    // Unknown ids become null entries, so result slots follow the input unless a persistence
    // failure other than a missing key left an entry out.
    List<BbAdminCategory> entries = loadCategoriesByIds(categoryIds, true);
    // An empty entry list gives null rather than an empty array.
    return entries.size() == 0 ? null : deleteCategories(entries, true);

  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteOrgCategory(java.lang.String[])
   */
  @WebMethod(action = "deleteOrgCategory")
  @WebResult(name = "deleteOrgCategoryResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.categories.MODIFY" }, checkEntitlement = true)
  public String[] deleteOrgCategory(@WebParam(mode = WebParam.Mode.IN, name = "categoryIds") String[] categoryIds)
  {

    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);

    // Same as deleteCourseCategory, with the flag set for the organization category loader and
    // persister.
    List<BbAdminCategory> entries = loadCategoriesByIds(categoryIds, false);
    return entries.size() == 0 ? null : deleteCategories(entries, false);

  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveCourseCategory(blackboard.ws.course.CategoryVO)
   */
  @WebMethod(action = "saveCourseCategory")
  @WebResult(name = "saveCourseCategoryResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.categories.MODIFY" }, checkEntitlement = true)
  public String saveCourseCategory(@WebParam(mode = WebParam.Mode.IN, name = "adminCategory") CategoryVO adminCategory)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);
    BbAdminCategory category = null;
    try {
      // A null from the converter, for an id that fails to load, returns null without reporting an
      // error.
      category = convertCategoryVOToCategory(adminCategory, true);
      if (category == null) {
        return null;
      }
      // The cast holds because the true flag makes the converter create or load a
      // BbCourseCategory.
      CourseCategoryDbPersister.Default.getInstance().persist((BbCourseCategory) category);
    }
    catch (Exception e) {
      // A failure after conversion is reported as web-service error Course.WS007 with the title; a
      // failure before any category exists just returns null.
      if (category != null) {
        AxisHelpers.throwWSException("Course.WS007", "Failed to save course category  " + category.getTitle(), e);
        LOG.logError("Failed to save course category   " + category.getTitle(), e);
      }
      return null;
    }
    // The id is read from the category after the persist call, so for a new category the client
    // gets whatever id it holds after saving.
    return category.getId().toExternalString();
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveOrgCategory(blackboard.ws.course.CategoryVO)
   */
  @WebMethod(action = "saveOrgCategory")
  @WebResult(name = "saveOrgCategoryResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.categories.MODIFY" }, checkEntitlement = true)
  public String saveOrgCategory(@WebParam(mode = WebParam.Mode.IN, name = "adminCategory") CategoryVO adminCategory)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);
    BbAdminCategory category = null;
    try {
      category = convertCategoryVOToCategory(adminCategory, false);
      if (category == null) {
        return null;
      }
      // The cast holds because the false flag makes the converter create or load a
      // BbOrganizationCategory.
      OrganizationCategoryDbPersister.Default.getInstance().persist((BbOrganizationCategory) category);
    }
    catch (Exception e) {
      if (category != null) {
        AxisHelpers.throwWSException("Course.WS007", "Failed to save org category  " + category.getTitle(), e);
        LOG.logError("Failed to save org category   " + category.getTitle(), e);
      }
      return null;
    }
    return category.getId().toExternalString();
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeCourseCategoryBatchUid(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeCourseCategoryBatchUid")
  @WebResult(name = "changeCourseCategoryBatchUidResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.categories.MODIFY" }, checkEntitlement = true)
  public boolean changeCourseCategoryBatchUid(@WebParam(mode = WebParam.Mode.IN,
                                                        name = "categoryId") String categoryId,
                                              @WebParam(mode = WebParam.Mode.IN,
                                                        name = "newBatchUid") String newBatchUid)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);

    try {
      // The new batch uid is stored as given, including an empty string; unlike the course
      // batch-uid methods, no empty-to-null step runs here.
      BbCourseCategory cat = CourseCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.safeId(
          BbCourseCategory.DATA_TYPE, categoryId));
      cat.setBatchUid(newBatchUid);
      CourseCategoryDbPersister.Default.getInstance().persist(cat);
    }
    catch (ValidationException vve) {
      // A validation failure or an unknown category gives false; other persistence failures are
      // reported as web-service error Course.WS007.
      return false;
    }
    catch (KeyNotFoundException knfe) {
      return false;
    }
    catch (PersistenceException e) {
      AxisHelpers.throwWSException("Course.WS007", "Failed to update course category batchUid " + categoryId, e);
      LOG.logError("Failed to update course category batchUid  " + categoryId, e);
    }
    return true;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#changeOrgCategoryBatchUid(java.lang.String, java.lang.String)
   */
  @WebMethod(action = "changeOrgCategoryBatchUid")
  @WebResult(name = "changeOrgCategoryBatchUidResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.categories.MODIFY" }, checkEntitlement = true)
  public boolean changeOrgCategoryBatchUid(@WebParam(mode = WebParam.Mode.IN,
                                                     name = "categoryId") String categoryId,
                                           @WebParam(mode = WebParam.Mode.IN,
                                                     name = "newBatchUid") String newBatchUid)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);
    try {
      // Same flow as changeCourseCategoryBatchUid with the organization category loader and
      // persister.
      BbOrganizationCategory cat = OrganizationCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.safeId(
          BbOrganizationCategory.DATA_TYPE, categoryId));
      cat.setBatchUid(newBatchUid);
      OrganizationCategoryDbPersister.Default.getInstance().persist(cat);
    }
    catch (ValidationException vve) {
      return false;
    }
    catch (KeyNotFoundException knfe) {
      return false;
    }
    catch (PersistenceException e) {
      AxisHelpers.throwWSException("Course.WS007", "Failed to update org category batchUid " + categoryId, e);
      LOG.logError("Failed to update org category batchUid  " + categoryId, e);
    }
    return true;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getCategories(blackboard.ws.course.CategoryFilter)
   */
  @WebMethod(action = "getCategories")
  @WebResult(name = "getCategoriesResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryFilter" },
                          returnType = "blackboard.ws.course.CategoryVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course-categories.VIEW" }, checkEntitlement = true)
  public CategoryVO[] getCategories(@WebParam(mode = WebParam.Mode.IN, name = "filter") CategoryFilter filter)
  {
    // Perform a session course id check
    CourseWSHelper.validateSessionObject(null);

    // All selection rules, including the availability test on template categories, are in
    // getCategoriesByfilter.
    return getCategoriesByfilter(filter);
  }

  /**
   * This is a helper method - given a filter, return the list of categories which
   * meet the specified criteria. <br>
   * This is the implementation of current filter types ->
   * <ul>
   * <li>0: all course categories</li>
   * <li>1: all org categories</li>
   * <li>2: categories by id</li>
   * <li>3: children of the given categories</li>
   * </ul>
   * @param filter - the CategoryFilter object containing matching criteria
   * @return a List of the categories matching the criteria in the filter
   */
  private CategoryVO[] getCategoriesByfilter(CategoryFilter filter)
  {
    List<CategoryVO> catVoList = new ArrayList<CategoryVO>();

    // The two all-categories types return at once and do not read the template categories in the
    // filter.
    if (filter.getFilterType() == CourseWSConstants.GET_ALL_COURSE_CATEGORY) {
      List<BbCourseCategory> ccategories;

      try {
        ccategories = CourseCategoryDbLoader.Default.getInstance().loadAll();
        for (BbCourseCategory ccat : ccategories) {
          catVoList.add(convertCategoryToCategoryVO(ccat, true));
        }
      }
      catch (PersistenceException e) {

        // A load failure is reported as web-service error Course.WS009; whatever was converted
        // before it is returned if that call comes back.
        AxisHelpers.throwWSException("Course.WS009", "Failed to load course categories", e);
        LOG.logError("Failed to load course categories", e);
      }
      return catVoList.toArray(new CategoryVO[catVoList.size()]);
    }

    if (filter.getFilterType() == CourseWSConstants.GET_ALL_ORG_CATEGORY) {
      List<BbOrganizationCategory> ocategories;

      try {
        ocategories = OrganizationCategoryDbLoader.Default.getInstance().loadAll();
        for (BbOrganizationCategory ocat : ocategories) {
          catVoList.add(convertCategoryToCategoryVO(ocat, false));
        }
      }
      catch (PersistenceException e) {
        AxisHelpers.throwWSException("Course.WS009", "Failed to load org categories", e);
        LOG.logError("Failed to load org categories", e);
      }
      return catVoList.toArray(new CategoryVO[catVoList.size()]);
    }

    // For the other types each template supplies one id: its own id for lookup by id, otherwise
    // its parent id, whose children are loaded.
    CategoryVO[] templates = filter.getTemplateCategories();
    if (templates != null) {
      String[] ids = new String[templates.length];
      for (int i = 0; i < templates.length; i++)
        ids[i] = (filter.getFilterType() == CourseWSConstants.GET_CATEGORY_BY_ID ?
            templates[i].getId() :
            templates[i].getParentId());

      if (ids != null && ids.length > 0) {
        for (int count = 0; count < ids.length; count++) {
          try {
            BbAdminCategory cat = null;
            List<BbCourseCategory> courseCategoryList;
            List<BbOrganizationCategory> orgCategoryList;

            switch (filter.getFilterType()) {

              case CourseWSConstants.GET_CATEGORY_BY_ID:
                // The template's organization flag chooses the course or org loader and the kind
                // reported back for the category.
                if (!templates[count].isOrganization()) {
                  cat = CourseCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.
                      safeId(BbCourseCategory.DATA_TYPE, ids[count]));
                }
                else {
                  cat = OrganizationCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.
                      safeId(BbOrganizationCategory.DATA_TYPE, ids[count]));
                }
                // A template marked available keeps only available categories, one marked
                // unavailable keeps all; for example an available template pointing at a hidden
                // category yields nothing for that id.
                if ((templates[count].isAvailable() && cat.getIsAvailable()) || templates[count].isAvailable() == false) {
                  if (templates[count].isOrganization())
                    catVoList.add(convertCategoryToCategoryVO(cat, false));
                  else
                    catVoList.add(convertCategoryToCategoryVO(cat, true));
                }

                break;

              case CourseWSConstants.GET_CATEGORY_BY_PARENT_ID:
                if (!templates[count].isOrganization()) {

                  // Children of the parent id are loaded and filtered by the same availability
                  // rule as lookup by id.
                  courseCategoryList = CourseCategoryDbLoader.Default.getInstance().loadChildren(WebserviceHelper.
                      safeId(BbCourseCategory.DATA_TYPE, ids[count]));

                  for (BbCourseCategory ccat : courseCategoryList) {
                    if ((templates[count].isAvailable() && ccat.getIsAvailable()) ||
                        templates[count].isAvailable() == false) {
                      catVoList.add(convertCategoryToCategoryVO(ccat, true));
                    }
                  }
                }
                else {

                  orgCategoryList = OrganizationCategoryDbLoader.Default.getInstance().loadChildren(WebserviceHelper.
                      safeId(BbOrganizationCategory.DATA_TYPE, ids[count]));

                  for (BbOrganizationCategory ocat : orgCategoryList) {
                    if ((templates[count].isAvailable() && ocat.getIsAvailable()) ||
                        templates[count].isAvailable() == false) {
                      catVoList.add(convertCategoryToCategoryVO(ocat, false));
                    }
                  }
                }
                break;

            }
          }
          catch (KeyNotFoundException e) {
            // An unknown id is logged and skipped; the loop goes on with the next template.
            LOG.logError("Failed to load category, item not found ", e);
          }
          catch (Exception e) {
            // Any other error is reported as web-service error Course.WS009.
            AxisHelpers.throwWSException("Course.WS009", "Failed to load categories", e);
            LOG.logError("Failed to load categories", e);
          }
        }
      }
    }
    return catVoList.toArray(new CategoryVO[catVoList.size()]);
  }

  private CategoryVO convertCategoryToCategoryVO(BbAdminCategory cat, boolean isCourse)
  {
    // The isCourse flag alone sets the organization field; the data source and parent ids are
    // converted with toExternalString directly, so both must be non-null.
    CategoryVO cvo = new CategoryVO();
    cvo.setAvailable(cat.getIsAvailable());
    cvo.setTitle(cat.getTitle());
    if (cat.getDescription() != null)
      cvo.setDescription(cat.getDescription());
    cvo.setId(cat.getId().toExternalString());
    cvo.setFrontPage(cat.getFrontPageInd());
    cvo.setBatchUid(cat.getBatchUid());
    cvo.setDataSourceId(cat.getDataSourceId().toExternalString());
    cvo.setOrganization(!isCourse);
    cvo.setParentId(cat.getParentId().toExternalString());
    cvo.setRestricted(cat.getIsRestricted());
    return cvo;
  }

  private BbAdminCategory convertCategoryVOToCategory(CategoryVO category, boolean isCourse)
  {
    BbAdminCategory cat;
    boolean isCreate = false;
    // An empty id means a new category of the kind chosen by isCourse; otherwise the stored one is
    // loaded from the matching loader.
    if (StringUtil.isEmpty(category.getId())) {
      isCreate = true;
    }

    try {
      if (isCreate) {
        cat = isCourse ? new BbCourseCategory() : new BbOrganizationCategory();
      }
      else {
        if (isCourse) {
          Id id = WebserviceHelper.safeId(BbCourseCategory.DATA_TYPE, category.getId());
          cat = CourseCategoryDbLoader.Default.getInstance().loadById(id);
        }
        else {
          Id id = WebserviceHelper.safeId(BbOrganizationCategory.DATA_TYPE, category.getId());
          cat = OrganizationCategoryDbLoader.Default.getInstance().loadById(id);
        }
      }
    }
    catch (Exception e) {
      // Any load failure yields null, which both save methods return to the client without an
      // error.
      return null;
    }

    // Description, title, batch uid and data source keep their stored values when the client sends
    // them empty; availability and the front-page flag are always taken from the client.
    cat.setDescription(StringUtil.notEmpty(category.getDescription()) ? category.getDescription() : cat.getDescription());

    cat.setTitle(StringUtil.notEmpty(category.getTitle()) ? category.getTitle() : cat.getTitle());
    cat.setIsAvailable(category.isAvailable());

    cat.setBatchUid(StringUtil.notEmpty(category.getBatchUid()) ? category.getBatchUid() : cat.getBatchUid());
    cat.setDataSourceId(StringUtil.notEmpty(category.getDataSourceId()) ? WebserviceHelper.safeId(
        BbDataSource.DATA_TYPE, category.getDataSourceId()) : cat.getDataSourceId());
    cat.setFrontPageInd(category.isFrontPage());

    if (isCourse) {
      // The parent id is always replaced from the client, unlike the fields above that keep stored
      // values when empty.
      cat.setParentId(WebserviceHelper.safeId(BbCourseCategory.DATA_TYPE, category.getParentId()));
    }
    else {
      cat.setParentId(WebserviceHelper.safeId(BbOrganizationCategory.DATA_TYPE, category.getParentId()));
    }

    return cat;
  }

  /**
   * Helper method - given a List of Category objects, delete them one-by-one and return an
   * array of id Strings representing the deleted categories. The positions in the two arrays
   * is assumed to be the same, so if the delete failed for a given category, the entry for
   * that category in the returned id array will be null.
   * @param categories - the List of category objects one by one
   * @return A list of the Ids of the categories that have been successfully deleted
   */
  private String[] deleteCategories(List<BbAdminCategory> categories, boolean isCourse)
  {
    // Slot i belongs to category i; a null entry gives a null slot.
    String returnArray[] = new String[categories.size()];
    int i = 0;

    for (BbAdminCategory category : categories) {
      try {
        if (category == null) {
          returnArray[i] = null;
        }
        else {
          // The flag chooses the course or org category persister for deleteById.
          if (isCourse)
            CourseCategoryDbPersister.Default.getInstance().deleteById(category.getId());
          else
            OrganizationCategoryDbPersister.Default.getInstance().deleteById(category.getId());
          returnArray[i] = category.getId().toExternalString();
        }
      }
      catch (PersistenceException e) {
        // A persistence failure is reported as web-service error Course.WS008 naming the category,
        // and logged.
        AxisHelpers.throwWSException("Course.WS008", "Failed to delete category " +
            category.getId().toExternalString(), e);
        LOG.logError("Failed to delete category " + category.getId().toExternalString(), e);
      }
      i++;
    }
    return returnArray;
  }

  /**
   * Helper method - given a list of category ids (as Strings) corresponding to category pks,
   * return the category objects associated with those ids.
   *
   * If an id cannot be resolved, a null entry is added in its place.
   * @param categoryIds - the list of category pks to retrieve
   * @return the corresponding category objects
   */
  private List<BbAdminCategory> loadCategoriesByIds(String[] categoryIds, boolean isCourse)
  {
    List<BbAdminCategory> entries = new ArrayList<BbAdminCategory>();

    // Null or empty input gives an empty list, which the delete methods turn into null.
    if (categoryIds != null && categoryIds.length > 0) {

      BbAdminCategory category;

      for (String categoryId : categoryIds) {
        try {
          category = null;
          if (isCourse) {
            category = CourseCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.
                safeId(BbCourseCategory.DATA_TYPE, categoryId));
          }
          else {
            category = OrganizationCategoryDbLoader.Default.getInstance().loadById(WebserviceHelper.
                safeId(BbOrganizationCategory.DATA_TYPE, categoryId));
          }
          entries.add(category);
        }
        catch (KeyNotFoundException e) {
          // An unknown id adds a null so the delete result keeps that id's position.
          LOG.logError("Failed to load category for delete, since item not found " + categoryId, e);
          entries.add(null);
        }
        catch (PersistenceException e) {
          // Other persistence failures are reported as web-service error Course.WS009 without
          // adding an entry.
          AxisHelpers.throwWSException("Course.WS009", "Failed to load category for delete " + categoryId, e);
          LOG.logError("Failed to load category for delete " + categoryId, e);
        }
      }
    }
    return entries;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteCourseCategoryMembership(java.lang.String[])
   */
  @Override
  @WebMethod(action = "deleteCourseCategoryMembership")
  @WebResult(name = "deleteCourseCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "admin.course.categorize.MODIFY" }, checkEntitlement = true)
  public String[] deleteCourseCategoryMembership(@WebParam(mode = WebParam.Mode.IN,
                                                          name = "categoryMembershipIds") String[] categoryMembershipIds)
  {
    // Session check with no course id, as in the other category methods.
    CourseWSHelper.validateSessionObject(null);

    // Unknown ids become null entries; an empty list gives null.
    List<BbCategoryMembership> entries = loadCategoryMembershipsByIds(categoryMembershipIds, true);
    return entries.size() == 0 ? null : deleteCategoryMemberships(entries, true);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteOrgCategoryMembership(java.lang.String[])
   */
  @Override
  @WebMethod(action = "deleteOrgCategoryMembership")
  @WebResult(name = "deleteOrgCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "admin.org.categorize.MODIFY" }, checkEntitlement = true)
  public String[] deleteOrgCategoryMembership(@WebParam(mode = WebParam.Mode.IN,
                                                        name = "categoryMembershipIds") String[] categoryMembershipIds)
  {
    CourseWSHelper.validateSessionObject(null);

    // Same as the course variant, with the flag set for the organization membership loader and
    // persister.
    List<BbCategoryMembership> entries = loadCategoryMembershipsByIds(categoryMembershipIds, false);
    return entries.size() == 0 ? null : deleteCategoryMemberships(entries, false);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveCourseCategoryMembership(blackboard.ws.course.CategoryMembershipVO)
   */
  @Override
  @WebMethod(action = "saveCourseCategoryMembership")
  @WebResult(name = "saveCourseCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryMembershipVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "admin.course.categorize.MODIFY" }, checkEntitlement = true)
  public String saveCourseCategoryMembership(@WebParam(mode = WebParam.Mode.IN, name = "membership") CategoryMembershipVO membership)
  {
    CourseWSHelper.validateSessionObject(null);
    try {
      // Any exception from conversion or persistence is reported as web-service error Course.WS010
      // with the membership id from the client.
      BbCourseCategoryMembership categoryMembership = convertCategoryMemVOToCourseCategoryMembership(membership);
      CourseCategoryMembershipDbPersister.Default.getInstance()
          .persist(categoryMembership);
      return categoryMembership.getId().toExternalString();
    }
    catch (Exception e) {
      AxisHelpers.throwWSException("Course.WS010", "Failed to save course category membership " + membership.getId(), e);
      LOG.logError("Failed to save course  category membership  " + membership.getId(), e);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveOrgCategoryMembership(blackboard.ws.course.CategoryMembershipVO)
   */
  @Override
  @WebMethod(action = "saveOrgCategoryMembership")
  @WebResult(name = "saveOrgCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryMembershipVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "admin.org.categorize.MODIFY" }, checkEntitlement = true)
  public String saveOrgCategoryMembership(@WebParam(mode = WebParam.Mode.IN, name = "membership") CategoryMembershipVO membership)
  {
    CourseWSHelper.validateSessionObject(null);
    try {
      // Same flow as saveCourseCategoryMembership with the organization membership converter and
      // persister.
      BbOrganizationCategoryMembership categoryMembership = convertCategoryMemVOToOrganizationCategoryMembership(membership);
      OrganizationCategoryMembershipDbPersister.Default.getInstance()
          .persist(categoryMembership);
      return categoryMembership.getId().toExternalString();
    }
    catch (Exception e) {
      AxisHelpers.throwWSException("Course.WS010", "Failed to save org category membership " + membership.getId(), e);
      LOG.logError("Failed to save org category membership  " + membership.getId(), e);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getCourseCategoryMembership(blackboard.ws.course.CategoryMembershipFilter)
   */
  @Override
  @WebMethod(action = "getCourseCategoryMembership")
  @WebResult(name = "getCourseCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryMembershipFilter" },
                          returnType = "blackboard.ws.course.CategoryMembershipVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.course.VIEW" }, checkEntitlement = true)
  public CategoryMembershipVO[] getCourseCategoryMembership(@WebParam(mode = WebParam.Mode.IN,
                                                                      name = "filter") CategoryMembershipFilter filter)
  {
    CourseWSHelper.validateSessionObject(null);
    // false selects course memberships; templates marked as organizations add nothing.
    return getCategoryMembershipsByfilter(filter, false);
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getOrgCategoryMembership(blackboard.ws.course.CategoryMembershipFilter)
   */
  @Override
  @WebMethod(action = "getOrgCategoryMembership")
  @WebResult(name = "getOrgCategoryMembershipResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CategoryMembershipFilter" },
                          returnType = "blackboard.ws.course.CategoryMembershipVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.org.VIEW" }, checkEntitlement = true)
  public CategoryMembershipVO[] getOrgCategoryMembership(@WebParam(mode = WebParam.Mode.IN,
                                                                   name = "filter") CategoryMembershipFilter filter)
  {
    CourseWSHelper.validateSessionObject(null);
    // true selects organization memberships; templates not marked as organizations add nothing.
    return getCategoryMembershipsByfilter(filter, true);
  }

  /**
   * This is a helper method - given a filter, return the list of category memberships which
   * meet the specified criteria. <br>
   * This is the implementation of current filter types ->
   * <ul>
   * <li>1: memberships by id</li>
   * <li>2: memberships of the given courses/orgs</li>
   * </ul>
   * @param filter - the CategoryMembershipFilter object containing matching criteria
   * @return a List of the category memberships matching the criteria in the filter
   */
  private CategoryMembershipVO[] getCategoryMembershipsByfilter(CategoryMembershipFilter filter, boolean forOrg)
  {
    List<CategoryMembershipVO> catVoList = new ArrayList<CategoryMembershipVO>();

    // A null template array gives an empty result; the filter type decides what each template
    // contributes.
    CategoryMembershipVO[] templates = filter.getTemplateCategoryMembership();
    if (templates != null) {
      String[] ids = new String[templates.length];
      // For lookup by id each template gives its own id; for the other type it gives the course
      // id, whose memberships are loaded.
      for (int i = 0; i < templates.length; i++)
        ids[i] = (filter.getFilterType() == CourseWSConstants.GET_CATEGORY_MEMBERSHIP_BY_ID ?
            templates[i].getId() :
            templates[i].getCourseId());

      if (ids != null && ids.length > 0) {
        for (int count = 0; count < ids.length; count++) {
          try {
            List<BbCourseCategoryMembership> courseMemberships;
            List<BbOrganizationCategoryMembership> orgMemberships;
            switch (filter.getFilterType()) {
              case CourseWSConstants.GET_CATEGORY_MEMBERSHIP_BY_ID:
                // A template is used only when its organization flag agrees with forOrg; for
                // example a course template in an organization request adds nothing.
                if (!templates[count].isOrganization() && !forOrg) {
                  BbCourseCategoryMembership courseMembership = CourseCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
                      safeId(BbCourseCategoryMembership.DATA_TYPE, ids[count]));
                  // A template marked available keeps only available memberships; one marked
                  // unavailable keeps all.
                  if ((templates[count].isAvailable() && courseMembership.getIsAvailable()) ||
                      templates[count].isAvailable() == false) {
                    catVoList.add(convertCategoryMembershipToCategoryMembershipVO(courseMembership, courseMembership.getCourseId(), true));
                  }
                }
                else {
                  if (templates[count].isOrganization() && forOrg) {
                    BbOrganizationCategoryMembership orgMembership = OrganizationCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
                        safeId(BbOrganizationCategoryMembership.DATA_TYPE, ids[count]));
                    if ((templates[count].isAvailable() && orgMembership.getIsAvailable()) ||
                        templates[count].isAvailable() == false) {
                      catVoList.add(convertCategoryMembershipToCategoryMembershipVO(
                          orgMembership, orgMembership.getOrganizationId(), false));
                    }
                  }
                }
                break;

              case CourseWSConstants.GET_CATEGORY_MEMBERSHIP_BY_COURSE_ID:
                if (!templates[count].isOrganization() && !forOrg) {

                  courseMemberships = CourseCategoryMembershipDbLoader.Default.getInstance().loadByCourseId(WebserviceHelper.
                      safeId(Course.DATA_TYPE, ids[count]));

                  for (BbCourseCategoryMembership courseMembership : courseMemberships) {
                    if ((templates[count].isAvailable() && courseMembership.getIsAvailable()) ||
                        templates[count].isAvailable() == false) {
                      catVoList.add(convertCategoryMembershipToCategoryMembershipVO(courseMembership, courseMembership.getCourseId(), true));
                    }
                  }
                }
                else {
                  if (templates[count].isOrganization() && forOrg) {
                    // Organization ids are parsed with the course data type, since organizations
                    // are course records.
                    orgMemberships = OrganizationCategoryMembershipDbLoader.Default.getInstance().loadByOrganizationId(WebserviceHelper.
                        safeId(Course.DATA_TYPE, ids[count]));

                    for (BbOrganizationCategoryMembership orgMembership : orgMemberships) {
                      if ((templates[count].isAvailable() && orgMembership.getIsAvailable()) ||
                          templates[count].isAvailable() == false) {
                        catVoList.add(convertCategoryMembershipToCategoryMembershipVO(
                            orgMembership, orgMembership.getOrganizationId(), false));
                      }
                    }
                  }
                }
                break;

            }
          }
          catch (KeyNotFoundException e) {
            // An unknown id is logged and skipped; the loop continues with the next template.
            LOG.logError("Failed to load category membership, item not found ", e);
          }
          catch (Exception e) {
            // Any other error is reported as web-service error Course.WS012.
            AxisHelpers.throwWSException("Course.WS012", "Failed to load category memberships", e);
            LOG.logError("Failed to load category memberships", e);
          }
        }
      }
    }
    return catVoList.toArray(new CategoryMembershipVO[catVoList.size()]);
  }

  private CategoryMembershipVO convertCategoryMembershipToCategoryMembershipVO(BbCategoryMembership membership, Id courseId,
                                                                               boolean isCourse)
  {
    // The owning course or org id is passed in separately because the two membership types expose
    // it through different getters; isCourse sets the organization flag.
    CategoryMembershipVO cvo = new CategoryMembershipVO();
    cvo.setAvailable(membership.getIsAvailable());
    cvo.setId(membership.getId().toExternalString());
    cvo.setCategoryId(WebserviceHelper.safeIdString(membership.getCategoryId()));
    cvo.setDataSourceId(WebserviceHelper.safeIdString(membership.getDataSourceId()));
    // Expansion data is always sent empty for memberships.
    cvo.setExpansionData(null);
    cvo.setCourseId(WebserviceHelper.safeIdString(courseId));
    if (isCourse)
      cvo.setOrganization(false);
    else
      cvo.setOrganization(true);

    return cvo;
  }

  private BbCourseCategoryMembership convertCategoryMemVOToCourseCategoryMembership(CategoryMembershipVO categoryMem)
  {
    BbCourseCategoryMembership catMem;
    boolean isCreate = false;
    // An empty id means a new membership; otherwise the stored one is loaded, and any load failure
    // returns null.
    if (StringUtil.isEmpty(categoryMem.getId())) {
      isCreate = true;
    }

    try {
      catMem = isCreate ?
          new BbCourseCategoryMembership() :
          CourseCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
              safeId(BbCourseCategoryMembership.DATA_TYPE, categoryMem.getId()));
    }
    catch (Exception e) {
      return null;
    }

    // Category and course are set only on create; an update changes only availability and data
    // source.
    if (isCreate) {
      // A missing category id becomes UNSET_ID instead of going through the id parser.
      catMem.setCategoryId(categoryMem.getCategoryId() == null ? Id.UNSET_ID : WebserviceHelper.safeId(
          BbCourseCategory.DATA_TYPE, categoryMem.getCategoryId()));

      catMem.setCourseId(WebserviceHelper.safeId(Course.DATA_TYPE, categoryMem.getCourseId()));
    }

    catMem.setIsAvailable(categoryMem.isAvailable());
    // An empty data source id keeps the value already on the membership.
    catMem.setDataSourceId(StringUtil.notEmpty(categoryMem.getDataSourceId()) ? WebserviceHelper.safeId(
        BbDataSource.DATA_TYPE, categoryMem.getDataSourceId()) : catMem.getDataSourceId());
    return catMem;
  }

  private BbOrganizationCategoryMembership convertCategoryMemVOToOrganizationCategoryMembership(CategoryMembershipVO categoryMem)
  {
    BbOrganizationCategoryMembership catMem;
    boolean isCreate = false;
    if (StringUtil.isEmpty(categoryMem.getId())) {
      isCreate = true;
    }

    try {
      catMem = isCreate ?
          new BbOrganizationCategoryMembership() :
          OrganizationCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
              safeId(BbOrganizationCategoryMembership.DATA_TYPE, categoryMem.getId()));
    }
    catch (Exception e) {
      return null;
    }

    if (isCreate) {
      // Same create-only rule as the course variant; a missing category id becomes UNSET_ID.
      catMem.setCategoryId(categoryMem.getCategoryId() == null ? Id.UNSET_ID : WebserviceHelper.safeId(
          BbOrganizationCategory.DATA_TYPE, categoryMem.getCategoryId()));

      // The organization id is parsed with the course data type.
      catMem.setOrganizationId(WebserviceHelper.safeId(Course.DATA_TYPE, categoryMem.getCourseId()));
    }

    catMem.setIsAvailable(categoryMem.isAvailable());
    catMem.setDataSourceId(StringUtil.notEmpty(categoryMem.getDataSourceId()) ? WebserviceHelper.safeId(
        BbDataSource.DATA_TYPE, categoryMem.getDataSourceId()) : catMem.getDataSourceId());
    return catMem;
  }

  private String[] deleteCategoryMemberships(List<BbCategoryMembership> categoryMems, boolean isCourse)
  {
    // Slot i belongs to membership i; a null entry gives a null slot.
    String returnArray[] = new String[categoryMems.size()];
    int i = 0;

    for (BbCategoryMembership categoryMem : categoryMems) {
      try {
        if (categoryMem == null) {
          returnArray[i] = null;
        }
        else {
          if (isCourse)
            CourseCategoryMembershipDbPersister.Default.getInstance().deleteById(categoryMem.getId());
          else
            OrganizationCategoryMembershipDbPersister.Default.getInstance().deleteById(categoryMem.getId());
          returnArray[i] = categoryMem.getId().toExternalString();
        }
      }
      catch (Exception e) {
        // The message names the membership id, or "null" when the entry itself was null.
        String strId = null == categoryMem ? "null" : categoryMem.getId().toExternalString();
        AxisHelpers.throwWSException("Course.WS011", "Failed to delete category membership " + strId, e);

        LOG.logError("Failed to delete category membership" + strId, e);
      }
      i++;
    }
    return returnArray;
  }

  /**
   * Helper method - given a list of category membership ids (as Strings) corresponding to membership pks,
   * return the category membership objects associated with those ids.
   *
   * If an id cannot be resolved, a null entry is added in its place.
   * @param categoryMemIds - the list of category membership pks to retrieve
   * @return the corresponding category membership objects
   */
  private List<BbCategoryMembership> loadCategoryMembershipsByIds(String[] categoryMemIds, boolean isCourse)
  {
    List<BbCategoryMembership> entries = new ArrayList<BbCategoryMembership>();

    // Null or empty input gives an empty list, which the delete methods turn into null.
    if (categoryMemIds != null && categoryMemIds.length > 0) {
      BbCategoryMembership membership;

      for (String membershipId : categoryMemIds) {
        try {
          membership = null;
          if (isCourse) {
            membership = CourseCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
                safeId(BbCourseCategoryMembership.DATA_TYPE, membershipId));
          }
          else {
            membership = OrganizationCategoryMembershipDbLoader.Default.getInstance().loadById(WebserviceHelper.
                safeId(BbOrganizationCategoryMembership.DATA_TYPE, membershipId));
          }
          entries.add(membership);
        }
        catch (KeyNotFoundException e) {
          LOG.logError("Failed to load category membership for delete, since item not found " + membershipId, e);
          // Unknown ids keep their place as null entries.
          entries.add(null);
        }
        catch (PersistenceException e) {
          // Other persistence failures are reported as web-service error Course.WS012 and add no
          // entry.
          AxisHelpers.throwWSException("Course.WS012", "Failed to load category membership for delete " + membershipId, e);
          LOG.logError("Failed to load category for delete " + membershipId, e);
        }
      }
    }
    return entries;
  }

  // Returns every classification as a value object; a load failure is reported as web-service
  // error Course.WS013, with an empty or partial array following if that call comes back.
  @Override
  @WebMethod(action = "getClassifications")
  @WebResult(name = "getClassificationsResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.ClassificationVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.admin.VIEW" }, checkEntitlement = true)
  public ClassificationVO[] getClassifications(@WebParam(mode = WebParam.Mode.IN,
                                                         name = "classificationIdMask") String classificationIdMask)
  {
    CourseWSHelper.validateSessionObject(null);
    List<ClassificationVO> list = new ArrayList<ClassificationVO>();
    try {
      List<Classification> cList = ClassificationDbLoader.Default.getInstance().loadAll();
      for (Classification c : cList) {
        list.add(convertClassificationToClassificationVO(c));
      }
    }
    catch (PersistenceException e) {
      AxisHelpers.throwWSException("Course.WS013", "Failed to load classifications  ", e);
      LOG.logError("Failed to laod classifications  ", e);
    }
    return list.toArray(new ClassificationVO[list.size()]);
  }

  private ClassificationVO convertClassificationToClassificationVO(Classification classification)
  {
    ClassificationVO cvo = new ClassificationVO();
    cvo.setTitle(classification.getTitle());
    // A classification without a parent leaves the parent id unset.
    if (classification.getParent() != null) {
      cvo.setParentId(WebserviceHelper.safeIdString(classification.getParent().getId()));
    }
    cvo.setId(WebserviceHelper.safeIdString(classification.getId()));
    cvo.setBatchUid(classification.getBatchUid());
    cvo.setDataSourceId(WebserviceHelper.safeIdString(classification.getDataSourceId()));
    return cvo;
  }

  // Converts the value object and persists it: a cartridge with no usable id is inserted, a stored
  // one is loaded and overwritten. Persistence and validation failures are logged and give null,
  // with no error reported to the client.
  @WebMethod(action = "saveCartridge")
  @WebResult(name = "saveCartridgeResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.CartridgeVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.admin.VIEW" }, checkEntitlement = true)
  public String saveCartridge(@WebParam(mode = WebParam.Mode.IN, name = "vo") CartridgeVO vo)
  {
    try {
      CartridgeDbPersister persister = CartridgeDbPersister.Default.getInstance();
      Cartridge cartridge = convertCartridgeVOToCartridge(vo);
      // if we couldn't convert to cartridge return null
      if (cartridge == null)
        return null;
      else {
        persister.persist(cartridge);
        return WebserviceHelper.safeIdString(cartridge.getId());
      }
    }
    catch (PersistenceException | ValidationException e) {
      LOG.logError("Failed to save cartridge " + vo.getTitle(), e);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteCartridge(java.lang.String)
   */
  @WebMethod(action = "deleteCartridge")
  @WebResult(name = "deleteCartridgeResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.admin.VIEW" }, checkEntitlement = true)
  public String deleteCartridge(@WebParam(mode = WebParam.Mode.IN, name = "cartridgeId") String cartridgeId)
  {
    try {
      CartridgeDbPersister persister = CartridgeDbPersister.Default.getInstance();
      Id id = WebserviceHelper.safeId(Cartridge.DATA_TYPE, cartridgeId);
      // A null or unset id skips the delete, but the input string is still returned, just as after
      // a successful delete; only a persistence failure gives null.
      if (id != null && !id.equals(Id.UNSET_ID)) {
        persister.deleteById(id);
      }
      return cartridgeId;
    }
    catch (PersistenceException e) {
      LOG.logError("Failed to delete cartridge " + cartridgeId, e);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getCartridge(java.lang.String)
   */
  @WebMethod(action = "getCartridge")
  @WebResult(name = "getCartridgeResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.CartridgeVO",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "system.admin.VIEW" }, checkEntitlement = true)
  public CartridgeVO getCartridge(@WebParam(mode = WebParam.Mode.IN, name = "cartridgeId") String cartridgeId)
  {
    try {
      CartridgeDbLoader loader = CartridgeDbLoader.Default.getInstance();
      Id id = WebserviceHelper.safeId(Cartridge.DATA_TYPE, cartridgeId);
      // A null or unset id gives null without a load.
      if (id == null || id.equals(Id.UNSET_ID)) {
        return null;
      }
      // A persistence failure while loading is logged and gives null.
      Cartridge cartridge = loader.loadById(id);
      return convertCartridgeToCartridgeVO(cartridge);
    }
    catch (PersistenceException e) {
      LOG.logError("Failed to load cartridge " + cartridgeId, e);
      return null;
    }
  }

  /**
   * Convert a Cartridge object into a CartridgeVO
   * @param cart - the parameter to convert.
   * @return the converted CartridgeVO
   */
  private CartridgeVO convertCartridgeToCartridgeVO(Cartridge cart)
  {
    if (cart == null) {
      return null;
    }
    // Only description, id, identifier, publisher name and title are carried over.
    CartridgeVO cartridge = new CartridgeVO();
    cartridge.setDescription(cart.getDescription());
    cartridge.setId(WebserviceHelper.safeIdString(cart.getId()));
    cartridge.setIdentifier(cart.getIdentifier());
    cartridge.setPublisherName(cart.getPublisherName());
    cartridge.setTitle(cart.getTitle());
    return cartridge;
  }

  /**
   * Convert a CartridgeVO object into a Cartridge object.
   * If the id of the VO matches one in the database, the rest of the fields
   * in the VO will be saved over the existing value.
   * @param cart the parameter to convert.
   * @return the converted Cartridge object.
   */
  private Cartridge convertCartridgeVOToCartridge(CartridgeVO cart)
  {
    if (cart == null) {
      return null;
    }
    Cartridge cartridge;

    // A usable id loads the stored cartridge, so fields not copied below keep their stored values;
    // otherwise a new cartridge is built.
    Id id = WebserviceHelper.safeId(Cartridge.DATA_TYPE, cart.getId());
    if (id != null && !id.equals(Id.UNSET_ID)) {
      try {
        CartridgeDbLoader loader = CartridgeDbLoader.Default.getInstance();
        cartridge = loader.loadById(id);
      }
      catch (PersistenceException e) {
        // A failed load gives null, which saveCartridge returns to the client.
        LOG.logError("Failed to load existing cartridge to update it:" + cart.getId(), e);
        return null;
      }
    }
    else {
      cartridge = new Cartridge();
    }

    // These four fields are always overwritten, even with null from the client.
    cartridge.setDescription(cart.getDescription());
    cartridge.setIdentifier(cart.getIdentifier());
    cartridge.setPublisherName(cart.getPublisherName());
    cartridge.setTitle(cart.getTitle());
    return cartridge;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#getStaffInfo(java.lang.String)
   */
  @WebMethod(action = "getStaffInfo")
  @WebResult(name = "getStaffInfoResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.StaffInfoVO[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.content.VIEW" }, checkEntitlement = true)
  public StaffInfoVO[] getStaffInfo(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                        name = "courseId") String courseId)
  {
    try {
      StaffInfoDbLoader loader = StaffInfoDbLoader.Default.getInstance();
      Id cId = WebserviceHelper.safeId(Course.DATA_TYPE, courseId);
      // An unparsed or unset course id gives null, as does a null list from the loader; an empty
      // list gives an empty array.
      if (cId == null || cId.equals(Id.UNSET_ID)) {
        return null;
      }
      else {
        List<StaffInfo> staff = loader.loadByCourseId(cId);
        if (staff == null) {
          return null;
        }
        List<StaffInfoVO> allStaff = new ArrayList<StaffInfoVO>();
        for (StaffInfo si : staff) {
          allStaff.add(convertStaffInfoToStaffInfoVO(si));
        }
        return allStaff.toArray(new StaffInfoVO[allStaff.size()]);
      }
    }
    catch (PersistenceException e) {
      LOG.logError("Error loading staff information for course " + courseId, e);
      return null;
    }
  }

  private StaffInfoVO convertStaffInfoToStaffInfoVO(StaffInfo si)
  {
    StaffInfoVO staff = new StaffInfoVO();
    staff.setAvailable(si.getIsAvailable());

    // Biography text and its type are sent separately; a null biography leaves both unset.
    FormattedText biography = si.getBiography();
    if (biography != null) {
      staff.setBiography(biography.getText());
      staff.setBiographyType(biography.getType().toFieldName());
    }

    staff.setEmail(si.getEmail());
    staff.setFamilyName(si.getFamilyName());
    staff.setFolder(si.getIsFolder());
    staff.setGivenName(si.getGivenName());
    staff.setHomePageUrl(si.getHomePageUrl());
    staff.setId(WebserviceHelper.safeIdString(si.getId()));
    staff.setOfficeAddress(si.getOfficeAddress());
    staff.setOfficeHours(si.getOfficeHours());
    // The persistent title is sent out; convertStaffInfoVOToStaffInfo does not read it back.
    staff.setPersistentTitle(si.getPersistentTitle());
    staff.setPhone(si.getPhone());
    staff.setPosition(si.getPosition());
    staff.setSirTitle(si.getSirTitle());
    staff.setTitle(si.getTitle());
    staff.setTitleColor(si.getTitleColor());
    staff.setParentId(WebserviceHelper.safeIdString(si.getParentId()));

    return staff;
  }

  private StaffInfo convertStaffInfoVOToStaffInfo(StaffInfoVO si)
  {
    // Builds a new StaffInfo from the value object; saveStaffInfo sets the course id and, for
    // updates, the image file afterwards.
    StaffInfo staff = new StaffInfo();
    staff.setIsAvailable(si.isAvailable());
    staff.setBiography(WebserviceHelper.safeFormattedText(si.getBiography(), si.getBiographyType()));
    staff.setEmail(si.getEmail());
    staff.setFamilyName(si.getFamilyName());
    staff.setIsFolder(si.isFolder());
    staff.setGivenName(si.getGivenName());
    staff.setHomePageUrl(si.getHomePageUrl());
    staff.setId(WebserviceHelper.safeId(StaffInfo.DATA_TYPE, si.getId()));
    staff.setOfficeAddress(si.getOfficeAddress());
    staff.setOfficeHours(si.getOfficeHours());
    staff.setPhone(si.getPhone());
    staff.setPosition(si.getPosition());
    staff.setSirTitle(si.getSirTitle());
    staff.setTitle(si.getTitle());
    staff.setTitleColor(si.getTitleColor());
    // The parent id is parsed with the StaffInfo data type.
    staff.setParentId(WebserviceHelper.safeId(StaffInfo.DATA_TYPE, si.getParentId()));
    return staff;
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#saveStaffInfo(java.lang.String, blackboard.ws.course.StaffInfoVO)
   */
  @WebMethod(action = "saveStaffInfo")
  @WebResult(name = "saveStaffInfoResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "blackboard.ws.course.StaffInfoVO" },
                          returnType = "java.lang.String",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.content.MODIFY" }, checkEntitlement = true)
  public String saveStaffInfo(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                  name = "courseId") String courseId,
                              @WebParam(mode = WebParam.Mode.IN, name = "vo") StaffInfoVO vo)
  {
    StaffInfo staff = convertStaffInfoVOToStaffInfo(vo);
    // The course always comes from the call, never from the value object.
    staff.setCourseId(WebserviceHelper.safeId(Course.DATA_TYPE, courseId));

    StaffInfoManager manager = StaffInfoManagerFactory.getInstance();

    try {
      // a set id means this is an update
      Id oldId = staff.getId();
      // A set id means an update of a stored entry, which is loaded first.
      if (oldId != null && !oldId.equals(Id.UNSET_ID)) {// We are doing an update - load old staff

        try {
          StaffInfo oldstaff = manager.loadById(staff.getId(), null);
          // An entry stored under another course is left unchanged; the id is cleared, so this
          // data is saved as a new entry of the call's course.
          if (oldstaff != null && !oldstaff.getCourseId().equals(staff.getCourseId())) {
            // another course's record stays as it is; this one is saved anew, as for an unknown id
            staff.setId(Id.UNSET_ID);
          }
          else if (oldstaff != null) {
            // check to see if position is different, if so then reposition
            if (oldstaff.getPosition() != staff.getPosition()) {
              // A changed position moves the entry through the manager first, using the old id;
              // then the stored image file is copied across so the save does not drop it.
              manager.reposition(oldId, staff.getPosition(), null);
            }

            // copy across image file - as we dont want to loose that
            staff.setImageFile(oldstaff.getImageFile());
          }
        }
        catch (KeyNotFoundException knfe) {
          // An unknown id is treated as new: the id is cleared and a new entry is created.
          staff.setId(Id.UNSET_ID);
        }
      }

      // now save the new info
      manager.persist(staff, null);
      // The id is read after persisting, so for a new entry the client gets whatever id it holds
      // after saving.
      return WebserviceHelper.safeIdString(staff.getId());

    }
    catch (Exception e) {
      // Any failure is logged with its message and reported as web-service error Course.WS006.
      String message = "Failed to save staffinfo for course " + courseId + "(" + e.getMessage() + ")";
      LOG.logError(message, e);
      AxisHelpers.throwWSException("Course.WS006", message);
      return null;
    }
  }

  /**
   * {@inheritDoc}
   * @see blackboard.ws.course.CourseWS#deleteStaffInfo(java.lang.String, java.lang.String[])
   */
  @WebMethod(action = "deleteStaffInfo")
  @WebResult(name = "deleteStaffInfoResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String[]" },
                          returnType = "java.lang.String[]",
                          since = "1")
  @AuthenticatedMethod(entitlements = { "course.content.MODIFY" }, checkEntitlement = true)
  public String[] deleteStaffInfo(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                      name = "courseId") String courseId,
                                  @WebParam(mode = WebParam.Mode.IN, name = "staffInfoIds") String[] staffInfoIds)
  {

    // A null or empty id list gives null, not an empty array.
    if (staffInfoIds == null || staffInfoIds.length == 0) {
      return null;
    }

    StaffInfoManager manager = StaffInfoManagerFactory.getInstance();
    List<String> deleted = new ArrayList<String>();
    // Parsed once and compared against each entry's course below.
    Id cId = WebserviceHelper.safeId(Course.DATA_TYPE, courseId);

    for (String anId : staffInfoIds) {
      Id id = WebserviceHelper.safeId(StaffInfo.DATA_TYPE, anId);

      if (id == null || id.equals(Id.UNSET_ID)) {
        continue; // We have to ignore this one as invalid
      }

      try {
        if (!manager.loadById(id, null).getCourseId().equals(cId)) {
          continue; // only the staff information of this course is deleted
        }
        manager.remove(id, null);
        deleted.add(anId);
      }
      catch (KeyNotFoundException knfe) {
      }
      catch (PersistenceException e) {
        // Unknown ids are skipped silently; other persistence failures are logged and skipped
        // without an error reported to the client.
        LOG.logError("Failed to delete staffInfo " + anId, e);
      }
    }

    // Lists only the ids actually removed, in input order, so the result is not positional: for
    // example inputs [A, X, B] with X unknown give [A, B].
    return deleted.toArray(new String[deleted.size()]);
  }

  // Either clears the course banner or replaces it with uploaded content copied through a
  // temporary file; any failure other than a web-service exception already raised here is reported
  // as web-service error Course.WS016.
  @AuthenticatedMethod(
                       entitlements = { "course.design.MODIFY" },
                       checkEntitlement = true)
  @WebMethod(action = "setCourseBannerImage")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.Boolean", "java.lang.String",
                                            "javax.activation.DataHandler" },
                          returnType = "boolean",
                          since = "1")
  public boolean setCourseBannerImage(@ParameterSignifiesCourse @WebParam(mode = WebParam.Mode.IN,
                                                                          name = "courseId") String courseId,
                                      @WebParam(mode = WebParam.Mode.IN, name = "removeOnly") Boolean removeOnly,
                                      @WebParam(mode = WebParam.Mode.IN, name = "fileName") String fileName,
                                      @WebParam(mode = WebParam.Mode.IN, name = "fileContents") DataHandler fileContents)
  {
    try {
      Course course = CourseDbLoader.Default.getInstance().loadById(WebserviceHelper.safeId(Course.DATA_TYPE, courseId));
      // A null course is reported as web-service error Course.WS016.
      if (course == null) {
        AxisHelpers.throwWSException("Course.WS016", "Failed to set banner image (course invalid)");
      }
      // removeOnly is unboxed here; when true the stored image file is removed and the course is
      // saved with no banner file, and fileName and fileContents are not read.
      if (removeOnly) {
        CourseUtil.removeBannerImgFile(course);
        course.setBannerImageFile(null);
        CourseManagerExFactory.getInstance().persist(course);
        return true;
      }
      else {
        // An upload needs both the contents and a non-empty file name; each missing one is
        // reported as web-service error Course.WS016.
        if (fileContents == null)
          AxisHelpers.throwWSException("Course.WS016", "Failed to set banner image (fileContents not specified)");
        if (StringUtil.isEmpty(fileName))
          AxisHelpers.throwWSException("Course.WS016", "Failed to set banner image (fileName is a mandatory parameter)");

        // The upload is copied into a temporary file because CourseUtil.setBannerOnCourse takes a
        // File; the client's file name is passed next to it.
        File file = File.createTempFile("coursews", "coursews");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             InputStream is = fileContents.getInputStream()) {
          // Copies the whole upload into the temporary file; both streams are closed when the try
          // block ends.
          IOUtil.writeInputStreamToOutputStream(is, fileOutputStream, 8192);
          CourseUtil.setBannerOnCourse(course, file, fileName);
        }
        finally {
          // The temporary file is deleted whether or not setting the banner succeeded.
          file.delete();
        }
        // The course is persisted only after the banner is set on it.
        CourseManagerExFactory.getInstance().persist(course);
        return true;
      }
    }
    catch (WebserviceException we) {
      // Web-service exceptions raised above pass through unchanged instead of being wrapped again
      // as Course.WS016.
      throw we;
    }
    catch (Exception e) {
      AxisHelpers.throwWSException("Course.WS016", "Failed to add banner image: " + fileName + " to course id: "
          + courseId, e);
      return false;
    }
  }

  /**
   * Converts the Term object to TermVO
   * @param term - the Term object
   * @return - the equivalent TermVO object
   */
  private TermVO convertTermToTermVO(Term term)
  {
    // A null term gives null, which loadTerm and loadTermByCourseId pass back to the client.
    if (term == null)
      return null;
    TermVO termVO = new TermVO();
    termVO.setAvailable(term.getIsAvailable());
    termVO.setDataSrcId(WebserviceHelper.safeIdString(term.getDataSrcId()));
    termVO.setDaysOfUse(term.getDaysOfUse());

    FormattedText description = term.getDescription();
    if (description != null) {
      termVO.setDescription(description.getText());
      termVO.setDescriptionType(description.getType().toFieldName());
    }
    // The duration is sent as its value, which convertTermVOToTerm reads back through
    // TermDuration.fromValue.
    termVO.setDuration(term.getDuration().getValue());
    termVO.setEndDate(WebserviceHelper.safeTime(term.getEndDate()));

    termVO.setId(WebserviceHelper.safeIdString(term.getId()));
    termVO.setName(term.getName());
    termVO.setSourcedidId(term.getSourcedidId());
    termVO.setSourcedidSource(term.getSourcedidSource());
    termVO.setStartDate(WebserviceHelper.safeTime(term.getStartDate()));
    termVO.setExpansionData(null);
    return termVO;
  }

  /**
   * Converts the TermVO to Term
   * @param termVO - the TermVO object
   * @return - the equivalent Term object
   */
  private Term convertTermVOToTerm(TermVO termVO)
  {
    if (termVO == null)
      return null;
    Term term;

    // An empty id means a new term; otherwise the stored term is loaded, and an unknown id gives
    // null.
    boolean isCreate = StringUtil.isEmpty(termVO.getId());

    try {
      term = isCreate ?
          new Term() :
          TermDAO.get().loadById(WebserviceHelper.safeId(Term.DATA_TYPE, termVO.getId()));
    }
    catch (KeyNotFoundException e) {
      return null;
    }

    term.setIsAvailable(termVO.isAvailable());
    term.setDataSrcId(WebserviceHelper.safeId(BbDataSource.DATA_TYPE, termVO.getDataSrcId()));
    term.setDaysOfUse(termVO.getDaysOfUse());
    // An empty description keeps the value already on the term; the other fields are always
    // overwritten from the client.
    term.setDescription(StringUtil.notEmpty(termVO.getDescription()) ? WebserviceHelper.safeFormattedText(
        termVO.getDescription(), termVO.getDescriptionType()) : term.getDescription());

    term.setDuration(TermDuration.fromValue(termVO.getDuration()));
    term.setEndDate(WebserviceHelper.safeCalendar(termVO.getEndDate()));

    // The id is set again from the value object, matching the loaded term on update.
    term.setId(WebserviceHelper.safeId(Term.DATA_TYPE, termVO.getId()));
    term.setName(termVO.getName());
    term.setSourcedidId(termVO.getSourcedidId());
    term.setSourcedidSource(termVO.getSourcedidSource());
    term.setStartDate(WebserviceHelper.safeCalendar(termVO.getStartDate()));
    return term;
  }

  /**
   * Converts a List of terms to an array of TermVOs
   * @param terms - a list of Term objects
   * @return an array of TermVOs
   */
  private TermVO[] convertTermsToTermVOs(List<Term> terms)
  {
    // A null list gives an empty array, unlike convertCoursesToCourseVOs, which returns null.
    List<TermVO> termVOs = new ArrayList<TermVO>();
    if (terms != null) {
      for (Term term : terms) {
        termVOs.add(convertTermToTermVO(term));
      }
    }
    return termVOs.toArray(new TermVO[termVOs.size()]);
  }

  /**
   * Checks that the caller may view and modify terms and may modify the properties
   * of the given course/org
   * @param courseId
   */
  private void checkCourseTermEntitlements(Id courseId)
  {
    // We must have permission to view terms
    SecurityUtil.checkEntitlement("system.term.VIEW");

    // We must have permission to manage terms
    SecurityUtil.checkEntitlement("system.term.MODIFY");
    // After the view and modify term rights, the course is loaded to choose the course or org
    // properties right; a load failure is reported as web-service error Course.WS017.
    try {
      Course course = CourseDbLoader.Default.getInstance().loadById(courseId);
      String courseOrgEnt = "system.course.properties.MODIFY";
      if (course.isOrganization()) {
        courseOrgEnt = "system.org.properties.MODIFY";
      }

      SecurityUtil.checkEntitlement(courseOrgEnt);
    }
    catch (PersistenceException e) {
      AxisHelpers.throwWSException("Course.WS017", "Failed to load requested course");
    }
  }

  /**
   * Returns the courses belonging to the term with the given id
   * @param termID - the id of the term to load.
   * @return - the courses that belong to the term
   */
  @WebMethod(action = "loadCoursesInTerm")
  @WebResult(name = "loadCoursesInTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.CourseVO[]",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW" }, checkEntitlement = true)
  public CourseVO[] loadCoursesInTerm(String termID)
  {
    Id termId = WebserviceHelper.safeId(Term.DATA_TYPE, termID);
    // The term manager's list goes through convertCoursesToCourseVOs, so a null list reaches the
    // client as null.
    List<Course> courses = TermManagerFactory.getInstance().loadCoursesInTerm(termId);
    return convertCoursesToCourseVOs(courses);
  }

  /**
   * Adds the given course to the given term
   * @param courseID - the id of the Course to be added to the term
   * @param termID - the id of the Term to which the course will belong
   * @return true if it was successfully added 
   *         false otherwise
   */
  @WebMethod(action = "addCourseToTerm")
  @WebResult(name = "addCourseToTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String", "java.lang.String" },
                          returnType = "boolean",
                          since = "2")
  @AuthenticatedMethod(
                       entitlements = { "system.term.VIEW", "system.term.MODIFY", "system.course.properties.MODIFY",
                                       "system.org.properties.MODIFY" },
                       checkEntitlement = false)
  public boolean addCourseToTerm(String courseID, String termID)
  {

    // The entitlement check runs before the term is touched; the annotation does not check, since
    // which properties right applies depends on whether the record is an organization.
    Id courseId = WebserviceHelper.safeId(Course.DATA_TYPE, courseID);
    checkCourseTermEntitlements(courseId);

    Id termId = WebserviceHelper.safeId(Term.DATA_TYPE, termID);
    Id courseTermId = TermManagerFactory.getInstance().addCourseToTerm(courseId, termId);
    // Success is judged only by whether the returned course-term id is valid.
    if (Id.isValid(courseTermId))
      return true;
    return false;
  }

  /**
   * Moves the course to not belong to any term.
   * @param courseID
   * @return true
   */
  @WebMethod(action = "removeCourseFromTerm")
  @WebResult(name = "removeCourseFromTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "boolean",
                          since = "2")
  @AuthenticatedMethod(
                       entitlements = { "system.term.VIEW", "system.term.MODIFY", "system.course.properties.MODIFY",
                                       "system.org.properties.MODIFY" },
                       checkEntitlement = false)
  public boolean removeCourseFromTerm(String courseID)
  {
    Id courseId = WebserviceHelper.safeId(Course.DATA_TYPE, courseID);
    checkCourseTermEntitlements(courseId);
    // Returns true whenever the manager call returns.
    TermManagerFactory.getInstance().removeCourseFromTerm(courseId);
    return true;
  }

  /**
   * Returns the object with the given id pk. Returns null if it does not exist.
   * @param termID - the id (string) of the term we wish to retrieve
   * @return the term, or null if it doesn't exist.
   */
  @WebMethod(action = "loadTerm")
  @WebResult(name = "loadTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.TermVO",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW" }, checkEntitlement = true)
  public TermVO loadTerm(String termID)
  {
    Id termId = WebserviceHelper.safeId(Term.DATA_TYPE, termID);
    try {
      // An unknown term id gives null.
      Term term = TermManagerFactory.getInstance().loadTerm(termId);
      return convertTermToTermVO(term);
    }
    catch (KeyNotFoundException knfe) {
      return null;
    }
  }

  /**
   * Loads the term that belongs to the course with the given id.
   * @param courseID
   * @return - if the course with id=courseID belongs to a term  => the term
   *         - otherwise null
   */
  @WebMethod(action = "loadTermByCourseId")
  @WebResult(name = "loadTermByCourseIdResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.TermVO",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW" }, checkEntitlement = true)
  public TermVO loadTermByCourseId(String courseID)
  {
    Id courseId = WebserviceHelper.safeId(Course.DATA_TYPE, courseID);
    // convertTermToTermVO maps a null term to null, so a course in no term comes back as null.
    Term term = TermManagerFactory.getInstance().loadTermByCourseId(courseId);
    return convertTermToTermVO(term);
  }
  
  /**
   * Persists the given Term object (creating/updating)
   * @param  termVo - the term object to save
   * @return - the id of the saved term
   */
  @WebMethod(action = "saveTerm")
  @WebResult(name = "saveTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "blackboard.ws.course.TermVO" },
                          returnType = "java.lang.String",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW", "system.term.MODIFY" }, checkEntitlement = true)
  public String saveTerm(TermVO termVo)
  {
    // The term is converted, saved through the term manager, and its id read back afterwards.
    Term term = convertTermVOToTerm(termVo);
    TermManagerFactory.getInstance().saveTerm(term);
    return WebserviceHelper.safeIdString(term.getId());
  }

  /**
   * Deletes the Term with the given id
   * @param  termID - the id of the term to delete
   * @return - true
   */
  @WebMethod(action = "deleteTerm")
  @WebResult(name = "deleteTermResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "boolean",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW", "system.term.MODIFY" }, checkEntitlement = true)
  public boolean deleteTerm(String termID)
  {
    Id termId = WebserviceHelper.safeId(Term.DATA_TYPE, termID);
    // Returns true whenever the manager call returns.
    TermManagerFactory.getInstance().removeTerm(termId);
    return true;
  }

  /**
   * Loads all the terms, or only those that are available
   * @param onlyAvailable - true to load only the available terms, false to load all terms
   * @return an array of terms
   */
  @WebMethod(action = "loadTerms")
  @WebResult(name = "loadTermsResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "boolean" },
                          returnType = "blackboard.ws.course.TermVO[]",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW" }, checkEntitlement = true)
  public TermVO[] loadTerms(boolean onlyAvailable)
  {
    // The flag is passed straight to the term manager.
    List<Term> terms = TermManagerFactory.getInstance().loadTerms(onlyAvailable);
    return convertTermsToTermVOs(terms);
  }

  /**
   * Loads all terms with the given name
   * 
   * @param name
   *          the name of the term
   * @return the array of terms which match the given names
   *         the empty list if no such terms exist
   */
  @WebMethod(action = "loadTermsByName")
  @WebResult(name = "loadTermsByNameResult")
  @FinalMethodDoNotChange(
                          parameterTypes = { "java.lang.String" },
                          returnType = "blackboard.ws.course.TermVO[]",
                          since = "2")
  @AuthenticatedMethod(entitlements = { "system.term.VIEW" }, checkEntitlement = true)
  public TermVO[] loadTermsByName(String name)
  {
    // convertTermsToTermVOs turns an empty or null list into an empty array.
    List<Term> terms = TermManagerFactory.getInstance().loadTermsByName(name);
    return convertTermsToTermVOs(terms);
  }


}// CourseWSImpl Class
