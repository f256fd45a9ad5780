/*
 * Shows the student sync complete page to users with the "kura.kuraCloud.course.MODIFY"
 * entitlement and redirects everyone else to /webapps. The course_id request parameter is appended
 * as a query string to the JSP path given to the request dispatcher. A failed forward shows the
 * generic error page.
 */
package main.server.courseAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.server.KuraHttpServlet;

/**
 * A servlet which handles the display of the student sync complete page.
 */
public class StudentSyncCompleteServlet extends KuraHttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Student Management does not have permissions
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.course.MODIFY"))) {
			try {
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}

		String courseId = request.getParameter("course_id");

		try {
			getServletContext().getRequestDispatcher("/WEB-INF/jsp/studentSyncComplete.jsp?course_id=" + courseId)
					.forward(request, response);
		} catch (ServletException | IOException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

}
