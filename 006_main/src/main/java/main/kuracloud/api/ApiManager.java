/*
 * Maps instance, course, student and grade operations onto the remote REST API. Methods that act
 * on a stored instance look up its access token in TokenStorage, build the endpoint with ApiUrl,
 * send the request through ApiCaller and parse the reply with minimal-json. Reads return objects
 * built by KuraCourseFactory and KuraStudentFactory, and writes only log the reply. Grade export
 * takes three calls: getGrades starts it and returns a task token, and pollToken and downloadToken
 * take that task token to read the status and fetch the result.
 */
package main.kuracloud.api;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import main.KuraException;
import main.kuracloud.KuraCourse;
import main.kuracloud.KuraCourseFactory;
import main.kuracloud.KuraInstance;
import main.kuracloud.KuraStudentFactory;
import main.student.Student;
import main.token.TokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(ApiManager.class);
	
	/**
	 * Checks a token that need not be stored yet, by sending the raw token to the instance
	 * endpoint. The result is always marked valid because lmsEnabled is not read here, unlike in
	 * getInstance, and a rejected token surfaces as the ApiException thrown by ApiCaller.
	 */
	public static KuraInstance checkToken(String token) throws ApiException {
		// Only the length and hash code are logged, never the token itself.
		LOGGER.debug("Checking token {} {}", token.length(), token.hashCode());
		
		String response = ApiCaller.get(token, ApiUrl.INSTANCE_URL);
		JsonValue json = Json.parse(response);
		LOGGER.debug("Received JSON for token {}", json.toString());
		
		// If the reply is not an object, minimal-json throws here, and a missing instanceId or
		// displayName makes get return null, which fails on asString.
		JsonObject object = json.asObject();
		
		return new KuraInstance(
			object.get("instanceId").asString(),
			object.get("displayName").asString(),
			false);
	}
	
	public static Set<KuraInstance> getInstances(Map<String, String> instanceNames) throws KuraException {
		// The TreeSet sorts by KuraInstance's natural order, so the result is sorted whatever the
		// map order, and two instances that compare equal keep only the first one added.
		Set<KuraInstance> instances = new TreeSet<>();
		for (String id : instanceNames.keySet()) {
			instances.add(getInstance(id, instanceNames.get(id)));
		}
		
		return instances;
	}
	
	public static KuraInstance getInstance(String id, String name) throws KuraException {
		LOGGER.debug("Getting instance information for {}", id);
		// This lookup sits outside the try, so nothing it throws is turned into a placeholder
		// instance.
		String token = TokenStorage.getToken(id);
		
		try {
			String response = ApiCaller.get(token, ApiUrl.INSTANCE_URL);
			JsonValue json = Json.parse(response);
			LOGGER.debug("Received instance json {}", json.toString());
			
			JsonObject object = json.asObject();
			String instanceId = object.get("instanceId").asString();
			String displayName = object.get("displayName").asString();
			// A missing lmsEnabled counts as false and flags the instance invalid; e.g.
			// {"lmsEnabled":true} gives invalid=false.
			boolean invalid = !object.getBoolean("lmsEnabled", false);
			
			return new KuraInstance(instanceId, displayName, invalid);
		} catch (ApiException e) {
			LOGGER.warn("Could not retrieve the instance", e);
			
			// The fallback keeps the caller's id and name and marks the instance invalid, so in
			// getInstances one failing instance does not stop the others from being listed.
			return new KuraInstance(id, name, true);
		}
	}
	
	public static Map<String, KuraCourse> getCourses(String instance) throws KuraException {
		LOGGER.debug("Getting courses for {}", instance);
		String token = TokenStorage.getToken(instance);
		
		String response = ApiCaller.get(token, ApiUrl.COURSE_URL);
		JsonValue json = Json.parse(response);
		LOGGER.debug("Received JSON {}", json.toString());
		
		// Keyed by course id, so a repeated id in the array keeps the last course.
		Map<String, KuraCourse> kuraCourses = new HashMap<>();
		for (JsonValue item : json.asArray()) {
			KuraCourse kuraCourse = KuraCourseFactory.create(item, instance);
			kuraCourses.put(kuraCourse.getId(), kuraCourse);
		}
		LOGGER.debug("Returning {} kura courses", kuraCourses.size());
		
		return kuraCourses;
	}

	public static void addMapping(String instance, String courseName, String kuraCourseId) throws KuraException {
		LOGGER.debug("Adding mapping from {} to course {} at {}", courseName, kuraCourseId, instance);

		String token = TokenStorage.getToken(instance);
		// Sends e.g. {"lmsEnabled":true,"lmsCourseName":"Maths"} to the single-course URI; the
		// reply is only logged.
		JsonValue value = Json.object();
		value.asObject().add("lmsEnabled", true);
		value.asObject().add("lmsCourseName", courseName);
		
		String response = ApiCaller.put(token, ApiUrl.courseURL(kuraCourseId), value.toString());
		LOGGER.debug("Add mapping returned {}", response);
	}
	public static void removeMapping(String instance, String kuraCourseId) throws KuraException {
		LOGGER.debug("Removing mapping for course {} at {}", kuraCourseId, instance);

		String token = TokenStorage.getToken(instance);
		// Sends only {"lmsEnabled":false}, with no course name.
		JsonValue value = Json.object();
		value.asObject().add("lmsEnabled", false);
		
		String response = ApiCaller.put(token, ApiUrl.courseURL(kuraCourseId), value.toString());
		LOGGER.debug("Remove mapping returned {}", response);
	}
	
	public static List<Student> getStudents(String instance, String kuraCourseId) throws KuraException {
		LOGGER.debug("Getting students for course {} at {}", kuraCourseId, instance);

		String token = TokenStorage.getToken(instance);
		
		String response = ApiCaller.get(token, ApiUrl.studentURL(kuraCourseId));
		JsonValue json = Json.parse(response);
		LOGGER.debug("Received JSON {}", json.toString());
		
		return KuraStudentFactory.createStudents(json);
	}
	
	public static List<Student> getDeletedStudents(String instance, String kuraCourseId) throws KuraException {
		LOGGER.debug("Getting deleted students for course {} at {}", kuraCourseId, instance);

		String token = TokenStorage.getToken(instance);
		
		// Same parsing as getStudents; only the ?deleted=true query on the URI differs.
		String response = ApiCaller.get(token, ApiUrl.deletedStudentURL(kuraCourseId));
		JsonValue json = Json.parse(response);
		LOGGER.debug("Received JSON {}", json.toString());
		
		return KuraStudentFactory.createStudents(json);
	}

	public static void addStudents(String instance, String kuraCourseId, List<Student> students) throws KuraException {
		// An empty list returns before any token lookup or request, so passing one costs no API
		// call.
		if (students.isEmpty()) return;
		
		LOGGER.debug("Adding {} students to course {}", students.size(), kuraCourseId);
		
		// Full student records are sent, unlike removeStudents, which sends ids only.
		String json = KuraStudentFactory.createJsonArray(students);
		LOGGER.debug("Sending JSON {}", json);
		
		String token = TokenStorage.getToken(instance);
		String response = ApiCaller.post(token, ApiUrl.studentURL(kuraCourseId), json);
		LOGGER.debug("Add students returned {}", response);
	}
	
	public static void restoreStudents(String instance, String kuraCourseId, List<Student> students) throws KuraException {
		if (students.isEmpty()) return;
		
		LOGGER.debug("Restoring {} students to course {}", students.size(), kuraCourseId);
		
		String json = KuraStudentFactory.createJsonArray(students);
		LOGGER.debug("Sending JSON {}", json);
		
		String token = TokenStorage.getToken(instance);
		String response = ApiCaller.post(token, ApiUrl.studentRestoreURL(kuraCourseId), json);
		LOGGER.debug("Restore students returned {}", response);
	}
	
	public static void updateStudents(String instance, String kuraCourseId, List<Student> students) throws KuraException {
		if (students.isEmpty()) return;

		LOGGER.debug("Updating {} students in course {}", students.size(), kuraCourseId);
		
		String json = KuraStudentFactory.createJsonArray(students);
		LOGGER.debug("Sending JSON {}", json);
		
		String token = TokenStorage.getToken(instance);
		// Updates go by POST to the /student/edit endpoint, not by PUT.
		String response = ApiCaller.post(token, ApiUrl.studentEditURL(kuraCourseId), json);
		LOGGER.debug("Update students returned {}", response);
	}
	
	public static void removeStudents(String instance, String kuraCourseId, List<Student> students) throws KuraException {
		if (students.isEmpty()) return;

		LOGGER.debug("Removing {} students from course {}", students.size(), kuraCourseId);
		
		// The bulk delete takes only ids from createIdArray, and this payload is not logged.
		String json = KuraStudentFactory.createIdArray(students);
		
		String token = TokenStorage.getToken(instance);
		String response = ApiCaller.post(token, ApiUrl.studentBulkDeleteURL(kuraCourseId), json);
		LOGGER.debug("Remove students returned {}", response);
	}

	public static String getGrades(String instance, String kuraCourseId) throws KuraException {
		LOGGER.debug("Getting published content for course {} in {}", kuraCourseId, instance);
		
		String token = TokenStorage.getToken(instance);
		// An empty JSON object starts the export; the reply's taskToken is what pollToken and
		// downloadToken need to build their URIs.
		String result = ApiCaller.post(token, ApiUrl.courseGradesURL(kuraCourseId), "{}");
		JsonValue json = Json.parse(result);
		
		return json.asObject().get("taskToken").asString();
	}

	public static String pollToken(String instance, String kuraCourseId, String taskToken) throws KuraException {
		String token = TokenStorage.getToken(instance);
		String result = ApiCaller.get(token, ApiUrl.pollUrl(kuraCourseId, taskToken));
		
		JsonValue json = Json.parse(result);
		JsonValue status = json.asObject().get("status");
		// A reply without a status field is treated as a failed poll instead of returning null.
		if (status == null) {
			LOGGER.warn("The polling status was null");
			throw new KuraException("error.task.pollingGrades");
		}
		
		// The status text is returned as received, and deciding whether the export is finished is
		// left to the caller.
		return status.asString();
	}
	
	public static String downloadToken(String instance, String kuraCourseId, String taskToken) throws KuraException {
		String token = TokenStorage.getToken(instance);
		// The body is returned unparsed, unlike every other read in this class.
		return ApiCaller.get(token, ApiUrl.downloadUrl(kuraCourseId, taskToken));
	}
}
