/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

/** A proxy tool definition as ProxyToolInstaller parses it from a client's description. */
public class ProxyToolDef
{
  private final String vendorId;
  private final String programId;
  private final String name;
  private final List<String> toolEntitlements;
  private final List<String> ticketEntitlements;
  private final List<String> validationErrors = new ArrayList<>();
  private Id wsClientPk1;

  public ProxyToolDef(String vendorId, String programId, String name, List<String> toolEntitlements,
                      List<String> ticketEntitlements)
  {
    this.vendorId = vendorId;
    this.programId = programId;
    this.name = name;
    this.toolEntitlements = toolEntitlements;
    this.ticketEntitlements = ticketEntitlements;
  }

  /** A definition needs a vendor, a program and a name; what is missing is kept as a validation error. */
  public boolean validate()
  {
    validationErrors.clear();
    if (vendorId.isEmpty())
    {
      validationErrors.add("Missing vendor-id");
    }
    if (programId.isEmpty())
    {
      validationErrors.add("Missing program-id");
    }
    if (name.isEmpty())
    {
      validationErrors.add("Missing name");
    }
    return validationErrors.isEmpty();
  }

  public String[] getValidationErrors()
  {
    return validationErrors.toArray(new String[0]);
  }

  public String getVendorId()
  {
    return vendorId;
  }

  public String getProgramId()
  {
    return programId;
  }

  public String getName()
  {
    return name;
  }

  public List<String> getRequiredToolEntitlements()
  {
    return toolEntitlements;
  }

  public List<String> getRequiredTicketEntitlements()
  {
    return ticketEntitlements;
  }

  public Id getWsClientPk1()
  {
    return wsClientPk1;
  }

  public void setWsClientPk1(Id wsClientPk1)
  {
    this.wsClientPk1 = wsClientPk1;
  }
}
