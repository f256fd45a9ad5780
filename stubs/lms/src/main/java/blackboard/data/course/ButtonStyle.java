/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.persist.DataType;
import lmsstub.Record;

public class ButtonStyle extends Record
{
  private Type type = Type.DEFAULT;
  private Shape shape = Shape.DEFAULT;

  public static final DataType DATA_TYPE = new DataType(ButtonStyle.class);

  public enum Type
  {
    DEFAULT, PATTERN, SOLID, STRIPED
  }

  public enum Shape
  {
    DEFAULT, RECTANGULAR, ROUNDED_CORNERS, ROUNDED_ENDS
  }

  public Type getType()
  {
    return type;
  }

  public void setType(Type type)
  {
    this.type = type;
  }

  public Shape getShape()
  {
    return shape;
  }

  public void setShape(Shape shape)
  {
    this.shape = shape;
  }
}
