/*
 * Drives the gradebook web service against the in-memory store, covering columns, grades,
 * attempts, gradebook types, grading schemas, service metadata and refused calls. Each test starts
 * from a cleared store with an administrator, an outsider, course C1 and memberships for ann and
 * bob, and runs as the administrator until it signs in someone else. Helpers save columns through
 * the service and build score VOs and filters, whose integer types pick the query. Ids are
 * external id strings, and one test parses their middle number to build platform ids directly.
 */
package blackboard.ws.gradebook;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.gradebook2.GradebookSettings;
import blackboard.platform.gradebook2.impl.GradebookSettingsDAO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import java.math.BigDecimal;
import java.util.Arrays;
import lmsstub.Store;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GradebookWSTest
{
  private GradebookWS ws;
  private User admin;
  private User outsider;
  /**
   * External id of the course, read from c after persist has assigned it. ann and bob hold course
   * membership ids, while annUser holds ann's user id for the user-based grade calls.
   */
  private String course;
  private String ann;
  private String annUser;
  private String bob;

  @BeforeEach
  void setUp()
  {
    Store.clear();
    admin = user("admin", User.SystemRole.SYSTEM_ADMIN);
    outsider = user("outsider", User.SystemRole.NONE);
    Course c = new Course();
    c.setCourseId("C1");
    Store.persist(c);
    course = c.getId().toExternalString();
    User a = user("ann", User.SystemRole.NONE);
    annUser = a.getId().toExternalString();
    ann = member(c, a);
    bob = member(c, user("bob", User.SystemRole.NONE));
    signIn(admin);
    ws = GradebookWSFactory.getGradebookWS();
  }

  private static User user(String name, User.SystemRole role)
  {
    User u = new User();
    u.setUserName(name);
    u.setSystemRole(role);
    return Store.persist(u);
  }

  private static String member(Course c, User u)
  {
    CourseMembership m = new CourseMembership();
    m.setCourseId(c.getId());
    m.setUserId(u.getId());
    return Store.persist(m).getId().toExternalString();
  }

  private static void signIn(User u)
  {
    Store.signIn(u.getId());
    // Drops the thread's cached session so later calls act as the newly signed-in user.
    WebserviceContext.forgetThreadSession();
  }

  /**
   * Saves one visible, scorable, non-calculated column with LAST aggregation and returns the id
   * from the one-element result; the display name is the name plus " shown".
   */
  private String column(String name, double possible)
  {
    ColumnVO c = new ColumnVO();
    c.setColumnName(name);
    c.setColumnDisplayName(name + " shown");
    c.setPossible(possible);
    c.setVisible(true);
    c.setVisibleInBook(true);
    c.setScorable(true);
    c.setAggregationModel("LAST");
    c.setCalculationType("NON_CALCULATED");
    return ws.saveColumns(course, new ColumnVO[] { c })[0];
  }

  private static ColumnFilter columnFilter(int type)
  {
    ColumnFilter f = new ColumnFilter();
    f.setFilterType(type);
    return f;
  }

  /**
   * Sets the manual grade to the score's text, so 7 gives a score of 7.0 and the grade "7.0". The
   * member id may be null when the caller sets a user id instead.
   */
  private static ScoreVO score(String columnId, String memberId, double value)
  {
    ScoreVO s = new ScoreVO();
    s.setColumnId(columnId);
    s.setMemberId(memberId);
    s.setManualScore(value);
    s.setManualGrade(String.valueOf(value));
    return s;
  }

  private static ScoreFilter scoreFilter(int type)
  {
    ScoreFilter f = new ScoreFilter();
    f.setFilterType(type);
    return f;
  }

  @Test
  void columns()
  {
    String quiz = column("Quiz", 10);
    String exam = column("Exam", 50);
    // Column filter types in these tests: 1 all columns, 2 by names, 3 by ids, 4 the course's
    // public item.
    assertEquals(2, ws.getGradebookColumns(course, columnFilter(1)).length);
    ColumnFilter byName = columnFilter(2);
    byName.setNames(new String[] { "Exam" });
    ColumnVO got = ws.getGradebookColumns(course, byName)[0];
    assertEquals(exam, got.getId());
    assertEquals(50.0, got.getPossible());
    assertEquals("Exam shown", got.getColumnDisplayName());
    ColumnFilter byIds = columnFilter(3);
    byIds.setIds(new String[] { quiz });
    assertEquals("Quiz", ws.getGradebookColumns(course, byIds)[0].getColumnName());
    // With no public item set yet, type 4 returns null rather than an empty array.
    assertNull(ws.getGradebookColumns(course, columnFilter(4)));
    // For an external id such as "_12_1", split("_") yields "", "12" and "1", so index 1 gives 12,
    // the number the platform Id is built from.
    GradebookSettings settings = GradebookSettingsDAO.get().getSettingsForCourse(new Id(null, Long.parseLong(
        course.split("_")[1])));
    settings.setPublicItemId(new Id(null, Long.parseLong(exam.split("_")[1])));
    Store.persist(settings);
    assertEquals(exam, ws.getGradebookColumns(course, columnFilter(4))[0].getId());

    // The VO read back keeps its id, so saving it updates the quiz column instead of adding one.
    ColumnVO rename = ws.getGradebookColumns(course, byIds)[0];
    rename.setColumnName("Quiz 1");
    assertArrayEquals(new String[] { quiz }, ws.saveColumns(course, new ColumnVO[] { rename }));
    assertEquals("Quiz 1", ws.getGradebookColumns(course, byIds)[0].getColumnName());

    ColumnVO change = new ColumnVO();
    change.setId(quiz);
    change.setColumnName("Quiz A");
    change.setColumnDisplayName("Quiz A shown");
    change.setPossible(20);
    change.setVisible(false);
    change.setShowStatsToStudent(true);
    // Each attribute code from 1 to 5 is applied once with the same VO; the checks below test the
    // combined result, not which code moves which field.
    for (int attribute = 1; attribute <= 5; attribute++)
    {
      assertArrayEquals(new String[] { quiz }, ws.updateColumnAttribute(course, new ColumnVO[] { change }, attribute));
    }
    got = ws.getGradebookColumns(course, byIds)[0];
    assertEquals("Quiz A", got.getColumnName());
    assertEquals("Quiz A shown", got.getColumnDisplayName());
    assertEquals(20.0, got.getPossible());
    assertFalse(got.isVisible());
    assertTrue(got.isShowStatsToStudent());

    ws.saveGrades(course, new ScoreVO[] { score(quiz, ann, 7) }, true);
    // With the flag true, the graded quiz is not deleted and the result is null, while the
    // ungraded exam is deleted; with false, the graded quiz goes too.
    assertNull(ws.deleteColumns(course, new String[] { quiz }, true));
    assertArrayEquals(new String[] { exam }, ws.deleteColumns(course, new String[] { exam }, true));
    assertArrayEquals(new String[] { quiz }, ws.deleteColumns(course, new String[] { quiz }, false));
    // Once no columns remain, the all-columns query returns null, not an empty array.
    assertNull(ws.getGradebookColumns(course, columnFilter(1)));
  }

  @Test
  void grades()
  {
    String quiz = column("Quiz", 10);
    String exam = column("Exam", 50);
    String byMember = ws.saveGrades(course, new ScoreVO[] { score(quiz, ann, 7) }, true)[0];
    // No member id, only ann's user id: the service is expected to resolve ann's membership, which
    // the two-grade count for ann below confirms.
    ScoreVO byUserId = score(exam, null, 40);
    byUserId.setUserId(annUser);
    ws.saveGrades(course, new ScoreVO[] { byUserId, score(quiz, bob, 9) }, true);

    // Score filter types here: 1 all, 2 column and user ids, 3 column, 5 column and member ids, 6
    // member ids, 7 one grade id, 8 user ids, 10 column and member ids.
    assertEquals(3, ws.getGrades(course, scoreFilter(1)).length);
    ScoreFilter byId = scoreFilter(7);
    byId.setId(byMember);
    ScoreVO got = ws.getGrades(course, byId)[0];
    assertEquals(7.0, got.getManualScore());
    assertEquals(ann, got.getMemberId());
    assertEquals(quiz, got.getColumnId());
    ScoreFilter byColumn = scoreFilter(3);
    byColumn.setColumnId(quiz);
    assertEquals(2, ws.getGrades(course, byColumn).length);
    ScoreFilter byMemberAndColumn = scoreFilter(5);
    byMemberAndColumn.setColumnId(exam);
    byMemberAndColumn.setMemberIds(new String[] { ann });
    assertEquals(40.0, ws.getGrades(course, byMemberAndColumn)[0].getManualScore());
    ScoreFilter byMemberId = scoreFilter(6);
    byMemberId.setMemberIds(new String[] { ann });
    assertEquals(2, ws.getGrades(course, byMemberId).length);
    ScoreFilter byUser = scoreFilter(8);
    byUser.setUserIds(new String[] { annUser });
    assertEquals(2, ws.getGrades(course, byUser).length);
    ScoreFilter byColumnAndUser = scoreFilter(2);
    byColumnAndUser.setColumnId(quiz);
    byColumnAndUser.setUserIds(new String[] { annUser });
    assertEquals(byMember, ws.getGrades(course, byColumnAndUser)[0].getId());
    ScoreFilter byMembers = scoreFilter(10);
    byMembers.setColumnId(quiz);
    byMembers.setMemberIds(new String[] { ann, bob });
    assertEquals(2, ws.getGrades(course, byMembers).length);

    // a second save replaces the grade
    ws.saveGrades(course, new ScoreVO[] { score(quiz, ann, 8) }, true);
    // Fetched by the original id, so the replacing save kept the grade's id.
    assertEquals(8.0, ws.getGrades(course, byId)[0].getManualScore());
    assertArrayEquals(new String[] { byMember }, ws.deleteGrades(course, new String[] { byMember }));
    // Deleting one of the three grades leaves ann's exam grade and bob's quiz grade.
    assertEquals(2, ws.getGrades(course, scoreFilter(1)).length);
  }

  @Test
  void aStoredGradeInATotalColumnLeavesTheOtherMembersTotals()
  {
    String quiz = column("Quiz", 10);
    ColumnVO total = new ColumnVO();
    total.setColumnName("Total");
    total.setScorable(true);
    total.setCalculationType("TOTAL");
    String totalId = ws.saveColumns(course, new ColumnVO[] { total })[0];
    // ann gets a stored total of 6; bob gets no total grade saved.
    ws.saveGrades(course, new ScoreVO[] { score(quiz, ann, 7), score(quiz, bob, 9), score(totalId, ann, 6) }, true);

    ScoreVO[] totals = Arrays.stream(ws.getGrades(course, scoreFilter(1)))
        .filter(s -> totalId.equals(s.getColumnId())).toArray(ScoreVO[]::new);
    // The total column reports a grade for both members, so storing ann's total did not drop
    // bob's.
    assertEquals(2, totals.length);
    assertEquals(6.0, Arrays.stream(totals).filter(s -> ann.equals(s.getMemberId())).findFirst().get().getManualScore());
    assertTrue(Arrays.stream(totals).anyMatch(s -> bob.equals(s.getMemberId())));
  }

  @Test
  void attempts()
  {
    String quiz = column("Quiz", 10);
    AttemptVO first = new AttemptVO();
    // An attempt is attached to a saved grade through the grade id that the save returns.
    first.setGradeId(ws.saveGrades(course, new ScoreVO[] { score(quiz, ann, 1) }, true)[0]);
    first.setScore(new BigDecimal("6"));
    first.setGrade("6");
    String firstId = ws.saveAttempts(course, new AttemptVO[] { first })[0];
    AttemptVO second = new AttemptVO();
    second.setGradeId(first.getGradeId());
    second.setScore(new BigDecimal("9"));
    second.setGrade("9");
    String secondId = ws.saveAttempts(course, new AttemptVO[] { second })[0];
    assertNotNull(secondId);

    AttemptFilter byGrade = new AttemptFilter();
    byGrade.setFilterType(1);
    byGrade.setGradeId(first.getGradeId());
    // Attempt filter types: 1 all attempts of a grade, 2 that grade's last attempt, 3 by attempt
    // ids.
    assertEquals(2, ws.getAttempts(course, byGrade).length);
    AttemptFilter last = new AttemptFilter();
    last.setFilterType(2);
    last.setGradeId(first.getGradeId());
    assertEquals(secondId, ws.getAttempts(course, last)[0].getId());
    AttemptFilter byIds = new AttemptFilter();
    byIds.setFilterType(3);
    byIds.setIds(new String[] { firstId });
    AttemptVO got = ws.getAttempts(course, byIds)[0];
    assertEquals("6", got.getGrade());
    // A saved attempt reads back with status "Completed" though none was set.
    assertEquals("Completed", got.getStatus());

    assertArrayEquals(new String[] { firstId }, ws.deleteAttempts(course, new String[] { firstId }));
    assertEquals(1, ws.getAttempts(course, byGrade).length);
  }

  @Test
  void gradebookTypes()
  {
    GradebookTypeVO type = new GradebookTypeVO();
    type.setTitle("Homework");
    type.setDescription("Weekly homework");
    type.setWeight(0.25f);
    type.setScorable(true);
    String id = ws.saveGradebookTypes(course, new GradebookTypeVO[] { type })[0];
    // Gradebook type filters: 1 all in the course, 2 by title, 3 by ids.
    GradebookTypeFilter all = new GradebookTypeFilter();
    all.setFilterType(1);
    assertEquals(1, ws.getGradebookTypes(course, all).length);
    GradebookTypeFilter byTitle = new GradebookTypeFilter();
    byTitle.setFilterType(2);
    byTitle.setTitle("Homework");
    assertEquals(id, ws.getGradebookTypes(course, byTitle)[0].getId());
    GradebookTypeFilter byIds = new GradebookTypeFilter();
    byIds.setFilterType(3);
    byIds.setIds(new String[] { id });
    GradebookTypeVO got = ws.getGradebookTypes(course, byIds)[0];
    assertEquals("Weekly homework", got.getDescription());

    got.setTitle("Homework 2");
    // The fetched VO keeps its id, so this save renames the type and returns the same id.
    assertArrayEquals(new String[] { id }, ws.saveGradebookTypes(course, new GradebookTypeVO[] { got }));
    assertEquals("Homework 2", ws.getGradebookTypes(course, byIds)[0].getTitle());
    assertArrayEquals(new String[] { id }, ws.deleteGradebookTypes(course, new String[] { id }));
    assertEquals(0, ws.getGradebookTypes(course, all).length);
  }

  @Test
  void gradingSchemas()
  {
    GradingSchemaFilter all = new GradingSchemaFilter();
    all.setFilterType(1);
    // Counts the built-in schemas first so the test holds whatever number the store starts with.
    int builtIn = ws.getGradingSchemas(course, all).length;
    GradingSchemaVO schema = new GradingSchemaVO();
    schema.setTitle("Pass/Fail");
    schema.setScaleType("T");
    schema.setTabular(true);
    GradingSchemaSymbolVO pass = new GradingSchemaSymbolVO();
    pass.setSymbol("Pass");
    pass.setLowerBound(50.0);
    pass.setUpperBound(100.0);
    pass.setAbsoluteTranslation(100.0);
    schema.setSymbols(new GradingSchemaSymbolVO[] { pass });
    String id = ws.saveGradingSchemas(course, new GradingSchemaVO[] { schema })[0];
    assertEquals(builtIn + 1, ws.getGradingSchemas(course, all).length);
    GradingSchemaFilter byTitle = new GradingSchemaFilter();
    byTitle.setFilterType(2);
    byTitle.setTitle("Pass/Fail");
    GradingSchemaVO got = ws.getGradingSchemas(course, byTitle)[0];
    assertEquals(id, got.getId());
    assertEquals("T", got.getScaleType());
    assertEquals("Pass", got.getSymbols()[0].getSymbol());
    GradingSchemaFilter byIds = new GradingSchemaFilter();
    byIds.setFilterType(3);
    byIds.setIds(new String[] { id });
    assertEquals("Pass/Fail", ws.getGradingSchemas(course, byIds)[0].getTitle());

    assertArrayEquals(new String[] { id }, ws.deleteGradingSchemas(course, new String[] { id }));
    assertEquals(builtIn, ws.getGradingSchemas(course, all).length);
    // a built-in schema stays
    String letter = Arrays.stream(ws.getGradingSchemas(course, all)).filter(s -> s.getTitle().equals("Letter"))
        .findFirst().get().getId();
    // Deleting a built-in schema yields a null entry in place of its id.
    assertArrayEquals(new String[] { null }, ws.deleteGradingSchemas(course, new String[] { letter }));
  }

  @Test
  void serviceCalls()
  {
    // Saving columns needs the course gradebook modify entitlement. Initialising with false
    // reports success, and this service reports version 2 where the membership service reports 1.
    assertArrayEquals(new String[] { "course.gradebook.MODIFY" }, ws.getRequiredEntitlements("saveColumns"));
    assertTrue(ws.initializeGradebookWS(false));
    assertEquals(2L, ws.getServerVersion(null).getVersion());
  }

  @Test
  void refusals()
  {
    // An unknown filter type such as 42 is a fault, not an empty result.
    assertThrows(WebserviceException.class, () -> ws.getGrades(course, scoreFilter(42)));
    GradebookTypeVO type = new GradebookTypeVO();
    type.setTitle("Homework");
    assertEquals("Gradebook.WS015", assertThrows(WebserviceException.class,
        () -> ws.saveGradebookTypes("", new GradebookTypeVO[] { type })).getCode());

    String quiz = column("Quiz", 10);
    signIn(outsider);
    // The outsider's refusals differ by call: a refused type save gives a null entry, a refused
    // column save gives null for the whole result, and a refused grade read throws.
    assertArrayEquals(new String[] { null }, ws.saveGradebookTypes(course, new GradebookTypeVO[] { type }));
    ColumnVO c = new ColumnVO();
    c.setColumnName("Sneaky");
    assertNull(ws.saveColumns(course, new ColumnVO[] { c }));
    assertThrows(WebserviceException.class, () -> ws.getGrades(course, scoreFilter(1)));
    signIn(admin);
    // Back as administrator, only the quiz exists, so the outsider's column was never stored.
    assertEquals(1, ws.getGradebookColumns(course, columnFilter(1)).length);
    assertEquals(quiz, ws.getGradebookColumns(course, columnFilter(1))[0].getId());
  }
}
