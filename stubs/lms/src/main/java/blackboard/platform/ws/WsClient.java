/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import lmsstub.Record;

/** A registered web-service client program. */
public class WsClient extends Record
{
  private String vendorId;
  private String programId;
  private String sharedSecret;
  private String description;
  private boolean availableInd;
  private boolean allowReregisterInd;

  public String getVendorId()
  {
    return vendorId;
  }

  public void setVendorId(String vendorId)
  {
    this.vendorId = vendorId;
  }

  public String getProgramId()
  {
    return programId;
  }

  public void setProgramId(String programId)
  {
    this.programId = programId;
  }

  public String getSharedSecret()
  {
    return sharedSecret;
  }

  public void setSharedSecret(String sharedSecret)
  {
    this.sharedSecret = sharedSecret;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public boolean getAvailableInd()
  {
    return availableInd;
  }

  public void setAvailableInd(boolean availableInd)
  {
    this.availableInd = availableInd;
  }

  public boolean getAllowReregisterInd()
  {
    return allowReregisterInd;
  }

  public void setAllowReregisterInd(boolean allowReregisterInd)
  {
    this.allowReregisterInd = allowReregisterInd;
  }
}
