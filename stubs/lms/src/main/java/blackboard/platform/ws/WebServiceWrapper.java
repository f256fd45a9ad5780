/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;

/** Wraps a service Impl in a proxy over its interfaces, as the host hands services to building blocks. */
public class WebServiceWrapper
{
  /** The host's own services by name, known before their factories run; their modules sit beside this one. */
  private static final Map<String, String> SERVICES = Map.of("Context.WS", "blackboard.ws.context.ContextWSImpl",
      "Course.WS", "blackboard.ws.course.CourseWSImpl",
      "CourseMembership.WS", "blackboard.ws.coursemembership.CourseMembershipWSImpl",
      "Gradebook.WS", "blackboard.ws.gradebook.GradebookWSImpl", "User.WS", "blackboard.ws.user.UserWSImpl");

  public static Object newInstanceForBuildingBlock(Object impl, String name)
  {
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

  /** The named service's class; null when the host has no such service or its module is not deployed. */
  static Class<?> serviceClass(String name)
  {
    try
    {
      return SERVICES.containsKey(name) ? Class.forName(SERVICES.get(name)) : null;
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
  }
}
