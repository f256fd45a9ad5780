/*
 * Writes the current task file as JSON for the grade progress page. Callers without the
 * "kura.kuraCloud.grade.MODIFY" entitlement get 403 with an empty body. A failure to open the
 * writer or read the task file gives 500.
 */
package main.server.courseAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.server.KuraHttpServlet;
import main.task.TaskFileStorage;

/**
 * The servlet which is used by the grade progress page.
 */
public class GradeTaskProgressApi extends KuraHttpServlet {

	private static final long serialVersionUID = -2280990529166515004L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.grade.MODIFY"))) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		// The try-with-resources closes the writer once the JSON has been printed and flushed.
		try (PrintWriter out = response.getWriter()) {
			JsonValue taskJson = TaskFileStorage.getTask();
			response.setContentType("application/json");
			out.print(taskJson);
			out.flush();
		} catch (IOException | KuraException e) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

}
