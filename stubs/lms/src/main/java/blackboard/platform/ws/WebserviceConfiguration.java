/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import blackboard.platform.ws.anns.AuthenticatedMethod;
import lmsstub.Store;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The host's web-service settings and the entitlements registered per client. */
public class WebserviceConfiguration
{
  public static WsClient getClientByName(String vendorId, String programId)
  {
    return WsServiceManagerFactory.getInstance().getClientByName(vendorId, programId);
  }

  /** The entitlements in the @AuthenticatedMethod of the named method; empty when it has none. */
  public static String[] getMethodRequiredEntitlements(Class<?> service, String methodName)
  {
    Set<String> result = new LinkedHashSet<>();
    for (Method m : service.getMethods())
    {
      AuthenticatedMethod a = m.getAnnotation(AuthenticatedMethod.class);
      if (m.getName().equals(methodName) && a != null)
      {
        result.addAll(List.of(a.entitlements()));
      }
    }
    return result.toArray(new String[0]);
  }

  /**
   * Turns "Service.WS:method" names into the entitlements those methods require, looked up on the services
   * that WebServiceWrapper has built; null stays null.
   */
  public static String[] convertMethodsToEntitlements(String[] methods)
  {
    if (methods == null)
    {
      return null;
    }
    Set<String> result = new LinkedHashSet<>();
    for (String m : methods)
    {
      int colon = m.indexOf(':');
      Class<?> service = colon < 0 ? null : WebServiceWrapper.serviceClass(m.substring(0, colon));
      if (service != null)
      {
        result.addAll(List.of(getMethodRequiredEntitlements(service, m.substring(colon + 1))));
      }
    }
    return result.toArray(new String[0]);
  }

  /** Replaces the client's entitlements of that use. */
  public static boolean registerEntitlements(WsClient client, String[] entitlements,
                                             WsToolEntitlements.UsageType usageType)
  {
    Store.deleteAll(WsToolEntitlements.class,
        e -> e.getClientId().equals(client.getId()) && e.getUsageType() == usageType);
    List<String> list = new ArrayList<>();
    if (entitlements != null)
    {
      list.addAll(List.of(entitlements));
    }
    Store.persist(new WsToolEntitlements(client.getId(), usageType, list));
    return true;
  }

  /** Host setting ws.registration.password; null when none is set. */
  public static String getToolRegistrationPassword()
  {
    return Store.setting("ws.registration.password");
  }

  /** Host setting ws.allow.unknown.clients: whether a login may create its client; true unless set to false. */
  public static boolean getAllowUnknownClients()
  {
    return !"false".equals(Store.setting("ws.allow.unknown.clients"));
  }
}
