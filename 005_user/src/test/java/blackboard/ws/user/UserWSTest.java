/*
 * Runs UserWS, as UserWSFactory hands it out, against the in-memory Store and checks what each
 * call returns and what it leaves stored. Each test starts from setUp, which empties the static
 * Store, adds the STUDENT and STAFF institution roles, and signs in an admin who holds every
 * entitlement in ADMIN_ENTITLEMENTS. The refusal cases switch to users with fewer entitlements
 * through signIn and switch back to the admin before checking the result. The helpers build value
 * objects with predictable fields, so a value such as the batch uid "batch-staff" can be filtered
 * on later. In these tests the UserFilter type numbers 1 to 7 select users and 8 and 9 select
 * address book entries.
 */
package blackboard.ws.user;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.data.course.CourseMembership;
import blackboard.data.course.GroupMembership;
import blackboard.data.role.PortalRole;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.ws.WebserviceContext;
import java.util.Arrays;
import lmsstub.Store;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserWSTest
{
  /**
   * The admin is granted all of these. Users made later get none or only the one granted, and that
   * lack is how saveUserRefusals and addressBook produce their refused calls.
   */
  private static final String[] ADMIN_ENTITLEMENTS = { "system.user.CREATE", "system.user.MODIFY",
      "system.user.properties.MODIFY", "system.user-system-role.MODIFY", "system.user-institution-role.MODIFY",
      "system.user-password.MODIFY", "system.user.availability.MODIFY", "system.addressbook.item.CREATE",
      "system.addressbook.item.MODIFY" };

  private UserWS ws;
  private User admin;

  @BeforeEach
  void setUp()
  {
    // Store is static and shared across tests, so clearing it keeps users, roles and ids from one
    // test out of the next.
    Store.clear();
    // STUDENT is persisted before STAFF, and roles() expects getInstitutionRoles to list STUDENT
    // first.
    role("STUDENT");
    role("STAFF");
    admin = new User();
    admin.setUserName("admin");
    admin.setSystemRole(User.SystemRole.SYSTEM_ADMIN);
    Store.persist(admin);
    // The grant needs the id that persist has just given the admin, so it must come after it.
    Store.grant(admin.getId(), ADMIN_ENTITLEMENTS);
    signIn(admin);
    ws = UserWSFactory.getUserWS();
  }

  private static void signIn(User u)
  {
    Store.signIn(u.getId());
    // Besides switching the Store's user, the context's thread session is dropped, so the calls
    // that follow are made as the newly signed-in user.
    WebserviceContext.forgetThreadSession();
  }

  private static Id role(String roleId)
  {
    PortalRole r = new PortalRole();
    r.setRoleID(roleId);
    r.setDescription(roleId.toLowerCase());
    return Store.persist(r).getId();
  }

  /**
   * Every field is derived from the name. For "staff" the password is "staff-pw", the student id
   * "S-staff" and the batch uid "batch-staff", and the system role is always NONE, which filter
   * type 7 relies on.
   */
  private static UserVO vo(String name, String email, String... insRoles)
  {
    UserExtendedInfoVO info = new UserExtendedInfoVO();
    info.setGivenName("Given " + name);
    info.setFamilyName("Family " + name);
    info.setEmailAddress(email);
    UserVO vo = new UserVO();
    vo.setName(name);
    vo.setPassword(name + "-pw");
    vo.setStudentId("S-" + name);
    vo.setUserBatchUid("batch-" + name);
    vo.setIsAvailable(true);
    vo.setExtendedInfo(info);
    vo.setInsRoles(insRoles);
    vo.setSystemRoles(new String[] { "NONE" });
    return vo;
  }

  /**
   * Returns element 0 of saveUser, which is the new user's external id, or null when the service
   * refused the user.
   */
  private String create(String name, String... insRoles)
  {
    return ws.saveUser(new UserVO[] { vo(name, name + "@example.org", insRoles) })[0];
  }

  private static UserFilter filter(int type, boolean available)
  {
    UserFilter f = new UserFilter();
    f.setFilterType(type);
    f.setAvailable(available);
    return f;
  }

  private static String[] names(UserVO[] users)
  {
    // The names are sorted, so the assertions do not depend on the order in which getUser returns
    // users.
    return Arrays.stream(users).map(UserVO::getName).sorted().toArray(String[]::new);
  }

  private static Id id(String external) throws Exception
  {
    // Turns an external id string, as returned by saveUser, into a user Id that Store.load and
    // Store.find accept.
    return Id.generateId(User.DATA_TYPE, external);
  }

  @Test
  void saveUserCreatesAndUpdates()
  {
    String id = create("stu", "STUDENT");
    // Type 2 selects by the ids set on the filter. Passing false leaves unavailable users in.
    UserFilter byId = filter(2, false);
    byId.setId(new String[] { id });
    UserVO got = ws.getUser(byId)[0];
    assertEquals("stu", got.getName());
    assertArrayEquals(new String[] { "STUDENT" }, got.getInsRoles());
    assertEquals("stu@example.org", got.getExtendedInfo().getEmailAddress());
    assertEquals("Given stu", got.getExtendedInfo().getGivenName());
    assertEquals("S-stu", got.getStudentId());
    // the stored password hash is not handed out
    assertNull(got.getPassword());

    UserVO update = vo("stu", "new@example.org", "STAFF");
    // Because the id is set, saveUser updates this user instead of creating one and returns the
    // same id. The institution roles are replaced, not added to.
    update.setId(id);
    assertEquals(id, ws.saveUser(new UserVO[] { update })[0]);
    got = ws.getUser(byId)[0];
    assertEquals("new@example.org", got.getExtendedInfo().getEmailAddress());
    assertArrayEquals(new String[] { "STAFF" }, got.getInsRoles());
  }

  @Test
  void saveUserRefusals()
  {
    // a user name with a blank is not taken, so the user has none and is not stored
    assertNull(ws.saveUser(new UserVO[] { vo("bad name", "x@example.org") })[0]);
    // the name is in use
    create("stu");
    // The second "stu" is refused because the first one already holds the name.
    assertNull(ws.saveUser(new UserVO[] { vo("stu", "y@example.org") })[0]);
    // without the entitlement nothing is created
    User plain = new User();
    plain.setUserName("plain");
    // The plain user is persisted straight into the Store and holds no entitlements, so the
    // service refuses to create "other".
    signIn(Store.persist(plain));
    assertNull(ws.saveUser(new UserVO[] { vo("other", "z@example.org") })[0]);
    signIn(admin);
    // Type 1 lists every user. "plain" is there because it was stored directly, while "bad name",
    // the second "stu" and "other" were never stored.
    assertArrayEquals(new String[] { "admin", "plain", "stu" }, names(ws.getUser(filter(1, false))));
    // an update of an unknown id gives no id back
    UserVO unknown = vo("ghost", "g@example.org");
    unknown.setId("_999_1");
    assertNull(ws.saveUser(new UserVO[] { unknown })[0]);
  }

  @Test
  void getUserByEachFilterType() throws Exception
  {
    String stu = create("stu", "STUDENT");
    String staff = create("staff", "STAFF");
    // The user is created through the service and then made unavailable directly in the Store, so
    // that the availability flag of the filter can be tested.
    User off = Store.load(User.class, id(create("off")));
    off.setIsAvailable(false);
    Store.persist(off);

    assertArrayEquals(new String[] { "admin", "off", "staff", "stu" }, names(ws.getUser(filter(1, false))));
    // With available set to true, type 1 drops "off".
    assertArrayEquals(new String[] { "admin", "staff", "stu" }, names(ws.getUser(filter(1, true))));

    UserFilter batch = filter(3, false);
    batch.setBatchId(new String[] { "batch-staff" });
    assertArrayEquals(new String[] { "staff" }, names(ws.getUser(batch)));

    CourseMembership m = new CourseMembership();
    // The course with key 500 is referred to as "_500_1" in the course filter below.
    m.setCourseId(new Id(null, 500));
    m.setUserId(id(stu));
    Store.persist(m);
    UserFilter course = filter(4, false);
    course.setCourseId(new String[] { "_500_1" });
    UserVO enrolled = ws.getUser(course)[0];
    assertEquals(stu, enrolled.getId());
    // A user found through a course membership still carries its institution roles.
    assertArrayEquals(new String[] { "STUDENT" }, enrolled.getInsRoles());

    GroupMembership g = new GroupMembership();
    g.setGroupId(new Id(null, 600));
    // A group membership points to the course membership, not to the user, so type 5 reaches "stu"
    // through m.
    g.setCourseMembershipId(m.getId());
    Store.persist(g);
    UserFilter group = filter(5, false);
    group.setGroupId(new String[] { "_600_1" });
    assertArrayEquals(new String[] { "stu" }, names(ws.getUser(group)));

    UserFilter byName = filter(6, false);
    // The unknown name "nobody" is skipped rather than giving a null slot, so only one user comes
    // back.
    byName.setName(new String[] { "staff", "nobody" });
    assertEquals(staff, ws.getUser(byName)[0].getId());
    assertEquals(1, ws.getUser(byName).length);

    // Type 7 with available true gives staff and stu. The admin holds SYSTEM_ADMIN, not NONE, and
    // "off" holds NONE but is unavailable.
    UserFilter bySystemRole = filter(7, true);
    bySystemRole.setSystemRoles(new String[] { "NONE" });
    assertArrayEquals(new String[] { "staff", "stu" }, names(ws.getUser(bySystemRole)));

    UserFilter unknown = filter(2, false);
    unknown.setId(new String[] { "_999_1" });
    // An unknown id gives an empty array from getUser, while saveUser gives a null slot for it.
    assertEquals(0, ws.getUser(unknown).length);
  }

  @Test
  void deleteAndChangeKeys() throws Exception
  {
    String stu = create("stu", "STUDENT");
    String staff = create("staff", "STAFF");
    create("staff2", "STUDENT", "STAFF");

    // The user is found by its old batch uid. The call gives false when no user has that batch
    // uid.
    assertTrue(ws.changeUserBatchUid("batch-stu", "new-batch"));
    assertEquals("new-batch", Store.load(User.class, id(stu)).getBatchUid());
    assertEquals(false, ws.changeUserBatchUid("no-such-batch", "x"));
    assertTrue(ws.changeUserDataSourceId(stu, "_77_1"));
    assertEquals("_77_1", Store.load(User.class, id(stu)).getDataSourceId().toExternalString());

    assertArrayEquals(new String[] { stu }, ws.deleteUser(new String[] { stu }));
    String staffRole = Store.find(PortalRole.class, r -> r.getRoleID().equals("STAFF")).getId().toExternalString();
    // "staff2" has STAFF only as a further role after STUDENT and is still deleted, so two ids
    // come back.
    assertEquals(2, ws.deleteUserByInstitutionRole(new String[] { staffRole }).length);
    assertArrayEquals(new String[] { "admin" }, names(ws.getUser(filter(1, false))));
    assertEquals(null, Store.find(User.class, u -> u.getId().toExternalString().equals(staff)));

    // the signed-in user cannot delete itself, and the others in the request are still deleted
    String last = create("last");
    // Each result slot matches the request slot. The admin's own id gives null, while "last" is
    // deleted.
    assertArrayEquals(new String[] { null, last },
        ws.deleteUser(new String[] { admin.getId().toExternalString(), last }));
    assertArrayEquals(new String[] { "admin" }, names(ws.getUser(filter(1, false))));
    assertTrue(ws.initializeUserWS(false));
    // initializeUserWS answers true, and getServerVersion gives version 1 without a version
    // argument.
    assertEquals(1L, ws.getServerVersion(null).getVersion());
  }

  @Test
  void roles() throws Exception
  {
    String stu = create("stu", "STUDENT", "STAFF");
    assertTrue(Arrays.asList(ws.getSystemRoles(null)).containsAll(Arrays.asList("SYSTEM_ADMIN", "NONE", "OBSERVER")));
    // These are the two institution roles from setUp.
    assertEquals(2, ws.getInstitutionRoles(null).length);
    assertEquals("STUDENT", ws.getInstitutionRoles(null)[0].getRoleName());
    // "stu" was given STUDENT and STAFF, but only STAFF comes back. The first role in insRoles is
    // not listed as a further role.
    UserRoleVO[] further = ws.getUserInstitutionRoles(new String[] { stu });
    assertEquals(1, further.length);
    assertEquals(stu, further[0].getUserId());
    assertEquals(Store.find(PortalRole.class, r -> r.getRoleID().equals("STAFF")).getId().toExternalString(),
        further[0].getInsRoleId());
  }

  @Test
  void observers() throws Exception
  {
    String stu = create("stu");
    UserVO parent = vo("parent", "p@example.org");
    parent.setSystemRoles(new String[] { "OBSERVER" });
    // The OBSERVER system role makes this user an observer.
    String observer = ws.saveUser(new UserVO[] { parent })[0];

    ObserverAssociationVO link = new ObserverAssociationVO();
    link.setObserverId(observer);
    link.setObserveeId(new String[] { stu });
    // Each association gives back its observer's id.
    assertArrayEquals(new String[] { observer }, ws.saveObserverAssociation(new ObserverAssociationVO[] { link }));
    assertArrayEquals(new String[] { stu }, ws.getObservee(new String[] { observer })[0].getObserveeId());
    // a user who is no observer observes nobody
    assertNull(ws.getObservee(new String[] { stu })[0].getObserveeId());

    assertArrayEquals(new String[] { observer }, ws.deleteObserverAssociation(new ObserverAssociationVO[] { link }));
    // After the association is deleted, the observer gets an empty array rather than the null a
    // non-observer gets.
    assertEquals(0, ws.getObservee(new String[] { observer })[0].getObserveeId().length);
  }

  private static AddressBookEntryVO entry(String id, String given)
  {
    UserExtendedInfoVO info = new UserExtendedInfoVO();
    info.setGivenName(given);
    info.setFamilyName("Doe");
    info.setEmailAddress(given + "@example.org");
    AddressBookEntryVO vo = new AddressBookEntryVO();
    vo.setId(id);
    vo.setTitle("Dr");
    vo.setAddressBookEntry(info);
    return vo;
  }

  @Test
  void addressBook() throws Exception
  {
    // A null id creates an entry. Saving again with that id updates the same entry and returns the
    // same id.
    String id = ws.saveAddressBookEntry(new AddressBookEntryVO[] { entry(null, "Jane") })[0];
    assertNotNull(id);
    assertEquals(id, ws.saveAddressBookEntry(new AddressBookEntryVO[] { entry(id, "Janet") })[0]);

    // Type 9 lists the signed-in user's own entries, and type 8 selects entries by id.
    UserFilter mine = filter(9, false);
    AddressBookEntryVO[] got = ws.getAddressBookEntry(mine);
    assertEquals(1, got.length);
    assertEquals("Janet", got[0].getAddressBookEntry().getGivenName());
    UserFilter byId = filter(8, false);
    byId.setId(new String[] { id });
    assertEquals(1, ws.getAddressBookEntry(byId).length);

    // someone else's entry is neither shown, changed nor deleted
    User other = new User();
    other.setUserName("other");
    Store.persist(other);
    // "other" holds only the modify entitlement, not the create one, which is why the save of
    // "Max" below is refused.
    Store.grant(other.getId(), "system.addressbook.item.MODIFY");
    signIn(other);
    assertEquals(0, ws.getAddressBookEntry(byId).length);
    assertEquals(0, ws.getAddressBookEntry(mine).length);
    // The delete of another user's entry gives a null slot.
    assertArrayEquals(new String[] { null }, ws.deleteAddressBookEntry(new String[] { id }));
    // without the create entitlement no entry is made
    assertArrayEquals(new String[] { null }, ws.saveAddressBookEntry(new AddressBookEntryVO[] { entry(null, "Max") }));
    signIn(admin);
    // The entry still has the name from the update, so the calls made by "other" changed nothing.
    assertEquals("Janet", ws.getAddressBookEntry(byId)[0].getAddressBookEntry().getGivenName());

    assertArrayEquals(new String[] { id }, ws.deleteAddressBookEntry(new String[] { id }));
    assertEquals(0, ws.getAddressBookEntry(mine).length);
  }
}
