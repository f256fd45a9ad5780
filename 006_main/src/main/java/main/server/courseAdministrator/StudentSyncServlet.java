/*
 * Shows the student sync page and applies the changes chosen on it to kuraCloud. Both handlers
 * require the "kura.kuraCloud.course.MODIFY" entitlement and send other users to /webapps. POST
 * decodes, with Modem, the students posted under addStudent, restoreStudent, updateStudent and
 * removeStudent. It then looks up the course's kuraCloud instance and course id and calls
 * ApiManager to add, restore, update and remove them, in that order. Afterwards it redirects to
 * StudentSyncComplete.
 */
package main.server.courseAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingLine;
import main.course.CourseMappingStorage;
import main.kuracloud.api.ApiManager;
import main.server.KuraHttpServlet;
import main.student.Student;
import main.utility.Modem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a servlet which handles the student sync page.
 */
public class StudentSyncServlet extends KuraHttpServlet {
	private static final Logger LOGGER = LoggerFactory.getLogger(StudentSyncServlet.class);

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// The entitlement check sits inside the try, so a failed redirect shows the generic error
		// page just as a failed forward does.
		try {
			// Student Management does not have permissions
			if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.course.MODIFY"))) {
				response.sendRedirect("/webapps");
				return;
			}
			getServletContext().getRequestDispatcher("/WEB-INF/jsp/studentSync.jsp").forward(request, response);
		} catch (ServletException | IOException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		// Student Management does not have permissions
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.course.MODIFY"))) {
			try {
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}

		String courseId = request.getParameter("courseId");

		// All four lists are decoded before any ApiManager call, so a value that fails to decode
		// stops the request before anything is sent.
		try {
			LOGGER.debug("Getting students to add");
			List<Student> addStudents = getStudents(request.getParameterValues("addStudent"));

			LOGGER.debug("Getting students to restore");
			List<Student> restoreStudents = getStudents(request.getParameterValues("restoreStudent"));

			LOGGER.debug("Getting students to update");
			List<Student> updateStudents = getStudents(request.getParameterValues("updateStudent"));

			LOGGER.debug("Getting students to remove");
			List<Student> removeStudents = getStudents(request.getParameterValues("removeStudent"));

			LOGGER.debug("Getting mapping information for course {}", courseId);
			CourseMapping mapping = CourseMappingStorage.getMapping();
			String instance = mapping.getInstance(courseId);
			CourseMappingLine line = mapping.getMappingInformation(courseId);
			String kuraCourseId = line.getKuraCourseId();

			LOGGER.debug("Adding {} Students", addStudents.size());
			// The calls run in sequence and the first KuraException skips the remaining ones.
			// Calls already made are not undone here.
			ApiManager.addStudents(instance, kuraCourseId, addStudents);

			LOGGER.debug("Restoring {} Students", restoreStudents.size());
			ApiManager.restoreStudents(instance, kuraCourseId, restoreStudents);

			LOGGER.debug("Updating {} Students", updateStudents.size());
			ApiManager.updateStudents(instance, kuraCourseId, updateStudents);

			LOGGER.debug("Removing {} Students", removeStudents.size());
			ApiManager.removeStudents(instance, kuraCourseId, removeStudents);

			LOGGER.debug("Done");
		} catch (KuraException e) {
			// The KuraException is shown with its own message, and no redirect follows.
			showError(request, response, e);
			return;
		}

		try {
			// The posted courseId is passed on as course_id, the parameter
			// StudentSyncCompleteServlet reads.
			response.sendRedirect("StudentSyncComplete?course_id=" + courseId);
		} catch (IOException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	/**
	 * A parameter that was not posted arrives as null and becomes an empty list, so that group is
	 * passed to ApiManager empty. Otherwise each value is decoded by Modem.fromString and cast to
	 * Student, keeping posted order. For example, three addStudent values give a list of three
	 * students.
	 */
	private static List<Student> getStudents(String[] encodedStudents) throws KuraException {
		if (encodedStudents == null) {
			return new ArrayList<>();
		}
		LOGGER.info("Parsing {} students", encodedStudents.length);
		List<Student> students = new ArrayList<>(encodedStudents.length);
		for (String encodedStudent : encodedStudents) {
			students.add((Student) Modem.fromString(encodedStudent));
		}
		return students;
	}

}
