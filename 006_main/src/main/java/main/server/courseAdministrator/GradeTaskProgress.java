/*
 * Serves the grade sync progress page and finishes a completed sync. Each handler first checks the
 * "kura.kuraCloud.grade.MODIFY" entitlement and redirects to /webapps without it. GET forwards to
 * gradeProgress.jsp. POST reads the task file through TaskFileStorage and checks that it belongs
 * to the posted course and has status Complete. It then calls finished and redirects to the
 * course's Grade Center. getTaskDisplay reads the same task file to report its status for a
 * course.
 */
package main.server.courseAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import com.eclipsesource.json.JsonValue;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.display.TaskDisplay;
import main.server.KuraHttpServlet;
import main.task.Status;
import main.task.TaskFileStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The servlet which handles task status pages.
 */
public class GradeTaskProgress extends KuraHttpServlet {

	private static final long serialVersionUID = -2069287914334961012L;

	private static final Logger LOGGER = LoggerFactory.getLogger(GradeTaskProgress.class);

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Without the entitlement the page is never rendered. If even the redirect fails, the
		// error page is shown instead.
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.grade.MODIFY"))) {
			try {
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}
		try {
			getServletContext().getRequestDispatcher("/WEB-INF/jsp/gradeProgress.jsp").forward(request, response);
		} catch (IOException | ServletException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		LOGGER.debug("Performing a doPost on the grade task process servlet");
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.grade.MODIFY"))) {
			try {
				LOGGER.debug("User does not have access to grades, redirecting to webapps");
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}

		String courseId = request.getParameter("courseId");

		LOGGER.debug("Checking task for course {}", courseId);
		try {
			JsonValue taskJson = TaskFileStorage.getTask();
			JsonValue taskCourseId = taskJson.asObject().get("courseId");
			// A task file with no courseId, or one for another course, is rejected, so a POST for
			// one course cannot finish another course's task.
			if (taskCourseId == null || !taskCourseId.asString().equals(courseId)) {
				LOGGER.error("The task token is for course {} but this is course {}, going to error page", taskCourseId,
						courseId);
				throw new KuraException("Task token is for the wrong course");
			}

			JsonValue taskStatus = taskJson.asObject().get("status");
			if (taskStatus == null) {
				LOGGER.error("The task file is null");
				throw new KuraException("The task file is null");
			}
			// The status string must equal Status.Complete's name exactly. Any other value goes to
			// the error page and leaves the task file as it is.
			if (!taskStatus.asString().equals(Status.Complete.name())) {
				LOGGER.error("The task file is not complete but we have done a post");
				throw new KuraException("Task file is not complete");
			}
			// This is reached only after both checks pass, so TaskFileStorage.finished runs only
			// for a completed task belonging to this course.
			TaskFileStorage.finished();
			LOGGER.debug("Task for course {} is finished. Redirecting to the grade page", courseId);
			response.sendRedirect("/webapps/gradebook/do/instructor/enterGradeCenter?course_id=" + courseId);
		} catch (KuraException | IOException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	/**
	 * Gets the display information of the task specified by the course id given.
	 * 
	 * @param courseId
	 * @return
	 * @throws KuraException
	 *             Thrown when the task file has not been made yet.
	 */
	public TaskDisplay getTaskDisplay(String courseId) throws KuraException {
		LOGGER.debug("Getting task file for course '{}'", courseId);
		JsonValue taskJson = TaskFileStorage.getTask();

		JsonValue taskCourseId = taskJson.asObject().get("courseId");
		// A missing or mismatched courseId gives an Error display rather than an exception. Only a
		// failure to read the task file itself is thrown.
		if (taskCourseId == null) {
			LOGGER.warn("Task course id is null");
			return new TaskDisplay(Status.Error);
		} else if (!taskCourseId.asString().equals(courseId)) {
			LOGGER.warn("Task course id is for {} but we are trying to sync {}", taskCourseId.asString(), courseId);
			return new TaskDisplay(Status.Error);
		}

		JsonValue taskStatus = taskJson.asObject().get("status");
		if (taskStatus == null) {
			return new TaskDisplay(Status.Error);
		}

		// The stored string is mapped back to the enum by name, so "Complete" gives
		// Status.Complete.
		return new TaskDisplay(Status.valueOf(taskStatus.asString()));
	}

}
