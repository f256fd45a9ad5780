/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import lmsstub.Record;

/** What every grading schema has. */
public abstract class BaseGradingSchema extends Record
{
  /** Scale types, written as their short names. */
  public enum Type
  {
    SCORE("S", "Score"), PERCENT("P", "Percentage"), TABULAR("T", "Letter"), TEXT("X", "Text"),
    COMPLETE("C", "Complete/Incomplete");

    private final String shortName;
    private final String title;

    Type(String shortName, String title)
    {
      this.shortName = shortName;
      this.title = title;
    }

    /** The title of the course's built-in schema of this type. */
    public String getTitle()
    {
      return title;
    }

    @Override
    public String toString()
    {
      return shortName;
    }

    /** The type of a short name, or null for an unknown one. */
    public static Type fromShortName(String shortName)
    {
      for (Type t : values())
      {
        if (t.shortName.equals(shortName))
        {
          return t;
        }
      }
      return null;
    }
  }
}
