/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.data.ValidationException;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.platform.security.authentication.BbSecurityException;
import lmsstub.BookBuilder;
import lmsstub.Store;

/** Columns, grades, attempts and grading schemas of course gradebooks; notifications are not sent here. */
public class GradebookManager
{
  private final boolean checked;

  GradebookManager(boolean checked)
  {
    this.checked = checked;
  }

  /** A checked manager lets only a system administrator or a member of the course go on. */
  private void check(Id courseId)
  {
    Id user = Store.currentUserId();
    User u = user == null ? null : Store.find(User.class, x -> x.getId().equals(user));
    if (checked && (u == null || (u.getSystemRole() != User.SystemRole.SYSTEM_ADMIN && Store.find(
        CourseMembership.class, m -> m.getUserId().equals(user) && m.getCourseId().equals(courseId)) == null)))
    {
      throw new BbSecurityException("Not allowed in the gradebook of course " + courseId);
    }
  }

  public GradableItem getGradebookItem(Id id) throws KeyNotFoundException, PersistenceException
  {
    return Store.load(GradableItem.class, id);
  }

  /** Creates the new column, or replaces the old one with it; a column needs a title. */
  public void persistGradebookItem(GradableItem oldItem, GradableItem newItem, boolean checkCalculated)
  {
    check(newItem.getCourseId());
    if (newItem.getTitle() == null || newItem.getTitle().isEmpty())
    {
      throw new GradebookException("A column needs a title");
    }
    if (oldItem != null && !oldItem.checkUserCanModifyInto(newItem))
    {
      throw new GradebookException("The column cannot be changed that way");
    }
    Store.persist(newItem);
  }

  public void persistGradebookItem(GradableItem item)
  {
    persistGradebookItem(null, item, true);
  }

  /** Deletes the column with its grades and their attempts; KeyNotFoundException when there is no such column. */
  public void deleteGradebookItem(Id itemId) throws KeyNotFoundException
  {
    check(Store.load(GradableItem.class, itemId).getCourseId());
    for (GradeDetail grade : Store.list(GradeDetail.class, g -> itemId.equals(g.getGradableItemId())))
    {
      Store.deleteAll(AttemptDetail.class, a -> grade.getId().equals(a.getGradeId()));
      Store.delete(GradeDetail.class, grade.getId());
    }
    Store.remove(GradableItem.class, itemId);
  }

  /**
   * Saves the member's grade in the column, taking the id of a grade the member already has there; without
   * overrideIfManual an existing manual grade stays. The manual grade "-" clears it, and a grade left with neither a
   * manual grade nor attempts is no grade.
   */
  public void updateGrade(GradeDetail grade, boolean overrideIfManual, Id courseId)
  {
    check(courseId);
    GradeDetail existing = Store.find(GradeDetail.class, g -> g.getGradableItemId().equals(grade.getGradableItemId())
        && g.getCourseUserId().equals(grade.getCourseUserId()));
    if (existing != null)
    {
      grade.setId(existing.getId());
    }
    if ("-".equals(grade.getManualGrade()))
    {
      grade.setManualGrade(null);
      grade.setManualScoreBigDecimal(null);
    }
    else if (existing != null && !overrideIfManual && existing.getManualGrade() != null)
    {
      grade.setManualGrade(existing.getManualGrade());
      grade.setManualScoreBigDecimal(existing.getManualScoreBigDecimal());
    }
    Store.persist(grade);
    dropIfEmpty(grade.getId());
  }

  private static void dropIfEmpty(Id gradeId)
  {
    GradeDetail grade = Store.find(GradeDetail.class, g -> g.getId().equals(gradeId));
    if (grade != null && grade.getManualGrade() == null
        && Store.find(AttemptDetail.class, a -> gradeId.equals(a.getGradeId())) == null)
    {
      Store.delete(GradeDetail.class, gradeId);
    }
  }

  public void handleGradeDetailNotification(Id itemId, GradeDetail grade, Id courseUserId)
  {
    // the stand-in sends no notifications
  }

  public BookData getBookData(BookDataRequest request)
  {
    check(request.getCourseId());
    return BookBuilder.build(request);
  }

  /** Saves the attempt under the member's grade in the column, making that grade when there is none. */
  public void updateAttemptGrade(AttemptDetail attempt, Id courseUserId, Id itemId, Object context)
  {
    GradableItem item = Store.find(GradableItem.class, i -> i.getId().equals(itemId));
    if (item == null)
    {
      throw new GradebookException("No column " + itemId);
    }
    check(item.getCourseId());
    GradeDetail grade = Store.find(GradeDetail.class,
        g -> itemId.equals(g.getGradableItemId()) && courseUserId.equals(g.getCourseUserId()));
    if (grade == null)
    {
      grade = new GradeDetail();
      grade.setGradableItemId(itemId);
      grade.setCourseUserId(courseUserId);
      Store.persist(grade);
    }
    attempt.setGradeId(grade.getId());
    Store.persist(attempt);
  }

  public void handleGradeAttemptNotification(Id itemId, AttemptDetail attempt, Id courseUserId, boolean graded)
  {
    // the stand-in sends no notifications
  }

  public void removeAttempt(Id attemptId)
  {
    AttemptDetail attempt = Store.find(AttemptDetail.class, a -> a.getId().equals(attemptId));
    if (attempt == null)
    {
      throw new PersistenceRuntimeException("No attempt " + attemptId, new KeyNotFoundException("" + attemptId));
    }
    Store.delete(AttemptDetail.class, attemptId);
    dropIfEmpty(attempt.getGradeId());
  }

  public void handleClearAttemptNotification(Id itemId, Id attemptId, Id courseUserId)
  {
    // the stand-in sends no notifications
  }

  /** Removes a user-defined schema that no column uses. */
  public void removeGradingSchema(Id schemaId) throws BbSecurityException
  {
    GradingSchema schema = Store.find(GradingSchema.class, s -> s.getId().equals(schemaId));
    if (schema == null)
    {
      throw new PersistenceRuntimeException("No schema " + schemaId, new KeyNotFoundException("" + schemaId));
    }
    check(schema.getCourseId());
    if (!schema.getCanRemove())
    {
      throw new PersistenceRuntimeException("The schema is built in or in use",
          new ValidationException("The schema is built in or in use"));
    }
    Store.deleteAll(GradingSchemaSymbol.class, s -> schemaId.equals(s.getGradingSchemaId()));
    Store.delete(GradingSchema.class, schemaId);
  }

  /** Creates or updates the schema with its symbols. */
  public void createGradingSchema(GradingSchema schema) throws BbSecurityException
  {
    check(schema.getCourseId());
    if (schema.getTitle() == null || schema.getTitle().isEmpty())
    {
      throw new PersistenceRuntimeException("A schema needs a title", new ValidationException("A schema needs a title"));
    }
    Store.persist(schema);
    Store.deleteAll(GradingSchemaSymbol.class, s -> schema.getId().equals(s.getGradingSchemaId()));
    for (GradingSchemaSymbol symbol : schema.getSymbols())
    {
      symbol.setId(Id.UNSET_ID);
      symbol.setGradingSchemaId(schema.getId());
      Store.persist(symbol);
    }
    Store.persist(schema);
  }
}
