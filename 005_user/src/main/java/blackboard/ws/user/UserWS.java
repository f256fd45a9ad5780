/*
 * Declares the user web service: version and initialisation calls, then create/update, delete and
 * retrieve operations on users, observer associations and address book entries. Batch operations
 * take arrays and return String arrays, while the two change methods return a boolean. Each
 * operation after initializeUserWS carries an AuthenticatedMethod annotation listing entitlement
 * names and a checkEntitlement flag. Most set the flag to true; saveUser, saveAddressBookEntry and
 * getAddressBookEntry set it to false. UserWSFactory supplies instances, and UserWSHelper holds
 * session and input checks.
 */
package blackboard.ws.user;

import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.anns.AuthenticatedMethod;

public interface UserWS {

	/**
	 * This method and initializeUserWS carry no AuthenticatedMethod annotation, unlike every
	 * operation declared after them.
	 */
	public VersionVO getServerVersion(VersionVO aVersion);

	public boolean initializeUserWS(boolean enableLogging);

	/*
	 * begin create/update operations
	 */
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.CREATE", "system.user.MODIFY",
			"system.user.properties.MODIFY", "system.user-system-role.MODIFY", "system.user-institution-role.MODIFY",
			"system.user-password.MODIFY", "system.user.availability.MODIFY" }, checkEntitlement = false)
	public String[] saveUser(UserVO users[]);

	/**
	 * Observer associations are saved and deleted as value objects, while users and address book
	 * entries are deleted by String id.
	 */
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.observer_user.CREATE" }, checkEntitlement = true)
	public String[] saveObserverAssociation(ObserverAssociationVO associations[]);

	@AuthenticatedMethod(entitlements = { "system.addressbook.item.CREATE",
			"system.addressbook.item.MODIFY" }, checkEntitlement = false)
	public String[] saveAddressBookEntry(AddressBookEntryVO addressBookEntryVO[]);

	/*
	 * start delete operations
	 */

	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.DELETE" }, checkEntitlement = true)
	public String[] deleteUser(String userIds[]);
	
	/**
	 * Declares the same entitlements as deleteUser, but it is keyed by institution role ids rather
	 * than user ids.
	 */
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.DELETE" }, checkEntitlement = true)
	public String[] deleteUserByInstitutionRole(String insRoleIds[]);
	
	@AuthenticatedMethod(entitlements = { "system.addressbook.item.DELETE" }, checkEntitlement = true)
	public String[] deleteAddressBookEntry(String addressBookEntryIds[]);

	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.observer_user.DELETE" }, checkEntitlement = true)
	public String[] deleteObserverAssociation(ObserverAssociationVO[] observerAssociationVOs);

	/*
	 * start retrieve operations
	 */
	
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.VIEW" }, checkEntitlement = true)
	public UserVO[] getUser(UserFilter userFilter);

	/**
	 * The only operation with an empty entitlement list; its flag is also false.
	 */
	@AuthenticatedMethod(entitlements = {  }, checkEntitlement = false)
	public AddressBookEntryVO[] getAddressBookEntry(UserFilter userFilter);

	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.VIEW" }, checkEntitlement = true)
	public ObserverAssociationVO[] getObservee(String[] internalIds);

	/**
	 * Both change methods act on one user per call and report a single boolean, unlike the
	 * array-based save and delete calls.
	 */
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.MODIFY", "system.user.properties.MODIFY" }, checkEntitlement = true)
	public boolean changeUserBatchUid(String originalBatchUid, String batchUid);
	
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.MODIFY", "system.user.properties.MODIFY" }, checkEntitlement = true)
	public boolean changeUserDataSourceId(String internalId, String dataSourceId);

	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.VIEW" }, checkEntitlement = true)
	public String[] getSystemRoles(String[] userIds);
	
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.VIEW" }, checkEntitlement = true)
	public PortalRoleVO[] getInstitutionRoles(String[] userIds);
	
	/**
	 * Declares the same entitlements as getSystemRoles and getInstitutionRoles; only the result
	 * type, UserRoleVO, differs.
	 */
	@AuthenticatedMethod(entitlements = { 
			"system.useradmin.generic.VIEW", "system.user.VIEW" }, checkEntitlement = true)
	public UserRoleVO[] getUserInstitutionRoles(String[] userIds);
}
