/* Stand-in for the kuraCloud API server: a small HTTP server over the data of a kuraCloud data file (see README.md). */
package lmshost;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the paths the plug-in's ApiUrl builds under the base URL. Every request carries X-Kura-Token, which
 * picks the instance; an unknown token gets 401. Success is 200 with a JSON body.
 */
public class KuraApi
{
  /** How long a grade export takes before its status is SUCCEEDED. */
  private static final long EXPORT_MILLIS = 300L;

  private final JsonObject data;
  private final Map<String, Export> exports = new ConcurrentHashMap<>();
  private final HttpServer server;
  private final String basePath;

  private static final class Export
  {
    private final long readyAt = System.currentTimeMillis() + EXPORT_MILLIS;
    private final JsonValue lessons;

    private Export(JsonValue lessons)
    {
      this.lessons = lessons;
    }
  }

  private static final class Reply extends Exception
  {
    private static final long serialVersionUID = 1L;
    private final int status;

    private Reply(int status, String message)
    {
      super(message);
      this.status = status;
    }
  }

  public KuraApi(Path dataFile, URI baseUrl) throws IOException
  {
    try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8))
    {
      data = Json.parse(reader).asObject();
    }
    basePath = baseUrl.getPath();
    server = HttpServer.create(new InetSocketAddress(baseUrl.getHost(), baseUrl.getPort()), 0);
    server.createContext(basePath, this::handle);
  }

  public void start()
  {
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  /** The data the server works on, for changes while it runs. */
  public JsonObject getData()
  {
    return data;
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    int status = 200;
    String body;
    try
    {
      body = answer(exchange).toString();
    }
    catch (Reply r)
    {
      status = r.status;
      body = Json.object().add("error", r.getMessage()).toString();
    }
    catch (RuntimeException e)
    {
      status = 400;
      body = Json.object().add("error", String.valueOf(e.getMessage())).toString();
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }

  private JsonValue answer(HttpExchange exchange) throws IOException, Reply
  {
    JsonObject instance = instance(exchange.getRequestHeaders().getFirst("X-Kura-Token"));
    String method = exchange.getRequestMethod();
    String[] path = exchange.getRequestURI().getPath().substring(basePath.length()).split("/");
    String query = exchange.getRequestURI().getQuery();
    synchronized (data)
    {
      if (path.length == 1 && path[0].equals("instance") && method.equals("GET"))
      {
        return Json.object().add("instanceId", instance.get("instanceId")).add("displayName",
            instance.get("displayName")).add("lmsEnabled", instance.getBoolean("lmsEnabled", false));
      }
      if (path.length == 1 && path[0].equals("course") && method.equals("GET"))
      {
        JsonArray courses = Json.array();
        for (JsonValue c : instance.get("courses").asArray())
        {
          courses.add(courseSummary(c.asObject()));
        }
        return courses;
      }
      if (path.length < 2 || !path[0].equals("course"))
      {
        throw new Reply(404, "No such path");
      }
      JsonObject course = course(instance, path[1]);
      String rest = String.join("/", java.util.Arrays.copyOfRange(path, 2, path.length));
      switch (method + " " + rest)
      {
        case "PUT ":
          JsonObject change = body(exchange).asObject();
          for (String name : change.names())
          {
            course.set(name, change.get(name));
          }
          return courseSummary(course);
        case "GET student":
          return students(course, "deleted=true".equals(query));
        case "POST student":
          return addStudents(course, body(exchange).asArray());
        case "POST student/edit":
          return changeStudents(course, body(exchange).asArray(), false, true);
        case "POST student/restore":
          return changeStudents(course, body(exchange).asArray(), false, false);
        case "POST student/delete":
          return changeStudents(course, body(exchange).asArray(), true, false);
        case "POST published/exportgrades.json":
          String token = UUID.randomUUID().toString();
          exports.put(token, new Export(Json.parse(course.get("lessons").toString())));
          return Json.object().add("taskToken", token);
        default:
          return export(rest, method);
      }
    }
  }

  private JsonValue export(String rest, String method) throws Reply
  {
    String[] parts = rest.split("/");
    Export export = parts.length >= 3 && method.equals("GET") ? exports.get(parts[2]) : null;
    if (export == null || !parts[0].equals("published") || !parts[1].equals("exportgrades.json"))
    {
      throw new Reply(404, "No such path or export");
    }
    boolean ready = System.currentTimeMillis() >= export.readyAt;
    if (parts.length == 3)
    {
      return Json.object().add("status", ready ? "SUCCEEDED" : "RUNNING");
    }
    if (parts.length == 4 && parts[3].equals("download") && ready)
    {
      return export.lessons;
    }
    throw new Reply(404, "The export is not ready");
  }

  private JsonObject instance(String token) throws Reply
  {
    for (JsonValue i : data.get("instances").asArray())
    {
      if (i.asObject().getString("token", "").equals(token))
      {
        return i.asObject();
      }
    }
    throw new Reply(401, "Unknown token");
  }

  private static JsonObject course(JsonObject instance, String courseId) throws Reply
  {
    for (JsonValue c : instance.get("courses").asArray())
    {
      if (c.asObject().get("courseId").toString().equals(courseId))
      {
        return c.asObject();
      }
    }
    throw new Reply(404, "No course " + courseId);
  }

  private static JsonObject courseSummary(JsonObject c)
  {
    return Json.object().add("courseId", c.get("courseId")).add("name", c.get("name"))
        .add("courseCode", c.get("courseCode")).add("lmsEnabled", c.getBoolean("lmsEnabled", false))
        .add("lmsCourseName", c.get("lmsCourseName") == null ? Json.NULL : c.get("lmsCourseName"));
  }

  private static JsonArray students(JsonObject course, boolean deleted)
  {
    JsonArray result = Json.array();
    for (JsonValue s : course.get("students").asArray())
    {
      if (s.asObject().getBoolean("deleted", false) == deleted)
      {
        result.add(s);
      }
    }
    return result;
  }

  private static JsonArray addStudents(JsonObject course, JsonArray added)
  {
    JsonArray students = course.get("students").asArray();
    int next = 1;
    for (JsonValue s : students)
    {
      next = Math.max(next, s.asObject().get("studentId").asInt() + 1);
    }
    JsonArray result = Json.array();
    for (JsonValue value : added)
    {
      JsonObject student = Json.object().add("studentId", next++).add("deleted", false);
      copyFields(value.asObject(), student);
      students.add(student);
      result.add(student);
    }
    return result;
  }

  /** Marks the students deleted or not and, for an edit, takes their new data. */
  private static JsonArray changeStudents(JsonObject course, JsonArray changes, boolean deleted, boolean edit)
      throws Reply
  {
    JsonArray result = Json.array();
    for (JsonValue value : changes)
    {
      JsonObject change = value.asObject();
      JsonValue id = change.get("studentId");
      String studentId = id.isString() ? id.asString() : id.toString();
      JsonObject student = null;
      for (JsonValue s : course.get("students").asArray())
      {
        if (s.asObject().get("studentId").toString().equals(studentId))
        {
          student = s.asObject();
        }
      }
      if (student == null)
      {
        throw new Reply(404, "No student " + studentId);
      }
      if (edit)
      {
        copyFields(change, student);
      }
      student.set("deleted", deleted);
      result.add(student);
    }
    return result;
  }

  private static void copyFields(JsonObject from, JsonObject to)
  {
    for (String name : new String[] { "email", "givenName", "familyName", "externalStudentId", "section" })
    {
      JsonValue v = from.get(name);
      to.set(name, v == null || v.isNull() ? Json.value("") : v);
    }
  }

  private static JsonValue body(HttpExchange exchange) throws IOException
  {
    try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
    {
      return Json.parse(reader);
    }
  }
}
