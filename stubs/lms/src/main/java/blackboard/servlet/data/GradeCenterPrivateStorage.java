/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.servlet.data;

import blackboard.base.FormattedText;
import blackboard.persist.Id;

import javax.servlet.http.HttpServletRequest;

/** Where the full text of a grade's or an attempt's feedback or notes is kept for display. */
public class GradeCenterPrivateStorage
{
  private static final GradeCenterPrivateStorage STORAGE = new GradeCenterPrivateStorage();

  public static GradeCenterPrivateStorage forOverriddenGrade(HttpServletRequest request, Id gradeId, boolean notes)
  {
    return STORAGE;
  }

  public static GradeCenterPrivateStorage forGroupAttempt(HttpServletRequest request, Id groupAttemptId, boolean notes)
  {
    return STORAGE;
  }

  public static GradeCenterPrivateStorage forAttempt(HttpServletRequest request, Id attemptId, boolean notes)
  {
    return STORAGE;
  }

  /** The full text to show: plain text is escaped for the page, HTML is shown as it is. */
  public String getDisplayText(FormattedText text)
  {
    if (text == null || text.getText() == null)
    {
      return null;
    }
    return text.getType() == FormattedText.Type.PLAIN_TEXT ? blackboard.util.XSSUtil.filter(text.getText())
        : text.getText();
  }
}
