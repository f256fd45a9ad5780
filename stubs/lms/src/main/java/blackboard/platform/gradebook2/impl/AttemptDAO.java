/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.AttemptDetail;
import lmsstub.Store;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AttemptDAO
{
  private static final AttemptDAO INSTANCE = new AttemptDAO();

  public static AttemptDAO get()
  {
    return INSTANCE;
  }

  public AttemptDetail loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(AttemptDetail.class, id);
  }

  public void persist(AttemptDetail attempt)
  {
    Store.persist(attempt);
  }

  public List<AttemptDetail> getAttemptsOrderedByDate(Id gradeId)
  {
    List<AttemptDetail> attempts = Store.list(AttemptDetail.class, a -> gradeId.equals(a.getGradeId()));
    attempts.sort(Comparator.comparing(a -> a.getAttemptDate().getTimeInMillis()));
    return attempts;
  }

  /** The latest attempt of the grade, or null. */
  public AttemptDetail getLastAttemptByGradeId(Id gradeId)
  {
    List<AttemptDetail> attempts = getAttemptsOrderedByDate(gradeId);
    return attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
  }

  public List<AttemptDetail> loadByIds(Id[] ids)
  {
    List<Id> wanted = Arrays.asList(ids);
    return Store.list(AttemptDetail.class, a -> wanted.contains(a.getId()));
  }
}
