/*
 * Declares the remote operations of the Context web service: version checks and initialization,
 * tool registration and deactivation, three kinds of login plus user emulation, session extension
 * and logout, and course membership lookups. Methods marked with AuthenticatedMethod name the
 * entitlements the caller must hold. Login methods take a client vendor id and program id.
 */
package blackboard.ws.context;

import blackboard.platform.ws.CourseIdVO;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.anns.AuthenticatedMethod;

/**
 * remote interface for Context Management Web services
 */
public interface ContextWS
{
    // Initialization Methods //

    public VersionVO getServerVersion(VersionVO clientVersion);

	public String initialize();

	public String initializeVersion2();

	public RegisterToolResultVO registerTool(String clientVendorId,
            String clientProgramId, String registrationPassword, String description,
            String initialSharedSecret, String[] requiredToolMethods,
            String[] requiredTicketMethods);

    /**
     * Sets checkEntitlement to true; emulateUser names an entitlement but leaves that flag at its
     * default.
     */
    @AuthenticatedMethod(entitlements = "system.webservices.MODIFY", checkEntitlement = true)
    public DeactivateToolResultVO deactivateTool(String ignore);
    
    /**
     * Returns the entitlements required to call the given method of this service.
     */
    public String[] getRequiredEntitlements(String method);

    // Login Methods //

	public boolean login(String userid, String password, String clientVendorId,
            String clientProgramId, String loginExtraInfo, Long expectedLifeSeconds);

	/**
	 * Takes a ticket where login takes a user id and password; the other arguments are the same.
	 */
	public boolean loginTicket(String ticket, String clientVendorId, String clientProgramId,
            String loginExtraInfo, Long expectedLifeSeconds);

	/**
	 * Takes only a password, with no user id.
	 */
	public boolean loginTool(String password, String clientVendorId, String clientProgramId,
            String loginExtraInfo, Long expectedLifeSeconds);

    @AuthenticatedMethod(entitlements = "webservices.tools.EMULATE")
    public boolean emulateUser(String userToEmulate);

    /**
     * An empty entitlements array marks the method as authenticated while naming no entitlement.
     */
    @AuthenticatedMethod(entitlements = {})
    public boolean extendSessionLife(Long additionalSeconds);

    public boolean logout();

    // User Methods //

    @AuthenticatedMethod(entitlements = {})
    public CourseIdVO[] getMyMemberships();

    /**
     * Takes any user's id, unlike getMyMemberships, and checks an entitlement before returning
     * that user's memberships.
     */
    @AuthenticatedMethod(entitlements = "webservices.tools.getMemberships.VIEW", checkEntitlement = true)
    public CourseIdVO[] getMemberships(String userid);

    public String getSystemInstallationId();

}
