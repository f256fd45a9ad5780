/*
 * Exposes user administration as a SOAP web service: reading, saving and deleting users, their
 * address book entries, observer links and role lists. On save, the populate methods turn incoming
 * value objects into platform beans, checking each field through UserWSHelper.
 * performUserOperation or performAddressBookOperation then persist them and return one external id
 * or null per position. Reads go the other way: filterUser or filterAddressBook load beans, and
 * the convert methods map them to value objects. Most load and persist failures become web service
 * faults with a User.WS code through AxisHelpers, while items that are not found become null slots
 * or are skipped.
 */
package blackboard.ws.user;

import blackboard.data.ValidationException;
import blackboard.data.addressbook.AddressBookEntry;
import blackboard.data.course.Course;
import blackboard.data.course.Group;
import blackboard.data.datasource.BbDataSource;
import blackboard.data.role.PortalRole;
import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.SearchHelper;
import blackboard.persist.SearchOperator;
import blackboard.persist.role.PortalRoleDbLoader;
import blackboard.persist.user.UserDbLoader;
import blackboard.persist.user.UserDbPersister;
import blackboard.persist.user.UserRoleDbLoader;
import blackboard.persist.user.UserSearch;
import blackboard.persist.user.impl.ObserverUtil;
import blackboard.persist.user.observer.ObserverManagerFactory;
import blackboard.persist.user.observer.ObserverType;
import blackboard.platform.addressbook.service.AddressBookManager;
import blackboard.platform.addressbook.service.AddressBookManagerFactory;
import blackboard.platform.security.DomainManagerFactory;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.security.SystemRole;
import blackboard.platform.user.UserEntitlement;
import blackboard.platform.user.UserManager;
import blackboard.platform.user.UserManagerFactory;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceHelper;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.FinalMethodDoNotChange;
import blackboard.platform.ws.anns.FinalWebServiceMethodsDoNotChange;
import blackboard.platform.ws.anns.LtiVersionInfo;
import blackboard.util.StringUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Published as document/literal wrapped SOAP under the name "User". The
 * FinalWebServiceMethodsDoNotChange list and each method's FinalMethodDoNotChange annotation
 * record the version 1 signatures, so any change to a listed method's parameters or return type
 * must be matched in these annotations.
 */
@WebService(name="User", serviceName="User", portName="WS")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL, 
parameterStyle= SOAPBinding.ParameterStyle.WRAPPED)
@FinalWebServiceMethodsDoNotChange(
	methods = {"1:getServerVersion", "1:initializeUserWS", "1:saveUser", 
			"1:saveAddressBookEntry", "1:saveObserverAssociation", "1:deleteUser",
			"1:deleteUserByInstitutionRole", "1:deleteAddressBookEntry", "1:deleteObserverAssociation",
			"1:getUser","1:getAddressBookEntry","1:getObservee", "1:changeUserBatchUid", "1:changeUserDataSourceId", "1:getSystemRoles", "1:getInstitutionRoles","1:getUserInstitutionRoles"},
	releaseDates = {"1:Release 9.1 Nov. 2009"}
)
@LtiVersionInfo(
		ltiName = "Blackboard.UserWS",
		ltiVersion = "1.0",
		ltiNamespace = "http://www.blackboard.com/"
)

public class UserWSImpl implements blackboard.ws.user.UserWS
{
	// Version number that getServerVersion reports and that initializeUserWS stores on the session
	// under THIS_WS_NAME.
	private static final long CURRENT_USER_WS_VERSION = 1L;
	  private static final String THIS_WS_NAME = "User";
	  private static final WebserviceLogger LOG = WebserviceLogger.getInstance();
	  // Expansion data keys. Extended info carries other name and suffix as "USER.OTHERNAME=..."
	  // and "USER.SUFFIX=..." strings, and the user's UUID is added under "USER.UUID".
	  private static final String USER_EXPANSION_OTHERNAME = "USER.OTHERNAME";
	  private static final String USER_EXPANSION_SUFFIX = "USER.SUFFIX";
	  private static final String USER_EXPANSION_UUID = "USER.UUID";
	  
	 // Lets a client read the version this service implements, built from CURRENT_USER_WS_VERSION.
	 @FinalMethodDoNotChange(parameterTypes={"blackboard.platform.ws.VersionVO"}, 
	 		returnType="blackboard.platform.ws.VersionVO", since="1")
	    @WebMethod(action = "getServerVersion")
	    @WebResult(name = "serverVersion")

	    public VersionVO getServerVersion(@WebParam(name = "unused", mode = WebParam.Mode.IN) VersionVO unused)
	    {
	      return new VersionVO(CURRENT_USER_WS_VERSION);
	    }

	    // Records on the current session that the client uses version 1 of the User service, and
	    // returns true every time it completes.
	    @FinalMethodDoNotChange(parameterTypes={"boolean"}, returnType="boolean", since="1")
	    @WebMethod(action = "initializeUserWS")
	    @WebResult(name = "session")

	    public boolean initializeUserWS(@WebParam(name = "ignore", mode = WebParam.Mode.IN) boolean ignore)
	    {
	      // The session is dereferenced without a null check, so this call needs an active web
	      // service session.
	      SessionVO session = WebserviceContext.getCurrentSession();

	      session.setClientWebServiceVersion(THIS_WS_NAME, CURRENT_USER_WS_VERSION);

	      return true;
	    }
	    // Maps each AddressBookEntry bean to an AddressBookEntryVO in input order. Ids become
	    // external strings, and contact fields go into a UserExtendedInfoVO whose names differ
	    // from the bean's: first and last name become given and family name, streetOne becomes
	    // street1, mobilePhoneOne becomes mobilePhone. An empty list yields an empty array.
	    private blackboard.ws.user.AddressBookEntryVO[] convertASAddressBookListToWSArray(List<AddressBookEntry> addressBookEntries)
		  {
		    List<AddressBookEntryVO> entries = new ArrayList<AddressBookEntryVO>();
		    Iterator<AddressBookEntry> bookEntries = addressBookEntries.iterator();

		    while (bookEntries.hasNext()) {
		      AddressBookEntry bookEntry = bookEntries.next();

		      AddressBookEntryVO entry = new AddressBookEntryVO();

		      // Both the entry id and its user id are dereferenced, so each entry in the list must
		      // carry both.
		      entry.setId(bookEntry.getId().toExternalString());
		      entry.setTitle(bookEntry.getTitle());
		      entry.setUserId(bookEntry.getUserId().toExternalString());

		      UserExtendedInfoVO info = new UserExtendedInfoVO();
		      info.setGivenName(bookEntry.getFirstName());
		      info.setFamilyName(bookEntry.getLastName());
		      info.setMiddleName(bookEntry.getMiddleName());
		      info.setCompany(bookEntry.getCompany());
		      info.setDepartment(bookEntry.getDepartment());
		      info.setStreet1(bookEntry.getStreetOne());
		      info.setStreet2(bookEntry.getStreetTwo());
		      info.setState(bookEntry.getState());
		      info.setMobilePhone(bookEntry.getMobilePhoneOne());
		      info.setWebPage(bookEntry.getWebpage());
		      info.setBusinessFax(bookEntry.getBusinessFax());
		      info.setBusinessPhone1(bookEntry.getBusinessPhoneOne());
		      info.setBusinessPhone2(bookEntry.getBusinessPhoneTwo());
		      info.setHomePhone1(bookEntry.getHomePhoneOne());
		      info.setHomePhone2(bookEntry.getHomePhoneTwo());
		      info.setEmailAddress(bookEntry.getEmail());
		      info.setJobTitle(bookEntry.getJobTitle());
		      info.setZipCode(bookEntry.getZipCode());
		      info.setCity(bookEntry.getCity());
		      info.setCountry(bookEntry.getCountry());

		      entry.setAddressBookEntry(info);
		      entries.add(entry);
		    }
		    return entries.toArray(new AddressBookEntryVO[entries.size()]);
		  }
	    
	 // return array of items, when no items retrieved,  set to an empty array
	    private blackboard.ws.user.UserVO[] convertASUserListToWSArray(List<User> userEntries)
		  {
		    // Builds one UserVO per User in input order. A role lookup that throws leaves that
		    // user's role array null instead of failing the whole call.
		    List<UserVO> entries = new ArrayList<UserVO>();
		    Iterator<User> users = userEntries.iterator();

		    while (users.hasNext()) {
		      User user = users.next();

		      UserVO entry = new UserVO();

		      // The user id is dereferenced here, so the list must not contain null users; the
		      // filter methods only add users that loaded successfully.
		      entry.setId(user.getId().toExternalString());
		      entry.setBirthDate(WebserviceHelper.safeTime(user.getBirthDate()));

		      // Education level and gender are copied only when set, so the VO fields stay unset
		      // for users without them.
		      User.EducationLevel educationLevel = user.getEducationLevel();
		      if (educationLevel != null) {
		        entry.setEducationLevel(educationLevel.toExternalString());
		      }
		      User.Gender gender = user.getGender();
		      if (gender != null) {
		        entry.setGenderType(gender.toExternalString());
		      }
		      entry.setUserBatchUid(user.getBatchUid());
		      entry.setDataSourceId(WebserviceHelper.safeIdString(user.getDataSourceId()));
		      entry.setIsAvailable(user.getIsAvailable());
		      entry.setStudentId(user.getStudentId());
		      entry.setTitle(user.getTitle());

		      try
		      {
		        // Institution roles are reported by role ID string, one for each PortalRole the
		        // user holds. Any exception during the lookup leaves insRoles null.
		        List<PortalRole> userRoles = PortalRoleDbLoader.Default.getInstance().loadAllByUserId(user.getId());
		        String[] insRoles = new String[userRoles.size()];
		        int j = 0;
		        for (PortalRole role : userRoles) {
		          insRoles[(j++)] = role.getRoleID();
		        }
		        entry.setInsRoles(insRoles);
		      } catch (Exception e) {
		        entry.setInsRoles(null);
		      }

		      try
		      {
		        List<SystemRole> userSysRoles = DomainManagerFactory.getInstance().getDefaultDomainRolesForUser(user.getUserName());

		        // The array has one slot more than the domain roles. Slot 0 always holds the
		        // user's own system role, and the domain roles follow in the order returned. With
		        // two domain roles, for example, the array has length 3 and index 0 is the primary
		        // role. Each identifier is converted to a field name through User.SystemRole, and
		        // any failure sets systemRoles to null.
		        String[] sysRoles = new String[userSysRoles.size() + 1];
		        sysRoles[0] = User.SystemRole.fromExternalString(user.getSystemRole().getIdentifier()).toFieldName();
		        int i = 1;
		        for (SystemRole role : userSysRoles) {
		          sysRoles[(i++)] = User.SystemRole.fromExternalString(role.getIdentifier()).toFieldName();
		        }

		        entry.setSystemRoles(sysRoles);
		      } catch (Exception e) {
		        entry.setSystemRoles(null);
		      }

		      entry.setName(user.getUserName());

		      // The UUID is added to the VO's expansion data only when it is non-empty.
		      String uuid = user.getUuid();
		      if (StringUtil.notEmpty(uuid)) {
		        entry.setExpansionData(WebserviceHelper.addExpansionValue(entry.getExpansionData(), "USER.UUID", uuid));
		      }

		      UserExtendedInfoVO info = new UserExtendedInfoVO();
		      info.setGivenName(user.getGivenName());
		      info.setFamilyName(user.getFamilyName());
		      info.setMiddleName(user.getMiddleName());
		      info.setCompany(user.getCompany());
		      info.setDepartment(user.getDepartment());
		      info.setStreet1(user.getStreet1());
		      info.setStreet2(user.getStreet2());
		      info.setState(user.getState());
		      info.setMobilePhone(user.getMobilePhone());
		      info.setWebPage(user.getWebPage());
		      info.setBusinessFax(user.getBusinessFax());
		      info.setBusinessPhone1(user.getBusinessPhone1());
		      info.setBusinessPhone2(user.getBusinessPhone2());
		      info.setHomePhone1(user.getHomePhone1());
		      info.setHomePhone2(user.getHomePhone2());
		      info.setEmailAddress(user.getEmailAddress());
		      info.setJobTitle(user.getJobTitle());
		      info.setZipCode(user.getZipCode());
		      info.setCity(user.getCity());
		      info.setCountry(user.getCountry());
		      // Other name and suffix are written as key=value strings in the form that
		      // populateASUserEntry parses on save. String.format prints a null value as the text
		      // "null", so a user without a suffix yields "USER.SUFFIX=null".
		      info.setExpansionData(new String[] { String.format("%s=%s", new Object[] { "USER.OTHERNAME", user.getOtherName() }), String.format("%s=%s", new Object[] { "USER.SUFFIX", user.getSuffix() }) });

		      entry.setExtendedInfo(info);

		      entries.add(entry);
		    }
		    return entries.toArray(new UserVO[entries.size()]);
		  }
	    
	    //
	  // generic methods to save/delete items from address book
	  //
	  
	  private String[] performAddressBookOperation(List<AddressBookEntry> entries, String operation)
	  {
	    // Applies operation ("create", "update" or "delete") to each entry and returns an array
	    // aligned with the input. Slot i holds the entry's external id after success. It holds
	    // null when the entry was null or, for update and delete, failed the check that it belongs
	    // to the current user; create skips that check.
	    AddressBookManager mgr = AddressBookManagerFactory.getInstance();

	    String[] returnArray = new String[entries.size()];
	    int i = 0;
	    for (AddressBookEntry entry : entries) {
	      try
	      {
	        if ((entry == null) || ((!operation.equals("create")) && (!UserWSHelper.validateIfAddressBookEntryBelongsToCurrentUser(entry))))
	        {
	          // i is advanced here because continue bypasses the i++ at the bottom of the loop;
	          // without it, later results would shift one slot to the left.
	          returnArray[(i++)] = null;
	          continue;
	        }
	        // Any operation other than "delete" saves, so both "create" and "update" go through
	        // mgr.save.
	        if (operation.equals("delete"))
	          mgr.removeById(entry.getId());
	        else {
	          mgr.save(entry);
	        }
	        // The id is read after the save or removal call has run, so for a created entry it is
	        // the id the entry holds once saved.
	        returnArray[i] = entry.getId().toExternalString();
	      } catch (PersistenceRuntimeException e) {
	        // A persistence failure raises a fault naming the entry's external id, coded WS002 for
	        // save and WS008 for delete.
	        if ((operation.equals("create")) || (operation.equals("update")))
	        {
	          AxisHelpers.throwWSException("User.WS002", "Failed to save address book entry " + entry.getId().toExternalString(), e);
	          LOG.logError("Failed to save address book entry " + entry.getId().toExternalString(), e);
	        }
	        else if (operation.equals("delete"))
	        {
	          AxisHelpers.throwWSException("User.WS008", "Failed to delete address book entry " + entry.getId().toExternalString(), e);
	          LOG.logError("Failed to delete address book entry " + entry.getId().toExternalString(), e);
	        }
	      }
	      i++;
	    }
	    return returnArray;
	  }

	  private String[] performUserOperation(UserVO[] userVO, List<User> users, String operation)
	  {
	    // Returns an array aligned with users. For create and update, userVO[i] must be the VO
	    // that the i-th user was built from, because its institution and system roles go to
	    // saveUser. saveUser keeps them aligned by sending one-element arrays. The delete callers
	    // pass userVO as null, which works only because the delete branch never reads it.
	    String[] returnArray = new String[users.size()];

	    UserManager userMgr = UserManagerFactory.getInstance();
	    int i = 0;

	    for (User user : users) {
	      try
	      {
	        // A null user is one that could not be loaded or populated; it keeps a null result
	        // slot and advances i before continue skips the bottom increment.
	        if (user == null) {
	          returnArray[(i++)] = null;

	          continue;
	        }if (operation.contains("delete")) {
	          if (UserWSHelper.validateIfCanBeRemoved(user)) {
	            returnArray[i] = user.getId().toExternalString();
	            UserDbPersister.Default.getInstance().delete(user);
	          }
	        } else {
	          // The last argument to saveUser is true only for "create". The returned Id, as an
	          // external string, becomes the result for this slot.
	          returnArray[i] = userMgr.saveUser(user, userVO[i].getInsRoles(), userVO[i].getSystemRoles(), operation.equals("create")).toExternalString();
	        }
	      }
	      catch (ValidationException e)
	      {
	        // Validation and not-found errors mark only this slot null. Any other exception raises
	        // WS001 for create and update, or WS004 for delete.
	        returnArray[i] = null;
	      } catch (KeyNotFoundException e) {
	        returnArray[i] = null;
	      }
	      catch (Exception e) {
	        if ((operation.equals("create")) || (operation.equals("update")))
	        {
	          AxisHelpers.throwWSException("User.WS001", "Failed to save user along with the portal and system roles " + user.getUserName(), e);
	          LOG.logError("Failed to save user along with the portal and system roles " + user.getUserName(), e);
	        }
	        else if (operation.equals("delete")) {
	          AxisHelpers.throwWSException("User.WS004", "Failed to delete user " + user.getId().toExternalString(), e);
	          LOG.logError("Failed to delete user " + user.getId().toExternalString(), e);
	        }

	      }

	      i++;
	    }

	    return returnArray;
	  }
	  
	  
	  //
	  // HELPER Methods to load records from database for a particular entity metioned in the parameter
	  //
	  
	  // return array of entries, when no items retrieved, create and return empty array

	  private List<User> loadUsersByIds(String[] userIds)
	  {
	    // Loads each id in order. A missing user adds null so that result positions still match
	    // userIds. A null or empty array gives an empty list, which the delete callers answer with
	    // null.
	    List<User> entries = new ArrayList<User>();

	    if ((userIds != null) && (userIds.length > 0)) {
	      for (String userId : userIds) {
	        try {
	          User user = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, userId));

	          entries.add(user);
	        } catch (KeyNotFoundException e) {
	          LOG.logError("Failed to load user, since itemId not found " + userId, e);
	          entries.add(null);
	        }
	        catch (PersistenceException e) {
	          AxisHelpers.throwWSException("User.WS009", "Failed to load user " + userId, e);
	          LOG.logError("Failed to load user " + userId, e);
	        }
	      }
	    }
	    return entries;
	  }

	  // return array of entries, when no items retrieved, create and return empty array

	  private List<User> loadUsersByInsIds(String[] insIds)
	  {
	    // Gathers the users holding each institution role, first those with it as their primary
	    // role and then those with it as a secondary role. Both lists are appended as returned,
	    // with no duplicate removal. A role id that is not found is logged and adds nothing, so
	    // positions do not line up with insIds.
	    List<User> entries = new ArrayList<User>();
	    if ((insIds != null) && (insIds.length > 0)) {
	      for (String insId : insIds)
	        try {
	          List<User> primaryRolelist = UserDbLoader.Default.getInstance().loadByPrimaryPortalRoleId(Id.generateId(PortalRole.DATA_TYPE, insId));

	          for (User user : primaryRolelist) {
	            entries.add(user);
	          }

	          List<User> secondaryRolelist = UserDbLoader.Default.getInstance().loadByPortalRoleId(Id.generateId(PortalRole.DATA_TYPE, insId));

	          for (User user : secondaryRolelist) {
	            entries.add(user);
	          }
	        } catch (KeyNotFoundException e) {
	          LOG.logError("Failed to load user, since itemId not found " + insId, e);
	        } catch (PersistenceException e) {
	          AxisHelpers.throwWSException("User.WS006", "Failed to load user for delete  by portal role " + insId, e);
	          LOG.logError("Failed to load user for delete by portal role " + insId, e);
	        }
	    }
	    return entries;
	  }

	  // return array of entries, when no items retrieved, create and return empty array

	  private List<AddressBookEntry> loadAddressBookEntriesByIds(String[] entryIds)
	  {
	    // Loads each address book entry by id in order, adding null for ids not found so that
	    // positions match entryIds; other persistence errors raise WS010.
	    List<AddressBookEntry> entries = new ArrayList<AddressBookEntry>();

	    AddressBookManager mgr = AddressBookManagerFactory.getInstance();

	    if ((entryIds != null) && (entryIds.length > 0))
	      for (String entryId : entryIds)
	        try {
	          AddressBookEntry entry = mgr.loadById(Id.generateId(AddressBookEntry.DATA_TYPE, entryId));

	          entries.add(entry);
	        } catch (KeyNotFoundException e) {
	          LOG.logError("Failed to load address book entry, since itemId not found " + entryId, e);
	          entries.add(null);
	        }
	        catch (PersistenceException e) {
	          AxisHelpers.throwWSException("User.WS010", "Failed to load address book entry " + entryId, e);
	          LOG.logError("Failed to load address book entry " + entryId, e);
	        }
	    return entries;
	  }
	  
	   // method to check whether data sent in the value objects is valid and availble in the bean object.
	  
	  
	  private AddressBookEntry populateASAddressBookEntry(AddressBookEntry entry, AddressBookEntryVO sourceItemVO, boolean create)
	  {
	    // Copies VO fields onto entry and returns it, or returns null if anything throws,
	    // including the ValidationException below; the caller adds that null to its list. On
	    // create, the owner is the session user when the session has one, and otherwise the VO's
	    // userId. When both are empty, the entry is rejected.
	    SessionVO session = WebserviceContext.getCurrentSession();
	    try
	    {
	      if (create)
	      {
	        String userId = session.getUserId() != null ? session.getUserId() : sourceItemVO.getUserId();
	        if (StringUtil.isEmpty(userId))
	        {
	          throw new ValidationException("UserId required to perform this operation");
	        }

	        entry.setUserId(Id.generateId(User.DATA_TYPE, userId));
	      }

	      // The title is overwritten only when the VO supplies one, so a null title keeps the
	      // stored value.
	      entry.setTitle(sourceItemVO.getTitle() != null ? sourceItemVO.getTitle() : entry.getTitle());

	      if (sourceItemVO.getAddressBookEntry() != null)
	      {
	        // Each contact field is taken from the VO only if UserWSHelper.isValidString accepts
	        // it with the arguments shown. Otherwise the entry keeps its current value, which on
	        // create is whatever a new AddressBookEntry starts with.
	        entry.setFirstName(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getGivenName(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getGivenName() : entry.getFirstName());

	        entry.setLastName(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getFamilyName(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getFamilyName() : entry.getLastName());

	        entry.setMiddleName(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getMiddleName(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getMiddleName() : entry.getMiddleName());

	        entry.setBusinessFax(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getBusinessFax(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getBusinessFax() : entry.getBusinessFax());

	        entry.setBusinessPhoneOne(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getBusinessPhone1(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getBusinessPhone1() : entry.getBusinessPhoneOne());

	        entry.setBusinessPhoneTwo(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getBusinessPhone2(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getBusinessPhone2() : entry.getBusinessPhoneTwo());

	        entry.setCity(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getCity(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getCity() : entry.getCity());

	        entry.setCompany(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getCompany(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getCompany() : entry.getCompany());

	        entry.setCountry(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getCountry(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getCountry() : entry.getCountry());

	        entry.setZipCode(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getZipCode(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getZipCode() : entry.getZipCode());

	        entry.setHomePhoneOne(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getHomePhone1(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getHomePhone1() : entry.getHomePhoneOne());

	        entry.setHomePhoneTwo(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getHomePhone2(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getHomePhone2() : entry.getHomePhoneTwo());

	        entry.setDepartment(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getDepartment(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getDepartment() : entry.getDepartment());

	        entry.setJobTitle(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getJobTitle(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getJobTitle() : entry.getJobTitle());

	        entry.setEmail(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getEmailAddress(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getEmailAddress() : entry.getEmail());

	        entry.setMobilePhoneOne(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getMobilePhone(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getMobilePhone() : entry.getMobilePhoneOne());

	        entry.setState(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getState(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getState() : entry.getState());

	        entry.setStreetOne(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getStreet1(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getStreet1() : entry.getStreetOne());

	        entry.setStreetTwo(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getStreet2(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getStreet2() : entry.getStreetTwo());

	        entry.setWebpage(UserWSHelper.isValidString(sourceItemVO.getAddressBookEntry().getWebPage(), false, 100, "[<>]") ? sourceItemVO.getAddressBookEntry().getWebPage() : entry.getWebpage());
	      }

	      return entry;
	    }
	    catch (Exception e)
	    {
	      LOG.logError("Failed to populate address book entry due to invalid data " + sourceItemVO.getId(), e);
	    }
	    return null;
	  }
	  //Converts ValueObject to BeanObject

	  private List<AddressBookEntry> populateASAddressBookEntryFromWSSourceVO(AddressBookEntryVO[] entries, boolean create)
	  {
	    // For create, a new bean is made for each VO; for update, the stored entry is loaded by
	    // the VO's id. An id that is not found adds null, so the list keeps one slot per VO.
	    List<AddressBookEntry> bookEntries = new ArrayList<AddressBookEntry>();

	    AddressBookManager mgr = AddressBookManagerFactory.getInstance();

	    if ((entries != null) && (entries.length > 0)) {
	      for (AddressBookEntryVO sourceItemVO : entries) {
	        try {
	          AddressBookEntry entry = null;

	          if (create) {
	            entry = new AddressBookEntry();
	          }
	          else {
	            entry = mgr.loadById(Id.generateId(AddressBookEntry.DATA_TYPE, sourceItemVO.getId()));
	          }

	          bookEntries.add(populateASAddressBookEntry(entry, sourceItemVO, create));
	        } catch (KeyNotFoundException e) {
	          LOG.logError("Failed to load address book entry, since entry not found " + sourceItemVO.getId(), e);
	          bookEntries.add(null);
	        }
	        catch (PersistenceException e) {
	          AxisHelpers.throwWSException("User.WS010", "Failed to load  address book entryfor update " + sourceItemVO.getId(), e);
	          LOG.logError("Failed to load  address book entry " + sourceItemVO.getId(), e);
	        }
	      }
	    }
	    return bookEntries;
	  }
	// method to check and populate the user data sent in the value objects to bean object.
  private User populateASUserEntry(User entry, UserVO sourceItemVO, boolean create)
  {
    // On create, a user name and extended info are both required; if either is missing, fault
    // WS013 is raised.
    if ((create) && 
      ((StringUtil.isEmpty(sourceItemVO.getName())) || (sourceItemVO.getExtendedInfo() == null))) {
      AxisHelpers.throwWSException("User.WS013", "Failed to create the user since required fields are not set ");
      LOG.logError("Failed to create the user since required fields are not set");
    }

    try {
      // The user name is checked with a wider set of characters in the pattern than the other
      // fields. When the check fails, the bean's existing user name is kept.
      entry.setUserName(UserWSHelper.isValidString(sourceItemVO.getName(), false, 50, "[ &#+<>%=]") ? sourceItemVO.getName() : entry.getUserName());
      String newPassword = sourceItemVO.getPassword();

      String oldPassword = entry.getPassword();

      // Password handling depends on whether the bean already has one. Without one (a new user),
      // the VO password is used if valid, otherwise a random one is generated, and either is
      // encoded. With one, a non-empty VO password that differs from the stored value is encoded
      // and replaces it. An empty VO password leaves the stored one as it is.
      if (StringUtil.isEmpty(oldPassword)) {
        entry.setPassword(UserWSHelper.isValidString(newPassword, false, 50, null) ? newPassword : oldPassword);
        String password = entry.getPassword();
        if (StringUtil.isEmpty(password)) {
          password = generateRandomPassword();
        }
        entry.setPassword(SecurityUtil.encodePassword(password));
      } else if ((!oldPassword.equals(newPassword)) && (StringUtil.notEmpty(newPassword))) {
        entry.setPassword(SecurityUtil.encodePassword(newPassword));
      }

      // Student id and title pass true as the second isValidString argument, unlike the name
      // checks above. When the check fails, the stored value is kept.
      entry.setStudentId(UserWSHelper.isValidString(sourceItemVO.getStudentId(), true, 100, "[<>]") ? sourceItemVO.getStudentId() : entry.getStudentId());
      entry.setTitle(UserWSHelper.isValidString(sourceItemVO.getTitle(), true, 100, "[<>]") ? sourceItemVO.getTitle() : entry.getTitle());

      // Birth date arrives as a Long and is converted to a calendar only when present.
      Long birthDate = sourceItemVO.getBirthDate();
      if (birthDate != null) {
        entry.setBirthDate(WebserviceHelper.safeAnyCalendar(birthDate));
      }

      // The data source is replaced only when the VO's id passes the check; otherwise it stays as
      // loaded.
      if (UserWSHelper.isValidString(sourceItemVO.getDataSourceId(), false, 256, "[<>]")) {
        entry.setDataSourceId(Id.generateId(BbDataSource.DATA_TYPE, sourceItemVO.getDataSourceId()));
      }

      // Batch UID precedence is a valid VO value first, then on create the user name set above,
      // then the stored batch UID. For example, creating user "jdoe" without a batch UID gives the
      // batch UID "jdoe".
      entry.setBatchUid(UserWSHelper.isValidString(sourceItemVO.getUserBatchUid(), false, 256, "[<>]") ? sourceItemVO.getUserBatchUid() : create ? entry.getUserName() : entry.getBatchUid());

      // "M" maps to MALE and "F" to FEMALE, and any other non-empty text maps to UNKNOWN. An empty
      // or null gender leaves the stored value.
      if (StringUtil.notEmpty(sourceItemVO.getGenderType())) {
        if (sourceItemVO.getGenderType().equals("M"))
          entry.setGender(User.Gender.MALE);
        else if (sourceItemVO.getGenderType().equals("F"))
          entry.setGender(User.Gender.FEMALE);
        else {
          entry.setGender(User.Gender.UNKNOWN);
        }
      }

      // Each known level name maps to the EducationLevel of the same name, and any other non-empty
      // text maps to DEFAULT. An empty or null value leaves the stored level unchanged.
      if (StringUtil.notEmpty(sourceItemVO.getEducationLevel())) {
        if (sourceItemVO.getEducationLevel().equals(""))
          entry.setEducationLevel(null);
        else if (sourceItemVO.getEducationLevel().equals("K_8"))
          entry.setEducationLevel(User.EducationLevel.K_8);
        else if (sourceItemVO.getEducationLevel().equals("HIGH_SCHOOL"))
          entry.setEducationLevel(User.EducationLevel.HIGH_SCHOOL);
        else if (sourceItemVO.getEducationLevel().equals("FRESHMAN"))
          entry.setEducationLevel(User.EducationLevel.FRESHMAN);
        else if (sourceItemVO.getEducationLevel().equals("SOPHOMORE"))
          entry.setEducationLevel(User.EducationLevel.SOPHOMORE);
        else if (sourceItemVO.getEducationLevel().equals("JUNIOR"))
          entry.setEducationLevel(User.EducationLevel.JUNIOR);
        else if (sourceItemVO.getEducationLevel().equals("SENIOR"))
          entry.setEducationLevel(User.EducationLevel.SENIOR);
        else if (sourceItemVO.getEducationLevel().equals("GRADUATE_SCHOOL"))
          entry.setEducationLevel(User.EducationLevel.GRADUATE_SCHOOL);
        else if (sourceItemVO.getEducationLevel().equals("POST_GRADUATE_SCHOOL")) {
          entry.setEducationLevel(User.EducationLevel.POST_GRADUATE_SCHOOL);
        }
        else {
          entry.setEducationLevel(User.EducationLevel.DEFAULT);
        }
      }

      // Availability is always overwritten from the VO, on update as well as on create.
      entry.setIsAvailable(sourceItemVO.isIsAvailable());

      if (sourceItemVO.getExtendedInfo() != null) {
        // On create, given and family names fall back to the user name when the VO values fail the
        // check. On update, the stored names stay.
        entry.setGivenName(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getGivenName(), false, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getGivenName() : create ? entry.getUserName() : entry.getGivenName());

        entry.setFamilyName(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getFamilyName(), false, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getFamilyName() : create ? entry.getUserName() : entry.getFamilyName());

        entry.setMiddleName(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getMiddleName(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getMiddleName() : entry.getMiddleName());

        entry.setBusinessFax(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getBusinessFax(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getBusinessFax() : entry.getBusinessFax());

        entry.setBusinessPhone1(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getBusinessPhone1(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getBusinessPhone1() : entry.getBusinessPhone1());

        entry.setBusinessPhone2(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getBusinessPhone2(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getBusinessPhone2() : entry.getBusinessPhone2());

        entry.setCity(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getCity(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getCity() : entry.getCity());

        entry.setCompany(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getCompany(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getCompany() : entry.getCompany());

        entry.setCountry(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getCountry(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getCountry() : entry.getCountry());

        entry.setZipCode(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getZipCode(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getZipCode() : entry.getZipCode());

        entry.setHomePhone1(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getHomePhone1(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getHomePhone1() : entry.getHomePhone1());

        entry.setHomePhone2(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getHomePhone2(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getHomePhone2() : entry.getHomePhone2());

        entry.setDepartment(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getDepartment(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getDepartment() : entry.getDepartment());

        entry.setJobTitle(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getJobTitle(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getJobTitle() : entry.getJobTitle());

        entry.setEmailAddress(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getEmailAddress(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getEmailAddress() : entry.getEmailAddress());

        entry.setMobilePhone(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getMobilePhone(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getMobilePhone() : entry.getMobilePhone());

        entry.setState(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getState(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getState() : entry.getState());

        entry.setStreet1(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getStreet1(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getStreet1() : entry.getStreet1());

        entry.setStreet2(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getStreet2(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getStreet2() : entry.getStreet2());

        entry.setWebPage(UserWSHelper.isValidString(sourceItemVO.getExtendedInfo().getWebPage(), true, 100, "[<>]") ? sourceItemVO.getExtendedInfo().getWebPage() : entry.getWebPage());

        // Expansion entries update only other name and suffix; any other key is ignored.
        String[] expansionData = sourceItemVO.getExtendedInfo().getExpansionData();

        if (expansionData != null) {
          for (String expansionEntry : expansionData) {
            // Splitting with limit 2 cuts only at the first "=", so "USER.SUFFIX=a=b" gives the
            // value "a=b", and an entry with no "=" gives a null value. Keys are matched ignoring
            // case.
            String[] parts = expansionEntry.split("=", 2);
            String key = parts[0];
            String value = parts.length > 1 ? parts[1] : null;

            if ("USER.OTHERNAME".equalsIgnoreCase(key)) {
              entry.setOtherName(UserWSHelper.isValidString(value, true, 100, "[<>]") ? value : entry.getOtherName());
            }
            else if ("USER.SUFFIX".equalsIgnoreCase(key)) {
              entry.setSuffix(UserWSHelper.isValidString(value, true, 100, "[<>]") ? value : entry.getSuffix());
            }
          }
        }
      }

      return entry;
    }
    catch (Exception e) {
      // Any exception makes this method return null, which the caller adds to its list as a null
      // user.
      LOG.logError("Failed to populate user entry due to invalid data " + sourceItemVO.getId(), e);
    }
    return null;
  }

  private static String generateRandomPassword()
  {
    // Twenty-four bytes from SecureRandom become 48 lowercase hex characters, two per byte.
    // Masking with 0xff turns a negative byte into 0 to 255, so byte -1 prints as "ff".
    byte[] bytes = new byte[24];
    new SecureRandom().nextBytes(bytes);
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }

  private List<User> populateASUserFromWSSourceVO(UserVO[] entries, boolean create)
  {
    // For create, a new User is made for each VO; for update, the stored user is loaded by the
    // VO's id. An id that is not found adds null, keeping one slot per VO, and other persistence
    // errors raise WS010.
    List<User> userEntries = new ArrayList<User>();

    if ((entries != null) && (entries.length > 0)) {
      for (UserVO sourceItemVO : entries) {
        try {
          User entry = null;

          if (create)
            entry = new User();
          else {
            entry = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, sourceItemVO.getId()));
          }

          userEntries.add(populateASUserEntry(entry, sourceItemVO, create));
        } catch (KeyNotFoundException e) {
          LOG.logError("Failed to load user entry, since entry not found " + sourceItemVO.getId(), e);
          userEntries.add(null);
        }
        catch (PersistenceException e) {
          AxisHelpers.throwWSException("User.WS010", "Failed to load user entryfor update " + sourceItemVO.getId(), e);
          LOG.logError("Failed to load user entry " + sourceItemVO.getId(), e);
        }
      }
    }
    return userEntries;
  }
  
  // Checks whether the given object carries an id, i.e. refers to an existing item
  
  private boolean isEntryUpdate(AddressBookEntryVO itemVO)
  {
    return !StringUtil.isEmpty(itemVO.getId());
  }

  private boolean isUserUpdate(UserVO itemVO)
  {
    return !StringUtil.isEmpty(itemVO.getId());
  }
  
  // internal methods to sanitize input to perform save operations for addressbook and user web methods.
  
  private String[] createAddressBookEntry(AddressBookEntryVO[] entryVOs)
  {
    // Builds new beans and needs the address book CREATE entitlement. A null result means nothing
    // was built or the caller lacks that entitlement.
    UserWSHelper.validateSessionObject();

    List<AddressBookEntry> entries = populateASAddressBookEntryFromWSSourceVO(entryVOs, true);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.addressbook.item.CREATE"))) {
      return performAddressBookOperation(entries, "create");
    }

    return null;
  }

  private String[] updateAddressBookEntry(AddressBookEntryVO[] entryVOs)
  {
    // Same as create but loads the stored entries and needs the MODIFY entitlement.
    UserWSHelper.validateSessionObject();

    List<AddressBookEntry> entries = populateASAddressBookEntryFromWSSourceVO(entryVOs, false);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.addressbook.item.MODIFY"))) {
      return performAddressBookOperation(entries, "update");
    }

    return null;
  }

  private String[] createUser(UserVO[] users)
  {
    // Creating users needs the system.user.CREATE entitlement. A null result means no users were
    // built or the entitlement is missing.
    UserWSHelper.validateSessionObject();

    List<User> entries = populateASUserFromWSSourceVO(users, true);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.user.CREATE"))) {
      return performUserOperation(users, entries, "create");
    }

    return null;
  }

  private String[] updateUser(UserVO[] users)
  {
    UserWSHelper.validateSessionObject();

    List<User> entries = populateASUserFromWSSourceVO(users, false);

    // Update needs all six checks: user modify, user properties modify, and the system role,
    // institution role, password and availability modify entitlements. If any one is missing, the
    // result is null.
    if ((entries.size() != 0) && (UserEntitlement.SystemUserModify.isEntitled()) && (UserEntitlement.SystemUserPropertiesModify.isEntitled()) && (SecurityUtil.userHasEntitlement("system.user-system-role.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user-institution-role.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user-password.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user.availability.MODIFY"))) {
      return performUserOperation(users, entries, "update");
    }

    return null;
  }

  @AuthenticatedMethod(entitlements={"system.addressbook.item.DELETE"}, checkEntitlement=true)
  @WebMethod(action="deleteAddressBookEntry")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] deleteAddressBookEntry(@WebParam(name="entryId", mode=WebParam.Mode.IN) String[] entryId)
  {
    // Result slots match entryId. A slot is null for an id that is not found or an entry that
    // fails the current-user ownership check.
    UserWSHelper.validateSessionObject();

    List<AddressBookEntry> entries = loadAddressBookEntriesByIds(entryId);

    return entries.size() == 0 ? null : performAddressBookOperation(entries, "delete");
  }
  
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.DELETE"}, checkEntitlement=true)
  @WebMethod(action="deleteUser")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] deleteUser(@WebParam(name="userId", mode=WebParam.Mode.IN) String[] userId)
  {
    // Result slots match userId. A slot is null for an id that is not found or a user that cannot
    // be removed.
    List<User> entries = loadUsersByIds(userId);

    return entries.size() == 0 ? null : performUserOperation(null, entries, "delete");
  }

  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.DELETE"}, checkEntitlement=true)
  @WebMethod(action="deleteUserByInstitutionRole")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"},
	  		returnType="java.lang.String[]", since="1")
  public String[] deleteUserByInstitutionRole(@WebParam(name="insRoleId", mode=WebParam.Mode.IN) String[] insRoleId)
  {
    // Result slots follow the loaded users, not insRoleId, since one role can yield many users or
    // none.
    List<User> entries = loadUsersByInsIds(insRoleId);

    return entries.size() == 0 ? null : performUserOperation(null, entries, "delete");
  }
  
  
  
  @WebMethod(action="getAddressBookEntry")
	@FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.UserFilter"}, 
	  		returnType="blackboard.ws.user.AddressBookEntryVO[]", since="1")
	@AuthenticatedMethod(entitlements={}, checkEntitlement=false)
	public AddressBookEntryVO[] getAddressBookEntry(@WebParam(name="filter", mode=WebParam.Mode.IN) UserFilter filter)
	  {
	    // The filter is dereferenced directly, so a null filter fails here. Its type selects the
	    // lookup in filterAddressBook.
	    return convertASAddressBookListToWSArray(filterAddressBook(filter, filter.getFilterType()));
	  }
  //gets the AddressBookEntries from the database for a given filter Type
  private List<AddressBookEntry> filterAddressBook(UserFilter filter, int filterType)
  {
    // Handles two filter types; any other type returns an empty list. By id, entries that do not
    // belong to the current user are dropped, and ids that are not found are logged and skipped.
    // By current user, the session user's entries are searched and checked again for ownership.
    List<AddressBookEntry> list = new ArrayList<AddressBookEntry>();
    AddressBookManager mgr = AddressBookManagerFactory.getInstance();
    SessionVO session = WebserviceContext.getCurrentSession();

    switch (filterType)
    {
    case UserWSConstants.GET_ADDRESS_BOOK_ENTRY_BY_ID:
      String[] ids = filter.getId();

      if (ids.length > 0) {
        for (String id : ids)
          try {
            AddressBookEntry entry = mgr.loadById(Id.generateId(AddressBookEntry.DATA_TYPE, id));

            if (UserWSHelper.validateIfAddressBookEntryBelongsToCurrentUser(entry))
              list.add(entry);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load address book entry, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS010", "Failed to load address book entries", e);
          }
      }
      break;
    case UserWSConstants.GET_ADDRESS_BOOK_ENTRY_BY_CURRENT_USERID:
      try {
        List<AddressBookEntry> allEntriesByUser = mgr.search(Id.generateId(User.DATA_TYPE, session.getUserId()), null);

        for (AddressBookEntry entry : allEntriesByUser) {
          if (UserWSHelper.validateIfAddressBookEntryBelongsToCurrentUser(entry))
            list.add(entry);
        }
      }
      catch (KeyNotFoundException e) {
        LOG.logError("Failed to load address book entry, since entry not found ", e);
      } catch (Exception e) {
        AxisHelpers.throwWSException("User.WS010", "Failed to load address book entries", e);
      }
    }

    return list;
  }
  
  
  //
  // Filters the user objects for given filter type
  //
  
  private List<User> filterUser(UserFilter filter, int filterType)
  {
    // Filter types are split over two switch statements. The first covers the search for all
    // users, and the second covers lookups by id, batch UID, course, group, user name and system
    // role. A type that matches neither returns an empty list.
    List<User> list = new ArrayList<User>();
    UserManager userMgr = UserManagerFactory.getInstance();

    switch (filterType)
    {
    case UserWSConstants.GET_ALL_USERS_WITH_AVAILABILITY:
      try {
        // A tool login ("T") turns off the system role entitlement check on the search; other
        // logins keep it on.
        boolean isToolLogin = WebserviceContext.getCurrentSession().getLoginType().equalsIgnoreCase("T");
        // The search matches every user whose user name is not blank, without enrollment
        // filtering, and shows only enabled users when the filter's availability flag is set.
        UserSearch userSearch = SearchHelper.getNameSearch(UserSearch.SearchKey.UserName, SearchOperator.NotBlank, null);

        userSearch.setEnrollSearch(false);
        userSearch.setCheckSysRoleEntitlement(!isToolLogin);
        userSearch.setOnlyShowEnabled(filter.isAvailable());
        List<User> allUsers = userMgr.loadByUserInfoSearch(userSearch);

        for (User user : allUsers) {
          list.add(user);
        }

      }
      catch (KeyNotFoundException e) {
        LOG.logError("Failed to load user, since entry not found ", e);
      }
      catch (Exception e) {
        AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
      }
    }
    switch (filterType)
    {
    case UserWSConstants.GET_USER_BY_ID_WITH_AVAILABILITY:
      String[] ids = filter.getId();

      if (ids.length > 0) {
        for (String id : ids)
          try {
            User entry = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, id));

            // With the filter's availability flag off, every loaded user passes; with it on, only
            // available users do. The same test is used in the cases below.
            if (((filter.isAvailable()) && (entry.getIsAvailable())) || (!filter.isAvailable()))
              list.add(entry);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load user, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
          }
      }
      break;
    case UserWSConstants.GET_USER_BY_BATCH_ID_WITH_AVAILABILITY:
      String[] batchIds = filter.getBatchId();

      if (batchIds.length > 0) {
        for (String id : batchIds)
          try {
            User entry = UserDbLoader.Default.getInstance().loadByBatchUid(id);

            if (((filter.isAvailable()) && (entry.getIsAvailable())) || (!filter.isAvailable()))
              list.add(entry);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load user, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
          }
      }
      break;
    case UserWSConstants.GET_USER_BY_COURSE_ID_WITH_AVAILABILITY:
      String[] courseIds = filter.getCourseId();

      if (courseIds.length > 0) {
        for (String id : courseIds)
          try {
            // Users from each listed course are appended in turn, so a user in two listed courses
            // is added twice.
            List<User> uList = UserDbLoader.Default.getInstance().loadByCourseId(Id.generateId(Course.DATA_TYPE, id));

            for (User u : uList)
              if (((filter.isAvailable()) && (u.getIsAvailable())) || (!filter.isAvailable()))
                list.add(u);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load user, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
          }
      }
      break;
    case UserWSConstants.GET_USER_BY_GROUP_ID_WITH_AVAILABILITY:
      String[] groupIds = filter.getGroupId();

      if (groupIds.length > 0) {
        for (String id : groupIds)
          try {
            // Works like the course lookup, per group id, with the same possibility of repeated
            // users.
            List<User> uList = UserDbLoader.Default.getInstance().loadByGroupId(Id.generateId(Group.DATA_TYPE, id));

            for (User u : uList)
              if (((filter.isAvailable()) && (u.getIsAvailable())) || (!filter.isAvailable()))
                list.add(u);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load user, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
          }
      }
      break;
    case UserWSConstants.GET_USER_BY_NAME_WITH_AVAILABILITY:
      String[] userNames = filter.getName();

      if (userNames.length > 0) {
        for (String userName : userNames)
          try {
            User entry = UserDbLoader.Default.getInstance().loadByUserName(userName);

            if (((filter.isAvailable()) && (entry.getIsAvailable())) || (!filter.isAvailable()))
              list.add(entry);
          }
          catch (KeyNotFoundException e) {
            LOG.logError("Failed to load user, since entry not found ", e);
          } catch (Exception e) {
            AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
          }
      }
      break;
    case UserWSConstants.GET_USER_BY_SYSTEM_ROLE:
      String[] roles = filter.getSystemRoles();

      if (roles.length > 0) {
        try {
          String[] idArray = new String[roles.length];
          int i = 0;

          for (String role : roles) {
            // Each role string is mapped through UserType.fromString to a name. All names go to
            // one search call along with the availability flag.
            idArray[(i++)] = UserType.fromString(role).getName();
          }
          List<User> entryList = userMgr.loadBySystemRoleSearch(idArray, false, filter.isAvailable());

          for (User u : entryList)
            list.add(u);
        }
        catch (KeyNotFoundException e) {
          LOG.logError("Failed to load user, since entry not found ", e);
        } catch (Exception e) {
          AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
        }
      }
    }
    return list;
  }
  
  //gets the observees associated with each of the given observer ids
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  @WebMethod(action="getObservee")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="blackboard.ws.user.ObserverAssociationVO[]", since="1")
  public ObserverAssociationVO[] getObservee(@WebParam(name="observerId", mode=WebParam.Mode.IN) String[] observerId)
  {
    // Builds one association for each non-null observer id, in order. Null ids and ids that are
    // not found are skipped, so result positions may not match the input. Users who are not
    // observers come back with a null observee list.
    List<ObserverAssociationVO> assoc = new ArrayList<ObserverAssociationVO>();

    if (observerId.length > 0)
      for (String element : observerId)
        try {
          if (element != null) {
            ObserverAssociationVO vo = new ObserverAssociationVO();
            vo.setObserverId(element);
            List<String> observeeListAsString = new ArrayList<String>();

            User observer = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, element));

            if (ObserverUtil.isObserver(observer)) {
              List<ObserverType> observeeList = ObserverManagerFactory.getInstance().loadObservees(observer);
              for (ObserverType ot : observeeList) {
                observeeListAsString.add(ot.user().getId().toExternalString());
              }
              vo.setObserveeId(observeeListAsString.toArray(new String[observeeListAsString.size()]));
            } else {
              vo.setObserveeId(null);
            }
            assoc.add(vo);
          }
        }
        catch (KeyNotFoundException e) {
          LOG.logError("Failed to load observee, since entry not found ", e);
        } catch (Exception e) {
          AxisHelpers.throwWSException("User.WS011", "Failed to load observee", e);
        }
    return assoc.toArray(new ObserverAssociationVO[assoc.size()]);
  }
  
  
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  @WebMethod(action="getUser")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.UserFilter"}, 
	  		returnType="blackboard.ws.user.UserVO[]", since="1")
  public UserVO[] getUser(@WebParam(name="filter", mode=WebParam.Mode.IN) UserFilter filter)
  {
    // The filter must not be null. The loaded users are converted with their roles and extended
    // info.
    return convertASUserListToWSArray(filterUser(filter, filter.getFilterType()));
  }
  @AuthenticatedMethod(entitlements={"system.addressbook.item.CREATE", "system.addressbook.item.MODIFY"}, checkEntitlement=false)
  @WebMethod(action="saveAddressBookEntry")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.AddressBookEntryVO[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] saveAddressBookEntry(@WebParam(name="user", mode=WebParam.Mode.IN) AddressBookEntryVO[] entryVOs)
  {
    // Each VO is handled alone as a one-element array: update when it has an id, create otherwise.
    // A batch can therefore mix both, and a failure leaves only that item's slot null.
    // Entitlements are checked per item inside create and update, since the annotation's check
    // flag is off.
    String[] returnArray = new String[entryVOs.length];
    String[] resultArray;
    for (int count = 0; count < entryVOs.length; count++) {
      AddressBookEntryVO[] itemVOSourceArray = new AddressBookEntryVO[1];
      itemVOSourceArray[0] = entryVOs[count];

      if (isEntryUpdate(entryVOs[count]))
        resultArray = updateAddressBookEntry(itemVOSourceArray);
      else {
        resultArray = createAddressBookEntry(itemVOSourceArray);
      }
      returnArray[count] = resultArray == null ? null : resultArray[0];
    }
    return returnArray;
  }
  
	 //saves the observer and observee association passed in the vo object
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.observer_user.CREATE"}, checkEntitlement=true)
  @WebMethod(action="saveObserverAssociation")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.ObserverAssociationVO[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] saveObserverAssociation(@WebParam(name="association", mode=WebParam.Mode.IN) ObserverAssociationVO[] association)
  {
    // Slot count holds the observer id on success. It stays null when either id is missing, the
    // user is not an observer, or anything throws.
    String[] returnArray = new String[association.length];
    for (int count = 0; count < association.length; count++) {
      ObserverAssociationVO itemVOSource = association[count];
      String[] resultArray = new String[1];
      if ((itemVOSource.getObserverId() != null) && (itemVOSource.getObserveeId() != null)) {
        try {
          User observer = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, itemVOSource.getObserverId()));

          if (ObserverUtil.isObserver(observer)) {
            ObserverManagerFactory.getInstance().associate(observer, itemVOSource.getObserveeIdByName());
            resultArray[0] = itemVOSource.getObserverId();
          }
        }
        catch (Exception e) {
          resultArray[0] = null;
        }
      } else {
        resultArray[0] = null;
      }
      returnArray[count] = resultArray[0];
    }
    return returnArray;
  }
  
  //creates or updates users (update when an id is given) for users with proper entitlements
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.CREATE", "system.user.MODIFY", 
		  "system.user.properties.MODIFY", "system.user-system-role.MODIFY", "system.user-institution-role.MODIFY", 
		  "system.user-password.MODIFY", "system.user.availability.MODIFY"}, checkEntitlement=false)
  @WebMethod(action="saveUser")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.UserVO[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] saveUser(@WebParam(name="user", mode=WebParam.Mode.IN) UserVO[] users)
  {
    // For [new, existing with id, new], items 0 and 2 go through createUser and item 1 through
    // updateUser. Each slot takes the single id from that call, or null when the call returned
    // null.
    String[] returnArray = new String[users.length];
    String[] resultArray;
    for (int count = 0; count < users.length; count++) {
      UserVO[] itemVOSourceArray = new UserVO[1];
      itemVOSourceArray[0] = users[count];

      if (isUserUpdate(users[count]))
        resultArray = updateUser(itemVOSourceArray);
      else {
        resultArray = createUser(itemVOSourceArray);
      }
      returnArray[count] = resultArray == null ? null : resultArray[0];
    }
    return returnArray;
  }  
  /**
	   * Update the user batch UID
	   * 
	   * @param originalBatchUid original value of Batch UId
	   * @param batchUid user batch UID
	   * @return boolean representing the success of the update of the user batch Uid
	   */
  @WebMethod(action="changeUserBatchUid")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String", "java.lang.String"}, 
	  		returnType="boolean", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.MODIFY", 
		  "system.user.properties.MODIFY"}, checkEntitlement=true)
  public boolean changeUserBatchUid(@WebParam(name="originalBatchUid", mode=WebParam.Mode.IN) String originalBatchUid, 
			  @WebParam(name="batchUid", mode=WebParam.Mode.IN) String batchUid)
  {
    // Returns false when the original batch UID matches no user or the persister rejects the user.
    // A persistence error raises fault WS001 naming the user, or the text "null" if loading itself
    // failed.
    User user = null;
    try
    {
      user = UserDbLoader.Default.getInstance().loadByBatchUid(originalBatchUid);
      user.setBatchUid(batchUid);
      UserDbPersister.Default.getInstance().persist(user);
    }
    catch (ValidationException e) {
      return false;
    } catch (KeyNotFoundException e) {
      return false;
    }
    catch (PersistenceException e) {
      String userName = null == user ? "null" : user.getUserName();
      AxisHelpers.throwWSException("User.WS001", "Failed to save user " + userName, e);
      LOG.logError("Failed to save user " + userName, e);
    }
    return true;
  }
  @WebMethod(action="changeUserDataSourceId")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String", "java.lang.String"}, 
	  		returnType="boolean", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.MODIFY", 
		  "system.user.properties.MODIFY"}, checkEntitlement=true)
  public boolean changeUserDataSourceId(@WebParam(name="userId", mode=WebParam.Mode.IN) String userId, 
			  @WebParam(name="dataSourceId", mode=WebParam.Mode.IN) String dataSourceId)
  {
    // Works like changeUserBatchUid but looks the user up by id and replaces the data source id;
    // false means the user was not found or failed validation.
    User user = null;
    try
    {
      user = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, userId));
      user.setDataSourceId(Id.generateId(BbDataSource.DATA_TYPE, dataSourceId));
      UserDbPersister.Default.getInstance().persist(user);
    }
    catch (ValidationException e) {
      return false;
    } catch (KeyNotFoundException e) {
      return false;
    }
    catch (PersistenceException e) {
      String userName = null == user ? "null" : user.getUserName();
      AxisHelpers.throwWSException("User.WS001", "Failed to save user " + userName, e);
      LOG.logError("Failed to save user " + userName, e);
    }
    return true;
  }
  
//method to delete association for observer and observee
  @WebMethod(action="deleteObserverAssociation")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.ObserverAssociationVO[]"}, 
	  		returnType="java.lang.String[]", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.observer_user.DELETE"}, checkEntitlement=true)
  public String[] deleteObserverAssociation(@WebParam(name="association", mode=WebParam.Mode.IN) ObserverAssociationVO[] association)
  {
    // The observer id is returned even when the user is not an observer and nothing is
    // dissociated. The slot is null only when an id is missing or something throws.
    String[] returnArray = new String[association.length];
    for (int count = 0; count < association.length; count++) {
      ObserverAssociationVO itemVOSource = association[count];
      String[] resultArray = new String[1];
      if ((itemVOSource.getObserverId() != null) && (itemVOSource.getObserveeId() != null)) {
        try {
          User observer = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, itemVOSource.getObserverId()));

          List<String> observees = new ArrayList<String>();

          // The observee ids are copied into a list because dissociate takes a List.
          String[] observeesArray = itemVOSource.getObserveeId();

          for (String element : observeesArray) {
            observees.add(element);
          }

          if (ObserverUtil.isObserver(observer)) {
            ObserverManagerFactory.getInstance().dissociate(observer, observees);
          }
          resultArray[0] = itemVOSource.getObserverId();
        } catch (Exception e) {
          resultArray[0] = null;
        }
      } else {
        resultArray[0] = null;
      }
      returnArray[count] = resultArray[0];
    }
    return returnArray;
  }
  //gets and returns the system roles valid for the systems 
  @WebMethod(action="getSystemRoles")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="java.lang.String[]", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  public String[] getSystemRoles(@WebParam(name="filter", mode=WebParam.Mode.IN) String[] filter)
  {
    // Lists the field name of every User.SystemRole value, in the order getValues returns them.
    User.SystemRole[] sysRoles = User.SystemRole.getValues();

    String[] systemRoles = new String[sysRoles.length];
    int i = 0;
    for (User.SystemRole role : sysRoles) {
      systemRoles[(i++)] = role.toFieldName();
    }
    return systemRoles;
  }
  
  @WebMethod(action="getInstitutionRoles")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="blackboard.ws.user.PortalRoleVO[]", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  public PortalRoleVO[] getInstitutionRoles(@WebParam(name="ids", mode=WebParam.Mode.IN) String[] ids)
  {
    // Returns every portal role in the system, mapped to id, data source id, description and role
    // ID. Any failure raises WS016.
    List<PortalRoleVO> pRolesVOList = new ArrayList<PortalRoleVO>();

    try {
        List<PortalRole> pRoles = PortalRoleDbLoader.Default.getInstance().loadAll();
        for (PortalRole portalRole : pRoles) {
          PortalRoleVO roleVO = new PortalRoleVO();
          roleVO.setId(portalRole.getId().toExternalString());
          roleVO.setDataSourceId(portalRole.getDataSourceId().toExternalString());
          roleVO.setDescription(portalRole.getDescription());
          roleVO.setRoleName(portalRole.getRoleID());

          pRolesVOList.add(roleVO);
        }
    }
    catch (Exception e) {
      AxisHelpers.throwWSException("User.WS016", "Failed to load portal roles in the system", e);
    }

    return pRolesVOList.toArray(new PortalRoleVO[pRolesVOList.size()]);
  }

  @WebMethod(action="getUserInstitutionRoles")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="blackboard.ws.user.UserRoleVO[]", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  public UserRoleVO[] getUserInstitutionRoles(@WebParam(name="userId", mode=WebParam.Mode.IN) String[] userId)
  {
    List<UserRoleVO> userRoleVOs = new ArrayList<UserRoleVO>();

    // For each user id, every UserRole becomes a VO with its own id, the user id and the portal
    // role id. An unknown user is logged and skipped, and other errors raise WS014. userId is
    // iterated directly, so it must not be null.
    for (String uId : userId) {
      try {
        List<UserRole> userRoles = UserRoleDbLoader.Default.getInstance().loadByUserId(Id.generateId(User.DATA_TYPE, uId));

        for (UserRole role : userRoles) {
          UserRoleVO roleVO = new UserRoleVO();

          roleVO.setId(role.getId().toExternalString());
          roleVO.setUserId(role.getUserId().toExternalString());
          roleVO.setInsRoleId(role.getPortalRoleId().toExternalString());

          userRoleVOs.add(roleVO);
        }
      } catch (KeyNotFoundException e) {
        LOG.logError("Failed to load user institution roles", e);
      }
      catch (Exception e) {
        AxisHelpers.throwWSException("User.WS014", "Failed to load user institution roles", e);
      }
    }
    return userRoleVOs.toArray(new UserRoleVO[userRoleVOs.size()]);
  }

	
	
}
