package lmshost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

/** Instance setup, course mapping and clean-up, on the started host as an administrator. */
class SetupAndMappingTest extends HostTestSupport
{
  @Test
  void setupChecksAndStoresTheToken() throws Exception
  {
    assertRedirect("Setup", post("Setup", "Token", "token-one"));
    assertRedirect("Setup", post("Setup", "Token", "token-off"));
    String page = get("Setup").body();
    assertTrue(page.matches("(?s).*kuraCloud One</td>\\s*<td class=\"state\">valid.*"), page);
    assertTrue(page.matches("(?s).*kuraCloud Off</td>\\s*<td class=\"state\">invalid.*"), page);
    byte[] stored = Files.readAllBytes(CONFIG.resolve("kuracloud-one"));
    assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("token-one"));

    assertTrue(post("Setup", "Token", "").body().contains("Invalid token entered."));
    assertTrue(post("Setup", "Token", "no-such-token").body().contains("Could not add the token."));
    // a token that cannot be stored is reported, not taken as added
    Files.delete(CONFIG.resolve("kuracloud-one"));
    Files.createDirectory(CONFIG.resolve("kuracloud-one"));
    assertTrue(post("Setup", "Token", "token-one").body().contains("Could not add the token."));
  }

  @Test
  void removeTokenForgetsTheInstance() throws Exception
  {
    post("Setup", "Token", "token-one");
    assertRedirect("Setup", post("RemoveToken", "instance", "one"));
    assertFalse(Files.exists(CONFIG.resolve("kuracloud-one")));
    assertFalse(get("Setup").body().contains("kuraCloud One"));
  }

  @Test
  void courseMapping() throws Exception
  {
    post("Setup", "Token", "token-one");
    String page = get("CourseMapping").body();
    assertEquals(2, values(page, "option value=\"[^\"]*\">((BIO101|CHEM) [A-Za-z]+)</option>").size(), page);
    assertFalse(page.contains("CHEM-A"));
    assertTrue(page.contains("BIO Biology online") && page.contains("CHEM Chemistry online"));

    setUpMappedCourse();
    assertTrue(kuraCourse(11).getBoolean("lmsEnabled", false));
    assertEquals("BIO101 Biology", kuraCourse(11).getString("lmsCourseName", null));
    String mapping = Files.readString(CONFIG.resolve("mapping"));
    assertTrue(mapping.contains("\"kuraCourseId\":\"11\"") && mapping.contains(lmsCourseId("BIO101")), mapping);
    assertFalse(get("CourseMapping").body().contains(">BIO101 Biology</option>"));

    // the same LMS course again, now with the other kuraCloud course
    String course = values(page, "option value=\"([^\"]*)\">BIO101").get(0);
    String kuraCourse = values(page, "option value=\"([^\"]*)\">CHEM Chemistry online").get(0);
    String refused = post("CourseMapping", "course", course, "kuraCourse", kuraCourse).body();
    assertTrue(refused
        .contains("Course " + lmsCourseId("BIO101") + " cannot be mapped in instance one because it is already mapped in instance one"), refused);
  }

  @Test
  void showingTheMappingPutsKuraCloudFlagsBackInStep() throws Exception
  {
    setUpMappedCourse();
    kuraCourse(11).set("lmsEnabled", false);
    kuraCourse(12).set("lmsEnabled", true);
    get("CourseMapping");
    assertTrue(kuraCourse(11).getBoolean("lmsEnabled", false));
    assertFalse(kuraCourse(12).getBoolean("lmsEnabled", true));
  }

  @Test
  void removeMapping() throws Exception
  {
    setUpMappedCourse();
    String line = values(get("CourseMapping").body(), "name=\"mapping\" value=\"([^\"]*)\"").get(0);
    assertRedirect("CourseMapping", post("RemoveMapping", "mapping", line));
    assertFalse(kuraCourse(11).getBoolean("lmsEnabled", true));
    assertFalse(Files.readString(CONFIG.resolve("mapping")).contains("kuraCourseId"));
  }

  @Test
  void cleanupRemovesEverythingForAdministratorsOnly() throws Exception
  {
    setUpMappedCourse();
    Files.writeString(CONFIG.resolve("task"), "{}");
    Host.signIn("teacher");
    assertRedirect("/webapps", post("Cleanup"));
    assertTrue(Files.exists(CONFIG.resolve("mapping")));

    Host.signIn("admin");
    assertRedirect("Setup", post("Cleanup"));
    assertFalse(Files.exists(CONFIG.resolve("kuracloud-one")));
    assertFalse(Files.exists(CONFIG.resolve("mapping")));
    assertFalse(Files.exists(CONFIG.resolve("task")));
    assertFalse(Files.exists(Paths.get("target/test-content/plugins/kura-kuraCloud/logs/kura-kuraCloud.log")));
  }

  @Test
  void aUserWithoutTheEntitlementIsSentToTheLandingPage() throws Exception
  {
    Host.signIn("guest");
    for (String page : new String[] { "Setup", "CourseMapping", "StudentSync?course_id=_1_1", "GradeSync",
        "GradeProgress" })
    {
      assertRedirect("/webapps", get(page));
    }
    assertRedirect("/webapps", post("Setup", "Token", "token-one"));
    assertEquals(403, get("GradeProgressApi").statusCode());
  }
}
