/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws.anns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AuthenticatedMethod
{
  String[] entitlements() default {};

  boolean checkEntitlement() default false;
}
