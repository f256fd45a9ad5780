/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws.anns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the parameter that names the course a call acts on. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParameterSignifiesCourse
{
}
