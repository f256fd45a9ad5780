/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.course;

import blackboard.data.category.BbCourseCategoryMembership;
import blackboard.data.category.BbOrganizationCategoryMembership;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.SearchOperator;
import lmsstub.Store;

import java.util.Date;

/** A search of courses on one field and their creation date, at one service level. */
public class CourseSearch
{
  public enum SearchKey
  {
    CourseId, CourseName, CourseDescription, Instructor, CategoryId
  }

  private final SearchKey key;
  private final SearchOperator operator;
  private final String value;
  private final SearchOperator dateOperator;
  private final Date createdDate;
  private final Course.ServiceLevel serviceLevel;
  private final boolean filterRowStatus;

  public CourseSearch(SearchKey key, SearchOperator operator, Object value, SearchOperator dateOperator,
                      Date createdDate, Course.ServiceLevel serviceLevel, boolean filterRowStatus)
  {
    this.key = key;
    this.operator = operator;
    this.value = value == null ? null : value.toString();
    this.dateOperator = dateOperator;
    this.createdDate = createdDate;
    this.serviceLevel = serviceLevel;
    this.filterRowStatus = filterRowStatus;
  }

  /** Whether the course matches; filtering on row status leaves out disabled (unavailable) courses. */
  public boolean matches(Course c)
  {
    if ((c.isOrganization() != (serviceLevel == Course.ServiceLevel.COMMUNITY))
        || (filterRowStatus && !c.getIsAvailable())
        || (createdDate != null && !dateOperator.matches(c.getCreatedDate().getTime(), createdDate)))
    {
      return false;
    }
    switch (key)
    {
      case CourseId: return operator.matches(c.getCourseId(), value);
      case CourseName: return operator.matches(c.getTitle(), value);
      case CourseDescription: return operator.matches(c.getDescription(), value);
      case Instructor: return !Store.list(CourseMembership.class, m -> m.getCourseId().equals(c.getId())
          && m.getRole() == CourseMembership.Role.INSTRUCTOR && Store.find(User.class,
              u -> u.getId().equals(m.getUserId()) && operator.matches(u.getUserName(), value)) != null).isEmpty();
      default: return Store.find(BbCourseCategoryMembership.class, m -> c.getId().equals(m.getCourseId())
          && operator.matches(key(m.getCategoryId()), value)) != null
          || Store.find(BbOrganizationCategoryMembership.class, m -> c.getId().equals(m.getOrganizationId())
          && operator.matches(key(m.getCategoryId()), value)) != null;
    }
  }

  /** A category id in the form of the searched value: the external string, or the bare primary key. */
  private String key(blackboard.persist.Id id)
  {
    String external = id.toExternalString();
    return value != null && value.startsWith("_") ? external : external.substring(1, external.length() - 2);
  }
}
