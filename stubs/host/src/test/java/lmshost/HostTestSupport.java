/*
 * Shared base for the host tests: the first test class to run starts one Host on port 8089 from
 * the built war and the two sample data files. Before each test it reloads the LMS store and the
 * kuraCloud instances, deletes the entries of the plug-in's config folder and signs in as admin.
 * Its helpers send requests to the plug-in's pages without following redirects and pull values out
 * of the returned HTML by regex.
 */
package lmshost;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import lmsstub.Store;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the host with the sample data files once, and resets its data before each test. */
abstract class HostTestSupport
{
  static final String PLUGIN = "http://localhost:8089/webapps/kura-kuraCloud/";
  static final Path CONFIG = Paths.get("target/test-content/plugins/kura-kuraCloud/config");
  private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).build();
  static Host host;

  @BeforeAll
  static void startHost() throws Exception
  {
    System.setProperty("bb.content.root", "target/test-content");
    if (host == null)
    {
      host = Host.start(new File("target/kura-kuraCloud.war"), Paths.get("lms-data.json"),
          Paths.get("kura-data.json"), "admin", 8089);
    }
  }

  @AfterAll
  static void keepHost()
  {
    // one host serves every test class; the JVM ends it
  }

  @BeforeEach
  void resetData() throws IOException
  {
    Store.clear();
    LmsData.load(Paths.get("lms-data.json"));
    JsonObject fresh = Json.parse(Files.readString(Paths.get("kura-data.json"))).asObject();
    host.getKuraApi().getData().set("instances", fresh.get("instances"));
    if (Files.isDirectory(CONFIG))
    {
      for (Path p : Files.list(CONFIG).collect(Collectors.toList()))
      {
        Files.delete(p);
      }
    }
    Host.signIn("admin");
  }

  static HttpResponse<String> get(String path) throws Exception
  {
    return HTTP.send(HttpRequest.newBuilder(URI.create(PLUGIN + path)).build(), HttpResponse.BodyHandlers.ofString());
  }

  static HttpResponse<String> post(String path, String... nameValues) throws Exception
  {
    List<String> pairs = new ArrayList<>();
    for (int i = 0; i < nameValues.length; i += 2)
    {
      pairs.add(nameValues[i] + "=" + URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
    }
    return HTTP.send(HttpRequest.newBuilder(URI.create(PLUGIN + path))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(String.join("&", pairs))).build(),
        HttpResponse.BodyHandlers.ofString());
  }

  static void assertRedirect(String location, HttpResponse<String> response)
  {
    assertEquals(302, response.statusCode(), response.body());
    assertEquals(location, response.headers().firstValue("Location").orElse(""));
  }

  /** The values of the page's elements whose attributes match, e.g. the options shown as some text. */
  static List<String> values(String html, String regex)
  {
    List<String> values = new ArrayList<>();
    Matcher m = Pattern.compile(regex).matcher(html);
    while (m.find())
    {
      values.add(m.group(1));
    }
    return values;
  }

  static JsonObject kuraCourse(int id)
  {
    for (JsonValue c : host.getKuraApi().getData().get("instances").asArray().get(0).asObject().get("courses")
        .asArray())
    {
      if (c.asObject().getInt("courseId", 0) == id)
      {
        return c.asObject();
      }
    }
    throw new IllegalArgumentException("No kura course " + id);
  }

  static String lmsCourseId(String courseId)
  {
    return Store.find(blackboard.data.course.Course.class, c -> c.getCourseId().equals(courseId)).getId()
        .toExternalString();
  }

  /** Adds the kuraCloud instance and maps BIO101 to kuraCloud course 11, through the pages. */
  static void setUpMappedCourse() throws Exception
  {
    assertRedirect("Setup", post("Setup", "Token", "token-one"));
    String page = get("CourseMapping").body();
    String course = values(page, "option value=\"([^\"]*)\">BIO101").get(0);
    String kuraCourse = values(page, "option value=\"([^\"]*)\">BIO Biology online").get(0);
    assertRedirect("CourseMapping", post("CourseMapping", "course", course, "kuraCourse", kuraCourse));
  }
}
