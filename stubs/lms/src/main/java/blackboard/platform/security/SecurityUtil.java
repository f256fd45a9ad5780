/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.ws.WebserviceContext;
import lmsstub.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;

public class SecurityUtil
{
  /** Whether the signed-in user holds the entitlement; in a tool session, whether it was registered for the tool. */
  public static boolean userHasEntitlement(String entitlementUid)
  {
    List<String> tool = WebserviceContext.toolSessionEntitlements();
    return tool == null ? Store.currentUserHas(entitlementUid) : tool.contains(entitlementUid);
  }

  public static boolean userHasEntitlement(Entitlement entitlement)
  {
    return userHasEntitlement(entitlement.getEntitlementUid());
  }

  /** Throws BbSecurityException when the entitlement is missing, as userHasEntitlement tells. */
  public static void checkEntitlement(String entitlementUid)
  {
    if (!userHasEntitlement(entitlementUid))
    {
      throw new BbSecurityException("Missing entitlement: " + entitlementUid);
    }
  }

  /** One-way hash of a password, as stored for a user. */
  public static String encodePassword(String password)
  {
    try
    {
      byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(hash);
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
