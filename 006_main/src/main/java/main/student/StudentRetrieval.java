/*
 * Collects the students of a Blackboard course through the user, course-membership and course web
 * services, turning them into Student objects with a section label. A user counts as a student
 * only when their institution roles include STUDENT and, if a membership record comes back for
 * them, its course role is S. For a parent course, students of each child course are labelled with
 * that child's course id and parent-only students get an empty section, so nobody appears twice.
 * getMembers reuses the same student filter to map lowercased emails to membership ids.
 */
package main.student;

import blackboard.data.course.Course;
import blackboard.ws.course.CourseFilter;
import blackboard.ws.course.CourseVO;
import blackboard.ws.course.CourseWS;
import blackboard.ws.course.CourseWSConstants;
import blackboard.ws.course.CourseWSFactory;
import blackboard.ws.coursemembership.CourseMembershipVO;
import blackboard.ws.coursemembership.CourseMembershipWS;
import blackboard.ws.coursemembership.CourseMembershipWSConstants;
import blackboard.ws.coursemembership.CourseMembershipWSFactory;
import blackboard.ws.coursemembership.MembershipFilter;
import blackboard.ws.user.UserFilter;
import blackboard.ws.user.UserVO;
import blackboard.ws.user.UserWS;
import blackboard.ws.user.UserWSConstants;
import blackboard.ws.user.UserWSFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import main.KuraException;
import main.course.CourseMappingLine;
import main.course.DataCourseManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StudentRetrieval {

	/**
	 * The developer id value of a student
	 */
	private static final String STUDENT_ROLE = "STUDENT";
	/**
	 * Course role id a membership record must have to keep its user in the result of
	 * getStudents(String).
	 */
	private static final String STUDENT_MEMBER_ROLE = "S";
	private static final Logger LOGGER = LoggerFactory.getLogger(StudentRetrieval.class);

	/**
	 * Get the students for a course
	 * 
	 * @param courseId
	 *            the Blackboard course id
	 * @param line
	 *            the mapping line
	 * @return the list of students
	 * @throws KuraException
	 */
	public static List<Student> getStudents(final String courseId, final CourseMappingLine line) throws KuraException {
		LOGGER.info("Getting students for {} with uuid {}", courseId, line.getCourseUuid());
		Course course = DataCourseManager.getCourse(line.getCourseUuid());

		// Child courses are refused outright; only a parent course or a standalone course gets
		// synced.
		if (course.isChild()) {
			LOGGER.error("Attempted to sync child course {} {}", course.getId().getExternalString(),
					course.getDisplayTitle());
			throw new KuraException("error.student.cantSyncChildCourse", course.getDisplayTitle());

		} else if (!course.isParent()) {
			LOGGER.error("Course is not a parent {} {}", course.getId().getExternalString(), course.getDisplayTitle());
			// A course with no children is read directly, with every student given an empty
			// section.
			return getStudentsForCourse(courseId);
		}

		// Ids seen in any child course, used below to drop those users from the parent's own list.
		Set<String> childUserIds = new HashSet<>();
		List<Student> students = new ArrayList<>();

		for (String childCourseId : DataCourseManager.getChildCourses(course.getId())) {
			UserVO[] childCourseUsers = getStudents(childCourseId);

			for (UserVO user : childCourseUsers) {
				childUserIds.add(user.getId());
			}

			// The child's course id, not its title, becomes the section label for its students.
			CourseVO childCourse = getCourse(childCourseId);
			String section = childCourse.getCourseId();
			students.addAll(StudentConverter.convert(childCourseUsers, section));
		}

		List<UserVO> parentUsers = new ArrayList<>();

		// Only parent students absent from every child course are kept; for example, with child
		// users A and B and parent users A, B and C, only C is added here.
		for (UserVO user : getStudents(courseId)) {
			if (!childUserIds.contains(user.getId())) {
				parentUsers.add(user);
			}
		}

		students.addAll(StudentConverter.convert(parentUsers, ""));

		return students;
	}

	/**
	 * Narrows the users enrolled in a course in two passes: first by institution role, then by
	 * course membership role. Users are keyed by id, so duplicates collapse, and the returned
	 * order follows the map rather than the service's order.
	 */
	public static UserVO[] getStudents(final String courseId) {
		UserWS userWS = UserWSFactory.getUserWS();

		UserFilter filter = new UserFilter();
		filter.setFilterType(UserWSConstants.GET_USER_BY_COURSE_ID_WITH_AVAILABILITY);
		filter.setCourseId(new String[] { courseId });

		UserVO[] users = userWS.getUser(filter);
		LOGGER.debug("Found {} students in course {}", users.length, courseId);

		if (users.length == 0) {
			LOGGER.debug("There are no users, returning empty array");
			return new UserVO[0];
		}

		Map<String, UserVO> userMap = new HashMap<>();

		for (UserVO user : users) {
			// The break stops after the first STUDENT role, so each user is added at most once.
			for (String role : user.getInsRoles()) {
				if (STUDENT_ROLE.equals(role)) {
					userMap.put(user.getId(), user);
					break;
				}
			}
		}

		LOGGER.debug("There are {} students in the map", userMap.keySet().size());

		// Returning before the membership call avoids sending an empty user id list.
		if (userMap.keySet().isEmpty()) {
			LOGGER.debug("There are no student users, returning empty array");
			return new UserVO[0];
		}

		MembershipFilter membershipFilter = new MembershipFilter();
		membershipFilter.setFilterType(CourseMembershipWSConstants.BY_CRS_ID_AND_USER_ID);
		membershipFilter.setCourseIds(new String[] { courseId });
		membershipFilter.setUserIds(userMap.keySet().toArray(new String[userMap.keySet().size()]));

		CourseMembershipWS courseMembershipWS = CourseMembershipWSFactory.getCourseMembershipWS();
		CourseMembershipVO[] members = courseMembershipWS.getCourseMembership(courseId, membershipFilter);

		// A null reply drops every candidate rather than keeping the unchecked list.
		if (members == null) {
			LOGGER.debug("The members are null, returning empty list");
			return new UserVO[0];
		}

		// Only records with a role other than S remove users; a candidate with no returned
		// membership record stays in the map. For instance, of three candidates where one comes
		// back with a different role, two remain.
		for (CourseMembershipVO member : members) {
			if (!STUDENT_MEMBER_ROLE.equals(member.getRoleId())) {
				userMap.remove(member.getUserId());

				LOGGER.debug("User {} is not being synced because their course role is {} instead of {}",
						member.getUserId(), member.getRoleId(), STUDENT_MEMBER_ROLE);
			}
		}

		return userMap.values().toArray(new UserVO[userMap.values().size()]);
	}

	/**
	 * Get the membership ids for the students of a course.
	 * 
	 * @param courseId
	 *            the course
	 * @return the map of student email addresses to membership ids
	 */
	public static Map<String, String> getMembers(String courseId) {
		// Reuses the filtered student list, so non-students never reach the membership lookup
		// below.
		UserVO[] users = getStudents(courseId);

		if (users == null || users.length == 0) {
			LOGGER.warn("Tried to get the members for an empty course");
			return new HashMap<>();
		}

		LOGGER.debug("Getting membership ids for {} students in course {}", users.length, courseId);

		MembershipFilter membershipFilter = new MembershipFilter();
		membershipFilter.setFilterType(CourseMembershipWSConstants.BY_CRS_ID_AND_USER_ID);
		membershipFilter.setCourseIds(new String[] { courseId });

		// Maps user id to lowercased email so each membership record can be re-keyed by email
		// through its user id.
		Map<String, String> emailMap = new HashMap<>();

		String[] studentIds = new String[users.length];
		for (int i = 0; i < users.length; i++) {
			UserVO user = users[i];
			studentIds[i] = user.getId();
			emailMap.put(user.getId(), user.getExtendedInfo().getEmailAddress().toLowerCase());
		}
		membershipFilter.setUserIds(studentIds);

		CourseMembershipWS courseMembershipWS = CourseMembershipWSFactory.getCourseMembershipWS();
		CourseMembershipVO[] members = courseMembershipWS.getCourseMembership(courseId, membershipFilter);

		if (members == null || members.length == 0) {
			LOGGER.warn("Could not get any course members");
			return new HashMap<>();
		}

		Map<String, String> membershipMap = new HashMap<>();

		for (CourseMembershipVO member : members) {
			// If two students share an email, the later membership id overwrites the earlier one.
			membershipMap.put(emailMap.get(member.getUserId()), member.getId());
		}

		return membershipMap;
	}

	private static List<Student> getStudentsForCourse(final String courseId) {
		return getStudentsForCourse(courseId, false);
	}

	private static List<Student> getStudentsForCourse(final String courseId, final boolean child) {
		LOGGER.debug("Getting students for course {}", courseId);

		CourseVO course = getCourse(courseId);

		String section;
		// Only a child course labels its students with its own course id; the single-argument
		// overload always passes false.
		if (child) {
			section = course.getCourseId();
		} else {
			section = "";
		}

		return StudentConverter.convert(getStudents(courseId), section);
	}

	private static CourseVO getCourse(final String courseId) {
		LOGGER.debug("Getting course {} for student retrieval", courseId);
		CourseFilter filter = new CourseFilter();
		filter.setFilterType(CourseWSConstants.GET_COURSE_BY_ID);
		filter.setIds(new String[] { courseId });

		LOGGER.debug("Getting course web service");
		CourseWS courseWS = CourseWSFactory.getCourseWS();
		CourseVO[] courses = courseWS.getCourse(filter);

		// Both a null and an empty reply yield null; otherwise the first match is used.
		if (courses == null) {
			LOGGER.warn("Could not find course, returned null");
			return null;
		}

		if (courses.length == 0) {
			LOGGER.warn("Could not find course, returned empty");
			return null;
		}

		LOGGER.debug("Found course {} ", courses[0].getId());

		return courses[0];
	}
}
