/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import lmsstub.Store;

public class ValidationRules
{
  /**
   * Whether the thread's request may come from its address for this client: the host setting
   * ws.sourceip.&lt;vendor&gt;.&lt;program&gt;, when set, names the one address allowed, and a call without a request
   * then has none.
   */
  public static boolean isValidVendorSourceIP(String vendorId, String programId)
  {
    String allowed = Store.setting("ws.sourceip." + vendorId + "." + programId);
    if (allowed == null)
    {
      return true;
    }
    javax.servlet.http.HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
    return request != null && allowed.equals(request.getRemoteAddr());
  }
}
