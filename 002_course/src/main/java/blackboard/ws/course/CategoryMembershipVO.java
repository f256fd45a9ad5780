/*
 * Carries one link between a category and a course or organisation with no checks of its own; the
 * course service reads categoryId and courseId to save a link, and the same class serves as a
 * filter template in which only id or courseId is filled.
 */
package blackboard.ws.course;

/** A course or organisation in a category, as the course web service hands it over. */
public class CategoryMembershipVO
{
  private String id;
  /**
   * Both ids hold the external id strings the service returns, e.g. the value from
   * saveCourseCategory and createCourse.
   */
  private String categoryId;
  private String courseId;
  private String dataSourceId;
  private boolean available;
  /**
   * Set true for organisation links and for templates that search them; a plain boolean, so it is
   * false unless set.
   */
  private boolean organization;
  private String[] expansionData;

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getCategoryId()
  {
    return categoryId;
  }

  public void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }

  public String getCourseId()
  {
    return courseId;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public String getDataSourceId()
  {
    return dataSourceId;
  }

  public void setDataSourceId(String dataSourceId)
  {
    this.dataSourceId = dataSourceId;
  }

  public boolean isAvailable()
  {
    return available;
  }

  public void setAvailable(boolean available)
  {
    this.available = available;
  }

  public boolean isOrganization()
  {
    return organization;
  }

  public void setOrganization(boolean organization)
  {
    this.organization = organization;
  }

  public String[] getExpansionData()
  {
    return expansionData;
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = expansionData;
  }
}
