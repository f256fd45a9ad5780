/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.security;

import blackboard.platform.security.authentication.BbSecurityException;
import lmsstub.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class SecurityUtil
{
  /** Whether the signed-in user holds the entitlement. */
  public static boolean userHasEntitlement(String entitlementUid)
  {
    return Store.currentUserHas(entitlementUid);
  }

  public static boolean userHasEntitlement(Entitlement entitlement)
  {
    return userHasEntitlement(entitlement.getEntitlementUid());
  }

  /** Throws BbSecurityException when the signed-in user lacks the entitlement. */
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
