/*
 * Translates button fill types between web-service strings and ButtonStyle.Type values. Each
 * constant pairs a label, returned by toString, with its core type. fromString and fromCore
 * resolve inputs to a constant, and getCoreStyleType returns the core type of the constant that
 * fromString picks. Labels equal the constant names, so toString followed by fromString returns
 * the same constant.
 */
package blackboard.ws.course;

import blackboard.data.course.ButtonStyle;

enum ButtonStyleType
{
  Default("Default", ButtonStyle.Type.DEFAULT),
  Pattern("Pattern", ButtonStyle.Type.PATTERN),
  Solid("Solid", ButtonStyle.Type.SOLID),
  Striped("Striped", ButtonStyle.Type.STRIPED);

  private java.lang.String _style;
  private ButtonStyle.Type _core;

  private ButtonStyleType(java.lang.String style, ButtonStyle.Type core)
  {
    this._core = core;
    this._style = style;
  }

  public java.lang.String toString()
  {
    return this._style;
  }

  /**
   * Comparison is exact and case-sensitive. For example, "solid" matches nothing, gives Default,
   * and getCoreStyleType("solid") then yields ButtonStyle.Type.DEFAULT.
   */
  public static ButtonStyleType fromString(java.lang.String style)
  {
    if (style == null) {
      return Default;
    }
    if (style.equals("Pattern")) {
      return Pattern;
    }
    if (style.equals("Solid")) {
      return Solid;
    }
    if (style.equals("Striped")) {
      return Striped;
    }
    return Default;
  }

  public static ButtonStyle.Type getCoreStyleType(java.lang.String style) {
    return fromString(style)._core;
  }

  /**
   * Only getType() of the style is checked. A null style or an unmatched type falls through to
   * Default.
   */
  public static ButtonStyleType fromCore(ButtonStyle core) {
    if (core == null) {
      return Default;
    }
    if (core.getType().equals(ButtonStyle.Type.PATTERN)) {
      return Pattern;
    }
    if (core.getType().equals(ButtonStyle.Type.SOLID)) {
      return Solid;
    }
    if (core.getType().equals(ButtonStyle.Type.STRIPED)) {
      return Striped;
    }
    return Default;
  }
}
