/*
 * Starts a grade sync for a course and decides which grade page to show. GET shows the progress
 * page when the task slot is held by this course, and the sync page otherwise. POST looks up the
 * course's kuraCloud instance and course through CourseMappingStorage and maps kuraCloud student
 * ids to Blackboard course member Ids. It then claims the task file with
 * TaskFileStorage.createFile, runs a SyncTask on a new thread and redirects to GradeProgress.
 * getSyncDisplay first compares the Blackboard and kuraCloud student lists, then reads the task
 * file to choose what the sync page shows.
 */
package main.server.courseAdministrator;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingLine;
import main.course.CourseMappingStorage;
import main.course.DataCourseManager;
import main.display.SyncDisplay;
import main.kuracloud.api.ApiManager;
import main.server.KuraHttpServlet;
import main.student.Student;
import main.student.StudentRetrieval;
import main.task.SyncTask;
import main.task.TaskError;
import main.task.TaskFileStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A servlet that handles the display and logic for the grade sync page.
 */
public class GradeTaskStart extends KuraHttpServlet {

	private static final long serialVersionUID = -2069287914334961012L;
	/**
	 * The logger object used by the grade sync page.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(GradeTaskStart.class);

	/**
	 * A RegEx string that can be used to verify if the string input is a valid
	 * email address.
	 */
	private static final String EMAIL_PATTERN = ".+@.+";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.grade.MODIFY"))) {
			try {
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}
		try {
			// When the slot is free there is no task to read, so the sync page is shown directly.
			if (!TaskFileStorage.slotAvailable()) {
				String currentCourseId = request.getParameter("course_id");
				JsonValue taskJson = TaskFileStorage.getTask();
				String taskCourseId = taskJson.asObject().get("courseId").asString();
				// A task held by a different course does not lead to the progress page. This
				// course gets the sync page, where getSyncDisplay can report ANOTHER_COURSE.
				if (currentCourseId.equals(taskCourseId)) {
					getServletContext().getRequestDispatcher("/WEB-INF/jsp/gradeProgress.jsp").forward(request,
							response);
					return;
				}
			}
			getServletContext().getRequestDispatcher("/WEB-INF/jsp/gradeSync.jsp").forward(request, response);
		} catch (ServletException | IOException | KuraException e) {
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.grade.MODIFY"))) {
			try {
				response.sendRedirect("/webapps");
			} catch (IOException e) {
				showError(request, response, new KuraException("error.cantOpenPage"));
			}
			return;
		}

		String courseId = request.getParameter("courseId");

		try {
			CourseMapping mapping = CourseMappingStorage.getMapping();
			LOGGER.debug("Staring grade sync for course {}", courseId);

			String instance = mapping.getInstance(courseId);
			String kuraCourseId = mapping.getKuraCloudCourseId(courseId);

			// Get course
			String courseUuid = mapping.getCourseUuid(courseId);
			// The Blackboard course is found by the UUID stored in the mapping. Its Id is used for
			// both the member map and the SyncTask.
			Course course = DataCourseManager.getCourse(courseUuid);
			Id dataCourseId = course.getId();

			LOGGER.debug("Mapping kuraCloud Students to Course members");
			// The member map is built before the task file is created, so a failure to fetch
			// students ends the request without claiming the task slot.
			Map<String, Id> studentMemberMap = createStudentMemberMap(dataCourseId);

			LOGGER.debug("Mapping complete, creating task file");
			// When createFile returns false, no thread is started and error.server.cantStartSync
			// is shown.
			boolean created = TaskFileStorage.createFile(courseId);

			if (!created) {
				showError(request, response, new KuraException("error.server.cantStartSync"));
				return;
			}

			LOGGER.debug("Creating Sync Task object");
			SyncTask task = new SyncTask(instance, kuraCourseId, studentMemberMap, dataCourseId);

			LOGGER.debug("Starting sync thread");
			// The sync runs on its own thread, so the request can redirect without waiting for it
			// to finish.
			new Thread(task).start();

			LOGGER.debug("Redirecting to progress page");
		} catch (KuraException e) {
			showError(request, response, e);
			return;
		}
		try {
			// The redirect is relative and passes the course as course_id, the parameter name
			// doGet reads.
			response.sendRedirect("GradeProgress?course_id=" + courseId);
		} catch (IOException e) {
			LOGGER.error("Could not start grade sync", e);
			showError(request, response, new KuraException("error.cantOpenPage"));
		}
	}

	/**
	 * Gets whether or not the students in Blackboard and kuraCloud are synced.
	 * If there are any getting deleted or restored, then they are not in sync.
	 * 
	 * @param courseId
	 * @return Whether or not the students in Blackboard and kuraCloud are
	 *         synced. If there are any getting deleted or restored, then they
	 *         are not in sync.
	 */
	private static boolean getAreStudentsInSync(String courseId) {
		// Sorts students into sets and answers whether anything is left to add, update, remove or
		// restore.
		try {
			CourseMapping mapping = CourseMappingStorage.getMapping();
			String instanceId = mapping.getInstance(courseId);
			CourseMappingLine line = mapping.getMappingInformation(courseId);
			String kuraCourseId = line.getKuraCourseId();
			List<Student> bbStudents = StudentRetrieval.getStudents(courseId, line);
			List<Student> kuraStudents = ApiManager.getStudents(instanceId, kuraCourseId);
			List<Student> deletedStudents = ApiManager.getDeletedStudents(instanceId, kuraCourseId);

			Set<Student> invalidStudents = new HashSet<>();
			Set<Student> duplicateStudents = new HashSet<>();
			Set<Student> updateStudents = new HashSet<>();
			Set<Student> removeStudents = new HashSet<>();
			Set<Student> restoreStudents = new HashSet<>();

			Map<String, Student> addStudents = new HashMap<String, Student>();
			for (Student student : bbStudents) {
				// All students with valid emails are elligible for addition
				if (student.getEmail() == null || student.getEmail().isEmpty()
						|| !student.getEmail().matches(EMAIL_PATTERN)) {
					invalidStudents.add(student);
					continue;
				}

				if (addStudents.containsKey(student.getEmail().toLowerCase())) {
					duplicateStudents.add(student);
					continue;
				}

				addStudents.put(student.getEmail().toLowerCase(), student);
			}

			// Stop duplicate emails from getting sent to kuraCloud
			Set<Student> firstSeenDuplicates = new HashSet<Student>();
			// Once any duplicate of an email exists, the first student with that email is also
			// dropped from the candidates, so in the example both are left out.
			for (Student duplicateStudent : duplicateStudents) {
				String email = duplicateStudent.getEmail().toLowerCase();
				if (addStudents.containsKey(email)) {
					Student student = addStudents.get(email);
					firstSeenDuplicates.add(student);
					addStudents.remove(email);
				}
			}

			// A kuraCloud student whose email matches a Blackboard duplicate, ignoring case, is
			// skipped. A match with a candidate becomes an update only when isSame reports a
			// difference, and the candidate is removed either way. A kuraCloud student with no
			// candidate counts for removal.
			for (Student student : kuraStudents) {
				String email = student.getEmail().toLowerCase();

				// Ignore duplicate emails
				if (duplicateStudents.stream().anyMatch(d -> d.getEmail().equalsIgnoreCase(email))) {
					continue;
				}

				// Sync every valid student who is in both Blackboard and
				// kuraCloud
				if (addStudents.containsKey(email)) {
					Student potential = addStudents.get(email);

					// Only update students who are not the same
					if (!student.isSame(potential)) {
						// The kuraCloud id is copied onto the Blackboard student, so the update
						// set carries the existing kuraCloud id.
						potential.setKuraId(student.getKuraId());
						updateStudents.add(potential);
					}

					addStudents.remove(email);
				} else {
					removeStudents.add(student);
				}
			}

			// A remaining candidate whose email belongs to a deleted kuraCloud student counts as a
			// restore rather than an add.
			for (Student student : deletedStudents) {
				String email = student.getEmail().toLowerCase();

				if (addStudents.containsKey(email)) {
					restoreStudents.add(student);
					addStudents.remove(email);
				}
			}

			// This is true only when all four sets are empty; invalid and duplicate students alone
			// never make the result false. For example, one valid Blackboard student with no
			// kuraCloud match stays in addStudents and gives false.
			return !(!addStudents.isEmpty() || !updateStudents.isEmpty() || !removeStudents.isEmpty()
					|| !restoreStudents.isEmpty());
		} catch (KuraException e) {
			// If any lookup fails, the students are treated as in sync, so getSyncDisplay goes on
			// to check the task file.
			return true;
		}
	}

	/**
	 * Gets the display information for the grade page from kuraCloud and
	 * Blackboard.
	 * 
	 * @param courseId
	 * @return
	 * @throws KuraException
	 *             Thrown when the task file has not been made yet.
	 */
	public SyncDisplay getSyncDisplay(String courseId) throws KuraException {
		LOGGER.debug("Getting task file for course '{}'", courseId);

		// Unsynced students take priority over any task state.
		if (!getAreStudentsInSync(courseId)) {
			return new SyncDisplay(TaskError.STUDENTS_UNSYNCED);
		}

		// A free slot means there is no task, which gives the default display.
		if (TaskFileStorage.slotAvailable()) {
			return new SyncDisplay();
		}

		JsonValue taskJson = TaskFileStorage.getTask();

		JsonValue error = taskJson.asObject().get("error");

		// An error stored in the task file is shown. The exception is NOT_FOUND, which gives the
		// default display as if there were no task.
		if (error != null) {
			TaskError taskError = TaskError.valueOf(error.asString());

			if (taskError == TaskError.NOT_FOUND) {
				return new SyncDisplay();
			} else {
				return new SyncDisplay(taskError);
			}
		}

		JsonValue taskCourseId = taskJson.asObject().get("courseId");

		// A task without courseId or status is reported as CORRUPT, and one for another course as
		// ANOTHER_COURSE.
		if (taskCourseId == null) {
			return new SyncDisplay(TaskError.CORRUPT);
		} else if (!taskCourseId.asString().equals(courseId)) {
			return new SyncDisplay(TaskError.ANOTHER_COURSE);
		}
		JsonValue taskStatus = taskJson.asObject().get("status");
		if (taskStatus == null) {
			return new SyncDisplay(TaskError.CORRUPT);
		}

		// A task for this course that has a status gives the default display.
		return new SyncDisplay();
	}

	/**
	 * @param courseId
	 * @return
	 * @throws KuraException
	 *             Thrown when students cannot be obtained from kuraCloud.
	 */
	private static Map<String, Id> createStudentMemberMap(Id courseId) throws KuraException {
		// Get Students
		CourseMapping courseMapping = CourseMappingStorage.getMapping();
		// The instance and kuraCloud course are looked up with the Blackboard Id's external string
		// as the mapping key.
		List<Student> kuraStudents = ApiManager.getStudents(
				courseMapping.getInstance(courseId.toExternalString()),
				courseMapping.getKuraCloudCourseId(courseId.toExternalString()));
		Map<String, Id> members = DataCourseManager.getCourseMemberMap(courseId);
		Map<String, Id> studentMemberMap = new HashMap<String, Id>();
		// A size difference is only logged, and the map is still built.
		if (kuraStudents.size() != members.size()) {
			LOGGER.warn("kuraCloud expects there to be {} students in the course but Blackboard has {}",
					kuraStudents.size(), members.size());
		}

		// Each kuraCloud student is looked up by email string among the member map's keys. Matches
		// map the kuraCloud id to the member Id; unmatched students are logged and left out.
		for (Student student : kuraStudents) {
			if (members.containsKey(student.getEmail())) {
				studentMemberMap.put(student.getKuraId(), members.get(student.getEmail()));
			} else {
				LOGGER.warn("Student {} was in kuraCloud but not in blackboard", student.getEmail());
			}
		}
		return studentMemberMap;
	}

}
