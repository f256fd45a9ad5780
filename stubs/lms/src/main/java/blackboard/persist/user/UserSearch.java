/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.SearchOperator;
import blackboard.platform.ws.WebserviceContext;
import lmsstub.Store;

/** A search of users on one field, with the options the caller sets. */
public class UserSearch
{
  public enum SearchKey
  {
    UserName
  }

  private final SearchKey key;
  private final SearchOperator operator;
  private final String value;
  private boolean enrollSearch;
  private boolean checkSysRoleEntitlement;
  private boolean onlyShowEnabled;

  public UserSearch(SearchKey key, SearchOperator operator, String value)
  {
    this.key = key;
    this.operator = operator;
    this.value = value;
  }

  /** Only users with a course membership. */
  public void setEnrollSearch(boolean enrollSearch)
  {
    this.enrollSearch = enrollSearch;
  }

  /** Leave out system administrators unless the caller is one. */
  public void setCheckSysRoleEntitlement(boolean checkSysRoleEntitlement)
  {
    this.checkSysRoleEntitlement = checkSysRoleEntitlement;
  }

  /** Only available users. */
  public void setOnlyShowEnabled(boolean onlyShowEnabled)
  {
    this.onlyShowEnabled = onlyShowEnabled;
  }

  public boolean matches(User u)
  {
    User caller = WebserviceContext.getCurrentUser(false);
    boolean callerIsAdmin = caller != null && caller.getSystemRole() == User.SystemRole.SYSTEM_ADMIN;
    return operator.matches(u.getUserName(), value)
        && (!enrollSearch || Store.find(CourseMembership.class, m -> m.getUserId().equals(u.getId())) != null)
        && (!checkSysRoleEntitlement || callerIsAdmin || u.getSystemRole() != User.SystemRole.SYSTEM_ADMIN)
        && (!onlyShowEnabled || u.getIsAvailable());
  }
}
