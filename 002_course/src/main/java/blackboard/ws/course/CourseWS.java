/*
 * Declares the remote operations of the course web service: categories and category memberships,
 * courses and organizations, groups, classifications, cartridges, staff information, the banner
 * image and terms. Many operations come as a course twin and an org twin that differ only in the
 * entitlement named. Every operation except getServerVersion and initializeCourseWS carries
 * @AuthenticatedMethod, which lists entitlements and sets checkEntitlement. The courseId
 * parameters of the group and staff-information operations, and of setCourseBannerImage, carry
 * @ParameterSignifiesCourse.
 */
package blackboard.ws.course;

import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;

import javax.activation.DataHandler;

public abstract interface CourseWS
{
  public abstract VersionVO getServerVersion(VersionVO version);

  public abstract boolean initializeCourseWS(boolean value);

  /**
   * The course and org category saves differ only in the entitlement:
   * system.course.categories.MODIFY for courses and system.org.categories.MODIFY for orgs. Both
   * take a CategoryVO and return a String.
   */
  @AuthenticatedMethod(entitlements={"system.course.categories.MODIFY"}, checkEntitlement=true)
  public abstract String saveCourseCategory(CategoryVO category);

  @AuthenticatedMethod(entitlements={"system.org.categories.MODIFY"}, checkEntitlement=true)
  public abstract String saveOrgCategory(CategoryVO category);

  /**
   * Unlike saving and deleting categories, viewing them has a single method with no org twin,
   * driven by a CategoryFilter.
   */
  @AuthenticatedMethod(entitlements={"system.course-categories.VIEW"}, checkEntitlement=true)
  public abstract CategoryVO[] getCategories(CategoryFilter filter);

  /**
   * Takes an array of ids and returns a String array, as the other array-taking delete methods
   * here also do.
   */
  @AuthenticatedMethod(entitlements={"system.course.categories.MODIFY"}, checkEntitlement=true)
  public abstract String[] deleteCourseCategory(String[] ids);

  @AuthenticatedMethod(entitlements={"system.org.categories.MODIFY"}, checkEntitlement=true)
  public abstract String[] deleteOrgCategory(String[] ids);

  /**
   * The category is identified by categoryId, whereas changeCourseBatchUid below identifies the
   * course by its old batch uid.
   */
  @AuthenticatedMethod(entitlements={"system.course.categories.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeCourseCategoryBatchUid(String categoryId, String newBatchUid);

  @AuthenticatedMethod(entitlements={"system.org.categories.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeOrgCategoryBatchUid(String categoryId, String newBatchUid);

  /**
   * Writing memberships requires admin.course.categorize.MODIFY or admin.org.categorize.MODIFY.
   * Reading them requires system.course.VIEW or system.org.VIEW instead.
   */
  @AuthenticatedMethod(entitlements={"admin.course.categorize.MODIFY"}, checkEntitlement=true)
  public abstract String saveCourseCategoryMembership(CategoryMembershipVO membership);

  @AuthenticatedMethod(entitlements={"admin.org.categorize.MODIFY"}, checkEntitlement=true)
  public abstract String saveOrgCategoryMembership(CategoryMembershipVO membership);

  @AuthenticatedMethod(entitlements={"system.course.VIEW"}, checkEntitlement=true)
  public abstract CategoryMembershipVO[] getCourseCategoryMembership(CategoryMembershipFilter filter);

  @AuthenticatedMethod(entitlements={"system.org.VIEW"}, checkEntitlement=true)
  public abstract CategoryMembershipVO[] getOrgCategoryMembership(CategoryMembershipFilter filter);

  @AuthenticatedMethod(entitlements={"admin.course.categorize.MODIFY"}, checkEntitlement=true)
  public abstract String[] deleteCourseCategoryMembership(String[] ids);

  @AuthenticatedMethod(entitlements={"admin.org.categorize.MODIFY"}, checkEntitlement=true)
  public abstract String[] deleteOrgCategoryMembership(String[] ids);

  /**
   * saveCourse lists the create and properties-modify entitlements for both courses and orgs, with
   * checkEntitlement=false. createCourse, createOrg and the deprecated updateCourse and updateOrg
   * each name a single entitlement with checking on.
   */
  @AuthenticatedMethod(entitlements={"system.org.CREATE", "system.course.CREATE", "system.course.properties.MODIFY", "system.org.properties.MODIFY"}, checkEntitlement=false)
  public abstract String saveCourse(CourseVO course);

  @AuthenticatedMethod(entitlements={"system.course.CREATE"}, checkEntitlement=true)
  public abstract String createCourse(CourseVO course);

  @AuthenticatedMethod(entitlements={"system.org.CREATE"}, checkEntitlement=true)
  public abstract String createOrg(CourseVO course);

  @Deprecated
  @AuthenticatedMethod(entitlements={"system.course.properties.MODIFY"}, checkEntitlement=true)
  public abstract String updateCourse(CourseVO course);

  @Deprecated
  @AuthenticatedMethod(entitlements={"system.org.properties.MODIFY"}, checkEntitlement=true)
  public abstract String updateOrg(CourseVO course);

  /**
   * Both course and org lookups list a view entitlement with checkEntitlement=false.
   * CourseWSHelper.isViewEntitled is a check that admits either the course or org view entitlement
   * or a membership.
   */
  @AuthenticatedMethod(entitlements={"system.course.VIEW"}, checkEntitlement=false)
  public abstract CourseVO[] getCourse(CourseFilter filter);

  @AuthenticatedMethod(entitlements={"system.org.VIEW"}, checkEntitlement=false)
  public abstract CourseVO[] getOrg(CourseFilter filter);

  @AuthenticatedMethod(entitlements={"system.course.DELETE"}, checkEntitlement=true)
  public abstract String[] deleteCourse(String[] ids);

  @AuthenticatedMethod(entitlements={"system.org.DELETE"}, checkEntitlement=true)
  public abstract String[] deleteOrg(String[] ids);

  /**
   * Takes the current batch uid and the new one, and returns a boolean; the org variant below has
   * the same shape.
   */
  @AuthenticatedMethod(entitlements={"system.course.properties.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeCourseBatchUid(String oldBatchUid, String newBatchUid);

  @AuthenticatedMethod(entitlements={"system.org.properties.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeOrgBatchUid(String oldBatchUid, String newBatchUid);

  @AuthenticatedMethod(entitlements={"system.course.properties.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeCourseDataSourceId(String courseId, String dataSourceId);

  @AuthenticatedMethod(entitlements={"system.org.properties.MODIFY"}, checkEntitlement=true)
  public abstract boolean changeOrgDataSourceId(String courseId, String dataSourceId);

  @AuthenticatedMethod(entitlements={"course.groups.CREATE", "course.groups.MODIFY"}, checkEntitlement=false)
  public abstract String saveGroup(@ParameterSignifiesCourse String courseId, GroupVO group);

  @AuthenticatedMethod(entitlements={}, checkEntitlement=false)
  public abstract String[] getAvailableGroupTools(@ParameterSignifiesCourse String courseId);

  @AuthenticatedMethod(entitlements={"course.groups.VIEW"}, checkEntitlement=false)
  public abstract GroupVO[] getGroup(@ParameterSignifiesCourse String courseId, GroupFilter filter);

  @AuthenticatedMethod(entitlements={"course.groups.DELETE"}, checkEntitlement=true)
  public abstract String[] deleteGroup(@ParameterSignifiesCourse String courseId, String[] ids);

  /**
   * The classification operation and all three cartridge operations name the same single
   * entitlement, system.admin.VIEW.
   */
  @AuthenticatedMethod(entitlements={"system.admin.VIEW"}, checkEntitlement=true)
  public abstract ClassificationVO[] getClassifications(String filter);

  @AuthenticatedMethod(entitlements={"system.admin.VIEW"}, checkEntitlement=true)
  public abstract String saveCartridge(CartridgeVO cartridge);

  @AuthenticatedMethod(entitlements={"system.admin.VIEW"}, checkEntitlement=true)
  public abstract CartridgeVO getCartridge(String cartridgeId);

  @AuthenticatedMethod(entitlements={"system.admin.VIEW"}, checkEntitlement=true)
  public abstract String deleteCartridge(String cartridgeId);

  /**
   * Staff information is scoped to a course: reading it requires course.content.VIEW, and saving
   * or deleting it requires course.content.MODIFY.
   */
  @AuthenticatedMethod(entitlements={"course.content.VIEW"}, checkEntitlement=true)
  public abstract StaffInfoVO[] getStaffInfo(@ParameterSignifiesCourse String courseId);

  @AuthenticatedMethod(entitlements={"course.content.MODIFY"}, checkEntitlement=true)
  public abstract String saveStaffInfo(@ParameterSignifiesCourse String courseId, StaffInfoVO staffInfo);

  @AuthenticatedMethod(entitlements={"course.content.MODIFY"}, checkEntitlement=true)
  public abstract String[] deleteStaffInfo(@ParameterSignifiesCourse String courseId, String[] ids);

  /**
   * removeOnly is a boxed Boolean, so a caller can pass null.
   */
  @AuthenticatedMethod(entitlements={"course.design.MODIFY"}, checkEntitlement=true)
  public abstract boolean setCourseBannerImage(@ParameterSignifiesCourse String courseId, Boolean removeOnly, String fileName, DataHandler fileData);

  /**
   * The term operations name system.term.VIEW, and saveTerm and deleteTerm add system.term.MODIFY.
   */
  @AuthenticatedMethod(entitlements={"system.term.VIEW"}, checkEntitlement=true)
  public abstract CourseVO[] loadCoursesInTerm(String termId);

  /**
   * Adding a course to a term and removing it list the term view and modify entitlements and the
   * course and org properties-modify entitlements, with checking off. removeCourseFromTerm takes
   * only the course id.
   */
  @AuthenticatedMethod(entitlements={"system.term.VIEW", "system.term.MODIFY", "system.course.properties.MODIFY", "system.org.properties.MODIFY"}, checkEntitlement=false)
  public abstract boolean addCourseToTerm(String courseId, String termId);

  @AuthenticatedMethod(entitlements={"system.term.VIEW", "system.term.MODIFY", "system.course.properties.MODIFY", "system.org.properties.MODIFY"}, checkEntitlement=false)
  public abstract boolean removeCourseFromTerm(String courseId);

  @AuthenticatedMethod(entitlements={"system.term.VIEW"}, checkEntitlement=true)
  public abstract TermVO loadTerm(String termId);

  @AuthenticatedMethod(entitlements={"system.term.VIEW"}, checkEntitlement=true)
  public abstract TermVO loadTermByCourseId(String courseId);

  @AuthenticatedMethod(entitlements={"system.term.VIEW", "system.term.MODIFY"}, checkEntitlement=true)
  public abstract String saveTerm(TermVO term);

  @AuthenticatedMethod(entitlements={"system.term.VIEW", "system.term.MODIFY"}, checkEntitlement=true)
  public abstract boolean deleteTerm(String termId);

  @AuthenticatedMethod(entitlements={"system.term.VIEW"}, checkEntitlement=true)
  public abstract TermVO[] loadTerms(boolean onlyAvailable);

  @AuthenticatedMethod(entitlements={"system.term.VIEW"}, checkEntitlement=true)
  public abstract TermVO[] loadTermsByName(String name);
}
