/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.persist;

import java.util.Date;

/** How a search compares a field with its value. */
public enum SearchOperator
{
  Equals, Contains, StartsWith, NotBlank, GreaterThan, LessThan;

  public boolean matches(String field, String value)
  {
    String f = field == null ? "" : field;
    String v = value == null ? "" : value;
    switch (this)
    {
      case Equals: return f.equals(v);
      case Contains: return f.contains(v);
      case StartsWith: return f.startsWith(v);
      case NotBlank: return !f.trim().isEmpty();
      case GreaterThan: return f.compareTo(v) > 0;
      default: return f.compareTo(v) < 0;
    }
  }

  /** Compares a date with a bound; GreaterThan and LessThan include the bound itself. */
  public boolean matches(Date field, Date bound)
  {
    switch (this)
    {
      case GreaterThan: return !field.before(bound);
      case LessThan: return !field.after(bound);
      default: return field.equals(bound);
    }
  }
}
