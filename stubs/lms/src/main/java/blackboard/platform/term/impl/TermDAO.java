/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.term.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.term.Term;
import lmsstub.Store;

public class TermDAO
{
  private static final TermDAO INSTANCE = new TermDAO();

  public static TermDAO get()
  {
    return INSTANCE;
  }

  public Term loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(Term.class, id);
  }
}
