/*
 * Exercises the course web service against the stub store as a system administrator, signed in
 * afresh before each test with the thread session forgotten and holding a base set of course,
 * organisation, group and term entitlements. Tests cover courses and organisations (create,
 * update, filter, delete), batch uid and data source changes, categories and their memberships,
 * groups, classifications, cartridges, staff information, terms and the banner image. Ids come
 * back from the service as external id strings, and the tests feed them back into filters and
 * later calls. Tests that need more rights grant them at their start.
 */
package blackboard.ws.course;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Classification;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import lmsstub.Store;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CourseWSTest
{
  /**
   * Base grants for the admin; category and group-deletion tests add their own entitlements on top
   * of these.
   */
  private static final String[] ENTITLEMENTS = { "system.course.CREATE", "system.org.CREATE",
      "system.course.properties.MODIFY", "system.org.properties.MODIFY", "system.course.VIEW", "system.org.VIEW",
      "course.groups.CREATE", "course.groups.MODIFY", "course.groups.VIEW", "system.term.VIEW",
      "system.term.MODIFY" };

  private CourseWS ws;
  private User admin;

  @BeforeEach
  void setUp()
  {
    Store.clear();
    admin = user("admin", User.SystemRole.SYSTEM_ADMIN);
    Store.grant(admin.getId(), ENTITLEMENTS);
    signIn(admin);
    ws = CourseWSFactory.getCourseWS();
  }

  private static User user(String name, User.SystemRole role)
  {
    User u = new User();
    u.setUserName(name);
    u.setSystemRole(role);
    return Store.persist(u);
  }

  private static void signIn(User u)
  {
    // Switches the store's current user and drops any web service session kept for the thread, so
    // a session made for the previous user is not reused.
    Store.signIn(u.getId());
    WebserviceContext.forgetThreadSession();
  }

  /**
   * Batch uid is "batch-" plus the course id, e.g. "batch-C1", which the batch filter and
   * changeCourseBatchUid later look up.
   */
  private static CourseVO vo(String courseId, String name, boolean org)
  {
    CourseVO c = new CourseVO();
    c.setCourseId(courseId);
    c.setName(name);
    c.setBatchUid("batch-" + courseId);
    c.setDescription("About " + name);
    c.setAvailable(true);
    c.setOrganization(org);
    return c;
  }

  private static CourseFilter filter(int type)
  {
    CourseFilter f = new CourseFilter();
    f.setFilterType(type);
    return f;
  }

  private static String[] courseIds(CourseVO[] vos)
  {
    // Sorted so comparisons do not depend on the order in which the service returns courses.
    return Arrays.stream(vos).map(CourseVO::getCourseId).sorted().toArray(String[]::new);
  }

  private static Course load(String id) throws Exception
  {
    // Rebuilds a course Id from its external id string with the course data type and reads the
    // stored record directly, bypassing the service.
    return Store.load(Course.class, Id.generateId(Course.DATA_TYPE, id));
  }

  @Test
  void coursesAndOrganisations() throws Exception
  {
    String c1 = ws.createCourse(vo("C1", "Course one", false));
    // saveCourse with no id set creates a course, just as createCourse does.
    String c2 = ws.saveCourse(vo("C2", "Course two", false));
    String o1 = ws.createOrg(vo("O1", "Org one", true));
    assertEquals("Course one", load(c1).getTitle());
    assertTrue(load(o1).isOrganization());

    // Setting the id turns the same VO shape into an update, which returns the unchanged id.
    CourseVO update = vo("C1", "Renamed", false);
    update.setId(c1);
    assertEquals(c1, ws.updateCourse(update));
    CourseVO org = vo("O1", "Org renamed", true);
    org.setId(o1);
    assertEquals(o1, ws.updateOrg(org));

    // Filter 0 on getCourse returns only courses and on getOrg only organisations.
    assertArrayEquals(new String[] { "C1", "C2" }, courseIds(ws.getCourse(filter(0))));
    assertArrayEquals(new String[] { "O1" }, courseIds(ws.getOrg(filter(0))));
    CourseFilter byCourseId = filter(1);
    byCourseId.setCourseIds(new String[] { "C2" });
    assertEquals(c2, ws.getCourse(byCourseId)[0].getId());
    CourseFilter byBatch = filter(2);
    byBatch.setBatchUids(new String[] { "batch-C1" });
    assertEquals("Renamed", ws.getCourse(byBatch)[0].getName());
    CourseFilter byId = filter(3);
    byId.setIds(new String[] { o1 });
    assertEquals("Org renamed", ws.getOrg(byId)[0].getName());
    // Passing an organisation's id to getCourse yields an empty array.
    assertEquals(0, ws.getCourse(byId).length);

    CourseFilter search = filter(5);
    search.setSearchKey("CourseName");
    search.setSearchOperator("Contains");
    search.setSearchValue("two");
    search.setSearchDateOperator("LessThan");
    assertArrayEquals(new String[] { "C2" }, courseIds(ws.getCourse(search)));
    // Courses were created moments ago, so requiring a creation date after one hour from now
    // matches none.
    search.setSearchDateOperator("GreaterThan");
    search.setSearchDate(System.currentTimeMillis() + 3600_000L);
    assertEquals(0, ws.getCourse(search).length);

    assertArrayEquals(new String[] { c2 }, ws.deleteCourse(new String[] { c2 }));
    // deleteOrg given a course id puts null in that slot and leaves the course, as the final
    // listing of C1 shows.
    assertArrayEquals(new String[] { null }, ws.deleteOrg(new String[] { c1 }));
    assertArrayEquals(new String[] { o1 }, ws.deleteOrg(new String[] { o1 }));
    assertArrayEquals(new String[] { "C1" }, courseIds(ws.getCourse(filter(0))));
  }

  @Test
  void savingNeedsTheEntitlementAndDeletingNeedsIds()
  {
    // A user with no system role and no grants gets a security exception on save.
    User plain = user("plain", User.SystemRole.NONE);
    signIn(plain);
    assertThrows(BbSecurityException.class, () -> ws.saveCourse(vo("C9", "Nine", false)));
    signIn(admin);
    // An empty id array gives Course.WS015, and a course without a course id gives Course.WS014.
    assertEquals("Course.WS015", assertThrows(WebserviceException.class,
        () -> ws.deleteCourse(new String[0])).getCode());
    assertEquals("Course.WS014", assertThrows(WebserviceException.class,
        () -> ws.saveCourse(vo(null, "No id", false))).getCode());
  }

  @Test
  void withoutViewEntitlementOnlyOwnCoursesAreSeen()
  {
    String c1 = ws.createCourse(vo("C1", "One", false));
    ws.createCourse(vo("C2", "Two", false));
    User student = user("student", User.SystemRole.NONE);
    CourseMembership m = new CourseMembership();
    m.setUserId(student.getId());
    // The membership's course Id is built from the middle number of the external id, e.g. "_12_1"
    // gives 12, with a null data type.
    m.setCourseId(new Id(null, Long.parseLong(c1.split("_")[1])));
    Store.persist(m);
    signIn(student);
    // Without the view entitlement, filter 0 returns only courses the user is enrolled in.
    assertArrayEquals(new String[] { "C1" }, courseIds(ws.getCourse(filter(0))));
    CourseFilter unknown = filter(3);
    unknown.setIds(new String[] { "_999_1" });
    // An id matching no course gives null here, whereas the organisation id above gave an empty
    // array.
    assertNull(ws.getCourse(unknown));
  }

  @Test
  void keys() throws Exception
  {
    String c1 = ws.createCourse(vo("C1", "One", false));
    String o1 = ws.createOrg(vo("O1", "Org", true));
    // Takes the old batch uid, then the new one; an unknown old uid returns false instead of
    // throwing.
    assertTrue(ws.changeCourseBatchUid("batch-C1", "new-C1"));
    assertEquals("new-C1", load(c1).getBatchUid());
    assertTrue(ws.changeOrgBatchUid("batch-O1", "new-O1"));
    assertEquals("new-O1", load(o1).getBatchUid());
    assertFalse(ws.changeCourseBatchUid("no-such", "x"));
    // The new data source id is given as an external id string and is stored so that it reads back
    // the same.
    assertTrue(ws.changeCourseDataSourceId(c1, "_50_1"));
    assertEquals("_50_1", load(c1).getDataSourceId().toExternalString());
    assertTrue(ws.changeOrgDataSourceId(o1, "_51_1"));
    assertEquals("_51_1", load(o1).getDataSourceId().toExternalString());
  }

  /**
   * Batch uid is "cat-" plus the title; a null parent makes a top-level category.
   */
  private static CategoryVO category(String title, boolean org, String parent)
  {
    CategoryVO c = new CategoryVO();
    c.setTitle(title);
    c.setBatchUid("cat-" + title);
    c.setAvailable(true);
    c.setOrganization(org);
    c.setParentId(parent);
    return c;
  }

  /**
   * Templates are varargs; filter types 0 and 1 are called with none.
   */
  private static CategoryFilter categoryFilter(int type, CategoryVO... templates)
  {
    CategoryFilter f = new CategoryFilter();
    f.setFilterType(type);
    f.setTemplateCategories(templates);
    return f;
  }

  @Test
  void categoriesAndTheirMemberships()
  {
    Store.grant(admin.getId(), "system.course.categories.MODIFY", "system.org.categories.MODIFY",
        "system.course-categories.VIEW", "admin.course.categorize.MODIFY");
    String science = ws.saveCourseCategory(category("Science", false, null));
    String physics = ws.saveCourseCategory(category("Physics", false, science));
    String clubs = ws.saveOrgCategory(category("Clubs", true, null));
    // Filter 0 returns the two course categories (Science and Physics), and filter 1 the
    // organisation category.
    assertEquals(2, ws.getCategories(categoryFilter(0)).length);
    assertEquals("Clubs", ws.getCategories(categoryFilter(1))[0].getTitle());
    CategoryVO byId = new CategoryVO();
    byId.setId(physics);
    // Filter 2 matches a template's id, and filter 3 matches its parent id, finding the child
    // Physics.
    assertEquals(science, ws.getCategories(categoryFilter(2, byId))[0].getParentId());
    CategoryVO children = new CategoryVO();
    children.setParentId(science);
    assertEquals("Physics", ws.getCategories(categoryFilter(3, children))[0].getTitle());

    assertTrue(ws.changeCourseCategoryBatchUid(physics, "phys"));
    assertTrue(ws.changeOrgCategoryBatchUid(clubs, "clubs"));
    assertEquals("phys", ws.getCategories(categoryFilter(2, byId))[0].getBatchUid());

    String c1 = ws.createCourse(vo("C1", "One", false));
    String o1 = ws.createOrg(vo("O1", "Org", true));
    CategoryMembershipVO cm = new CategoryMembershipVO();
    cm.setCategoryId(physics);
    cm.setCourseId(c1);
    cm.setAvailable(true);
    String courseMembership = ws.saveCourseCategoryMembership(cm);
    CategoryMembershipVO om = new CategoryMembershipVO();
    om.setCategoryId(clubs);
    om.setCourseId(o1);
    om.setOrganization(true);
    String orgMembership = ws.saveOrgCategoryMembership(om);

    CategoryMembershipFilter byCourse = new CategoryMembershipFilter();
    // Membership filter 2 matches by the template's course id, and filter 1 by membership id with
    // the organisation flag set.
    byCourse.setFilterType(2);
    CategoryMembershipVO template = new CategoryMembershipVO();
    template.setCourseId(c1);
    byCourse.setTemplateCategoryMembership(new CategoryMembershipVO[] { template });
    assertEquals(physics, ws.getCourseCategoryMembership(byCourse)[0].getCategoryId());
    CategoryMembershipFilter byOrgId = new CategoryMembershipFilter();
    byOrgId.setFilterType(1);
    CategoryMembershipVO orgTemplate = new CategoryMembershipVO();
    orgTemplate.setId(orgMembership);
    orgTemplate.setOrganization(true);
    byOrgId.setTemplateCategoryMembership(new CategoryMembershipVO[] { orgTemplate });
    assertEquals(o1, ws.getOrgCategoryMembership(byOrgId)[0].getCourseId());

    // a course search by category finds the course
    CourseFilter inCategory = filter(4);
    inCategory.setCategoryIds(new String[] { physics });
    assertArrayEquals(new String[] { "C1" }, courseIds(ws.getCourse(inCategory)));

    assertArrayEquals(new String[] { courseMembership },
        ws.deleteCourseCategoryMembership(new String[] { courseMembership }));
    assertArrayEquals(new String[] { orgMembership }, ws.deleteOrgCategoryMembership(new String[] { orgMembership }));
    assertEquals(0, ws.getCourseCategoryMembership(byCourse).length);
    assertArrayEquals(new String[] { physics }, ws.deleteCourseCategory(new String[] { physics }));
    assertArrayEquals(new String[] { clubs }, ws.deleteOrgCategory(new String[] { clubs }));
    // Deleting Physics leaves only Science among the course categories.
    assertEquals(1, ws.getCategories(categoryFilter(0)).length);
  }

  @Test
  void groups()
  {
    // The setting lists group tools separated by commas; getAvailableGroupTools returns them
    // split, in the same order.
    Store.setSetting("group.tools", "discussion,email");
    Store.grant(admin.getId(), "course.groups.DELETE");
    String c1 = ws.createCourse(vo("C1", "One", false));
    assertArrayEquals(new String[] { "discussion", "email" }, ws.getAvailableGroupTools(c1));
    GroupVO g = new GroupVO();
    g.setCourseId(c1);
    g.setTitle("Team A");
    g.setDescription("The A team");
    g.setAvailable(true);
    g.setGroupTools(new String[] { "email" });
    // With no id set saveGroup creates the group; once the id is set, saving updates it and
    // returns that id.
    String id = ws.saveGroup(c1, g);
    assertNotNull(id);

    GroupFilter byId = new GroupFilter();
    // Group filter 1 selects by group ids, and filter 2 returns every group in the course.
    byId.setFilterType(1);
    byId.setGroupIds(new String[] { id });
    GroupVO got = ws.getGroup(c1, byId)[0];
    assertEquals("Team A", got.getTitle());
    assertArrayEquals(new String[] { "email" }, got.getGroupTools());
    GroupFilter all = new GroupFilter();
    all.setFilterType(2);
    assertEquals(1, ws.getGroup(c1, all).length);

    g.setId(id);
    g.setTitle("Team B");
    assertEquals(id, ws.saveGroup(c1, g));
    assertEquals("Team B", ws.getGroup(c1, byId)[0].getTitle());

    assertArrayEquals(new String[] { id }, ws.deleteGroup(c1, new String[] { id }));
    assertEquals(0, ws.getGroup(c1, all).length);
  }

  @Test
  void classificationsCartridgesAndStaffInformation()
  {
    Classification root = new Classification();
    root.setTitle("Root");
    Store.persist(root);
    Classification leaf = new Classification();
    leaf.setTitle("Leaf");
    leaf.setParent(root);
    Store.persist(leaf);
    // A null filter returns every classification; the second entry is the leaf, carrying the
    // root's external id as its parent.
    ClassificationVO[] classes = ws.getClassifications(null);
    assertEquals(2, classes.length);
    assertEquals(root.getId().toExternalString(), classes[1].getParentId());

    CartridgeVO cartridge = new CartridgeVO();
    cartridge.setIdentifier("cart-1");
    cartridge.setTitle("Cartridge");
    cartridge.setPublisherName("Publisher");
    String cartridgeId = ws.saveCartridge(cartridge);
    assertEquals("Publisher", ws.getCartridge(cartridgeId).getPublisherName());
    // deleteCartridge returns the deleted id, after which getCartridge gives null.
    assertEquals(cartridgeId, ws.deleteCartridge(cartridgeId));
    assertNull(ws.getCartridge(cartridgeId));

    String c1 = ws.createCourse(vo("C1", "One", false));
    StaffInfoVO first = new StaffInfoVO();
    first.setTitle("Lecturer");
    first.setGivenName("Ada");
    first.setEmail("ada@example.org");
    first.setAvailable(true);
    // The first entry keeps the default position 0 and the second is placed at 1, so Ada's entry
    // comes back first.
    String firstId = ws.saveStaffInfo(c1, first);
    StaffInfoVO second = new StaffInfoVO();
    second.setTitle("Tutor");
    second.setPosition(1);
    String secondId = ws.saveStaffInfo(c1, second);
    StaffInfoVO[] staff = ws.getStaffInfo(c1);
    assertEquals(2, staff.length);
    assertEquals("Ada", staff[0].getGivenName());

    StaffInfoVO moved = staff[1];
    moved.setPosition(0);
    assertEquals(secondId, ws.saveStaffInfo(c1, moved));
    assertEquals("Tutor", ws.getStaffInfo(c1)[0].getTitle());
    assertArrayEquals(new String[] { firstId }, ws.deleteStaffInfo(c1, new String[] { firstId }));
    assertEquals(1, ws.getStaffInfo(c1).length);
  }

  @Test
  void staffInformationOfAnotherCourseIsLeftAlone()
  {
    String c1 = ws.createCourse(vo("C1", "One", false));
    String c2 = ws.createCourse(vo("C2", "Two", false));
    StaffInfoVO lecturer = new StaffInfoVO();
    lecturer.setTitle("Lecturer");
    String otherId = ws.saveStaffInfo(c2, lecturer);

    // An id belonging to another course is not deleted through c1, so the result array is empty.
    assertEquals(0, ws.deleteStaffInfo(c1, new String[] { otherId }).length);
    StaffInfoVO change = new StaffInfoVO();
    change.setId(otherId);
    change.setTitle("Changed");
    // Saving under c1 with c2's entry id creates a new entry in c1 and leaves c2's title
    // unchanged.
    String savedId = ws.saveStaffInfo(c1, change);
    assertFalse(otherId.equals(savedId));
    assertEquals("Lecturer", ws.getStaffInfo(c2)[0].getTitle());
    assertEquals(savedId, ws.getStaffInfo(c1)[0].getId());
  }

  @Test
  void terms()
  {
    String c1 = ws.createCourse(vo("C1", "One", false));
    TermVO term = new TermVO();
    term.setName("Fall");
    term.setDescription("Autumn term");
    term.setAvailable(true);
    term.setDuration("DateRange");
    term.setStartDate(1000L);
    term.setEndDate(2000L);
    String termId = ws.saveTerm(term);
    assertEquals("DateRange", ws.loadTerm(termId).getDuration());
    assertEquals(1, ws.loadTerms(true).length);
    assertEquals(termId, ws.loadTermsByName("Fall")[0].getId());

    // After addCourseToTerm, the term lists the course and the course resolves to the term;
    // removeCourseFromTerm empties the list again.
    assertTrue(ws.addCourseToTerm(c1, termId));
    assertEquals("C1", ws.loadCoursesInTerm(termId)[0].getCourseId());
    assertEquals(termId, ws.loadTermByCourseId(c1).getId());
    assertTrue(ws.removeCourseFromTerm(c1));
    assertEquals(0, ws.loadCoursesInTerm(termId).length);

    TermVO rename = ws.loadTerm(termId);
    rename.setName("Autumn");
    assertEquals(termId, ws.saveTerm(rename));
    assertEquals("Autumn", ws.loadTerm(termId).getName());
    assertTrue(ws.deleteTerm(termId));
    // Once the only term is deleted, loadTerms returns an empty array.
    assertEquals(0, ws.loadTerms(false).length);
  }

  @Test
  void bannerImage() throws Exception
  {
    String c1 = ws.createCourse(vo("C1", "One", false));
    File upload = File.createTempFile("banner", ".png");
    java.nio.file.Files.write(upload.toPath(), "banner bytes".getBytes(StandardCharsets.UTF_8));
    DataHandler data = new DataHandler(new FileDataSource(upload));
    // With false, the uploaded bytes are written to a file whose path the course records as its
    // banner image.
    assertTrue(ws.setCourseBannerImage(c1, false, "banner.png", data));
    File banner = new File(load(c1).getBannerImageFile());
    assertEquals("banner bytes", new String(java.nio.file.Files.readAllBytes(banner.toPath()),
        StandardCharsets.UTF_8));
    // With true, name and data may be null: the stored file is deleted and the course's banner
    // path is cleared.
    assertTrue(ws.setCourseBannerImage(c1, true, null, null));
    assertNull(load(c1).getBannerImageFile());
    assertFalse(banner.exists());
    // initializeCourseWS returns true, and the server then reports version 2.
    assertTrue(ws.initializeCourseWS(false));
    assertEquals(2L, ws.getServerVersion(null).getVersion());
  }
}
