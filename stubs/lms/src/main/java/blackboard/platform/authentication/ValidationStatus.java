/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.authentication;

public enum ValidationStatus
{
  Success, Failure
}
