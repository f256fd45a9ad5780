/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.term;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import lmsstub.CourseTerm;
import lmsstub.Store;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** Terms and the courses in them; a course is in one term at most. */
public class TermManager
{
  public Term loadTerm(Id id) throws KeyNotFoundException
  {
    return Store.load(Term.class, id);
  }

  public void saveTerm(Term term)
  {
    Store.persist(term);
  }

  /** Removes the term; its courses are in no term then. */
  public void removeTerm(Id termId)
  {
    for (CourseTerm link : Store.list(CourseTerm.class, l -> termId.equals(l.getTermId())))
    {
      Store.delete(CourseTerm.class, link.getId());
    }
    Store.delete(Term.class, termId);
  }

  public List<Term> loadTerms(boolean onlyAvailable)
  {
    return Store.list(Term.class, t -> !onlyAvailable || t.getIsAvailable());
  }

  public List<Term> loadTermsByName(String name)
  {
    return Store.list(Term.class, t -> t.getName() != null && t.getName().equals(name));
  }

  /** Puts the course in the term, out of any other; the id of that link, or an unset id for an unknown term. */
  public Id addCourseToTerm(Id courseId, Id termId)
  {
    if (Store.find(Term.class, t -> t.getId().equals(termId)) == null
        || Store.find(Course.class, c -> c.getId().equals(courseId)) == null)
    {
      return Id.UNSET_ID;
    }
    removeCourseFromTerm(courseId);
    CourseTerm link = new CourseTerm();
    link.setCourseId(courseId);
    link.setTermId(termId);
    return Store.persist(link).getId();
  }

  public void removeCourseFromTerm(Id courseId)
  {
    for (CourseTerm link : Store.list(CourseTerm.class, l -> courseId.equals(l.getCourseId())))
    {
      Store.delete(CourseTerm.class, link.getId());
    }
  }

  public List<Course> loadCoursesInTerm(Id termId)
  {
    Set<Id> courses = Store.list(CourseTerm.class, l -> termId.equals(l.getTermId())).stream()
        .map(CourseTerm::getCourseId).collect(Collectors.toSet());
    return Store.list(Course.class, c -> courses.contains(c.getId()));
  }

  /** The course's term, or null when it is in none. */
  public Term loadTermByCourseId(Id courseId)
  {
    CourseTerm link = Store.find(CourseTerm.class, l -> courseId.equals(l.getCourseId()));
    return link == null ? null : Store.find(Term.class, t -> t.getId().equals(link.getTermId()));
  }
}
