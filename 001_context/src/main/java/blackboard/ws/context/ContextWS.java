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

    public VersionVO getServerVersion(VersionVO requestVersion);

	public String initialize();

	public String initializeVersion2();

	public RegisterToolResultVO registerTool(String toolVendorId,
            String toolProgId, String toolDomain, String initialKey,
            String toolGUID, String[] requiredEntitlements,
            String[] requiredRoles);

    /**
     * Removing a tool is gated on the system.webservices.MODIFY entitlement, with checkEntitlement
     * set explicitly.
     */
    @AuthenticatedMethod(entitlements = "system.webservices.MODIFY", checkEntitlement = true)
    public DeactivateToolResultVO deactivateTool(String toolGUID);
    
    /**
     * Looks up the entitlements registered for one tool, keyed by the same GUID that
     * deactivateTool takes.
     */
    public String[] getRequiredEntitlements(String toolGUID);

    // Login Methods //

	public boolean login(String user, String password, String vendorId,
            String programId, String qualifier, Long lifeSpan);

	public boolean loginTicket(String ticket, String vendorId, String programId,
            String encryptionMethod, Long lifeSpan);

	public boolean loginTool(String toolKey, String vendorId, String programId,
            String encryptionMethod, Long lifeSpan);

    @AuthenticatedMethod(entitlements = "webservices.tools.EMULATE")
    public boolean emulateUser(String userToEmulate);

    /**
     * Annotated as authenticated but lists no entitlement, the same as getMyMemberships.
     */
    @AuthenticatedMethod(entitlements = {})
    public boolean extendSessionLife(Long lifeSpan);

    public boolean logout();

    // User Methods //

    @AuthenticatedMethod(entitlements = {})
    public CourseIdVO[] getMyMemberships();

    /**
     * Reading another user's memberships needs an explicit entitlement check, unlike
     * getMyMemberships, which lists none.
     */
    @AuthenticatedMethod(entitlements = "webservices.tools.getMemberships.VIEW", checkEntitlement = true)
    public CourseIdVO[] getMemberships(String userId);

    public String getSystemInstallationId();

}
