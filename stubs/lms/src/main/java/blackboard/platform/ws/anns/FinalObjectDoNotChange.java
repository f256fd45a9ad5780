/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws.anns;

public @interface FinalObjectDoNotChange
{
  String[] fields() default {};

  String[] fieldTypes() default {};

  String releaseVersionDate() default "";
}
