package blackboard.ws.user;

import blackboard.base.BbEnum;
import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Class for representing a user type (system role) in the user 
 * webservice API
 */
@FinalObjectDoNotChange(fields="", fieldTypes="", releaseVersionDate="Release 9.1 ~Summer, 2009")
public final class UserType extends BbEnum
{
  /**
   * Typesafe enum value for account administrator
   */ 
  public static final UserType AccountAdmin = new UserType("A", "ACCOUNT_ADMIN");

  /**
   * Typesafe enum value for course creator
   */ 
  public static final UserType CourseCreator = new UserType("C", "COURSE_CREATOR");

  /**
   * Typesafe enum value for course support staff
   */ 
  public static final UserType CourseSupport = new UserType("R", "COURSE_SUPPORT");

  /**
   * Typesafe enum value for guest user 
   */ 
  public static final UserType Guest = new UserType("U", "GUEST");

  /**
   * Typesafe enum value for integration user 
   */ 
  public static final UserType Integration = new UserType("X", "INTEGRATION");

  /**
   * Typesafe enum value for observer user 
   */ 
  public static final UserType Observer = new UserType("O", "OBSERVER");

  /**
   * Typesafe enum value for portal user 
   */ 
  public static final UserType Portal = new UserType("Y", "PORTAL");

  /**
   * Typesafe enum value for system administrator 
   */ 
  public static final UserType SystemAdmin = new UserType("Z", "SYSTEM_ADMIN");

  /**
   * Typesafe enum value for system support staff 
   */ 
  public static final UserType SystemSupport = new UserType("H", "SYSTEM_SUPPORT");

  /**
   * Typesafe enum value of regular user 
   */ 
  public static final UserType User = new UserType("N", "NONE");

  /**
   * Typesafe enum value for default (unspecified) user 
   */ 
  public static final UserType Default = new UserType("N", "DEFAULT");

  //
  // Private constructor
  //
  private UserType(String name, String displayName) {
    super(displayName);
    // name holds the one-letter code. The second argument is passed to BbEnum as the display name.
    this.name = name;
  }

  /**
   * Get the user type name, not the description used in Bb UI
   *
   * @return name
   */
  public String getName() {
    // Types created by mapToUserSystemRole have a null code, so this falls back to the BbEnum
    // field name.
    if (name != null) {
      return name;
    } else {
      return toFieldName();
    }
  }

  /**
   * Get the string representation for this type
   *
   * @return string representation
   */
  @Override
  public String toString() {
    // Gives the BbEnum field name, not the one-letter code from getName. toStringArray and UserVO
    // depend on this form.
    return super.toFieldName();
  }
  
  /**
   * Convert to a string array of name with given array of user type
   *
   * @param types array of User Type
   * @return array of String
   */  
  public static String[] toStringArray(UserType[] types)
  {
    // Neither types nor any of its elements may be null.
    String[] array = new String[types.length];
    int i  = 0;
    for (UserType type : types)
    {
      array[i++] = type.toString();
    }
    return array;
  }

  /**
   * Convert a string representation to a UserType
   *
   * @param name
   * @return user type
   */
  public static UserType fromString(String name) {
    // "DEFAULT" maps to User, not Default, so both names read back the same. A null name throws
    // NullPointerException.
    if (name.equals("NONE") || name.equals("DEFAULT") ) return User;

    if (name.equals("ACCOUNT_ADMIN")) return AccountAdmin;
    if (name.equals("COURSE_CREATOR")) return CourseCreator;
    if (name.equals("COURSE_SUPPORT")) return CourseSupport;
    if (name.equals("GUEST")) return Guest;
    if (name.equals("INTEGRATION")) return Integration;
    if (name.equals("OBSERVER")) return Observer;
    if (name.equals("PORTAL")) return Portal;
    if (name.equals("SYSTEM_ADMIN")) return SystemAdmin;
    if (name.equals("SYSTEM_SUPPORT")) return SystemSupport;
    // Any other value is looked up by code, so a string such as "A" still resolves to
    // AccountAdmin.
    return mapToUserSystemRole(name);
  }

  /**
   * Convert an array of string representations to an array of UserTypes
   *
   * @param names
   * @return array of user types
   */
  public static UserType[] fromString(String[] names) {
    UserType[] types = new UserType[names.length];
    int i=0;
    for (String name : names) 
    {
      types[i++] = fromString(name);
    }
    return types;
  }

  /**
   * Check if the given name represents an observer type
   *
   * @param name
   * @return true if the user is an observer
   */
  public static boolean isObserver(String name) {
    // Exact, case-sensitive match. The name must not be null.
    return name.equals("OBSERVER");
  }

  /**
   * Check if the given name represents a guest type
   * 
   * @param name
   * @return true if the user is a guest
   */
  public static boolean isGuest(String name) {
    return name.equals("GUEST");
  }
  
  private static UserType mapToUserSystemRole(String identifier) 
  {
    // User and Default share the code "N". Which one "N" returns depends on the order getValues
    // gives.
    UserType[] builtinRoles = (UserType[])getValues(UserType.class);

    for (UserType role : builtinRoles) 
    {
      if (role.getName().equals(identifier)) 
      {
        return role;
      }
    }
    // Each call returns a new instance with a null code. Compare such roles by name rather than
    // with ==.
    return new UserType(null,identifier);
  }
    
  private String name;
}
