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
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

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
	private static final long CURRENT_USER_WS_VERSION = 1L;
	  private static final String THIS_WS_NAME = "User";
	  private static final WebserviceLogger LOG = WebserviceLogger.getInstance();
	  private static final String USER_EXPANSION_OTHERNAME = "USER.OTHERNAME";
	  private static final String USER_EXPANSION_SUFFIX = "USER.SUFFIX";
	  private static final String USER_EXPANSION_UUID = "USER.UUID";
	  
	 @FinalMethodDoNotChange(parameterTypes={"blackboard.platform.ws.VersionVO"}, 
	 		returnType="blackboard.platform.ws.VersionVO", since="1")
	    @WebMethod(action = "getServerVersion")
	    @WebResult(name = "serverVersion")

	    public VersionVO getServerVersion(@WebParam(name = "unused", mode = WebParam.Mode.IN) VersionVO unused)
	    {
	      return new VersionVO(1L);
	    }

	    @FinalMethodDoNotChange(parameterTypes={"boolean"}, returnType="boolean", since="1")
	    @WebMethod(action = "initializeUserWS")
	    @WebResult(name = "session")

	    public boolean initializeUserWS(@WebParam(name = "ignore", mode = WebParam.Mode.IN) boolean ignore)
	    {
	      SessionVO session = WebserviceContext.getCurrentSession();

	      session.setClientWebServiceVersion(THIS_WS_NAME, 1L);

	      return true;
	    }
	    private blackboard.ws.user.AddressBookEntryVO[] convertASAddressBookListToWSArray(List<AddressBookEntry> addressBookEntries)
		  {
		    List<AddressBookEntryVO> entries = new ArrayList<AddressBookEntryVO>();
		    Iterator<AddressBookEntry> bookEntries = addressBookEntries.iterator();

		    while (bookEntries.hasNext()) {
		      AddressBookEntry e = (AddressBookEntry)bookEntries.next();

		      AddressBookEntryVO entry = new AddressBookEntryVO();

		      entry.setId(e.getId().toExternalString());
		      entry.setTitle(e.getTitle());
		      entry.setUserId(e.getUserId().toExternalString());

		      UserExtendedInfoVO info = new UserExtendedInfoVO();
		      info.setGivenName(e.getFirstName());
		      info.setFamilyName(e.getLastName());
		      info.setMiddleName(e.getMiddleName());
		      info.setCompany(e.getCompany());
		      info.setDepartment(e.getDepartment());
		      info.setStreet1(e.getStreetOne());
		      info.setStreet2(e.getStreetTwo());
		      info.setState(e.getState());
		      info.setMobilePhone(e.getMobilePhoneOne());
		      info.setWebPage(e.getWebpage());
		      info.setBusinessFax(e.getBusinessFax());
		      info.setBusinessPhone1(e.getBusinessPhoneOne());
		      info.setBusinessPhone2(e.getBusinessPhoneTwo());
		      info.setHomePhone1(e.getHomePhoneOne());
		      info.setHomePhone2(e.getHomePhoneTwo());
		      info.setEmailAddress(e.getEmail());
		      info.setJobTitle(e.getJobTitle());
		      info.setZipCode(e.getZipCode());
		      info.setCity(e.getCity());
		      info.setCountry(e.getCountry());

		      entry.setAddressBookEntry(info);
		      entries.add(entry);
		    }
		    return (AddressBookEntryVO[])entries.toArray(new AddressBookEntryVO[entries.size()]);
		  }
	    
	 // return array of items, when no items retrieved,  set to an empty array
	    private blackboard.ws.user.UserVO[] convertASUserListToWSArray(List<User> userEntries)
		  {
		    List<UserVO> entries = new ArrayList<UserVO>();
		    Iterator<User> users = userEntries.iterator();

		    while (users.hasNext()) {
		      User e = (User)users.next();

		      UserVO entry = new UserVO();

		      entry.setId(e.getId().toExternalString());
		      entry.setBirthDate(WebserviceHelper.safeTime(e.getBirthDate()));

		      User.EducationLevel el = e.getEducationLevel();
		      if (el != null) {
		        entry.setEducationLevel(el.toExternalString());
		      }
		      User.Gender g = e.getGender();
		      if (g != null) {
		        entry.setGenderType(g.toExternalString());
		      }
		      entry.setUserBatchUid(e.getBatchUid());
		      entry.setDataSourceId(WebserviceHelper.safeIdString(e.getDataSourceId()));
		      entry.setIsAvailable(e.getIsAvailable());
		      entry.setStudentId(e.getStudentId());
		      entry.setTitle(e.getTitle());

		      try
		      {
		        List<PortalRole> userRoles = PortalRoleDbLoader.Default.getInstance().loadAllByUserId(e.getId());
		        String[] insRoles = new String[userRoles.size()];
		        int j = 0;
		        for (PortalRole role : userRoles) {
		          insRoles[(j++)] = role.getRoleID();
		        }
		        entry.setInsRoles(insRoles);
		      } catch (Exception e1) {
		        entry.setInsRoles(null);
		      }

		      try
		      {
		        List<SystemRole> userSysRoles = DomainManagerFactory.getInstance().getDefaultDomainRolesForUser(e.getUserName());

		        String[] sysRoles = new String[userSysRoles.size() + 1];
		        sysRoles[0] = User.SystemRole.fromExternalString(e.getSystemRole().getIdentifier()).toFieldName();
		        int i = 1;
		        for (SystemRole s : userSysRoles) {
		          sysRoles[(i++)] = User.SystemRole.fromExternalString(s.getIdentifier()).toFieldName();
		        }

		        entry.setSystemRoles(sysRoles);
		      } catch (Exception e2) {
		        entry.setSystemRoles(null);
		      }

		      entry.setName(e.getUserName());

		      String uuid = e.getUuid();
		      if (StringUtil.notEmpty(uuid)) {
		        entry.setExpansionData(WebserviceHelper.addExpansionValue(entry.getExpansionData(), "USER.UUID", uuid));
		      }

		      UserExtendedInfoVO info = new UserExtendedInfoVO();
		      info.setGivenName(e.getGivenName());
		      info.setFamilyName(e.getFamilyName());
		      info.setMiddleName(e.getMiddleName());
		      info.setCompany(e.getCompany());
		      info.setDepartment(e.getDepartment());
		      info.setStreet1(e.getStreet1());
		      info.setStreet2(e.getStreet2());
		      info.setState(e.getState());
		      info.setMobilePhone(e.getMobilePhone());
		      info.setWebPage(e.getWebPage());
		      info.setBusinessFax(e.getBusinessFax());
		      info.setBusinessPhone1(e.getBusinessPhone1());
		      info.setBusinessPhone2(e.getBusinessPhone2());
		      info.setHomePhone1(e.getHomePhone1());
		      info.setHomePhone2(e.getHomePhone2());
		      info.setEmailAddress(e.getEmailAddress());
		      info.setJobTitle(e.getJobTitle());
		      info.setZipCode(e.getZipCode());
		      info.setCity(e.getCity());
		      info.setCountry(e.getCountry());
		      info.setExpansionData(new String[] { String.format("%s=%s", new Object[] { "USER.OTHERNAME", e.getOtherName() }), String.format("%s=%s", new Object[] { "USER.SUFFIX", e.getSuffix() }) });

		      entry.setExtendedInfo(info);

		      entries.add(entry);
		    }
		    return (UserVO[])entries.toArray(new UserVO[entries.size()]);
		  }
	    
	    //
	  // generic methods to save/delete items from address book
	  //
	  
	  private String[] performAddressBookOperation(List<AddressBookEntry> entries, String operation)
	  {
	    AddressBookManager mgr = AddressBookManagerFactory.getInstance();

	    String[] returnArray = new String[entries.size()];
	    int i = 0;
	    for (AddressBookEntry entry : entries) {
	      try
	      {
	        if ((entry == null) || ((!operation.equals("create")) && (!UserWSHelper.validateIfAddressBookEntryBelongsToCurrentUser(entry))))
	        {
	          returnArray[(i++)] = null;
	          continue;
	        }
	        if (operation.equals("delete"))
	          mgr.removeById(entry.getId());
	        else {
	          mgr.save(entry);
	        }
	        returnArray[i] = entry.getId().toExternalString();
	      } catch (PersistenceRuntimeException e) {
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
	    String[] returnArray = new String[users.size()];

	    UserManager userMgr = UserManagerFactory.getInstance();
	    int i = 0;

	    for (User user : users) {
	      try
	      {
	        if (user == null) {
	          returnArray[(i++)] = null;

	          continue;
	        }if (operation.contains("delete")) {
	          if (UserWSHelper.validateIfCanBeRemoved(user)) {
	            returnArray[i] = user.getId().toExternalString();
	            UserDbPersister.Default.getInstance().delete(user);
	          }
	        } else {
	          returnArray[i] = userMgr.saveUser(user, userVO[i].getInsRoles(), userVO[i].getSystemRoles(), operation.equals("create")).toExternalString();
	        }
	      }
	      catch (ValidationException e)
	      {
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
	    List<User> entries = new ArrayList<User>();
	    if ((insIds != null) && (insIds.length > 0)) {
	      for (String insId : insIds)
	        try {
	          List<User> primaryRolelist = UserDbLoader.Default.getInstance().loadByPrimaryPortalRoleId(Id.generateId(PortalRole.DATA_TYPE, insId));

	          for (User a : primaryRolelist) {
	            entries.add(a);
	          }

	          List<User> secondaryRolelist = UserDbLoader.Default.getInstance().loadByPortalRoleId(Id.generateId(PortalRole.DATA_TYPE, insId));

	          for (User a : secondaryRolelist) {
	            entries.add(a);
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

	  private List<AddressBookEntry> loadAddressBookEntriesByIds(String[] entriedIds)
	  {
	    List<AddressBookEntry> entries = new ArrayList<AddressBookEntry>();

	    AddressBookManager mgr = AddressBookManagerFactory.getInstance();

	    if ((entriedIds != null) && (entriedIds.length > 0))
	      for (String entryId : entriedIds)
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

	      entry.setTitle(sourceItemVO.getTitle() != null ? sourceItemVO.getTitle() : entry.getTitle());

	      if (sourceItemVO.getAddressBookEntry() != null)
	      {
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
    if ((create) && 
      ((StringUtil.isEmpty(sourceItemVO.getName())) || (sourceItemVO.getExtendedInfo() == null))) {
      AxisHelpers.throwWSException("User.WS013", "Failed to create the user since required fields are not set ");
      LOG.logError("Failed to create the user since required fields are not set");
    }

    try {
      entry.setUserName(UserWSHelper.isValidString(sourceItemVO.getName(), false, 50, "[ &#+<>%=]") ? sourceItemVO.getName() : entry.getUserName());
      String newPassword = sourceItemVO.getPassword();

      String oldPassword = entry.getPassword();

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

      entry.setStudentId(UserWSHelper.isValidString(sourceItemVO.getStudentId(), true, 100, "[<>]") ? sourceItemVO.getStudentId() : entry.getStudentId());
      entry.setTitle(UserWSHelper.isValidString(sourceItemVO.getTitle(), true, 100, "[<>]") ? sourceItemVO.getTitle() : entry.getTitle());

      Long birthDate = sourceItemVO.getBirthDate();
      if (birthDate != null) {
        Calendar cal = WebserviceHelper.safeAnyCalendar(birthDate);
        entry.setBirthDate(cal);
      }

      if (UserWSHelper.isValidString(sourceItemVO.getDataSourceId(), false, 256, "[<>]")) {
        entry.setDataSourceId(Id.generateId(BbDataSource.DATA_TYPE, sourceItemVO.getDataSourceId()));
      }

      entry.setBatchUid(UserWSHelper.isValidString(sourceItemVO.getUserBatchUid(), false, 256, "[<>]") ? sourceItemVO.getUserBatchUid() : create ? entry.getUserName() : entry.getBatchUid());

      if (StringUtil.notEmpty(sourceItemVO.getGenderType())) {
        if (sourceItemVO.getGenderType().equals("M"))
          entry.setGender(User.Gender.MALE);
        else if (sourceItemVO.getGenderType().equals("F"))
          entry.setGender(User.Gender.FEMALE);
        else {
          entry.setGender(User.Gender.UNKNOWN);
        }
      }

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

      entry.setIsAvailable(sourceItemVO.isIsAvailable());

      if (sourceItemVO.getExtendedInfo() != null) {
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

        String[] expansionData = sourceItemVO.getExtendedInfo().getExpansionData();

        if (expansionData != null) {
          for (String targetItemVO : expansionData) {
            String[] parts = targetItemVO.split("=", 2);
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
      LOG.logError("Failed to populate user entry due to invalid data " + sourceItemVO.getId(), e);
    }
    return null;
  }

  private static String generateRandomPassword()
  {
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
  
  private boolean updateEntry(AddressBookEntryVO itemVO)
  {
    return !StringUtil.isEmpty(itemVO.getId());
  }

  private boolean updateUserEntry(UserVO itemVO)
  {
    return !StringUtil.isEmpty(itemVO.getId());
  }
  
  // internal methods to sanitize input to perform save operations for addressbook and user web methods.
  
  private String[] createAddressBookEntry(AddressBookEntryVO[] user)
  {
    UserWSHelper.validateSessionObject();

    List<AddressBookEntry> entries = populateASAddressBookEntryFromWSSourceVO(user, true);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.addressbook.item.CREATE"))) {
      return performAddressBookOperation(entries, "create");
    }

    return null;
  }

  private String[] updateAddressBookEntry(AddressBookEntryVO[] user)
  {
    UserWSHelper.validateSessionObject();

    List<AddressBookEntry> entries = populateASAddressBookEntryFromWSSourceVO(user, false);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.addressbook.item.MODIFY"))) {
      return performAddressBookOperation(entries, "update");
    }

    return null;
  }

  private String[] createUser(UserVO[] user)
  {
    UserWSHelper.validateSessionObject();

    List<User> entries = populateASUserFromWSSourceVO(user, true);

    if ((entries.size() != 0) && (SecurityUtil.userHasEntitlement("system.user.CREATE"))) {
      return performUserOperation(user, entries, "create");
    }

    return null;
  }

  private String[] updateUser(UserVO[] user)
  {
    UserWSHelper.validateSessionObject();

    List<User> entries = populateASUserFromWSSourceVO(user, false);

    if ((entries.size() != 0) && (UserEntitlement.SystemUserModify.isEntitled()) && (UserEntitlement.SystemUserPropertiesModify.isEntitled()) && (SecurityUtil.userHasEntitlement("system.user-system-role.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user-institution-role.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user-password.MODIFY")) && (SecurityUtil.userHasEntitlement("system.user.availability.MODIFY"))) {
      return performUserOperation(user, entries, "update");
    }

    return null;
  }

  @AuthenticatedMethod(entitlements={"system.addressbook.item.DELETE"}, checkEntitlement=true)
  @WebMethod(action="deleteAddressBookEntry")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] deleteAddressBookEntry(@WebParam(name="entryId", mode=WebParam.Mode.IN) String[] entryId)
  {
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
    List<User> entries = loadUsersByIds(userId);

    return entries.size() == 0 ? null : performUserOperation(null, entries, "delete");
  }

  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.DELETE"}, checkEntitlement=true)
  @WebMethod(action="deleteUserByInstitutionRole")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"},
	  		returnType="java.lang.String[]", since="1")
  public String[] deleteUserByInstitutionRole(@WebParam(name="insRoleId", mode=WebParam.Mode.IN) String[] insRoleId)
  {
    List<User> entries = loadUsersByInsIds(insRoleId);

    return entries.size() == 0 ? null : performUserOperation(null, entries, "delete");
  }
  
  
  
  @WebMethod(action="getAddressBookEntry")
	@FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.UserFilter"}, 
	  		returnType="blackboard.ws.user.AddressBookEntryVO[]", since="1")
	@AuthenticatedMethod(entitlements={}, checkEntitlement=false)
	public AddressBookEntryVO[] getAddressBookEntry(@WebParam(name="filter", mode=WebParam.Mode.IN) UserFilter filter)
	  {
	    return convertASAddressBookListToWSArray(filterAddressBookById(filter, filter.getFilterType()));
	  }
  //gets the AddressBookEntries from the database for a given filter Type
  private List<AddressBookEntry> filterAddressBookById(UserFilter filter, int switchType)
  {
    List<AddressBookEntry> list = new ArrayList<AddressBookEntry>();
    AddressBookManager mgr = AddressBookManagerFactory.getInstance();
    SessionVO session = WebserviceContext.getCurrentSession();

    switch (switchType)
    {
    case 8:
      String[] ids = filter.getId();

      if (ids.length > 0) {
        for (String id : ids)
          try {
            AddressBookEntry entry = null;
            entry = mgr.loadById(Id.generateId(AddressBookEntry.DATA_TYPE, id));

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
    case 9:
      try {
        List<AddressBookEntry> allEntriesByUser = mgr.search(Id.generateId(User.DATA_TYPE, session.getUserId()), null);

        for (AddressBookEntry a : allEntriesByUser) {
          if (UserWSHelper.validateIfAddressBookEntryBelongsToCurrentUser(a))
            list.add(a);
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
  
  private List<User> filterUser(UserFilter filter, int switchType)
  {
    List<User> list = new ArrayList<User>();
    UserManager userMgr = UserManagerFactory.getInstance();

    switch (switchType)
    {
    case 1:
      try {
        boolean isToolLogin = WebserviceContext.getCurrentSession().getLoginType().equalsIgnoreCase("T");
        List<User> allUsers = new ArrayList<User>();
        UserSearch userSearch = SearchHelper.getNameSearch(UserSearch.SearchKey.UserName, SearchOperator.NotBlank, null);

        userSearch.setEnrollSearch(false);
        userSearch.setCheckSysRoleEntitlement(!isToolLogin);
        userSearch.setOnlyShowEnabled(filter.isAvailable());
        allUsers = userMgr.loadByUserInfoSearch(userSearch);

        for (User a : allUsers) {
          list.add(a);
        }

      }
      catch (KeyNotFoundException e) {
        LOG.logError("Failed to load user, since entry not found ", e);
      }
      catch (Exception e) {
        AxisHelpers.throwWSException("User.WS009", "Failed to load users", e);
      }
    }
    switch (switchType)
    {
    case 2:
      String[] ids = filter.getId();

      if (ids.length > 0) {
        for (String id : ids)
          try {
            User entry = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, id));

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
    case 3:
      String[] ids1 = filter.getBatchId();

      if (ids1.length > 0) {
        for (String id : ids1)
          try {
            User entry = null;
            entry = UserDbLoader.Default.getInstance().loadByBatchUid(id);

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
    case 4:
      String[] ids2 = filter.getCourseId();

      if (ids2.length > 0) {
        for (String id : ids2)
          try {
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
    case 5:
      String[] ids3 = filter.getGroupId();

      if (ids3.length > 0) {
        for (String id : ids3)
          try {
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
    case 6:
      String[] ids4 = filter.getName();

      if (ids4.length > 0) {
        for (String id : ids4)
          try {
            User entry = UserDbLoader.Default.getInstance().loadByUserName(id);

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
    case 7:
      String[] roles = filter.getSystemRoles();

      if (roles.length > 0) {
        try {
          String[] idArray = new String[roles.length];
          int i = 0;

          for (String role : roles) {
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
              vo.setObserveeId((String[])observeeListAsString.toArray(new String[observeeListAsString.size()]));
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
    return (ObserverAssociationVO[])assoc.toArray(new ObserverAssociationVO[assoc.size()]);
  }
  
  
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  @WebMethod(action="getUser")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.UserFilter"}, 
	  		returnType="blackboard.ws.user.UserVO[]", since="1")
  public UserVO[] getUser(@WebParam(name="filter", mode=WebParam.Mode.IN) UserFilter filter)
  {
    return convertASUserListToWSArray(filterUser(filter, filter.getFilterType()));
  }
  @AuthenticatedMethod(entitlements={"system.addressbook.item.CREATE", "system.addressbook.item.MODIFY"}, checkEntitlement=false)
  @WebMethod(action="saveAddressBookEntry")
  @FinalMethodDoNotChange(parameterTypes={"blackboard.ws.user.AddressBookEntryVO[]"}, 
	  		returnType="java.lang.String[]", since="1")
  public String[] saveAddressBookEntry(@WebParam(name="user", mode=WebParam.Mode.IN) AddressBookEntryVO[] user)
  {
    String[] returnArray = new String[user.length];
    String[] resultArray;
    for (int count = 0; count < user.length; count++) {
      AddressBookEntryVO[] itemVOSourceArray = new AddressBookEntryVO[1];
      itemVOSourceArray[0] = user[count];

      if (updateEntry(user[count]))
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
  public String[] saveUser(@WebParam(name="user", mode=WebParam.Mode.IN) UserVO[] user)
  {
    String[] returnArray = new String[user.length];
    String[] resultArray;
    for (int count = 0; count < user.length; count++) {
      UserVO[] itemVOSourceArray = new UserVO[1];
      itemVOSourceArray[0] = user[count];

      if (updateUserEntry(user[count]))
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
      String strUserName = null == user ? "null" : user.getUserName();
      AxisHelpers.throwWSException("User.WS001", "Failed to save user " + strUserName, e);
      LOG.logError("Failed to save user " + strUserName, e);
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
      String strUserName = null == user ? "null" : user.getUserName();
      AxisHelpers.throwWSException("User.WS001", "Failed to save user " + strUserName, e);
      LOG.logError("Failed to save user " + strUserName, e);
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
    String[] returnArray = new String[association.length];
    for (int count = 0; count < association.length; count++) {
      ObserverAssociationVO itemVOSource = association[count];
      String[] resultArray = new String[1];
      if ((itemVOSource.getObserverId() != null) && (itemVOSource.getObserveeId() != null)) {
        try {
          User observer = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, itemVOSource.getObserverId()));

          List<String> observees = new ArrayList<String>();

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
    List<PortalRoleVO> pRolesVOList = new ArrayList<PortalRoleVO>();

    try {
        List<PortalRole> pRoles = PortalRoleDbLoader.Default.getInstance().loadAll();
        for (PortalRole p : pRoles) {
          PortalRoleVO roleVO = new PortalRoleVO();
          roleVO.setId(p.getId().toExternalString());
          roleVO.setDataSourceId(p.getDataSourceId().toExternalString());
          roleVO.setDescription(p.getDescription());
          roleVO.setRoleName(p.getRoleID());

          pRolesVOList.add(roleVO);
        }
    }
    catch (Exception e) {
      AxisHelpers.throwWSException("User.WS016", "Failed to load portal roles in the system", e);
    }

    return (PortalRoleVO[])pRolesVOList.toArray(new PortalRoleVO[pRolesVOList.size()]);
  }

  @WebMethod(action="getUserInstitutionRoles")
  @FinalMethodDoNotChange(parameterTypes={"java.lang.String[]"}, 
	  		returnType="blackboard.ws.user.UserRoleVO[]", since="1")
  @AuthenticatedMethod(entitlements={"system.useradmin.generic.VIEW", "system.user.VIEW"}, checkEntitlement=true)
  public UserRoleVO[] getUserInstitutionRoles(@WebParam(name="userId", mode=WebParam.Mode.IN) String[] userId)
  {
    List<UserRoleVO> userRoleVO = new ArrayList<UserRoleVO>();

    for (String uId : userId) {
      try {
        List<UserRole> userRoles = UserRoleDbLoader.Default.getInstance().loadByUserId(Id.generateId(User.DATA_TYPE, uId));

        for (UserRole role : userRoles) {
          UserRoleVO roleVO = new UserRoleVO();

          roleVO.setId(role.getId().toExternalString());
          roleVO.setUserId(role.getUserId().toExternalString());
          roleVO.setInsRoleId(role.getPortalRoleId().toExternalString());

          userRoleVO.add(roleVO);
        }
      } catch (KeyNotFoundException e1) {
        LOG.logError("Failed to load user institution roles", e1);
      }
      catch (Exception e1) {
        AxisHelpers.throwWSException("User.WS014", "Failed to load user institution roles", e1);
      }
    }
    return (UserRoleVO[])userRoleVO.toArray(new UserRoleVO[userRoleVO.size()]);
  }

	
	
}
