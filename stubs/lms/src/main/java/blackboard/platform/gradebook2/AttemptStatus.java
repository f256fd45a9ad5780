/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

public enum AttemptStatus
{
  NOT_ATTEMPTED("Not Attempted"), ABANDONED("Abandoned"), IN_PROGRESS("In Progress"), SUSPENDED("Suspended"),
  CANCELED("Canceled"), NEEDS_GRADING("Needs Grading"), COMPLETED("Completed");

  private final String xmlName;

  AttemptStatus(String xmlName)
  {
    this.xmlName = xmlName;
  }

  public String getXmlName()
  {
    return xmlName;
  }
}
