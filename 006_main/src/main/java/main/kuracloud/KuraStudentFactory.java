/*
 * Converts between the JSON student records exchanged with the service and Student objects, in
 * both directions, and also writes an array holding only ids. The student's kuraId links the two
 * forms: it is read from studentId on input and written back as studentId on output.
 */
package main.kuracloud;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

import main.student.Student;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles transforming the students between json and java objects.
 */
public class KuraStudentFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(KuraStudentFactory.class);

    public static List<Student> createStudents(JsonValue json) {
        List<Student> kuraStudents = new ArrayList<Student>();

        for (JsonValue item : json.asArray()) {
            kuraStudents.add(create(item));
        }

        LOGGER.debug("Returning {} kura students", kuraStudents.size());
        return kuraStudents;
    }

    /**
     * Email is lowercased on output. studentId is added only when a kuraId is known, so students
     * without one are sent without that field.
     */
    public static String createJsonArray(List<Student> students) {
        JsonValue outputArray = Json.array();

        for (Student student : students) {
            JsonValue value = Json.object();
            value.asObject().add("email", student.getEmail().toLowerCase());
            value.asObject().add("givenName", student.getGivenName());
            value.asObject().add("familyName", student.getFamilyName());
            value.asObject().add("externalStudentId", student.getStudentId());
            value.asObject().add("section", student.getSection());

            if (student.getKuraId() != null) {
                value.asObject().add("studentId", student.getKuraId());
            }

            outputArray.asArray().add(value);
        }

        return outputArray.toString();
    }

    /**
     * Each element is an object holding only the student's kuraId under studentId.
     */
    public static String createIdArray(List<Student> students) {
        JsonValue outputArray = Json.array();

        for (Student student : students) {
            JsonValue idObject = Json.object();
            idObject.asObject().add("studentId", student.getKuraId());
            outputArray.asArray().add(idObject);
        }

        return outputArray.toString();
    }

    /**
     * Returns an empty string when the value is missing or json null, otherwise the string value.
     */
    private static String getStringValueForJsonValue(JsonValue jsonValue) {
        if (jsonValue == null || jsonValue.isNull()) {
            return "";
        }

        return jsonValue.asString();
    }

    /**
     * studentId must be a JSON integer and email a JSON string. givenName, familyName,
     * externalStudentId and section fall back to an empty string when they are absent or null.
     */
    private static Student create(JsonValue value) {
        JsonObject item = value.asObject();
        LOGGER.debug("Parsing {}", item.toString());

        String studentId = Integer.toString(item.get("studentId").asInt());

        String email = item.get("email").asString();

        String givenName = getStringValueForJsonValue(item.get("givenName"));
        String familyName = getStringValueForJsonValue(item.get("familyName"));
        String externalStudentId = getStringValueForJsonValue(item.get("externalStudentId"));
        String section = getStringValueForJsonValue(item.get("section"));

        // User id is left null
        return new Student(null, email, givenName, familyName, externalStudentId, section, studentId);

    }
}
