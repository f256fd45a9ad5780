/*
 * Checks the rules that sync relies on, each from built-in input. StudentDisplay sorts LMS and
 * kuraCloud students into groups to add, update, remove and restore, and into invalid and
 * duplicate students. LMS and kuraCloud courses sort in a fixed order. KuraGradeParser turns a
 * grade export into one column total and per-member scores. DataScoreManager writes scores only
 * into columns that carry the kuraID label. TaskFileStorage gives out a single sync slot and frees
 * it when the task file is broken, stale or in error. The grade and task tests share the static
 * Store and the bb.content.root property.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import blackboard.persist.Id;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import lmsstub.Store;
import main.course.BlackBoardCourse;
import main.display.StudentDisplay;
import main.grade.DataScoreManager;
import main.grade.GradeData;
import main.kuracloud.KuraCourse;
import main.kuracloud.KuraGradeParser;
import main.kuracloud.KuraInstance;
import main.pluginstorage.PluginStorage;
import main.student.Student;
import main.task.TaskFileStorage;
import org.junit.jupiter.api.Test;

/** The rules that student sync and grade sync rest on. */
class SyncRulesTest
{
  /**
   * Builds an LMS-side student, with the LMS id and no kura id, the student id "S-" plus the id,
   * and an empty section.
   */
  private static Student lms(String id, String email, String given)
  {
    return new Student(id, email, given, "Doe", "S-" + id, "");
  }

  /**
   * Builds a kuraCloud-side student, with no LMS id and the given kura id.
   */
  private static Student kura(String kuraId, String email, String given)
  {
    return new Student(null, email, given, "Doe", "S-" + kuraId, "", kuraId);
  }

  private static Set<String> emails(Set<Student> students)
  {
    return students.stream().map(s -> s.getEmail() + (s.getKuraId() == null ? "" : "#" + s.getKuraId()))
        .collect(Collectors.toCollection(TreeSet::new));
  }

  @Test
  void studentDisplaySortsTheStudents()
  {
    List<Student> lmsStudents = List.of(lms("1", "same@x.org", "1"), lms("2", "changed@x.org", "New"),
        lms("3", "new@x.org", "3"), lms("4", null, "4"), lms("5", "", "5"), lms("6", "no-at-sign", "6"),
        lms("7", "twice@x.org", "7"), lms("8", "TWICE@x.org", "8"), lms("9", "back@x.org", "9"));
    List<Student> kuraStudents = List.of(kura("1", "same@x.org", "1"), kura("2", "changed@x.org", "Old"),
        kura("3", "gone@x.org", "3"), kura("4", "twice@x.org", "7"));
    List<Student> deleted = List.of(kura("5", "back@x.org", "9"));
    StudentDisplay d = new StudentDisplay(lmsStudents, kuraStudents, deleted, new KuraInstance("i", "I", false));

    assertEquals(Set.of("new@x.org"), emails(d.getAddStudents()));
    assertEquals(Set.of("changed@x.org#2"), emails(d.getUpdateStudents()));
    assertEquals(Set.of("gone@x.org#3"), emails(d.getRemoveStudents()));
    assertEquals(Set.of("back@x.org#5"), emails(d.getRestoreStudents()));
    assertEquals(3, d.getInvalidStudents().size());
    assertEquals(Set.of("twice@x.org", "TWICE@x.org"), emails(d.getDuplicateStudents()));
    // a missing value and an empty one are the same to kuraCloud
    assertTrue(new Student(null, "A@x.org", "A", "", "", "", "1").isSame(new Student("1", "a@x.org", "A", null,
        null, "")));
  }

  @Test
  void coursesSortByCodeThenNameThenId()
  {
    // The three codes differ only in case and tie. "Biology A" then sorts before "Biology B", and
    // the two "Biology A" courses fall back to the id, which gives _1_1, _2_1, _3_1.
    Set<BlackBoardCourse> lmsCourses = new TreeSet<>(List.of(new BlackBoardCourse("_3_1", "u3", "bio", "Biology B",
        false, false), new BlackBoardCourse("_2_1", "u2", "BIO", "Biology A", false, false),
        new BlackBoardCourse("_1_1", "u1", "Bio", "Biology A", false, false)));
    assertEquals(List.of("_1_1", "_2_1", "_3_1"), lmsCourses.stream().map(BlackBoardCourse::getId)
        .collect(Collectors.toList()));
    Set<KuraCourse> kuraCourses = new TreeSet<>(List.of(new KuraCourse("11", "Zoology", "SCI", "one", false),
        new KuraCourse("12", "Botany", "sci", "one", false)));
    // Botany sorts before Zoology, so 12 comes before 11 although its id is larger.
    assertEquals(List.of("12", "11"), kuraCourses.stream().map(KuraCourse::getId).collect(Collectors.toList()));
  }

  @Test
  void anExceptionWithoutAMessageHasNoLocalizedMessage()
  {
    assertEquals(null, new KuraException().getLocalizedMessage());
  }

  @Test
  void gradeParserTotals()
  {
    // The map ties kuraCloud student ids to course membership ids. Student 9 is not in it.
    Map<String, Id> members = Map.of("1", new Id(null, 101), "2", new Id(null, 102), "3", new Id(null, 103));
    String export = "[{\"publishedLessonId\":12,\"gradedPublishedRevisions\":["
        + "{\"publishedRevisionId\":3,\"publishedRevisionTitle\":\"Quiz\","
        + "\"questions\":[{\"maxGrade\":5},{\"maxGrade\":null},{\"maxGrade\":10}],\"studentGrades\":["
        + "{\"studentId\":1,\"gradeOffset\":-1,\"questionGrades\":[{\"questionGrade\":3},{\"questionGrade\":4.5},"
        + "{\"questionGrade\":null}]},"
        + "{\"studentId\":2,\"gradeOffset\":2,\"questionGrades\":[{\"questionGrade\":null}]},"
        + "{\"studentId\":3,\"gradeOffset\":0,\"questionGrades\":[{\"questionGrade\":null}]},"
        + "{\"studentId\":9,\"gradeOffset\":0,\"questionGrades\":[{\"questionGrade\":1}]}]},"
        + "{\"publishedRevisionId\":4,\"publishedRevisionTitle\":\"Empty\",\"questions\":[],\"studentGrades\":[]}]}]";
    Map<String, GradeData> grades = KuraGradeParser.parse(export, members);
    // The key is the revision title, " kuraID: ", the lesson id, "-" and the revision id. The
    // "Empty" revision, with no questions and no grades, gives no entry.
    assertEquals(Set.of("Quiz kuraID: 12-3"), grades.keySet());
    GradeData quiz = grades.get("Quiz kuraID: 12-3");
    // The max score is 5 + 10 = 15. The null maxGrade adds nothing.
    assertEquals(15.0, quiz.getMaxScore());
    // Student 1 gets 3 + 4.5 - 1 = 6.5, with the null grade skipped. Student 2 has only null
    // grades but gets its offset of 2. Student 3 has only null grades and a zero offset and gets
    // no score. Student 9 is dropped.
    assertEquals(Map.of(new Id(null, 101), 6.5, new Id(null, 102), 2.0), quiz.getScores());
  }

  private static Id memberOf(Course course, String name)
  {
    // Stores a user and enrolls it in the course. The membership id is returned because scores are
    // keyed by membership.
    User u = new User();
    u.setUserName(name);
    Store.persist(u);
    CourseMembership m = new CourseMembership();
    m.setCourseId(course.getId());
    m.setUserId(u.getId());
    return Store.persist(m).getId();
  }

  @Test
  void scoresAreUpdatedOrAddedOnlyInKuraColumns() throws Exception
  {
    // The property is set before any storage is touched, so files go under target.
    System.setProperty("bb.content.root", "target/test-content");
    Store.clear();
    Course course = new Course();
    course.setCourseId("C1");
    Store.persist(course);
    Id ann = memberOf(course, "ann");
    Id bob = memberOf(course, "bob");
    // This column is named without the kuraID label, and the sync must leave it alone.
    Lineitem own = new Lineitem();
    own.setCourseId(course.getId());
    own.setName("Quiz");
    Store.persist(own);

    Map<Id, Double> first = new HashMap<>(Map.of(ann, 5.0));
    DataScoreManager.createGrades(course.getId(), Map.of("Quiz kuraID: 1-1", new GradeData("Quiz kuraID: 1-1", 10,
        first)));
    Map<Id, Double> second = new HashMap<>(Map.of(ann, 7.0, bob, 3.0));
    // The second run has the same key, so ann's 5.0 becomes 7.0 and bob's 3.0 is added in the same
    // column instead of a new column being made.
    DataScoreManager.createGrades(course.getId(), Map.of("Quiz kuraID: 1-1", new GradeData("Quiz kuraID: 1-1", 10,
        second)));

    List<Lineitem> columns = Store.list(Lineitem.class, l -> l.getName().contains("kuraID"));
    assertEquals(1, columns.size());
    assertEquals(Set.of("7.0", "3.0"), columns.get(0).getScores().stream().map(Score::getGrade)
        .collect(Collectors.toSet()));
    assertEquals(0, own.getScores().size());
    // a column without the safety label is never made
    assertThrows(KuraException.class, () -> DataScoreManager.createGrades(course.getId(),
        Map.of("Quiz", new GradeData("Quiz", 10, new HashMap<>(Map.of(ann, 1.0))))));
  }

  @Test
  void taskSlotRules() throws Exception
  {
    System.setProperty("bb.content.root", "target/test-content");
    // The task file that holds the slot. Deleting it first makes the slot free at the start.
    Path task = PluginStorage.getConfigDirectoryFilePath("task");
    Files.deleteIfExists(task);
    assertTrue(TaskFileStorage.slotAvailable());
    assertTrue(TaskFileStorage.createFile("_1_1"));
    assertFalse(TaskFileStorage.slotAvailable());
    // While _1_1 holds the slot, no other course can take it until done is called.
    assertFalse(TaskFileStorage.createFile("_2_1"));
    TaskFileStorage.done("_1_1");
    assertTrue(TaskFileStorage.slotAvailable());
    // a broken task file frees the slot for a new sync
    Files.writeString(task, "{\"courseId\":");
    assertTrue(TaskFileStorage.slotAvailable());
    assertTrue(TaskFileStorage.createFile("_3_1"));

    long now = System.currentTimeMillis();
    // The template fills in the course, the start, the time of the last activity, the status and
    // an optional extra field.
    String running = "{\"courseId\":\"_1_1\",\"start\":%d,\"last\":%d,\"status\":\"Polling\"%s}";
    Files.writeString(task, String.format(running, now - 21 * 60000L, now, ""));
    // A start 21 minutes ago frees the slot.
    assertTrue(TaskFileStorage.slotAvailable());
    Files.writeString(task, String.format(running, now, now - 11 * 60000L, ""));
    // A last activity 11 minutes ago frees the slot.
    assertTrue(TaskFileStorage.slotAvailable());
    Files.writeString(task, String.format(running, now, now, ",\"error\":\"UNKNOWN\""));
    // An error frees the slot.
    assertTrue(TaskFileStorage.slotAvailable());
    Files.writeString(task, String.format(running, now - 19 * 60000L, now - 9 * 60000L, ""));
    // A start 19 minutes ago with a last activity 9 minutes ago still holds the slot, so the
    // limits lie between 19 and 21 minutes for the start and between 9 and 11 for the last
    // activity.
    assertFalse(TaskFileStorage.slotAvailable());
  }
}
