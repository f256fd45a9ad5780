/*
 * Translates button shapes between web-service strings and ButtonStyle.Shape values. Each constant
 * pairs a display label, which toString returns, with its core shape. fromString and fromCore map
 * inputs back to a constant, and getCoreStyleShape chains fromString to that constant's core
 * shape. Because fromString accepts exactly the labels that toString produces,
 * fromString(s.toString()) returns s for all four constants.
 */
package blackboard.ws.course;

import blackboard.data.course.ButtonStyle;

public enum ButtonStyleShape
{
  Default("Default", ButtonStyle.Shape.DEFAULT),
  Rectangular("Rectangular", ButtonStyle.Shape.RECTANGULAR),
  RoundedCorners("Rounded Corners", ButtonStyle.Shape.ROUNDED_CORNERS),
  RoundedEnds("Rounded Ends", ButtonStyle.Shape.ROUNDED_ENDS);

  private java.lang.String _style;
  private ButtonStyle.Shape _core;

  private ButtonStyleShape(java.lang.String style, ButtonStyle.Shape core)
  {
    this._core = core;
    this._style = style;
  }

  public java.lang.String toString()
  {
    return this._style;
  }

  /**
   * Matching is exact and case-sensitive, so null or any other text, such as "rectangular" or
   * "Rounded corners", resolves to Default.
   */
  public static ButtonStyleShape fromString(java.lang.String style)
  {
    if (style == null) {
      return Default;
    }
    if (style.equals("Rectangular")) {
      return Rectangular;
    }
    if (style.equals("Rounded Corners")) {
      return RoundedCorners;
    }
    if (style.equals("Rounded Ends")) {
      return RoundedEnds;
    }
    return Default;
  }

  public static ButtonStyle.Shape getCoreStyleShape(java.lang.String style) {
    return fromString(style)._core;
  }

  /**
   * Only the style's shape is consulted. A null style, or a shape other than the three named ones,
   * gives Default.
   */
  public static ButtonStyleShape fromCore(ButtonStyle core) {
    if (core == null) {
      return Default;
    }
    if (core.getShape().equals(ButtonStyle.Shape.RECTANGULAR)) {
      return Rectangular;
    }
    if (core.getShape().equals(ButtonStyle.Shape.ROUNDED_CORNERS)) {
      return RoundedCorners;
    }
    if (core.getShape().equals(ButtonStyle.Shape.ROUNDED_ENDS)) {
      return RoundedEnds;
    }
    return Default;
  }
}
