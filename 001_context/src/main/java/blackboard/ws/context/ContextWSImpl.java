/*
 * Exposes a SOAP web service through which a client program sets up a session, registers itself
 * with its entitlements, logs in, emulates users and reads course memberships. A call normally
 * starts with initialize or initializeVersion2, which create a session and return its id; login,
 * loginTicket or loginTool then fill in who the session acts for and which client program it
 * belongs to. Those login calls first resolve the vendor/program pair to a stored client row
 * through createClientIfRequired, which may insert a placeholder row. registerTool builds or
 * updates that same row together with its proxy tool and entitlements, and deactivateTool later
 * marks it unavailable. The other methods read or change the current session taken from
 * WebserviceContext.
 */
package blackboard.ws.context;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.authentication.AuthenticationManager;
import blackboard.platform.authentication.ValidationStatus;
import blackboard.platform.authentication.ValidationSummary;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.proxytool.ProxyToolDef;
import blackboard.platform.proxytool.ProxyToolInstaller;
import blackboard.platform.proxytool.ProxyToolManagerFactory;
import blackboard.platform.proxytool.ProxyToolUtil;
import blackboard.platform.proxytool.dao.ProxyTool;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.authentication.BbAuthenticationFailedException;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.CourseIdVO;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.ValidationRules;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.WebserviceConfiguration;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceException;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.platform.ws.WsClient;
import blackboard.platform.ws.WsServiceManager;
import blackboard.platform.ws.WsServiceManagerFactory;
import blackboard.platform.ws.WsToolEntitlements;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.FinalMethodDoNotChange;
import blackboard.platform.ws.anns.FinalWebServiceMethodsDoNotChange;
import blackboard.platform.ws.anns.LtiVersionInfo;
import blackboard.util.GeneralUtil;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebParam.Mode;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.servlet.http.HttpServletRequest;

/**
 * Each entry in the method list pairs a method name with the service version it belongs to,
 * matching the since value on that method's own FinalMethodDoNotChange annotation, which also
 * records the parameter and return types.
 */
@WebService(name = "Context", serviceName = "Context", portName = "WS")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
@FinalWebServiceMethodsDoNotChange(methods = { "1:getServerVersion", "1:initialize", "1:login", "1:loginTicket", "1:loginTool", "1:emulateUser", "1:logout", "1:getMyMemberships", "1:getMemberships", "1:extendSessionLife", "1:registerTool", "1:getRequiredEntitlements", "1:getSystemInstallationId", "2:initializeVersion2", "2:deactivateTool" }, releaseDates = { "1:Release 9.0 Dec. 2008", "2:Release 9.1 Nov. 2009" })
@LtiVersionInfo(ltiName = "Blackboard.ContextWS", ltiVersion = "2.0", ltiNamespace = "http://www.blackboard.com/")
public class ContextWSImpl implements ContextWS
{
  // Returned by getServerVersion and equal to the version that initializeVersion2 records on a new
  // session.
  private static final long        CURRENT_CONTEXT_WS_VERSION = 2L;
  // Key under which both initialize methods record the client's chosen version of this service on
  // the session, and the same name as the service.
  private static final String      THIS_WS_NAME               = "Context";

  // Shared logger used for every error in this class; failures are logged here and then either
  // returned in a result object or raised as a service error.
  private static final WebserviceLogger LOG = WebserviceLogger
                                                 .getInstance();

  @WebMethod(action = "getServerVersion")
  @WebResult(name = "serverVersion")
  @FinalMethodDoNotChange(parameterTypes = "blackboard.platform.ws.VersionVO", returnType = "blackboard.platform.ws.VersionVO", since = "1")
  public VersionVO getServerVersion(@WebParam(mode = Mode.IN, name = "unused")
  VersionVO clientVersion)
  {
    // The client's version argument is ignored, so every caller gets the same constant whatever it
    // sends.
    return new VersionVO(CURRENT_CONTEXT_WS_VERSION);
  }

  @WebMethod(action = "initialize")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes = {}, returnType = "java.lang.String", since = "1")
  public String initialize()
  {
    // Sessions from initialize and initializeVersion2 are built identically and differ only in the
    // version stored under THIS_WS_NAME, 1 here and 2 in initializeVersion2.
    SessionVO session = new SessionVO(300L);
    session.setClientWebServiceVersion(THIS_WS_NAME, 1L);
    // Only the session's unique id goes back; the client sends it with later calls so the login
    // methods and authenticated methods can find this session.
    return session.getUniqueId();
  }

  @WebMethod(action = "initializeVersion2")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes = {}, returnType = "java.lang.String", since = "2")
  public String initializeVersion2()
  {
    SessionVO session = new SessionVO(300L);
    session.setClientWebServiceVersion(THIS_WS_NAME, 2L);
    return session.getUniqueId();
  }

  /**
   * Returns the entitlements required to call the given method of this service.
   *
   * @param method
   */
  @WebMethod(action = "getRequiredEntitlements")
  @FinalMethodDoNotChange(parameterTypes = {"java.lang.String"}, returnType = "java.lang.String[]", since = "1")
  public String[] getRequiredEntitlements(@WebParam(mode = Mode.IN, name = "method") String method)
  {
    // The lookup is keyed on this class and the method name, so the answer comes from the service
    // configuration rather than being read from the annotations on this class.
    return WebserviceConfiguration.getMethodRequiredEntitlements(getClass(), method);
  }

  // Combines the entitlements taken from a proxy tool definition with the ones requested in a
  // registerTool call, proxy entries first; duplicates are kept.
  private String[] mergeEntitlements(String[] entitlements, List<String> proxyEntitlements)
  {
    // With no proxy entitlements the original array is returned unchanged, which may itself be
    // null or empty.
    if (proxyEntitlements == null || proxyEntitlements.size() == 0)
    {
      return entitlements;
    }

    // Example: entitlements {a, b} and proxy list [c] give {c, a, b}; a null entitlements array
    // with proxy list [c] gives {c}.
    List<String> newEnts = new ArrayList<String>();
    newEnts.addAll(proxyEntitlements);

    if (entitlements != null && entitlements.length > 0)
    {
      for (String entitlement : entitlements)
      {
        newEnts.add(entitlement);
      }
    }

    return newEnts.toArray(new String[newEnts.size()]);
  }

    /**
     * This method deactivates the proxy tool of the current session's client and makes the client unavailable.
     *
     * @param ignore - This parameter is ignored, so it can actually be anything
     */
    @WebMethod(action = "deactivateTool")
    @FinalMethodDoNotChange(parameterTypes = {"java.lang.String"}, returnType = "blackboard.ws.context.DeactivateToolResultVO", since = "2")
    @AuthenticatedMethod(entitlements = {"system.webservices.MODIFY"}, checkEntitlement = true)
    public DeactivateToolResultVO deactivateTool(@WebParam(mode = Mode.IN, name = "ignore") String ignore)
    {
        // The result starts as a success and each failing step sets it to false and adds a
        // message, so several failures can be reported together.
        SessionVO session = null;
        boolean resultSuccess=true;
        ArrayList<String> failures=new ArrayList<String>();
        try {
            session= WebserviceContext.getCurrentSession();
            // The session's vendor and program ids, set by one of the login methods, identify the
            // client and through its id the proxy tool to deactivate.
            WsClient client=WsServiceManagerFactory.getInstance().getClientByName(session.getClientVendorId(), session.getClientProgramId());
            ProxyTool pt = ProxyToolManagerFactory.getInstance().loadToolByWsClientId(client.getId());
            int rc=ProxyToolManagerFactory.getInstance().makeToolInactive(pt.getId());
            // The proxy tool manager's return code is read as 1 for outright failure and 2 for
            // partial success; any other value counts as success.
            if (rc == 1) {
                failures.add("Proxy Tool Deactivation Failed");
                resultSuccess=false;
            } else if (rc == 2) {
                failures.add("Proxy Tool Deactivation Partially Successful");
                resultSuccess=false;
            }
            // Whatever the proxy tool result, also mark the client itself unavailable
            try {
                // Reached even when the tool deactivation reported failure, but not when an
                // exception was thrown while looking up the session, client or tool, since the
                // outer catch then skips this step.
                client.setAvailableInd(false);
                WsServiceManagerFactory.getInstance().updateClient(client);
            } catch (PersistenceException pe) {
                LOG.logError("Exception encountered setting client to unavailable [vendorId: " +
                        session.getClientVendorId() + ", programId: " + session.getClientProgramId() + "]", pe);
                failures.add("Client deactivation failed");
                resultSuccess=false;
            }
        } catch(Exception e) {
            // The session may still be null here if getting it threw, so the log and failure text
            // fall back to a fixed message instead of the client ids.
            String proxyToolInfo=(session == null)?"No session established" :
                "Client Vendor ID: " + session.getClientVendorId() + "; Client Program ID: " + session.getClientProgramId();
            LOG.logError("Error deactivating proxy tool -- "+proxyToolInfo, e);
            failures.add("Error deactivating proxy tool -- "+proxyToolInfo);
            resultSuccess=false;
        }
        // Example: return code 2 followed by a failed client update gives success false with the
        // messages for partial deactivation and for failed client deactivation, in that order.
        return new DeactivateToolResultVO(resultSuccess,
                (failures == null) ? null : failures.toArray(new String[failures.size()]));
    }


  /**
   * This call creates a row in the WS_CLIENT table for the client (if it doesn't already exist).
   * It then registers the tools and ticket entitlements required for use by this client program.
   *
   * Note: The entitlements passed in ARE NOT checked.
   *
   * @param description If this text is a valid proxy tool definition, it will be used to automatically define the
   *                    tool's appearance and place in the UI as well as usage entitlements.
   */
  @WebMethod(action = "registerTool")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String","java.lang.String","java.lang.String","java.lang.String",
                          "java.lang.String","java.lang.String[]","java.lang.String[]"}, returnType="blackboard.ws.context.RegisterToolResultVO", since="1")
  public RegisterToolResultVO registerTool(@WebParam(mode = Mode.IN, name = "clientVendorId") String clientVendorId,
                                           @WebParam(mode = Mode.IN, name = "clientProgramId") String clientProgramId,
                                           @WebParam(mode = Mode.IN, name = "registrationPassword") String registrationPassword,
                                           @WebParam(mode = Mode.IN, name = "description") String description,
                                           @WebParam(mode = Mode.IN, name = "initialSharedSecret") String initialSharedSecret,
                                           @WebParam(mode = Mode.IN, name = "requiredToolMethods") String[] requiredToolMethods,
                                           @WebParam(mode = Mode.IN, name = "requiredTicketMethods") String[] requiredTicketMethods)
  {
    // Status is only set at the very end, so every early return sends back a result whose failure
    // errors explain the rejection and whose status is never set.
    RegisterToolResultVO result = new RegisterToolResultVO();

    // Blank or whitespace-only ids are rejected before trimming, so the trimmed values used from
    // here on are never empty.
    if (clientVendorId == null || clientVendorId.trim().length() == 0 || clientProgramId == null ||
        clientProgramId.trim().length() == 0)
    {
      String err = "Invalid vendor/program specified '" + clientVendorId + "'.'" + clientProgramId + "'";
      LOG.logError(err);
      result.setFailureErrors(new String[] { err });
      return result;
    }
    clientVendorId = clientVendorId.trim();
    clientProgramId = clientProgramId.trim();

    // On failure the helper has already written the error message into result.
    if (!validRegistrationPassword(registrationPassword, result))
    {
      return result;
    }

    // A description that is not a proxy tool definition gives null and is treated as plain text;
    // only a definition that parses but fails validation stops the registration.
    ProxyToolDef proxyToolDef = ProxyToolInstaller.getInstance().parseDescription(description);
    if (proxyToolDef != null && !proxyToolDef.validate())
    {
      LOG.logError("Proxy tool definition is invalid (validation errors returned to client) in registerTool call ('" +
                   clientVendorId + "." + clientProgramId + "') - NOT creating the proxy tool.");
      result.setFailureErrors(proxyToolDef.getValidationErrors());
      return result;
    }

    // A missing client is created as a placeholder and then reloaded, because the placeholder
    // helper only logs its failures; a null after the reload is the only sign that the insert
    // failed.
    WsClient cl = WebserviceConfiguration.getClientByName(clientVendorId, clientProgramId);
    if (cl == null)
    {
      addWsClientPlaceholder(clientVendorId, clientProgramId, description);
      cl = WebserviceConfiguration.getClientByName(clientVendorId, clientProgramId);
      if (cl == null)
      {
        String err = "Failed to create client entry for " + clientVendorId + "." + clientProgramId;
        LOG.logError(err);
        result.setFailureErrors(new String[] { err });
        return result;
      }

      // The initial shared secret is applied only when the client row is created here, never when
      // an existing client registers again.
      if (StringUtil.notEmpty(initialSharedSecret))
      {
        cl.setSharedSecret(initialSharedSecret);
        // A client with a pre-supplied shared secret must be activated manually
        cl.setAvailableInd(false);
      }
    }
    else
    {
      // Only allow re-register if not activated or client is marked as-such
      String secret = cl.getSharedSecret();
      // An existing client with a non-empty shared secret is refused unless its allow-reregister
      // flag is set; a client whose secret is null or empty may always register again.
      if (!(secret == null || secret.length() <= 0) && !cl.getAllowReregisterInd())
      {
        result.setFailureErrors(new String[] { "Cannot reregister an activated client" });
        return result;
      }
    }

    // Always update the description on the client
    cl.setDescription(description);

    // If the allows reregister indicator is set, the code above will have allowed it this time - but we should clear it
    cl.setAllowReregisterInd(false);

    // If there was a valid ProxyToolDef, make the client unavailable so it has to be activated manually
    if (proxyToolDef != null)
    {
      cl.setAvailableInd(false);
    }

    // Description, the cleared reregister flag, any initial secret and availability are all saved
    // in this one update.
    WsServiceManager wsServiceManager = WsServiceManagerFactory.getInstance();
    try
    {
      // A failed update ends the registration with its error, before any entitlement is registered.
      wsServiceManager.updateClient(cl);
    }
    catch (PersistenceException pe)
    {
      LOG.logError("Error updating description on client", pe);
      result.setFailureErrors(new String[] { "Error updating description on client" });
      return result;
    }

    // Requested method names are turned into entitlement names before they are merged with any
    // proxy tool entitlements and saved.
    String[] ticketEntitlements = WebserviceConfiguration.convertMethodsToEntitlements(requiredTicketMethods);
    String[] toolEntitlements = WebserviceConfiguration.convertMethodsToEntitlements(requiredToolMethods);

    // A definition whose vendor/program does not match is only logged, but the client has already
    // been saved as unavailable above and the requested entitlements are still registered.
    if (proxyToolDef != null)
    {
      // Only install the definition if it belongs to the client being registered
      if (proxyToolDef.getVendorId().equals(clientVendorId) && proxyToolDef.getProgramId().equals(clientProgramId))
      {
        // The tool is linked to the client row loaded or created above, and the installer's
        // returned id goes back to the caller in the result.
        proxyToolDef.setWsClientPk1(cl.getId());
        result.setProxyToolGuid(ProxyToolInstaller.getInstance().installTool(proxyToolDef));

        // Merge the proxy tool's entitlements into the requested tool and ticket entitlements
        toolEntitlements = mergeEntitlements(toolEntitlements, proxyToolDef.getRequiredToolEntitlements());
        ticketEntitlements = mergeEntitlements(ticketEntitlements, proxyToolDef.getRequiredTicketEntitlements());
      }
      else
      {
        LOG.logError("Proxy tool definition's vendor/program doesn't match vendor/program in registerTool call ('" +
                     clientVendorId + "." + clientProgramId + "') - NOT creating the proxy tool.");
      }
    }

    // Both kinds of entitlement are saved in separate statements, so the ticket entitlements are
    // still attempted when saving the tool entitlements fails.
    boolean regRes = WebserviceConfiguration.registerEntitlements(cl, toolEntitlements, WsToolEntitlements.UsageType.Tool);
    boolean regTicketRes = WebserviceConfiguration.registerEntitlements(cl, ticketEntitlements, WsToolEntitlements.UsageType.Ticket);

    // Status is true only when both saves succeed, and only then are the failure errors cleared.
    result.setStatus(regRes && regTicketRes);
    if (regRes && regTicketRes)
    {
      result.setFailureErrors(null);
    }
    else
    {
      result.setFailureErrors(new String[] { "Failed to save requested entitlements." });
    }

    return result;
  }

  // Returns whether a registration may go ahead; on refusal it puts a single error message into
  // result.
  private boolean validRegistrationPassword(String registrationPassword, RegisterToolResultVO result)
  {
    WsServiceManager wsServiceManager = WsServiceManagerFactory.getInstance();
    // A valid one-time password is accepted first and bypasses the configured registration
    // password entirely.
    if (wsServiceManager.validOnetimePassword(registrationPassword))
    {
      return true;
    }

    // With a configured password the supplied one must match it exactly, so a null supplied
    // password fails the match.
    String requiredPassword = WebserviceConfiguration.getToolRegistrationPassword();
    if (requiredPassword != null && requiredPassword.length() > 0)
    {
      if (!requiredPassword.equals(registrationPassword))
      {
        String err = "Invalid tool registration password supplied";
        LOG.logError(err);
        result.setFailureErrors(new String[] { err });
        return false;
      }
    }
    else if (StringUtil.notEmpty(registrationPassword))
    {
      // With no configured password, a supplied non-empty password is refused; example: configured
      // empty and supplied "x" is rejected, while configured empty and supplied empty is accepted.
      String err = "Invalid tool registration password supplied when none expected";
      LOG.logError(err);
      result.setFailureErrors(new String[] { err });
      return false;
    }

    return true;
  }

  // Logs a user in with user id and password for a known, available client program and binds the
  // user and client to the current session.
  @WebMethod(action = "login")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String","java.lang.String","java.lang.String",
                          "java.lang.String","java.lang.String","java.lang.Long"}, returnType="boolean", since="1")
  public boolean login(@WebParam(mode = Mode.IN, name = "userid") String userid,
                       @WebParam(mode = Mode.IN, name = "password") String password,
                       @WebParam(mode = Mode.IN, name = "clientVendorId") String clientVendorId,
                       @WebParam(mode = Mode.IN, name = "clientProgramId") String clientProgramId,
                       @WebParam(mode = Mode.IN, name = "loginExtraInfo") String loginExtraInfo,
                       @WebParam(mode = Mode.IN, name = "expectedLifeSeconds") Long expectedLifeSeconds)
  {
    // The session must already exist, as created by initialize or initializeVersion2, because only
    // its fields are filled in here.
    SessionVO session = WebserviceContext.getCurrentSession();

    // This will create the client entry if it doesn't already exist
    WsClient cl = createClientIfRequired(clientVendorId, clientProgramId);

    // create client ensured that these are trimmed and valid
    clientVendorId = cl.getVendorId();
    clientProgramId = cl.getProgramId();
    // Availability is checked before the password, so an unavailable client program is reported as
    // such even when the credentials are wrong.
    if (!cl.getAvailableInd())
    {
      AxisHelpers.throwWSException("Context.WS006","Proxy Tool is not currently available");
    }

    // A null user covers both a failed validation and any non-service exception during it.
    User user = validateUser(userid, password);
    if (user != null)
    {
      // The session keeps the user id exactly as the caller sent it, alongside the user's external
      // id, and the login type is set to "U".
      session.setUserName(userid);
      session.setUserId(user.getId().toExternalString());
      session.setLoginType("U");
      session.setClientVendorId(clientVendorId);
      session.setClientProgramId(clientProgramId);
      session.setLoginTime(System.currentTimeMillis());
      // The lifetime is extended by the caller's expected seconds only after a successful login.
      session.extendLifetime(expectedLifeSeconds);
    }
    else
    {
      AxisHelpers.throwWSException("Context.WS001","Invalid user/password combination");
    }
    return true;
  }

  // Checks credentials through the platform authentication manager, passing along the current HTTP
  // request, and returns the user only when validation succeeded and produced a user.
  private User validateUser(String userid, String password)
  {
    try
    {
      AuthenticationManager authManager = AuthenticationManager.Factory.getInstance();
      HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
      ValidationSummary summary = authManager.validateUser(userid, password, request);
      if (summary.getStatus() == ValidationStatus.Success && summary.getUser() != null)
      {
        return summary.getUser();
      }
    }
    catch (Exception e)
    {
      // Service exceptions raised during validation reach the caller unchanged; any other
      // exception is logged and treated as a failed login.
      if (e instanceof WebserviceException)
      {
        throw (WebserviceException)e;
      }
      LOG.logError("Exception encountered", e);
    }

    return null;
  }

   // Loads a user by user name; a persistence error is logged and raised as an authentication
   // failure, which the callers catch or log.
   private User getUserByName(String userName) throws BbAuthenticationFailedException
   {
     try
     {
       UserDbLoader userDbLoader = UserDbLoader.Default.getInstance();
       return userDbLoader.loadByUserName(userName);
     }
     catch (PersistenceException pe)
     {
       String msg = "Error processing authentication request: Internal error looking up " + userName;
       LOG.logError(msg, pe);
       // The persistence exception is kept as the cause so the caller's handling still shows the
       // underlying database error.
       throw new BbAuthenticationFailedException(msg, pe);
     }
   }

  // Logs a client in on behalf of a ticket; the session takes its login type, user id and user
  // name from the session the ticket was issued for.
  @WebMethod(action = "loginTicket")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.Long"}, returnType = "boolean", since = "1")
  public boolean loginTicket(@WebParam(mode = Mode.IN, name = "ticket") String ticket,
                             @WebParam(mode = Mode.IN, name = "clientVendorId") String clientVendorId,
                             @WebParam(mode = Mode.IN, name = "clientProgramId") String clientProgramId,
                             @WebParam(mode = Mode.IN, name = "loginExtraInfo") String loginExtraInfo,
                             @WebParam(mode = Mode.IN, name = "expectedLifeSeconds") Long expectedLifeSeconds)
  {
    SessionVO session = WebserviceContext.getCurrentSession();

    // This will create the client entry if it doesn't already exist
    WsClient cl = createClientIfRequired(clientVendorId, clientProgramId);

    // create client ensured that these are trimmed and valid
    clientVendorId = cl.getVendorId();
    clientProgramId = cl.getProgramId();
    if (!cl.getAvailableInd())
    {
      AxisHelpers.throwWSException("Context.WS006","Proxy Tool is not currently available");
    }

    WsServiceManager wsServiceManager = WsServiceManagerFactory.getInstance();
    // A ticket that fails validation gives null, so the session gets no user and the method
    // returns false instead of raising an error.
    SessionVO ticketSession = wsServiceManager.validateInboundTicket(ticket);
    boolean res = false;
    if (ticketSession != null)
    {
      session.setCreatedFromTicket(true);
      session.setLoginType(ticketSession.getLoginType());
      session.setUserId(ticketSession.getUserId());
      session.setUserName(ticketSession.getUserName());
      res = true;
    }
    // The client ids, login time and lifetime are set on the session whether or not the ticket was
    // accepted.
    session.setClientVendorId(clientVendorId);
    session.setClientProgramId(clientProgramId);
    session.setLoginTime(System.currentTimeMillis());
    session.extendLifetime(expectedLifeSeconds);

    return res;
  }

  // Logs a client program in as itself using its own password, with no user; ProxyToolUtil checks
  // the password and fills in the session.
  @WebMethod(action = "loginTool")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.Long"}, returnType = "boolean", since = "1")
  public boolean loginTool(@WebParam(mode = Mode.IN, name = "password") String password,
                           @WebParam(mode = Mode.IN, name = "clientVendorId") String clientVendorId,
                           @WebParam(mode = Mode.IN, name = "clientProgramId") String clientProgramId,
                           @WebParam(mode = Mode.IN, name = "loginExtraInfo") String loginExtraInfo,
                           @WebParam(mode = Mode.IN, name = "expectedLifeSeconds") Long expectedLifeSeconds)
  {
    SessionVO session = WebserviceContext.getCurrentSession();

    // This will create the client entry if it doesn't already exist
    WsClient cl = createClientIfRequired(clientVendorId, clientProgramId);

    // createClientIfRequired ensures that these vars are trimmed and valid
    clientVendorId = cl.getVendorId();
    clientProgramId = cl.getProgramId();

    // Unlike login and loginTicket, availability is not checked here; it is reported through the
    // returned code instead.
    String rc = ProxyToolUtil.getInstance().loginTool(cl.getId(), password, session);

    // Only the two codes tested here are turned into service errors; any other value, including
    // null, is treated as a successful tool login.
    if (StringUtil.isEqual(rc, "WSFW011"))
    {
      AxisHelpers.throwWSException("Context.WS006","Proxy Tool is not currently available");
      return false;
    }
    else if (StringUtil.isEqual(rc, "WSFW014"))
    {
      AxisHelpers.throwWSException("Context.WS002","Invalid password for client program " + clientVendorId + "." +
                                   clientProgramId);
      return false;
    }

    return true;
  }


  // Finds the stored client for a vendor/program pair, creating a placeholder row when unknown
  // clients are allowed, and checks the caller's source IP for that client; callers use the
  // returned client's trimmed ids from then on.
  private WsClient createClientIfRequired(String clientVendorId, String clientProgramId)
  {
    // Same blank check as in registerTool, but here the rejection is raised as a service error
    // instead of being returned in a result.
    if (clientVendorId == null || clientVendorId.trim().length() == 0 || clientProgramId == null ||
        clientProgramId.trim().length() == 0)
    {
      String err = "Invalid vendor/program specified '" + clientVendorId + "'.'" + clientProgramId + "'";
      LOG.logError(err);
      AxisHelpers.throwWSException ("Context.WS003", "Invalid vendor/program combination");
      return null;
    }
    clientVendorId = clientVendorId.trim();
    clientProgramId = clientProgramId.trim();

    // Set just before each deliberate WebserviceException (unknown client, bad source IP) so that
    // those reach the caller as they are. Any other exception is logged and refused as Context.WS003.
    boolean rethrow = false;
    try
    {
      // Lookup and creation use the trimmed ids, so padded ids from the caller still match an
      // existing row.
      WsClient cl = WebserviceConfiguration.getClientByName(clientVendorId, clientProgramId);
      if (cl == null)
      {
        // With unknown clients disallowed, a new pair is refused and no row is created.
        if (!WebserviceConfiguration.getAllowUnknownClients())
        {
          rethrow = true;
          AxisHelpers.throwWSException("Context.WS003","Unknown vendor/program combination");
        }
        addWsClientPlaceholder(clientVendorId, clientProgramId, null);
        // Reloaded because addWsClientPlaceholder only logs its own failures. A failed insert
        // shows up here as a null client, which is refused as unknown.
        cl = WebserviceConfiguration.getClientByName(clientVendorId, clientProgramId);
        if (cl == null)
        {
          rethrow = true;
          AxisHelpers.throwWSException("Context.WS003","Unknown vendor/program combination");
        }
      }

      // Check the valid source IP
      if (!ValidationRules.isValidVendorSourceIP(clientVendorId, clientProgramId))
      {
        rethrow = true;
        AxisHelpers.throwWSException("WSFW002","Invalid sourceIP for client program '" + clientVendorId +
                                     "." + clientProgramId + "'");
      }
      // Reached only when the client was found or created and the caller's source IP is valid for
      // it.
      return cl;
    }
    catch (Exception e)
    {
      // Both conditions are needed: the flag marks the deliberate refusals above, and the type
      // check keeps other exceptions from being passed through.
      if (rethrow && e instanceof WebserviceException)
      {
        throw (WebserviceException)e;
      }

      LOG.logError("Failed to find/create client for '" + clientVendorId + "." + clientProgramId + "'", e);
      AxisHelpers.throwWSException("Context.WS003", "Failed to find/create client for '" + clientVendorId + "." +
                                   clientProgramId + "'", e);
    }

    return null;
  }


  // Inserts a new client row, whose description is null when called from createClientIfRequired;
  // failures are only logged, so callers must reload the client to learn whether the insert
  // worked.
  private void addWsClientPlaceholder(String clientVendorId, String clientProgramId, String description)
  {
    try
    {
      WsServiceManager wsServiceManager = WsServiceManagerFactory.getInstance();
      // The null argument leaves the row without a shared secret, which lets registerTool treat it
      // as not yet activated and allow re-registration.
      wsServiceManager.addClient(clientVendorId, clientProgramId, null, description, true);
    }
    catch (Exception e)
    {
      LOG.logError("Failed to create new client row for '" + clientVendorId + "." + clientProgramId + "'", e);
    }
  }

  /**
   * An empty user name on a tool login clears the emulated user; otherwise the named user is emulated.
   * @param userToEmulate
   * @return
   */
  @AuthenticatedMethod(entitlements = { "webservices.tools.EMULATE" })
  @WebMethod(action = "emulateUser")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String"}, returnType="boolean", since="1")
  public boolean emulateUser(@WebParam(mode = Mode.IN, name = "userToEmulate") String userToEmulate)
  {
    // Callers have already been authenticated for this method, so the session is expected to have
    // a login type set.
    SessionVO session = WebserviceContext.getCurrentSession();
    // Only a session whose login type is "T", as compared here, may clear the emulated user; an
    // empty name from any other session goes to the lookup branch below.
    if ((userToEmulate == null || userToEmulate.length() == 0) && session.getLoginType().equals("T"))
    {
      // Emulate nobody; methods that require a user cannot be called afterwards
      session.setUserName(null);
      session.setUserId(null);
      // An extension of zero seconds is passed after changing the emulated user, here and in the
      // branch below.
      session.extendLifetime(0L);
      return true;
    }
    else
    {
      boolean res = false;
      // The annotation leaves out checkEntitlement, so the emulate entitlement is checked
      // explicitly here, only on the path that switches to a named user.
      SecurityUtil.checkEntitlement("webservices.tools.EMULATE");

      try
      {
        // The session changes only when the user exists; a missing user and a lookup failure both
        // give the same does-not-exist error.
        User u = getUserByName(userToEmulate);
        if (u != null)
        {
          session.setUserName(userToEmulate);
          session.setUserId(u.getId().getExternalString());
          session.extendLifetime(0L);
          res = true;
        }
        else
        {
          AxisHelpers.throwWSException("Context.WS004","Requested user (" + userToEmulate + ") does not exist");
        }
      }
      catch (BbAuthenticationFailedException e)
      {
        AxisHelpers.throwWSException("Context.WS004","Requested user (" + userToEmulate + ") does not exist", e);
      }
      return res;
    }
  }

  // The empty entitlement list means any authenticated session may extend its own lifetime.
  @AuthenticatedMethod(entitlements = {})
  @WebMethod(action = "extendSessionLife")
  @WebResult(name = "session")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.Long"}, returnType="boolean", since="1")
  public boolean extendSessionLife(@WebParam(mode = Mode.IN, name = "additionalSeconds") Long additionalSeconds)
  {
    SessionVO session = WebserviceContext.getCurrentSession();
    // The caller's value is passed on as given, with no range check here.
    session.extendLifetime(additionalSeconds);
    return true;
  }

  @WebMethod(action = "logout")
  @FinalMethodDoNotChange(parameterTypes={}, returnType="boolean", since="1")
  public boolean logout()
  {
    SessionVO session = WebserviceContext.getCurrentSession();
    // The session is destroyed on every call, and true is returned regardless.
    WebserviceContext.destroySession(session);
    return true;
  }

  // Returns the courses the session's current user belongs to, taken from the platform context
  // rather than from the session fields directly.
  @AuthenticatedMethod(entitlements = {})
  @WebMethod(action = "getMyMemberships")
  @FinalMethodDoNotChange(parameterTypes={}, returnType="blackboard.platform.ws.CourseIdVO[]", since="1")
  public CourseIdVO[] getMyMemberships()
  {
    try
    {
      Context context = ContextManagerFactory.getInstance().getContext();
      // A session without a user context, for example after clearing the emulated user, yields
      // null rather than an empty array.
      if (!context.hasUserContext())
      {
        return null;
      }

      // This loader includes memberships in every course, while getMemberships excludes disabled
      // courses.
      List<CourseMembership> courseMembershipList = CourseMembershipDbLoader.Default.getInstance()
          .loadByUserId(context.getUserId());
      return courseMembershipsToCourseIds(courseMembershipList);
    }
    catch (Exception e)
    {
      LOG.logError("Failed to get memberships", e);
    }
    return null;
  }

  // Turns each membership into a course id holding the course's external id string, keeping list
  // order; an empty list gives an empty array.
  private CourseIdVO[] courseMembershipsToCourseIds(List<CourseMembership> courseMembershipList)
  {
    CourseIdVO[] courseIds = new CourseIdVO[courseMembershipList.size()];

    Iterator<CourseMembership> i = courseMembershipList.iterator();
    int index = 0;
    while (i.hasNext())
    {
      CourseMembership cm = i.next();
      courseIds[index++] = new CourseIdVO(cm.getCourseId().toExternalString());
    }
    return courseIds;
  }

  // Looks up another user's memberships by user name and needs the getMemberships view
  // entitlement, which the annotation asks to be checked.
  @AuthenticatedMethod(entitlements = {"webservices.tools.getMemberships.VIEW"}, checkEntitlement = true)
  @WebMethod(action = "getMemberships")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String"}, returnType="blackboard.platform.ws.CourseIdVO[]", since="1")
  public CourseIdVO[] getMemberships(@WebParam(mode = Mode.IN, name = "userid") String userid)
  {
    try
    {
      // Any failure in the user lookup or the membership load is logged and gives null instead of
      // a service error.
      User u = getUserByName(userid);
      List<CourseMembership> courseMembershipList = CourseMembershipDbLoader.Default.getInstance()
          .loadByUserIdExcludeDisabledCourses(u.getId());
      return courseMembershipsToCourseIds(courseMembershipList);
    }
    catch (Exception e)
    {
      LOG.logError("Failed to get memberships", e);
    }
    return null;
  }

  // Needs no session or entitlement and returns the installation id from GeneralUtil unchanged.
  @WebMethod(action = "getSystemInstallationId")
  @FinalMethodDoNotChange(parameterTypes={}, returnType="java.lang.String", since="1")
  public String getSystemInstallationId()
  {
    return GeneralUtil.getSystemInstallationId();
  }
}
