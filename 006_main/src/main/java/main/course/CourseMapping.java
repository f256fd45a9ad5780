/*
 * Keeps, per instance id, a map from Blackboard course id to a CourseMappingLine, plus a separate
 * map of instance names. It converts this to and from a JSON array of objects with id, name and a
 * courses array. The JSON constructor replays addInstance and addMapping, so loading enforces the
 * same conflict rule as editing. Lookups by course id scan every instance, which works because
 * addMapping rejects a course id already held anywhere, so at most one instance has it. Methods
 * taking an instance id assume addInstance ran first; otherwise the inner map is null.
 */
package main.course;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import main.KuraException;
import main.kuracloud.KuraInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CourseMapping {
	private static final Logger LOGGER = LoggerFactory.getLogger(CourseMapping.class);
	
	/**
	 * Outer key is the instance id, inner key the Blackboard course id; both are HashMaps, so
	 * toJson output order is unspecified.
	 */
	private final Map<String, Map<String, CourseMappingLine>> courseMap;
	/**
	 * Filled only when addInstance creates a new instance entry; removeInstance leaves its entry
	 * here.
	 */
	private final Map<String, String> instanceNames;
	
	public CourseMapping() {
		courseMap = new HashMap<>();
		instanceNames = new HashMap<>();
	}
	
	/**
	 * Create a CourseMapping object from a Json representation of the
	 * mappings.
	 */
	public CourseMapping(JsonValue value) throws KuraException {
		this();
		// Each element must be an object with id, name and a courses array; a missing or wrongly
		// typed field stops construction with a runtime exception.
		for (JsonValue item : value.asArray()) {
			JsonObject instance = item.asObject();
			String instanceId = instance.get("id").asString();
			String instanceName = instance.get("name").asString();
			// A repeated instance id keeps its first name, but its courses are still added to the
			// same inner map.
			addInstance(instanceId, instanceName);
			for (JsonValue link : instance.get("courses").asArray()) {
				String courseId = link.asObject().get("courseId").asString(); 
				String courseName = link.asObject().get("courseName").asString();
				String courseUuid = link.asObject().get("courseUuid").asString();
				String kuraCourseId = link.asObject().get("kuraCourseId").asString();
				String kuraCourseName = link.asObject().get("kuraCourseName").asString();
				// A course id already mapped under any instance, including one earlier in the same
				// JSON, throws the mappingConflict KuraException and aborts loading.
				addMapping(instanceId, courseId, courseUuid, courseName, kuraCourseId, kuraCourseName);
			}
		}
	}
	
	/**
	 * Writes the same shape the JSON constructor reads, so the output can be parsed back into an
	 * equal mapping.
	 */
	public String toJson() {
		Set<String> instances = getInstances();
		JsonValue outputArray = Json.array();
		for (String instanceId : instances) {
			JsonValue courseArray = Json.array();
			Map<String, CourseMappingLine> mappedCourses = getMappings(instanceId);
			for (String courseId : mappedCourses.keySet()) {
				JsonValue value = Json.object();
				value.asObject().add("courseId", courseId);
				CourseMappingLine line = mappedCourses.get(courseId);
				value.asObject().add("courseName", line.getCourseName());
				value.asObject().add("courseUuid", line.getCourseUuid());
				value.asObject().add("kuraCourseId", line.getKuraCourseId());
				value.asObject().add("kuraCourseName", line.getKuraCourseName());
				courseArray.asArray().add(value);
			}
			JsonValue instanceObject = Json.object();
			instanceObject.asObject().add("id", instanceId);
			String instanceName = instanceNames.get(instanceId);
			instanceObject.asObject().add("name", instanceName);
			instanceObject.asObject().add("courses", courseArray);
			outputArray.asArray().add(instanceObject);
		}
		return outputArray.toString();
	}

	/**
	 * Linear scan over instances; the error key is turned into text later by
	 * KuraException.getLocalizedMessage.
	 */
	public String getInstance(String courseId) throws KuraException {
		for (String instance : courseMap.keySet()) {
			if (courseMap.get(instance).containsKey(courseId)) {
				return instance;
			}
		}

		LOGGER.error("Could not get the instance for course id {}", courseId);
		throw new KuraException("error.course.notMapped");
	}
	
	/**
	 * Same scan as getInstance, returning the live line, so changes to it alter this mapping.
	 */
	public CourseMappingLine getMappingInformation(String courseId) throws KuraException {
		for (String instance : courseMap.keySet()) {
			if (courseMap.get(instance).containsKey(courseId)) {
				return courseMap.get(instance).get(courseId);
			}
		}
		
		LOGGER.error("Could not get the mapping information for course id {}", courseId);
		throw new KuraException("error.course.notMapped");
	}

	public String getKuraCloudCourseId(String courseId) throws KuraException {
		for (String instance : courseMap.keySet()) {
			if (courseMap.get(instance).containsKey(courseId)) {
				return courseMap.get(instance).get(courseId).getKuraCourseId();
			}
		}
		
		LOGGER.error("Could not get the kura cloud course for course id {}", courseId);
		throw new KuraException("error.course.notMapped");
	}
	
	public String getCourseUuid(String courseId) throws KuraException {
		for (String instance : courseMap.keySet()) {
			if (courseMap.get(instance).containsKey(courseId)) {
				return courseMap.get(instance).get(courseId).getCourseUuid();
			}
		}
		
		LOGGER.error("Could not get the course uuid for course id {}", courseId);
		throw new KuraException("error.course.notMapped");
	}

	/**
	 * Returns the live key set, so removing an id from it also drops that instance's mappings.
	 */
	public Set<String> getInstances() {
		return courseMap.keySet();
	}
	
	/**
	 * Returns the live inner map, or null for an unknown instance.
	 */
	public Map<String, CourseMappingLine> getMappings(String instance) {
		return courseMap.get(instance);
	}

	/**
	 * A second call with an existing id changes nothing, not even the stored name.
	 */
	public void addInstance(String id, String name) {
		if (!courseMap.containsKey(id)) {
			courseMap.put(id, new HashMap<String, CourseMappingLine>());
			instanceNames.put(id, name);
		}
	}
	
	/**
	 * The conflict check covers all instances, so moving a course to another instance needs
	 * removeMapping first. The exception attributes fill the message format as course id,
	 * requested instance, current instance. An unknown instance throws NullPointerException at the
	 * put.
	 */
	public void addMapping(String instance, String courseId, String courseUuid, String courseName, String kuraCourseId, String kuraCourseName) throws KuraException {
		for (String key : courseMap.keySet()) {
			if (courseMap.get(key).containsKey(courseId)) {
				throw new KuraException("error.course.mappingConflict", courseId, instance, key);
			}
		}
		
		courseMap.get(instance).put(courseId, new CourseMappingLine(courseName, courseUuid, kuraCourseId, kuraCourseName));
	}
	
	/**
	 * An unknown instance throws NullPointerException; an unmapped course id is a no-op.
	 */
	public void removeMapping(String instance, String courseId) {
		courseMap.get(instance).remove(courseId);
	}
	
	public void removeInstance(String instance) {
		courseMap.remove(instance);
	}
	
	/**
	 * Both the instance and the course must exist or NullPointerException results; the UUID and
	 * Kura course id stay unchanged.
	 */
	public void updateNames(String instance, String courseId, String courseName, String kuraCourseName) {
		courseMap.get(instance).get(courseId).setCourseName(courseName);
		courseMap.get(instance).get(courseId).setKuraCourseName(kuraCourseName);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getInstanceNames() {
		return instanceNames;
	}

	public void addInstance(KuraInstance instance) {
		addInstance(instance.getId(), instance.getName());
	}

	public String getInstanceName(String instance) {
		return instanceNames.get(instance);
	}
}
