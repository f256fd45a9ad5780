/*
 * Builds each endpoint URI by appending fixed paths to a base URL read from ConfigSettings when
 * the class is first loaded. Nothing is inserted between the parts, so the base must end with a
 * slash: with a base ending in "/api/" and course "42", studentURL gives
 * "…/api/course/42/student". Ids and tokens are joined as given, so a character not allowed in a
 * URI, such as a space, makes URI.create throw IllegalArgumentException.
 */
package main.kuracloud.api;

import java.net.URI;

import main.settings.ConfigSettings;

public class ApiUrl {
	/**
	 * Read once at class initialisation, so later changes to the setting are not seen.
	 */
	public static final String BASE_URL = ConfigSettings.getApiBaseUrl();
	
	public static final URI INSTANCE_URL = URI.create(BASE_URL + "instance");
	public static final URI COURSE_URL = URI.create(BASE_URL + "course");
	
	public static URI courseURL(String courseId) {
		return URI.create(BASE_URL + "course/" + courseId);
	}

	public static URI courseGradesURL(String courseId) {
		return URI.create(baseGradeUrl(courseId));
	}
	
	public static URI pollUrl(String courseId, String token) {
		return URI.create(baseGradeUrl(courseId) + "/" + token);
	}
	
	public static URI downloadUrl(String courseId, String token) {
		return URI.create(baseGradeUrl(courseId) + "/" + token + "/download");
	}
	
	public static URI studentURL(String courseId) {
		return URI.create(BASE_URL + "course/" + courseId + "/student");
	}
	
	public static URI deletedStudentURL(String courseId) {
		// Same path as studentURL plus the query deleted=true.
		return URI.create(BASE_URL + "course/" + courseId + "/student?deleted=true");
	}
	
	public static URI studentEditURL(String courseId) {
		return URI.create(BASE_URL + "course/" + courseId + "/student/edit");
	}
	
	public static URI studentBulkDeleteURL(String courseId) {
		return URI.create(BASE_URL + "course/" + courseId + "/student/delete");
	}
	
	/**
	 * Shared prefix of the three grade-export URIs: the start call uses it as is, polling appends
	 * "/" and the task token, and downloading also adds "/download".
	 */
	private static final String baseGradeUrl(String courseId) {
		return BASE_URL + "course/" + courseId + "/published/exportgrades.json";
	}

	public static URI studentRestoreURL(String courseId) {
		return URI.create(BASE_URL + "course/" + courseId + "/student/restore");
	}

}
