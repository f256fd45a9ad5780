/*
 * Converts navigation style names to core NavStyle values and back, so each constant pairs a
 * display string with its core value; getCoreStyle chains fromString with that pairing.
 */
package blackboard.ws.course;

import blackboard.data.course.Course.NavStyle;

enum NavigationStyle
{
  Unset("Unset", NavStyle.DEFAULT),
  Button("Button", NavStyle.BUTTON),
  Text("Text", NavStyle.TEXT);

  NavigationStyle(String style, NavStyle core)
  {
    this._style = style;
    this._core = core;
  }

  public String toString()
  {
    return this._style;
  }

  public static NavigationStyle fromString(String style)
  {
    if(style == null)
    {
      return Unset;
    }

    // Matching is exact and case-sensitive, so "button" falls through to Unset and maps to
    // NavStyle.DEFAULT.
    if(style.equals(Button.toString()))
    {
      return Button;
    }
    else if(style.equals(Text.toString()))
    {
      return Text;
    }

    return Unset;
  }

  public static NavStyle getCoreStyle(String style)
  {
    return fromString(style)._core;
  }

  public static NavigationStyle fromCore(NavStyle core)
  {
    if(core == null)
    {
      return Unset;
    }

    // Any core value other than BUTTON or TEXT, including DEFAULT, maps to Unset.
    if(core.equals(NavStyle.BUTTON))
    {
      return Button;
    }
    else if(core.equals(NavStyle.TEXT))
    {
      return Text;
    }

    return Unset;
  }

  private String _style;
  private NavStyle _core;
}
