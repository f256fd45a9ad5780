/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

import blackboard.persist.user.UserSearch;

public class SearchHelper
{
  public static UserSearch getNameSearch(UserSearch.SearchKey key, SearchOperator operator, String value)
  {
    return new UserSearch(key, operator, value);
  }
}
