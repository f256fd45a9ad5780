/*
 * Hands out GradebookWS objects: each call builds a new GradebookWSImpl and has WebServiceWrapper
 * wrap it under the name Gradebook.WS, either plainly or for a tool.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.WebServiceWrapper;

/**
 * GradebookWSFactory - gets instances of our GradebookWS objects
  */
public class GradebookWSFactory
{
    private static final String NAME = "Gradebook.WS";

    public static GradebookWS getGradebookWS()
    {
      return (GradebookWS) WebServiceWrapper.newInstanceForBuildingBlock(
              new GradebookWSImpl(), NAME);
    }

    public static GradebookWS getGradebookWSForTool()
    {
      return (GradebookWS) WebServiceWrapper.newInstanceForBuildingBlockForTool(
              new GradebookWSImpl(), NAME);
    }
}
