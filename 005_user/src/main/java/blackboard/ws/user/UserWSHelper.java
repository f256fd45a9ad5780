/*
 * Holds static checks used by the user web service, which read the current session from
 * WebserviceContext. Tool logins (login type "T") take separate paths from user sessions. Other
 * checks test whether an address book entry belongs to the session user, validate a string against
 * length and forbidden-character rules, and decide whether a user may be deleted.
 */
package blackboard.ws.user;

import blackboard.data.addressbook.AddressBookEntry;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.security.SecurityUtil;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.util.StringUtil;

public class UserWSHelper {
    private static final WebserviceLogger LOG = WebserviceLogger.getInstance();

    public static boolean validateIfAddressBookEntryBelongsToCurrentUser(AddressBookEntry addressBookEntry) {
        // A tool login is accepted only with the webservices.tools.EMULATE entitlement; otherwise
        // error code User.WS012 is raised.
        if (WebserviceContext.getCurrentSession().getLoginType().equalsIgnoreCase("T")) {
            if (SecurityUtil.userHasEntitlement("webservices.tools.EMULATE"))
                return true;
            AxisHelpers.throwWSException("User.WS012", "Unable to perform operations with tools login, missing required entitlement ");
            LOG.logError("Unable to perform operations with tool login, missing required entitlement:webservices.tools.EMULATE");
        }

        SessionVO ses = WebserviceContext.getCurrentSession();
        // A session with no user id cannot own any entry, so the result is false.
        if (StringUtil.isEmpty(ses.getUserId()))
            return false;

        Id userId = addressBookEntry.getUserId();
        // Ownership is decided by comparing the entry's user Id, in external string form, with the
        // session user id; an entry with no user id is never owned.
        if (userId != null && userId.getExternalString().equals(ses.getUserId()))
            return true;

        return false;
    }

    public static void validateSessionObject() {
        // Tool logins skip this check, because they may carry no user id.
        if (WebserviceContext.getCurrentSession().getLoginType().equalsIgnoreCase("T"))
            return;
        SessionVO ses = WebserviceContext.getCurrentSession();
        if (StringUtil.isEmpty(ses.getUserId())) {
            AxisHelpers.throwWSException("User.WS012", "Failed to fetch the user in session ");
            LOG.logError("Failed to fetch the user in session");
        }
    }

    /**
     * The checks run in order: null, empty, forbidden characters, then length. For example, a null
     * value returns nullable, and "abcd" with maxLength 3 returns false.
     */
    public static boolean isValidString(String value, boolean nullable, int maxLength, String invalidCharExp) {
        if (value == null)
            return nullable;
        if ((!(nullable)) && (value.length() == 0)) {
            return false;
        }
        // invalidCharExp is placed inside a regex as ".*" + exp + "+.*", so regex metacharacters
        // in it keep their meaning. For example, "#" rejects "a#b".
        if ((invalidCharExp != null) && value.matches(".*" + invalidCharExp + "+.*")) {
            return false;
        }

        if (value.length() > maxLength) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for the session user itself, for the "administrator" and "integration" user
     * names, and for the guest user.
     */
    public static boolean validateIfCanBeRemoved(User user) {
        String sessionUserId = WebserviceContext.getCurrentSession().getUserId();
        String userName = user.getUserName();

        // Stops a caller from deleting the account it is logged in as.
        if (StringUtil.notEmpty(sessionUserId) && user.getId().toExternalString().equals(sessionUserId)) {
            return false;
        }
        if (userName.equals("administrator") || user.isGuest() || userName.equals("integration")) {
            return false;
        }

        return true;
    }
}
