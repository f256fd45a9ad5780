package main.server.courseAdministrator;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingLine;
import main.course.CourseMappingStorage;
import main.display.StudentDisplay;
import main.kuracloud.KuraInstance;
import main.kuracloud.api.ApiManager;
import main.student.StudentRetrieval;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class gathers the students of the course and kuraCloud and compiles the
 * difference between them to display to the user.
 */
public class StudentResource {

	private static final Logger LOGGER = LoggerFactory.getLogger(StudentResource.class);

	/**
	 * Creates the student display object by finding all students in Blackboard
	 * and kuraCloud and finding how they compare.
	 * 
	 * @param courseId
	 * @return
	 */
	public StudentDisplay getStudentDisplay(String courseId) {
		LOGGER.debug("Getting student display mappings for course '{}'", courseId);
		try {
			CourseMapping mapping = CourseMappingStorage.getMapping();
			String instanceId = mapping.getInstance(courseId);
			CourseMappingLine line = mapping.getMappingInformation(courseId);
			String kuraCourseId = line.getKuraCourseId();

			// Check if the instance in valid
			KuraInstance instance = ApiManager.getInstance(instanceId, mapping.getInstanceName(instanceId));
			if (instance.isInvalid()) {
				return new StudentDisplay(instance);
			}

			return new StudentDisplay(StudentRetrieval.getStudents(courseId, line),
					ApiManager.getStudents(instanceId, kuraCourseId), ApiManager.getDeletedStudents(instanceId, kuraCourseId), instance);
		} catch (KuraException e) {
			return new StudentDisplay(e);
		}
	}

}
