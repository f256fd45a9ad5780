/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.data.user.User;
import lmsstub.Store;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A web-service session. A new one is registered under a unique id and becomes the thread's session; it starts
 * with the thread's signed-in user, if any. Setting the user id signs that user in on the thread too.
 */
public class SessionVO
{
  private final String uniqueId = UUID.randomUUID().toString();
  private final Map<String, Long> clientVersions = new HashMap<>();
  private long expiresAt;
  private String userId;
  private String userName;
  private String loginType = "N";
  private String clientVendorId;
  private String clientProgramId;
  private long loginTime;
  private boolean createdFromTicket;

  public SessionVO(long lifetimeSeconds)
  {
    expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000L;
    Id current = Store.currentUserId();
    if (current != null)
    {
      userId = current.toExternalString();
      loginType = "U";
      try
      {
        userName = Store.load(User.class, current).getUserName();
      }
      catch (PersistenceException e)
      {
        userName = null;
      }
    }
    WebserviceContext.register(this);
  }

  public String getUniqueId()
  {
    return uniqueId;
  }

  public void setClientWebServiceVersion(String service, long version)
  {
    clientVersions.put(service, version);
  }

  public Long getClientWebServiceVersion(String service)
  {
    return clientVersions.get(service);
  }

  /** Adds the seconds to the session's life; null or less than one adds nothing. */
  public void extendLifetime(Long seconds)
  {
    if (seconds != null && seconds > 0)
    {
      expiresAt += seconds * 1000L;
    }
  }

  public long getExpiresAt()
  {
    return expiresAt;
  }

  public boolean isExpired()
  {
    return System.currentTimeMillis() > expiresAt;
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
    if (WebserviceContext.isCurrent(this))
    {
      try
      {
        Store.signIn(userId == null ? null : Id.generateId(User.DATA_TYPE, userId));
      }
      catch (PersistenceException e)
      {
        throw new IllegalArgumentException(e);
      }
    }
  }

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  /** U for a user login, T for a tool login, N before any login. */
  public String getLoginType()
  {
    return loginType;
  }

  public void setLoginType(String loginType)
  {
    this.loginType = loginType;
  }

  public String getClientVendorId()
  {
    return clientVendorId;
  }

  public void setClientVendorId(String clientVendorId)
  {
    this.clientVendorId = clientVendorId;
  }

  public String getClientProgramId()
  {
    return clientProgramId;
  }

  public void setClientProgramId(String clientProgramId)
  {
    this.clientProgramId = clientProgramId;
  }

  public long getLoginTime()
  {
    return loginTime;
  }

  public void setLoginTime(long loginTime)
  {
    this.loginTime = loginTime;
  }

  public boolean isCreatedFromTicket()
  {
    return createdFromTicket;
  }

  public void setCreatedFromTicket(boolean createdFromTicket)
  {
    this.createdFromTicket = createdFromTicket;
  }
}
