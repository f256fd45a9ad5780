/*
 * Builds a KuraCourse from one course JSON object and the instance it came from.
 */
package main.kuracloud;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KuraCourseFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(KuraCourseFactory.class);

    /**
     * The integer courseId becomes the string id, and a missing name or courseCode becomes null.
     * lmsEnabled, defaulting to false, becomes the course's mapped flag.
     */
    public static KuraCourse create(JsonValue value, String instance) {
        JsonObject item = value.asObject();
        LOGGER.trace("Getting courseId {}", item.get("courseId").toString());
        String id = Integer.toString(item.get("courseId").asInt());
        LOGGER.trace("Getting name {}", item.get("name").toString());
        String name = item.getString("name", null);
        LOGGER.trace("Getting courseCode {}", item.get("courseCode").toString());
        String code = item.getString("courseCode", null);
        LOGGER.trace("Getting LMS enabled {}", item.get("lmsEnabled").toString());
        boolean lmsEnabled = item.getBoolean("lmsEnabled", false);

        LOGGER.trace("Creating kuraCourse from id: {} name: {} code: {}", id, name, code);

        return new KuraCourse(id, name, code, instance, lmsEnabled);
    }
}
