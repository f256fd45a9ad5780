/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.ws.content;

import blackboard.data.content.Content;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.CourseIdVO;
import lmsstub.Store;

/** Loads the content items of courses; an unknown item is a Content.WS001 fault. */
public class ContentWS
{
  public ContentVO loadContent(CourseIdVO course, String contentId)
  {
    Content content = null;
    try
    {
      Id courseId = Id.generateId(blackboard.data.course.Course.DATA_TYPE, course.getExternalId());
      Id id = Id.generateId(Content.DATA_TYPE, contentId);
      content = Store.find(Content.class, c -> c.getId().equals(id) && courseId.equals(c.getCourseId()));
    }
    catch (PersistenceException e)
    {
      AxisHelpers.throwWSException("Content.WS001", "Invalid id", e);
    }
    if (content == null)
    {
      AxisHelpers.throwWSException("Content.WS001", "No content " + contentId + " in course " + course.getExternalId());
    }
    return new ContentVO(content.getId().toExternalString(), content.getContentHandler());
  }
}
