/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

import blackboard.data.course.Course;
import blackboard.persist.course.CourseSearch;
import blackboard.persist.user.UserSearch;

import java.util.Date;

public class SearchHelper
{
  public static UserSearch getNameSearch(UserSearch.SearchKey key, SearchOperator operator, String value)
  {
    return new UserSearch(key, operator, value);
  }

  /** Courses at the service level whose field and creation date match; domain entitlements are not kept here. */
  public static CourseSearch getViewCoursesSearch(CourseSearch.SearchKey key, SearchOperator operator, Object value,
      SearchOperator dateOperator, Date createdDate, Course.ServiceLevel serviceLevel, boolean filterRowStatus,
      boolean checkDomainEntitlement)
  {
    return new CourseSearch(key, operator, value, dateOperator, createdDate, serviceLevel, filterRowStatus);
  }
}
