/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist.user.observer;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.UserDbLoader;
import lmsstub.Store;

import java.util.List;

/** Links observers to the users they observe. */
public class ObserverManager
{
  public List<ObserverType> loadObservees(User observer)
  {
    return Store.list(ObserverType.class, o -> observer.getId().equals(o.getObserverId()));
  }

  /** Links the observer to the users of these names; empty slots are skipped. */
  public void associate(User observer, String[] observeeUserNames) throws PersistenceException
  {
    for (String name : observeeUserNames)
    {
      if (name == null)
      {
        continue;
      }
      Id observee = UserDbLoader.Default.getInstance().loadByUserName(name).getId();
      if (Store.find(ObserverType.class,
          o -> observer.getId().equals(o.getObserverId()) && observee.equals(o.getObserveeId())) == null)
      {
        ObserverType link = new ObserverType();
        link.setObserverId(observer.getId());
        link.setObserveeId(observee);
        Store.persist(link);
      }
    }
  }

  /** Removes the links to the users of these ids. */
  public void dissociate(User observer, List<String> observeeIds)
  {
    for (ObserverType o : loadObservees(observer))
    {
      if (observeeIds.contains(o.getObserveeId().toExternalString()))
      {
        Store.delete(ObserverType.class, o.getId());
      }
    }
  }
}
