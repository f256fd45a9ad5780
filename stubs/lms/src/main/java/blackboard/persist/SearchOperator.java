/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

/** How a search compares a field with its value. */
public enum SearchOperator
{
  NotBlank;

  public boolean matches(String field, String value)
  {
    return field != null && !field.trim().isEmpty();
  }
}
