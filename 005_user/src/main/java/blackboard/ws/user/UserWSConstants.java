/*
 * Holds shared constants for the user web service: message codes of the form "User.WSnnn" for 001
 * to 014 and 016, and int codes 1 to 9 whose names pair a user or address book lookup with a key
 * such as id, batch id, course, group, name or system role.
 */
package blackboard.ws.user;

public class UserWSConstants {
	/**
	 * UserWSHelper passes the literal "User.WS012", the same text as USERWS012, instead of
	 * referring to this constant.
	 */
	public static final String USERWS001 = "User.WS001";
	public static final String USERWS002 = "User.WS002";
	public static final String USERWS003 = "User.WS003";
	public static final String USERWS004 = "User.WS004";
	public static final String USERWS005 = "User.WS005";
	public static final String USERWS006 = "User.WS006";
	public static final String USERWS007 = "User.WS007";
	public static final String USERWS008 = "User.WS008";
	public static final String USERWS009 = "User.WS009";
	public static final String USERWS010 = "User.WS010";
	public static final String USERWS011 = "User.WS011";
	public static final String USERWS012 = "User.WS012";
	public static final String USERWS013 = "User.WS013";
	public static final String USERWS014 = "User.WS014";
	public static final String USERWS016 = "User.WS016";

	/**
	 * Each of the nine int codes has a distinct value, so a new code needs an unused number to
	 * stay distinguishable from the others.
	 */
	public static final int GET_ALL_USERS_WITH_AVAILABILITY = 1;
	public static final int GET_USER_BY_ID_WITH_AVAILABILITY = 2;
	public static final int GET_USER_BY_BATCH_ID_WITH_AVAILABILITY = 3;
	public static final int GET_USER_BY_COURSE_ID_WITH_AVAILABILITY = 4;
	public static final int GET_USER_BY_GROUP_ID_WITH_AVAILABILITY = 5;
	public static final int GET_USER_BY_NAME_WITH_AVAILABILITY = 6;
	public static final int GET_USER_BY_SYSTEM_ROLE = 7;
	public static final int GET_ADDRESS_BOOK_ENTRY_BY_ID = 8;
	public static final int GET_ADDRESS_BOOK_ENTRY_BY_CURRENT_USERID = 9;

}
