package blackboard.ws.user;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.ws.anns.FinalObjectDoNotChange;

/**
 * Class for representing an observee-observer association as a value object for the
 * user webservice API
 */

@FinalObjectDoNotChange(fields={"observerId","observeeId","expansionData"},
                       fieldTypes={"java.lang.String","java.lang.String[]","java.lang.String[]"}, releaseVersionDate="Release 9.1 ~Summer, 2009")
public class ObserverAssociationVO
{
  private String observerId;

  private String[] observeeId;

  private String[]  expansionData;

  public ObserverAssociationVO() {}
  
  /**
   * @return observerId
   */
  public String getObserverId()
  {
    return observerId;
  }
  
  /**
   * @param observerId
   */
  public void setObserverId(String observerId)
  {
    this.observerId = observerId;
  }
  
  /**
   * @return observeeId
   */
  public String[] getObserveeId()
  {
    if (observeeId == null) {
      return null;
    }

    // Copy, so the stored ids cannot be changed through the result.
    return observeeId.clone();
  }

  /**
   * @return user names of the observees; entries that cannot be loaded stay null
   */
  public String[] getObserveeIdByName()
  {
    if (observeeId == null) {
      return null;
    }

    // One slot per observee id, kept in the same order as observeeId.
    String[] observeeNames = new String[observeeId.length];

    int i=0;
    for (String id : observeeId) 
    {
      try {
        // The index is taken before the load runs, so a failed id or load leaves that slot null
        // instead of shifting later names down. Any exception is swallowed here.
        observeeNames[i++] = UserDbLoader.Default.getInstance().loadById(Id.generateId(User.DATA_TYPE, id))
            .getUserName();
      } catch (Exception e) {
        continue;
      }
    }

    // Each call loads every observee again. Nothing is cached between calls.
    return observeeNames.clone();
  }

  /**
   * @param observeeId
   */
  public void setObserveeId(String[] observeeId)
  {
    this.observeeId = (observeeId == null) ? null : observeeId.clone();  
  }
  
  /**
   * @return expansionData
   */
  public String[] getExpansionData() 
  {
    if (expansionData == null) {
      return null;
    }

    return expansionData.clone();
  }

  /**
  * @param expansionData 
  */
  public void setExpansionData(String[] expansionData) 
  {
    this.expansionData = (expansionData == null) ? null : expansionData.clone();  
  }
}
