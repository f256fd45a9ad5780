/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.ws.anns;

public @interface FinalWebServiceMethodsDoNotChange
{
  String[] methods() default {};

  String[] releaseDates() default {};
}
