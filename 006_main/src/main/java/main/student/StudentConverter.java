/*
 * Maps Blackboard user records to Student objects tagged with a section, and maps Student objects
 * back to their ids.
 */
package main.student;

import blackboard.ws.user.UserVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * For converting students between types
 */
public class StudentConverter {

	public static List<Student> convert(UserVO[] bbUsers, String section) {
		List<Student> students = new ArrayList<>();

		for (UserVO user : bbUsers) {
			// Email is lowercased, like the email keys built in StudentRetrieval.getMembers; every
			// user in one call gets the same section string.
			students.add(new Student(user.getId(), user.getExtendedInfo().getEmailAddress().toLowerCase(),
					user.getExtendedInfo().getGivenName(), user.getExtendedInfo().getFamilyName(), user.getStudentId(),
					section));
		}

		return students;
	}

	/**
	 * The returned array keeps the list's order, one id per student.
	 */
	public static String[] convertToIds(List<Student> students) {
		String[] ids = new String[students.size()];
		for (int i = 0; i < students.size(); i++) {
			ids[i] = students.get(i).getId();
		}
		return ids;
	}

	/**
	 * Same mapping as the array form, for callers that build a filtered collection first.
	 */
	public static Collection<? extends Student> convert(Collection<UserVO> bbUsers, String section) {
		List<Student> students = new ArrayList<>();

		for (UserVO user : bbUsers) {
			students.add(new Student(user.getId(), user.getExtendedInfo().getEmailAddress().toLowerCase(),
					user.getExtendedInfo().getGivenName(), user.getExtendedInfo().getFamilyName(), user.getStudentId(),
					section));
		}

		return students;
	}

}
