package lmshost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import lmsstub.Store;
import org.junit.jupiter.api.Test;

/** Student sync and grade sync, on the started host as an instructor. */
class StudentAndGradeSyncTest extends HostTestSupport
{
  private static String studentSync(String courseId, String page) throws Exception
  {
    List<String> form = new ArrayList<>(List.of("courseId", courseId));
    for (String group : new String[] { "add", "restore", "update", "remove" })
    {
      for (String value : values(page, "name=\"" + group + "Student\" value=\"([^\"]*)\""))
      {
        form.add(group + "Student");
        form.add(value);
      }
    }
    assertRedirect("StudentSyncComplete?course_id=" + courseId, post("StudentSync", form.toArray(new String[0])));
    return get("StudentSyncComplete?course_id=" + courseId).body();
  }

  private static List<String> listed(String page, String group)
  {
    List<String> students = values(page,
        "<li class=\"" + group + "\">(?:<label><input[^>]*/>)?\\s*([^<]*?)\\s*(?:</label>)?</li>");
    students.sort(null);
    return students;
  }

  private static JsonObject kuraStudent(int courseId, String email)
  {
    for (JsonValue s : kuraCourse(courseId).get("students").asArray())
    {
      if (s.asObject().getString("email", "").equals(email))
      {
        return s.asObject();
      }
    }
    return null;
  }

  private static void enrol(String userName, String email, String courseId)
  {
    User u = new User();
    u.setUserName(userName);
    u.setEmailAddress(email);
    u.setPortalRoleId(Store.find(blackboard.data.role.PortalRole.class, r -> r.getRoleID().equals("STUDENT")).getId());
    Store.persist(u);
    CourseMembership m = new CourseMembership();
    m.setUserId(u.getId());
    m.setCourseId(Store.find(Course.class, c -> c.getCourseId().equals(courseId)).getId());
    Store.persist(m);
  }

  @Test
  void studentSyncListsAndSendsTheChanges() throws Exception
  {
    setUpMappedCourse();
    Host.signIn("teacher");
    String bio = lmsCourseId("BIO101");
    String page = get("StudentSync?course_id=" + bio).body();
    assertEquals(List.of("ann@example.org Ann Lee"), listed(page, "restore"));
    assertEquals(List.of("bob@example.org Bob Ray"), listed(page, "update"));
    assertEquals(List.of("old@example.org Old Student"), listed(page, "remove"));
    assertEquals(List.of(), listed(page, "add"));
    assertEquals(List.of("Cid Moe"), listed(page, "invalid"));

    assertTrue(studentSync(bio, page).contains("<span class=\"course\">" + bio + "</span>"));
    assertEquals("Bob", kuraStudent(11, "bob@example.org").getString("givenName", null));
    assertTrue(kuraStudent(11, "old@example.org").getBoolean("deleted", false));
    assertFalse(kuraStudent(11, "ann@example.org").getBoolean("deleted", true));
    String after = get("StudentSync?course_id=" + bio).body();
    assertEquals(0, values(after, "name=\"[a-z]*Student\" value=\"([^\"]*)\"").size(), after);
  }

  @Test
  void aCourseMappedBeforeTheHostStartsAgainStillSyncs() throws Exception
  {
    setUpMappedCourse();
    Store.clear();
    LmsData.load(java.nio.file.Paths.get("lms-data.json"));
    Host.signIn("teacher");
    assertEquals(List.of("bob@example.org Bob Ray"),
        listed(get("StudentSync?course_id=" + lmsCourseId("BIO101")).body(), "update"));
  }

  @Test
  void aParentCourseSyncsItsChildrensStudentsWithTheirSections() throws Exception
  {
    post("Setup", "Token", "token-one");
    String page = get("CourseMapping").body();
    post("CourseMapping", "course", values(page, "option value=\"([^\"]*)\">CHEM Chemistry<").get(0),
        "kuraCourse", values(page, "option value=\"([^\"]*)\">CHEM Chemistry online").get(0));
    Host.signIn("teacher");
    String chem = lmsCourseId("CHEM");
    String sync = get("StudentSync?course_id=" + chem).body();
    assertEquals(List.of("ann@example.org Ann Lee CHEM-B", "dee@example.org Dee Poe CHEM-A"), listed(sync, "add"), sync);
    studentSync(chem, sync);
    assertEquals("CHEM-A", kuraStudent(12, "dee@example.org").getString("section", null));
    assertEquals("CHEM-B", kuraStudent(12, "ann@example.org").getString("section", null));
  }

  @Test
  void aChildCourseIsRefused() throws Exception
  {
    setUpMappedCourse();
    CourseCourse link = new CourseCourse();
    link.setParentCourseId(Store.find(Course.class, c -> c.getCourseId().equals("CHEM")).getId());
    link.setChildCourseId(Store.find(Course.class, c -> c.getCourseId().equals("BIO101")).getId());
    Store.persist(link);
    Host.signIn("teacher");
    assertTrue(get("StudentSync?course_id=" + lmsCourseId("BIO101")).body()
        .contains("Students cannot be synced for the child course Biology; sync its parent course instead."));
  }

  private static String gradeSync(String courseId) throws Exception
  {
    assertRedirect("GradeProgress?course_id=" + courseId, post("GradeSync", "courseId", courseId));
    String status = "";
    for (int i = 0; i < 100 && !status.equals("Complete"); i++)
    {
      Thread.sleep(200);
      status = values(get("GradeProgressApi").body(), "\"status\":\"([A-Za-z]*)\"").get(0);
    }
    assertEquals("Complete", status);
    assertTrue(get("GradeProgress?course_id=" + courseId).body().contains("<span id=\"status\">Complete</span>"));
    assertRedirect("/webapps/gradebook/do/instructor/enterGradeCenter?course_id=" + courseId,
        post("GradeProgress", "courseId", courseId));
    return gradeCenter(courseId);
  }

  private static String gradeCenter(String courseId) throws Exception
  {
    java.net.http.HttpClient http = java.net.http.HttpClient.newHttpClient();
    return http.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(
        "http://localhost:8089/webapps/gradebook/do/instructor/enterGradeCenter?course_id=" + courseId)).build(),
        java.net.http.HttpResponse.BodyHandlers.ofString()).body();
  }

  @Test
  void gradeSyncBringsTheGradesIntoTheGradeCenter() throws Exception
  {
    setUpMappedCourse();
    Host.signIn("teacher");
    String bio = lmsCourseId("BIO101");
    assertTrue(get("GradeSync?course_id=" + bio).body().contains("The students of this course are not in sync"));
    studentSync(bio, get("StudentSync?course_id=" + bio).body());
    assertFalse(get("GradeSync?course_id=" + bio).body().contains("class=\"warning\""));

    String center = gradeSync(bio);
    assertTrue(center.contains("<th class=\"column\">Quiz 1 kuraID: 12-3 (15.0)</th>"), center);
    assertTrue(center.contains("<td>ann</td><td class=\"score\">5.0</td>"), center);
    assertTrue(center.contains("<td>bob</td><td class=\"score\">8.5</td>"), center);

    // a grade changed in kuraCloud is updated in place by the next sync
    JsonObject bobGrade = kuraCourse(11).get("lessons").asArray().get(0).asObject().get("gradedPublishedRevisions")
        .asArray().get(0).asObject().get("studentGrades").asArray().get(0).asObject();
    bobGrade.set("gradeOffset", 2);
    int scores = Store.list(Score.class, s -> true).size();
    center = gradeSync(bio);
    assertTrue(center.contains("<td>bob</td><td class=\"score\">9.5</td>"), center);
    assertEquals(scores, Store.list(Score.class, s -> true).size());
    assertEquals(1, values(center, "(<th class=\"column\">)").size());
  }

  @Test
  void aDuplicatedEmailDoesNotKeepGradeSyncOutOfStep() throws Exception
  {
    setUpMappedCourse();
    enrol("bob2", "BOB@example.org", "BIO101");
    Host.signIn("teacher");
    String bio = lmsCourseId("BIO101");
    String page = get("StudentSync?course_id=" + bio).body();
    assertEquals(List.of("bob@example.org", "bob@example.org Bob Ray"), listed(page, "duplicate"));
    studentSync(bio, page);
    assertFalse(get("GradeSync?course_id=" + bio).body().contains("class=\"warning\""));
  }

  @Test
  void anotherCoursesSyncIsReported() throws Exception
  {
    setUpMappedCourse();
    long now = System.currentTimeMillis();
    Files.writeString(CONFIG.resolve("task"),
        "{\"courseId\":\"_999_1\",\"start\":" + now + ",\"last\":" + now + ",\"status\":\"Polling\"}");
    Host.signIn("teacher");
    studentSync(lmsCourseId("BIO101"), get("StudentSync?course_id=" + lmsCourseId("BIO101")).body());
    assertTrue(get("GradeSync?course_id=" + lmsCourseId("BIO101")).body()
        .contains("A grade sync for another course is in progress."));
  }
}
