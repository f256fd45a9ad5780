/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.data.user.User;
import blackboard.persist.KeyNotFoundException;
import lmsstub.Store;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/** The thread's web-service context: its session and, inside the host, its request. */
public class WebserviceContext
{
  private static final long DEFAULT_LIFETIME_SECONDS = 300L;
  private static final Map<String, SessionVO> SESSIONS = new ConcurrentHashMap<>();
  private static final ThreadLocal<SessionVO> SESSION = new ThreadLocal<>();
  private static final ThreadLocal<WebserviceContext> CONTEXT = ThreadLocal.withInitial(WebserviceContext::new);

  private HttpServletRequest request;

  public static WebserviceContext getFromThread()
  {
    return CONTEXT.get();
  }

  public HttpServletRequest getRequest()
  {
    return request;
  }

  public void setRequest(HttpServletRequest request)
  {
    this.request = request;
  }

  /** The thread's session; a new one when it has none or its session has expired. Never null. */
  public static SessionVO getCurrentSession()
  {
    SessionVO session = SESSION.get();
    if (session == null || session.isExpired() || !SESSIONS.containsKey(session.getUniqueId()))
    {
      session = new SessionVO(DEFAULT_LIFETIME_SECONDS);
    }
    return session;
  }

  static void register(SessionVO session)
  {
    SESSIONS.put(session.getUniqueId(), session);
    SESSION.set(session);
  }

  static boolean isCurrent(SessionVO session)
  {
    return SESSION.get() == session;
  }

  /** In a tool session (login type T), the entitlements registered for that tool's use; otherwise null. */
  public static List<String> toolSessionEntitlements()
  {
    SessionVO session = SESSION.get();
    if (session == null || !"T".equals(session.getLoginType()))
    {
      return null;
    }
    WsClient client = WebserviceConfiguration.getClientByName(session.getClientVendorId(),
        session.getClientProgramId());
    WsToolEntitlements registered = client == null ? null : Store.find(WsToolEntitlements.class,
        e -> e.getClientId().equals(client.getId()) && e.getUsageType() == WsToolEntitlements.UsageType.Tool);
    return registered == null ? List.of() : registered.getEntitlements();
  }

  /** Ends the session; when it is the thread's, the thread is signed out as well. */
  public static void destroySession(SessionVO session)
  {
    SESSIONS.remove(session.getUniqueId());
    if (isCurrent(session))
    {
      SESSION.remove();
      Store.signIn(null);
    }
  }

  /** Drops the thread's session, so that the next call starts one for the thread's signed-in user. */
  public static void forgetThreadSession()
  {
    SESSION.remove();
  }

  /**
   * The user of the thread's session, or null when it has none.
   *
   * @param required throw a WebserviceException instead of returning null
   */
  public static User getCurrentUser(boolean required)
  {
    User user = null;
    if (Store.currentUserId() != null)
    {
      try
      {
        user = Store.load(User.class, Store.currentUserId());
      }
      catch (KeyNotFoundException e)
      {
        user = null;
      }
    }
    if (user == null && required)
    {
      AxisHelpers.throwWSException("WSFW001", "No user is logged in");
    }
    return user;
  }
}
