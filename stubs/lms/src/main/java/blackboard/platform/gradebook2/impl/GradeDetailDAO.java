/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeDetail;
import lmsstub.BookBuilder;
import lmsstub.Store;

import java.util.Arrays;
import java.util.List;

/** Grades; a grade's member (course user) is a course membership id. */
public class GradeDetailDAO
{
  private static final GradeDetailDAO INSTANCE = new GradeDetailDAO();

  public static GradeDetailDAO get()
  {
    return INSTANCE;
  }

  public GradeDetail loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(GradeDetail.class, id);
  }

  public List<GradeDetail> getGradeDetails(Id itemId)
  {
    return Store.list(GradeDetail.class, g -> itemId.equals(g.getGradableItemId()));
  }

  /** The column's grades of members whose user is enrolled in the course. */
  public List<GradeDetail> getGradeDetails(Id itemId, Id courseId, boolean includeChildCourses)
  {
    return Store.list(GradeDetail.class,
        g -> itemId.equals(g.getGradableItemId()) && BookBuilder.enrolled(g.getCourseUserId(), courseId));
  }

  /** The grade the attempt belongs to, or null. */
  public GradeDetail getGradeDetailByAttempt(Id attemptId)
  {
    AttemptDetail attempt = Store.find(AttemptDetail.class, a -> a.getId().equals(attemptId));
    return attempt == null ? null : Store.find(GradeDetail.class, g -> g.getId().equals(attempt.getGradeId()));
  }

  public List<GradeDetail> getGradeDetailByItemIdAndCourseUserIds(Id itemId, Id[] courseUserIds)
  {
    List<Id> members = Arrays.asList(courseUserIds);
    return Store.list(GradeDetail.class,
        g -> itemId.equals(g.getGradableItemId()) && members.contains(g.getCourseUserId()));
  }

  public List<GradeDetail> getGradeDetailByCourseUser(Id courseUserId)
  {
    return Store.list(GradeDetail.class, g -> courseUserId.equals(g.getCourseUserId()));
  }

  /** The member's grade in the column, or null. */
  public GradeDetail getGradeDetail(Id itemId, Id courseUserId)
  {
    return Store.find(GradeDetail.class,
        g -> itemId.equals(g.getGradableItemId()) && courseUserId.equals(g.getCourseUserId()));
  }

  /** The grade in the column of the user's membership in the column's course, or null. */
  public GradeDetail getGradeDetailByItemAndUserId(Id itemId, Id userId)
  {
    GradableItem item = Store.find(GradableItem.class, i -> i.getId().equals(itemId));
    CourseMembership m = item == null ? null : Store.find(CourseMembership.class,
        c -> item.getCourseId().equals(c.getCourseId()) && userId.equals(c.getUserId()));
    return m == null ? null : getGradeDetail(itemId, m.getId());
  }

  public List<GradeDetail> getGradeDetailByCourse(Id courseId)
  {
    return Store.list(GradeDetail.class, g -> Store.find(GradableItem.class,
        i -> i.getId().equals(g.getGradableItemId()) && courseId.equals(i.getCourseId())) != null);
  }
}
