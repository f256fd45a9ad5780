/*
 * Exercises the context web service against the in-memory stub store: session creation and
 * versions, user, ticket and tool logins, emulation, tool registration and deactivation,
 * memberships and the installation id. Every test starts from a cleared store, no signed-in user,
 * no thread session, a service taken from the factory, and two users whose passwords are their
 * names followed by "-pw". Each login test first calls initialize, whose returned id becomes the
 * thread's current session that later calls act on. Failures are checked by the error code carried
 * on the thrown WebserviceException rather than by message.
 */
package blackboard.ws.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.ws.CourseIdVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import blackboard.platform.ws.WsClient;
import blackboard.platform.ws.WsServiceManagerFactory;
import blackboard.platform.ws.WsToolEntitlements;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import lmsstub.Store;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContextWSTest
{
  /**
   * Proxy-tool XML used as the registration description in activatedTool; its vendor "kura" and
   * program "sync" match the names every login passes, and it declares one tool entitlement.
   */
  private static final String TOOL = "<proxy-tool vendor-id=\"kura\" program-id=\"sync\" name=\"Sync\">"
      + "<tool-entitlement>course.MODIFY</tool-entitlement></proxy-tool>";

  private ContextWS ws;
  private User alice;

  @BeforeEach
  void setUp()
  {
    // The store is cleared, the user signed out and the thread session dropped so that users,
    // grants, settings and sessions from an earlier test on the same thread cannot leak into this
    // one.
    Store.clear();
    Store.signIn(null);
    WebserviceContext.forgetThreadSession();
    ws = ContextWSFactory.getContextWS();
    alice = user("alice");
    // Bob is only needed as a target for emulation and for an empty membership lookup.
    user("bob");
  }

  private static User user(String name)
  {
    User u = new User();
    u.setUserName(name);
    // The stored password is the encoded form of name + "-pw", so alice logs in with "alice-pw"
    // and any other text fails.
    u.setPassword(SecurityUtil.encodePassword(name + "-pw"));
    return Store.persist(u);
  }

  /**
   * Creates a course with the given availability and one membership of the user in it, returning
   * the course id so tests can compare it with external ids; the course is persisted before the
   * membership is built from its id.
   */
  private static Id enrol(User u, String courseId, boolean available)
  {
    Course c = new Course();
    c.setCourseId(courseId);
    c.setIsAvailable(available);
    Store.persist(c);
    CourseMembership m = new CourseMembership();
    m.setCourseId(c.getId());
    m.setUserId(u.getId());
    Store.persist(m);
    return c.getId();
  }

  /**
   * Runs the call, fails the test unless it throws WebserviceException, and returns that
   * exception's code, such as "Context.WS001" for a bad password.
   */
  private static String code(Runnable call)
  {
    return assertThrows(WebserviceException.class, call::run).getCode();
  }

  private static String[] ids(CourseIdVO[] vos)
  {
    // Reduces course id objects to their external id strings so arrays can be compared with
    // assertArrayEquals.
    return Arrays.stream(vos).map(CourseIdVO::getExternalId).toArray(String[]::new);
  }

  /**
   * Registers kura/sync with a shared secret; such a client starts unavailable, as asserted, so it
   * is switched on and saved before returning, otherwise loginTool would be refused.
   */
  private WsClient activatedTool(String secret) throws Exception
  {
    RegisterToolResultVO r = ws.registerTool("kura", "sync", null, TOOL, secret, null, null);
    assertTrue(r.isStatus());
    WsClient client = WsServiceManagerFactory.getInstance().getClientByName("kura", "sync");
    assertFalse(client.getAvailableInd());
    client.setAvailableInd(true);
    WsServiceManagerFactory.getInstance().updateClient(client);
    return client;
  }

  @Test
  void sessionLifecycle()
  {
    // initialize returns the unique id of the session it puts on the thread; initializeVersion2
    // replaces it and records client version 2 for "Context".
    String first = ws.initialize();
    assertEquals(first, WebserviceContext.getCurrentSession().getUniqueId());
    String second = ws.initializeVersion2();
    assertNotEquals(first, second);
    assertEquals(2L, WebserviceContext.getCurrentSession().getClientWebServiceVersion("Context"));
    assertEquals(2L, ws.getServerVersion(null).getVersion());

    // extendSessionLife takes seconds: 60 moves the expiry time forward by 60 * 1000 = 60000
    // milliseconds.
    long before = WebserviceContext.getCurrentSession().getExpiresAt();
    assertTrue(ws.extendSessionLife(60L));
    assertEquals(before + 60000L, WebserviceContext.getCurrentSession().getExpiresAt());

    assertTrue(ws.login("alice", "alice-pw", "kura", "sync", null, 0L));
    assertTrue(ws.logout());
    // After logout the thread holds a different session from the one initializeVersion2 made, and
    // no user is signed in.
    assertNotEquals(second, WebserviceContext.getCurrentSession().getUniqueId());
    assertEquals(null, Store.currentUserId());
  }

  @Test
  void loginChecksThePassword()
  {
    ws.initialize();
    // A wrong password and an unknown user both give the same code WS001.
    assertEquals("Context.WS001", code(() -> ws.login("alice", "wrong", "kura", "sync", null, 0L)));
    assertEquals("Context.WS001", code(() -> ws.login("nobody", "x", "kura", "sync", null, 0L)));
    assertTrue(ws.login("alice", "alice-pw", "kura", "sync", null, 0L));
    assertEquals(alice.getId(), Store.currentUserId());
    // A user login marks the session with type "U"; a tool login gives "T" instead.
    assertEquals("U", WebserviceContext.getCurrentSession().getLoginType());
  }

  @Test
  void loginTicketTakesTheIssuedSession()
  {
    ws.initialize();
    ws.login("alice", "alice-pw", "kura", "sync", null, 0L);
    // The ticket is issued from alice's logged-in session and that session is then ended, so the
    // next login can only succeed through the ticket.
    String ticket = WsServiceManagerFactory.getInstance().issueTicket(WebserviceContext.getCurrentSession());
    ws.logout();

    ws.initialize();
    assertTrue(ws.loginTicket(ticket, "kura", "sync", null, 0L));
    assertEquals(alice.getId(), Store.currentUserId());
    assertTrue(WebserviceContext.getCurrentSession().isCreatedFromTicket());
    // a ticket is good for one login
    ws.logout();
    ws.initialize();
    // A reused ticket is refused by returning false rather than by throwing.
    assertFalse(ws.loginTicket(ticket, "kura", "sync", null, 0L));
  }

  @Test
  void loginToolChecksTheSharedSecretAndAvailability() throws Exception
  {
    WsClient client = activatedTool("s3cret");
    ws.initialize();
    // A wrong shared secret gives WS002.
    assertEquals("Context.WS002", code(() -> ws.loginTool("wrong", "kura", "sync", null, 0L)));
    assertTrue(ws.loginTool("s3cret", "kura", "sync", null, 0L));
    assertEquals("T", WebserviceContext.getCurrentSession().getLoginType());

    // Once the client is unavailable, both tool logins and user logins naming that vendor and
    // program give WS006.
    client.setAvailableInd(false);
    WsServiceManagerFactory.getInstance().updateClient(client);
    assertEquals("Context.WS006", code(() -> ws.loginTool("s3cret", "kura", "sync", null, 0L)));
    assertEquals("Context.WS006", code(() -> ws.login("alice", "alice-pw", "kura", "sync", null, 0L)));
  }

  @Test
  void loginNeedsAValidKnownClient()
  {
    ws.initialize();
    // A blank vendor id gives WS003.
    assertEquals("Context.WS003", code(() -> ws.login("alice", "alice-pw", " ", "sync", null, 0L)));
    // With unknown clients disallowed, a vendor and program that were never registered also give
    // WS003.
    Store.setSetting("ws.allow.unknown.clients", "false");
    assertEquals("Context.WS003", code(() -> ws.login("alice", "alice-pw", "other", "prog", null, 0L)));
  }

  @Test
  void emulateUserNeedsTheEntitlementAndAnExistingUser()
  {
    ws.initialize();
    ws.login("alice", "alice-pw", "kura", "sync", null, 0L);
    // Without the emulate entitlement the call fails with a security exception, not a web service
    // error code.
    assertThrows(BbSecurityException.class, () -> ws.emulateUser("bob"));

    Store.grant(alice.getId(), "webservices.tools.EMULATE");
    // With the entitlement, an unknown user name gives WS004; a known one switches the session
    // user to bob.
    assertEquals("Context.WS004", code(() -> ws.emulateUser("nobody")));
    assertTrue(ws.emulateUser("bob"));
    assertEquals("bob", WebserviceContext.getCurrentSession().getUserName());
    assertNotEquals(alice.getId(), Store.currentUserId());
  }

  @Test
  void registerToolStoresTheClientAndItsEntitlements()
  {
    // Registered without a shared secret, so the client is available at once; method names of the
    // form "Context.WS:name" come back as "webservices.tools.name.VIEW" in the Tool-usage
    // entitlements.
    RegisterToolResultVO r = ws.registerTool("kura", "reader", null, "plain text", null,
        new String[] { "Context.WS:getMemberships" }, new String[] { "Context.WS:emulateUser" });
    assertTrue(r.isStatus());
    WsClient client = WsServiceManagerFactory.getInstance().getClientByName("kura", "reader");
    assertTrue(client.getAvailableInd());
    assertEquals("plain text", client.getDescription());
    WsToolEntitlements tool = Store.find(WsToolEntitlements.class,
        e -> e.getUsageType() == WsToolEntitlements.UsageType.Tool);
    assertEquals(Arrays.asList("webservices.tools.getMemberships.VIEW"), tool.getEntitlements());

    assertArrayEquals(new String[] { "webservices.tools.getMemberships.VIEW" },
        ws.getRequiredEntitlements("getMemberships"));
    // A method that requires nothing yields an empty array, not null.
    assertArrayEquals(new String[0], ws.getRequiredEntitlements("logout"));
  }

  @Test
  void registerToolRefusals()
  {
    // A blank vendor or a null program is reported through a false status instead of an exception.
    assertFalse(ws.registerTool(" ", "p", null, null, null, null, null).isStatus());
    assertFalse(ws.registerTool("v", null, null, null, null, null, null).isStatus());

    // Once a registration password is set, a wrong one is refused with a message and no client is
    // stored, while the matching one succeeds.
    Store.setSetting("ws.registration.password", "letmein");
    RegisterToolResultVO r = ws.registerTool("v", "p", "wrong", null, null, null, null);
    assertFalse(r.isStatus());
    assertEquals("Invalid tool registration password supplied", r.getFailureErrors()[0]);
    assertEquals(null, WsServiceManagerFactory.getInstance().getClientByName("v", "p"));
    assertTrue(ws.registerTool("v", "p", "letmein", null, null, null, null).isStatus());

    // an activated client with a shared secret cannot register again
    Store.setSetting("ws.registration.password", "");
    assertTrue(ws.registerTool("v", "q", null, null, "secret", null, null).isStatus());
    assertFalse(ws.registerTool("v", "q", null, null, null, null, null).isStatus());
  }

  @Test
  void deactivateToolMakesTheClientUnavailable() throws Exception
  {
    activatedTool("s3cret");
    ws.initialize();
    ws.loginTool("s3cret", "kura", "sync", null, 0L);
    // With a null argument the call acts on the tool logged in on this session, and a success
    // carries an empty error array.
    DeactivateToolResultVO r = ws.deactivateTool(null);
    assertTrue(r.isStatus());
    assertEquals(0, r.getFailureErrors().length);
    // A fresh session shows the deactivated client is now refused with WS006, as an unavailable
    // one is.
    ws.initialize();
    assertEquals("Context.WS006", code(() -> ws.loginTool("s3cret", "kura", "sync", null, 0L)));
  }

  @Test
  void memberships()
  {
    Id open = enrol(alice, "C1", true);
    enrol(alice, "C2", false);
    ws.initialize();
    // Before login there is no user, and getMyMemberships returns null rather than an empty array.
    assertEquals(null, ws.getMyMemberships());
    ws.login("alice", "alice-pw", "kura", "sync", null, 0L);
    // getMyMemberships counts the unavailable course too, while getMemberships by user name
    // returns only the available C1.
    assertEquals(2, ws.getMyMemberships().length);
    assertArrayEquals(new String[] { open.toExternalString() }, ids(ws.getMemberships("alice")));
    // A known user with no courses gives an empty array; an unknown user name gives null.
    assertEquals(0, ws.getMemberships("bob").length);
    assertEquals(null, ws.getMemberships("nobody"));
  }

  @Test
  void systemInstallationIdIsKept() throws Exception
  {
    // The id must be non-empty, the same from a second service instance, and match the trimmed
    // contents of target/bb-content/installation-id.
    String id = ws.getSystemInstallationId();
    assertFalse(id.isEmpty());
    assertEquals(id, ContextWSFactory.getContextWS().getSystemInstallationId());
    assertEquals(id, Files.readString(Paths.get("target/bb-content/installation-id")).trim());
  }
}
