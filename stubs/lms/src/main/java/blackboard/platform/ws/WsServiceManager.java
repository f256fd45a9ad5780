/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.persist.PersistenceException;
import lmsstub.Store;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The host's web-service clients, the tickets it issued and its one-time registration passwords. */
public class WsServiceManager
{
  private final Map<String, SessionVO> tickets = new ConcurrentHashMap<>();
  private final Set<String> onetimePasswords = ConcurrentHashMap.newKeySet();

  public WsClient getClientByName(String vendorId, String programId)
  {
    return Store.find(WsClient.class, c -> c.getVendorId().equals(vendorId) && c.getProgramId().equals(programId));
  }

  public void addClient(String vendorId, String programId, String sharedSecret, String description,
                        boolean available) throws PersistenceException
  {
    if (getClientByName(vendorId, programId) != null)
    {
      throw new PersistenceException("Client exists: " + vendorId + "." + programId);
    }
    WsClient client = new WsClient();
    client.setVendorId(vendorId);
    client.setProgramId(programId);
    client.setSharedSecret(sharedSecret);
    client.setDescription(description);
    client.setAvailableInd(available);
    Store.persist(client);
  }

  public void updateClient(WsClient client) throws PersistenceException
  {
    Store.load(WsClient.class, client.getId());
    Store.persist(client);
  }

  /** The host issues a ticket for a signed-in session; a ticket is good for one login. */
  public String issueTicket(SessionVO session)
  {
    String ticket = UUID.randomUUID().toString();
    tickets.put(ticket, session);
    return ticket;
  }

  /** The session the ticket was issued for, or null for an unknown or used ticket. */
  public SessionVO validateInboundTicket(String ticket)
  {
    return ticket == null ? null : tickets.remove(ticket);
  }

  /** The host hands out a one-time tool registration password. */
  public void addOnetimePassword(String password)
  {
    onetimePasswords.add(password);
  }

  /** Whether the password is an unused one-time password; using it spends it. */
  public boolean validOnetimePassword(String password)
  {
    return password != null && onetimePasswords.remove(password);
  }
}
