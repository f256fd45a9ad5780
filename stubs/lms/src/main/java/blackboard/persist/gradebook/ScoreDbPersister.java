/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.gradebook;

import blackboard.data.ValidationException;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.List;

public class ScoreDbPersister
{
  /** Stores the scores: each needs its column and course member; a score with an id replaces the stored one. */
  public void persist(List<Score> scores) throws PersistenceException, ValidationException
  {
    for (Score score : scores)
    {
      if (score.getGrade() == null)
      {
        throw new ValidationException("A score needs a grade");
      }
      Store.load(Lineitem.class, score.getLineitemId());
      Store.load(CourseMembership.class, score.getCourseMembershipId());
    }
    for (Score score : scores)
    {
      Store.persist(score);
    }
  }
}
