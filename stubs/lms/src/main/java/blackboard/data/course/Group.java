/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import blackboard.base.FormattedText;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import java.util.ArrayList;
import java.util.List;
import lmsstub.Record;

/** A group of a course; a group set holds groups. */
public class Group extends Record
{
  private Id courseId = Id.UNSET_ID;
  private String title;
  private FormattedText description;
  private boolean isAvailable = true;
  private boolean groupSet;
  private boolean customizable;
  private boolean allowEditToGroup;
  private boolean studentCreateForum;
  private boolean selfEnrolledAllowed;
  private boolean signUpOnly;
  private boolean showSignUp;
  private Object signUpSheet;

  public static final DataType DATA_TYPE = new DataType(Group.class);

  private List<AvailableGroupTool> availableTools = new ArrayList<>();

  public List<AvailableGroupTool> getAvailableTools()
  {
    return new ArrayList<>(availableTools);
  }

  /** Makes the tool available to the group; a tool it already has is not added again. */
  public void addAvailableTool(String applicationHandle)
  {
    if (availableTools.stream().noneMatch(t -> t.getApplicationHandle().equals(applicationHandle)))
    {
      availableTools.add(new AvailableGroupTool(applicationHandle));
    }
  }

  @Override
  public Record copy()
  {
    Group g = (Group) super.copy();
    g.availableTools = new ArrayList<>(availableTools);
    return g;
  }

  public Id getCourseId()
  {
    return courseId;
  }

  public void setCourseId(Id courseId)
  {
    this.courseId = courseId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public FormattedText getDescription()
  {
    return description;
  }

  public void setDescription(FormattedText description)
  {
    this.description = description;
  }

  public boolean getIsAvailable()
  {
    return isAvailable;
  }

  public void setIsAvailable(boolean isAvailable)
  {
    this.isAvailable = isAvailable;
  }

  public boolean isGroupSet()
  {
    return groupSet;
  }

  public void setGroupSet(boolean groupSet)
  {
    this.groupSet = groupSet;
  }

  public boolean isCustomizable()
  {
    return customizable;
  }

  public void setCustomizable(boolean customizable)
  {
    this.customizable = customizable;
  }

  public boolean isAllowEditToGroup()
  {
    return allowEditToGroup;
  }

  public void setAllowEditToGroup(boolean allowEditToGroup)
  {
    this.allowEditToGroup = allowEditToGroup;
  }

  public boolean isStudentCreateForum()
  {
    return studentCreateForum;
  }

  public void setStudentCreateForum(boolean studentCreateForum)
  {
    this.studentCreateForum = studentCreateForum;
  }

  public boolean isSelfEnrolledAllowed()
  {
    return selfEnrolledAllowed;
  }

  public void setSelfEnrolledAllowed(boolean selfEnrolledAllowed)
  {
    this.selfEnrolledAllowed = selfEnrolledAllowed;
  }

  public boolean isSignUpOnly()
  {
    return signUpOnly;
  }

  public void setSignUpOnly(boolean signUpOnly)
  {
    this.signUpOnly = signUpOnly;
  }

  public boolean isShowSignUp()
  {
    return showSignUp;
  }

  public void setShowSignUp(boolean showSignUp)
  {
    this.showSignUp = showSignUp;
  }

  public Object getSignUpSheet()
  {
    return signUpSheet;
  }

  public void setSignUpSheet(Object signUpSheet)
  {
    this.signUpSheet = signUpSheet;
  }
}
