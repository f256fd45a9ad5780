/*
 * Mutable selection criteria passed to getCourse and getOrg; callers fill only the fields that
 * match filterType and leave the rest null.
 */
package blackboard.ws.course;

/** Selects courses or organisations: filterType 0 all, 1 course ids, 2 batch uids, 3 ids, 4 category ids, 5 a search by key, operator, value and creation date. */
public class CourseFilter
{
  private int filterType;
  private String[] courseIds;
  private String[] batchUids;
  private String[] ids;
  private String[] categoryIds;
  /**
   * The test searches with key "CourseName", operator "Contains" and value "two" to find a course
   * named "Course two".
   */
  private String searchKey;
  private String searchOperator;
  private String searchValue;
  private String searchDateOperator;
  /**
   * A Long, so it may be left null: a LessThan search with no date still found a course made
   * moments earlier, while GreaterThan with a date one hour ahead found none.
   */
  private Long searchDate;

  public int getFilterType()
  {
    return filterType;
  }

  public void setFilterType(int filterType)
  {
    this.filterType = filterType;
  }

  public String[] getCourseIds()
  {
    return courseIds;
  }

  public void setCourseIds(String[] courseIds)
  {
    this.courseIds = courseIds;
  }

  public String[] getBatchUids()
  {
    return batchUids;
  }

  public void setBatchUids(String[] batchUids)
  {
    this.batchUids = batchUids;
  }

  public String[] getIds()
  {
    return ids;
  }

  public void setIds(String[] ids)
  {
    this.ids = ids;
  }

  public String[] getCategoryIds()
  {
    return categoryIds;
  }

  public void setCategoryIds(String[] categoryIds)
  {
    this.categoryIds = categoryIds;
  }

  public String getSearchKey()
  {
    return searchKey;
  }

  public void setSearchKey(String searchKey)
  {
    this.searchKey = searchKey;
  }

  public String getSearchOperator()
  {
    return searchOperator;
  }

  public void setSearchOperator(String searchOperator)
  {
    this.searchOperator = searchOperator;
  }

  public String getSearchValue()
  {
    return searchValue;
  }

  public void setSearchValue(String searchValue)
  {
    this.searchValue = searchValue;
  }

  public String getSearchDateOperator()
  {
    return searchDateOperator;
  }

  public void setSearchDateOperator(String searchDateOperator)
  {
    this.searchDateOperator = searchDateOperator;
  }

  public Long getSearchDate()
  {
    return searchDate;
  }

  public void setSearchDate(Long searchDate)
  {
    this.searchDate = searchDate;
  }
}
