/*
 * Static helpers that read courses, parent-to-child course links and course memberships from
 * Blackboard's database persistence layer. Each public method gets its loader by name from the
 * persistence manager through a private getter, then makes one load call. A PersistenceException
 * from either step is rethrown as a KuraException carrying a message key and the original cause.
 * getCourseMemberMap builds on getCourseMembers to index membership ids by lower-cased email
 * address.
 */
package main.course;

import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.data.course.CourseMembership;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseCourseDbLoader;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataCourseManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(DataCourseManager.class);

	public static List<Course> getCourses() throws KuraException {
		CourseDbLoader courseDbLoader = getCourseLoader();

		try {
			// Returns the loader's list unchanged; CourseConverter is where the SYSTEM course is
			// dropped.
			return courseDbLoader.loadAllCourses();
		} catch (PersistenceException e) {
			LOGGER.error("Could not all the courses", e);
			throw new KuraException("error.course.cantLoad", e);
		}
	}

	public static Course getCourse(String uuid) throws KuraException {
		CourseDbLoader courseDbLoader = getCourseLoader();

		try {
			return courseDbLoader.loadByUuid(uuid);
		} catch (PersistenceException e) {
			LOGGER.error("Could not load the course for uuid {}", uuid, e);
			throw new KuraException("error.course.cantLoad", e);
		}
	}

	public static List<String> getChildCourses(Id parentId) throws KuraException {
		CourseCourseDbLoader linkLoader = getLinkLoader();

		try {
			List<String> ids = new ArrayList<>();
			// Each link's child course Id becomes its external string, the same form
			// BlackBoardCourse uses as its id, so results can be matched against
			// BlackBoardCourse.getId.
			for (CourseCourse link : linkLoader.loadByParentId(parentId)) {
				ids.add(link.getChildCourseId().getExternalString());
			}
			return ids;
		} catch (PersistenceException e) {
			throw new KuraException("error.course.cantLoad", e);
		}
	}

	public static Map<String, Id> getCourseMemberMap(Id courseId) throws KuraException {
		Map<String, Id> memberMap = new HashMap<>();
		// Relies on getCourseMembers loading members together with their user info, so getUser and
		// the email address are read from each membership.
		for (CourseMembership member : getCourseMembers(courseId)) {
			LOGGER.debug("Course member user {} id {} email {}",
					member.getUser().getId(),
					member.getId(),
					member.getUser().getEmailAddress().toLowerCase());
			memberMap.put(member.getUser().getEmailAddress().toLowerCase(), member.getId());
		}
		return memberMap;
	}

	public static List<CourseMembership> getCourseMembers(Id courseId) throws KuraException {
		try {
			return getMembershipLoader().loadByCourseIdWithUserInfo(courseId);
		} catch (PersistenceException e) {
			LOGGER.error("Could not get the course members", e);
			throw new KuraException("error.course.cantLoadMembers", e);
		}
	}
	
	/**
	 * Fetches the persistence manager on every call, with nothing cached, then looks the loader up
	 * by name and casts it.
	 */
	private static CourseDbLoader getCourseLoader() throws KuraException {
		BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
        try {
            return (CourseDbLoader) persistenceManager.getLoader("CourseDbLoader");
        } catch (PersistenceException e) {
            LOGGER.error("Could create the course DB Loader", e);
            throw new KuraException("error.course.cantLoad", e);
        }
	}
	
	/**
	 * Same pattern as getCourseLoader, for course-to-course links.
	 */
	private static CourseCourseDbLoader getLinkLoader() throws KuraException {
		BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
		try {
			return (CourseCourseDbLoader) persistenceManager.getLoader("CourseCourseDbLoader");
		} catch (PersistenceException e) {
			LOGGER.error("Could create the course link DB Loader", e);
			throw new KuraException("error.course.cantLoad", e);
		}
	}

	/**
	 * Same pattern for memberships; its failure key is cantLoadMembers, matching getCourseMembers.
	 */
	private static CourseMembershipDbLoader getMembershipLoader() throws KuraException {
		BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
		try {
			return (CourseMembershipDbLoader) persistenceManager.getLoader("CourseMembershipDbLoader");
		} catch (PersistenceException e) {
			LOGGER.error("Could create the course membership DB Loader", e);
			throw new KuraException("error.course.cantLoadMembers", e);
		}
	}

}
