/*
 * Hands out CourseWS instances, each wrapping a new CourseWSImpl under the name Course.WS through
 * WebServiceWrapper; a separate variant exists for tools.
 */
package blackboard.ws.course;

import blackboard.platform.ws.WebServiceWrapper;

public class CourseWSFactory
{
  private static final String NAME = "Course.WS";

  public static CourseWS getCourseWS()
  {
    return (CourseWS)WebServiceWrapper.newInstanceForBuildingBlock(new CourseWSImpl(), NAME);
  }

  public static CourseWS getCourseWSForTool()
  {
    return (CourseWS)WebServiceWrapper.newInstanceForBuildingBlockForTool(new CourseWSImpl(), NAME);
  }
}
