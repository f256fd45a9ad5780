/*
 * Carries a course category's data across the web-service boundary. Each String getter calls
 * filterStrings first, so the first read of any string field passes all six string fields through
 * XSSUtil.filter together. Later reads return the stored, already filtered values. Boolean getters
 * skip this step, and expansionData is copied rather than filtered.
 */
package blackboard.ws.course;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;

@FinalObjectDoNotChange(fields={"id", "batchUid", "dataSourceId", "description", "parentId", "title", "available", "frontPage", "organization", "restricted", "expansionData"}, fieldTypes={"java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String", "boolean", "boolean", "boolean", "boolean", "java.lang.String[]"}, releaseVersionDate="Release 9.1 ~Summer, 2009")
public class CategoryVO
{
  private String id;
  private String batchUid;
  private String dataSourceId;
  private String description;
  private String parentId;
  private String title;
  private boolean available;
  private boolean frontPage;
  private boolean restricted;
  private boolean organization;
  // Set on the first string read and never cleared, so filtering runs at most once per object. A
  // string assigned by a setter after that first read is therefore returned exactly as given.
  private boolean filtered = false;
  private String[] expansionData;

  public String getId()
  {
    filterStrings();
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getBatchUid()
  {
    filterStrings();
    return this.batchUid;
  }

  public void setBatchUid(String batchUid) {
    this.batchUid = batchUid;
  }

  public String getDataSourceId()
  {
    filterStrings();
    return this.dataSourceId;
  }

  public void setDataSourceId(String dataSourceId) {
    this.dataSourceId = dataSourceId;
  }

  public String getDescription() {
    filterStrings();
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getParentId() {
    filterStrings();
    return this.parentId;
  }

  public void setParentId(String parentId) {
    this.parentId = parentId;
  }

  public String getTitle() {
    filterStrings();
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isAvailable() {
    return this.available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  public boolean isFrontPage() {
    return this.frontPage;
  }

  public void setFrontPage(boolean frontPage) {
    this.frontPage = frontPage;
  }

  public boolean isOrganization() {
    return this.organization;
  }

  public void setOrganization(boolean organization) {
    this.organization = organization;
  }

  // id goes through XSSUtil.filter unconditionally. batchUid, dataSourceId, parentId, description
  // and title are filtered only when StringUtil.notEmpty accepts them, and otherwise keep their
  // current value. Setting the flag first means a getter called during filtering would not start a
  // second pass.
  private void filterStrings()
  {
    if (!this.filtered)
    {
      this.filtered = true;
      this.id = XSSUtil.filter(this.id);
      this.batchUid = (StringUtil.notEmpty(this.batchUid) ? XSSUtil.filter(this.batchUid) : this.batchUid);
      this.dataSourceId = (StringUtil.notEmpty(this.dataSourceId) ? XSSUtil.filter(this.dataSourceId) : this.dataSourceId);
      this.parentId = (StringUtil.notEmpty(this.parentId) ? XSSUtil.filter(this.parentId) : this.parentId);
      this.description = (StringUtil.notEmpty(this.description) ? XSSUtil.filter(this.description) : this.description);
      this.title = (StringUtil.notEmpty(this.title) ? XSSUtil.filter(this.title) : this.title);
    }
  }

  // restricted, like the other boolean flags, is returned directly without the string filtering
  // step.
  public boolean isRestricted() {
    return this.restricted;
  }

  public void setRestricted(boolean restricted) {
    this.restricted = restricted;
  }

  // The stored array is cloned, so a caller cannot change this object's expansion data through the
  // returned array. The setter clones its input for the same reason, and null stays null.
  public String[] getExpansionData()
  {
    if (this.expansionData == null) return null;
    return this.expansionData.clone();
  }

  public void setExpansionData(String[] expansionData)
  {
    this.expansionData = (expansionData == null ? null : expansionData.clone());
  }
}
