/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Wraps a service Impl in a proxy over its interfaces, as the host hands services to building blocks. */
public class WebServiceWrapper
{
  private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();

  public static Object newInstanceForBuildingBlock(Object impl, String name)
  {
    SERVICES.put(name, impl.getClass());
    return Proxy.newProxyInstance(impl.getClass().getClassLoader(), impl.getClass().getInterfaces(),
        (proxy, method, args) -> {
          try
          {
            return method.invoke(impl, args);
          }
          catch (InvocationTargetException e)
          {
            throw e.getCause();
          }
        });
  }

  public static Object newInstanceForBuildingBlockForTool(Object impl, String name)
  {
    return newInstanceForBuildingBlock(impl, name);
  }

  /** The host's own services, known before their factories run. */
  private static final Map<String, String> HOST_SERVICES = Map.of("Context.WS", "blackboard.ws.context.ContextWSImpl",
      "Course.WS", "blackboard.ws.course.CourseWSImpl",
      "CourseMembership.WS", "blackboard.ws.coursemembership.CourseMembershipWSImpl",
      "Gradebook.WS", "blackboard.ws.gradebook.GradebookWSImpl", "User.WS", "blackboard.ws.user.UserWSImpl");

  /** The named service's class; null when the host has no such service or its module is not deployed. */
  static Class<?> serviceClass(String name)
  {
    Class<?> service = SERVICES.get(name);
    if (service == null && HOST_SERVICES.containsKey(name))
    {
      try
      {
        service = Class.forName(HOST_SERVICES.get(name), false, Thread.currentThread().getContextClassLoader());
      }
      catch (ClassNotFoundException e)
      {
        service = null;
      }
    }
    return service;
  }
}
