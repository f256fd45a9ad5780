/* Stand-in for the host LMS runtime: the two host pages the plug-in sends users to (see README.md). */
package lmshost;

import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.util.XSSUtil;
import lmsstub.Store;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

final class HostPages
{
  private HostPages()
  {
  }

  /** /webapps: links to the plug-in's system tools and, per course, to its course tools. */
  static final class Landing extends HttpServlet
  {
    private static final long serialVersionUID = 1L;
    private final List<String[]> links;

    Landing(List<String[]> links)
    {
      this.links = links;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      PrintWriter out = page(response, "LMS");
      out.println("<h2>System tools</h2><ul>");
      for (String[] link : links)
      {
        if (link[0].equals("system_tool"))
        {
          out.println("<li><a href=\"" + Host.PLUGIN_PATH + "/" + link[2] + "\">" + link[1] + "</a></li>");
        }
      }
      out.println("</ul><h2>Courses</h2><ul>");
      for (Course course : Store.list(Course.class, c -> true))
      {
        out.print("<li>" + XSSUtil.filter(course.getCourseId()) + " " + XSSUtil.filter(course.getTitle()));
        for (String[] link : links)
        {
          if (link[0].equals("course_tool"))
          {
            out.print(" <a href=\"" + Host.PLUGIN_PATH + "/" + link[2] + "?course_id="
                + course.getId().toExternalString() + "\">" + link[1] + "</a>");
          }
        }
        out.println("</li>");
      }
      out.println("</ul></body></html>");
    }
  }

  /** /webapps/gradebook/do/instructor/enterGradeCenter?course_id=: the course's columns and scores. */
  static final class GradeCenter extends HttpServlet
  {
    private static final long serialVersionUID = 1L;

    /**
     * This page shows any course's columns and scores to whoever asks, with no check of the
     * signed-in user's role, unlike the Grade Center in Blackboard Learn, which needs a grade
     * entitlement in that course.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
      Id courseId;
      Course course;
      try
      {
        courseId = Id.generateId(Course.DATA_TYPE, request.getParameter("course_id"));
        course = Store.load(Course.class, courseId);
      }
      catch (PersistenceException e)
      {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "No such course");
        return;
      }
      List<Lineitem> columns = Store.list(Lineitem.class, l -> courseId.equals(l.getCourseId()));
      PrintWriter out = page(response, "Grade Center: " + XSSUtil.filter(course.getTitle()));
      out.print("<table><tr><th>Student</th>");
      for (Lineitem column : columns)
      {
        out.print("<th class=\"column\">" + XSSUtil.filter(column.getName()) + " (" + column.getPointsPossible()
            + ")</th>");
      }
      out.println("</tr>");
      for (CourseMembership member : Store.list(CourseMembership.class, m -> courseId.equals(m.getCourseId())))
      {
        User user = Store.find(User.class, u -> u.getId().equals(member.getUserId()));
        out.print("<tr><td>" + XSSUtil.filter(user == null ? "?" : user.getUserName()) + "</td>");
        for (Lineitem column : columns)
        {
          Score score = Store.find(Score.class,
              s -> column.getId().equals(s.getLineitemId()) && member.getId().equals(s.getCourseMembershipId()));
          out.print("<td class=\"score\">" + (score == null ? "" : XSSUtil.filter(score.getGrade())) + "</td>");
        }
        out.println("</tr>");
      }
      out.println("</table></body></html>");
    }
  }

  private static PrintWriter page(HttpServletResponse response, String title) throws IOException
  {
    response.setContentType("text/html;charset=UTF-8");
    PrintWriter out = response.getWriter();
    out.println("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
    return out;
  }
}
