/*
 * Turns a JSON array of published lessons into gradebook column data keyed by column name. parse
 * walks each lesson's graded revisions and builds one GradeData for each. Its name embeds the
 * safety label DataScoreManager requires, its maximum is the sum of the question maxima, and its
 * grades are keyed by the course membership id looked up for each student. Revisions that end up
 * with no grades are dropped.
 */
package main.kuracloud;

import blackboard.persist.Id;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

import main.grade.GradeData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KuraGradeParser {

    private static final Logger LOGGER = LoggerFactory.getLogger(KuraGradeParser.class);

    /**
     * studentMemberMap is keyed by student id text as JsonValue.toString produces it, so a numeric
     * id 42 must appear as "42". A later revision with the same built name replaces an earlier one
     * in the result.
     */
    public static Map<String, GradeData> parse(String input, Map<String, Id> studentMemberMap) {
        LOGGER.debug("Full grade input {}", input);
        LOGGER.debug("Parsing json of length {}", input.length());

        JsonValue json = Json.parse(input);

        JsonArray publishedLessons = json.asArray();
        LOGGER.debug("Parsing {} published lessons", publishedLessons.size());

        Map<String, GradeData> gradeMap = new HashMap<String, GradeData>();

        for (JsonValue published : publishedLessons) {
            // toString keeps the JSON form, so a number 12 gives "12" while a string value would
            // keep its quotes.
            String publishedLessonId = published.asObject().get("publishedLessonId").toString();
            JsonArray publishedRevisions = published.asObject().get("gradedPublishedRevisions").asArray();
            LOGGER.debug("Parsing {} published revisions", publishedRevisions.size());

            for (JsonValue revision : publishedRevisions) {
                GradeData gradeData = parseRevision(revision, publishedLessonId, studentMemberMap);

                if (gradeData.hasGrades()) {
                    gradeMap.put(gradeData.getName(), gradeData);
                } else {
                    LOGGER.debug("No grades in column {}, ignoring", gradeData.getName());
                }
            }
        }

        return gradeMap;
    }

    /**
     * A missing or null maximum or offset counts as 0. Question grades instead stay null, so an
     * ungraded question can be told apart from a zero.
     */
    private static double getNumber(JsonValue value) {
        if (value == null || value.isNull()) {
            return 0;
        }

        return value.asDouble();
    }

    private static Double getGradeOrNull(JsonValue value) {
        if (value == null || value.isNull()) {
            return null;
        }

        return value.asDouble();
    }

    private static GradeData parseRevision(JsonValue json, String publishedLessonId, Map<String, Id> studentMemberMap) {
        String revisionId = json.asObject().get("publishedRevisionId").toString();
        String title = json.asObject().get("publishedRevisionTitle").asString();
        double maxGrade = parseMaxGrade(json.asObject().get("questions"));

        Map<Id, Double> studentGrades = parseStudentGrades(json.asObject().get("studentGrades"), studentMemberMap);

        // Example: title Quiz, lesson 12 and revision 3 give the name "Quiz kuraID: 12-3", which
        // carries the label DataScoreManager checks for.
        return new GradeData(title + " kuraID: " + publishedLessonId + "-" + revisionId, maxGrade, studentGrades);
    }

    private static double parseMaxGrade(JsonValue jsonValue) {
        double max = 0;
        for (JsonValue question : jsonValue.asArray()) {
            max += getNumber(question.asObject().get("maxGrade"));
        }

        return max;
    }

    private static Map<Id, Double> parseStudentGrades(JsonValue jsonValue, Map<String, Id> studentMemberMap) {
        Map<Id, Double> grades = new HashMap<Id, Double>();

        for (JsonValue student : jsonValue.asArray()) {
            String id = student.asObject().get("studentId").toString();
            Id memberId = studentMemberMap.get(id);

            if (memberId == null) {
                LOGGER.warn("Student with id {} does not have a course membership id so will not have their grade saved", id);
                continue;
            }

            Double grade = calculateStudentGrade(student.asObject().get("questionGrades"), student.asObject().get("gradeOffset"));

            if (grade != null) {
                grades.put(memberId, grade);
            }
        }

        return grades;
    }

    /**
     * Example: question grades 2, null and 3 with offset -1 give 4.0. All null with offset 2 gives
     * 2.0. All null with offset 0 gives null, so the student is left out of the grades.
     */
    private static Double calculateStudentGrade(JsonValue questionGrades, JsonValue gradeOffset) {
        Double studentGrade = parseStudentGrade(questionGrades);
        double offset = getNumber(gradeOffset);

        if (studentGrade != null) {
            return studentGrade + offset;
        } else if (offset == 0) {
            return null;
        } else {
            return offset;
        }
    }

    /**
     * Returns null, not 0, when the array is empty or every question grade is null.
     */
    private static Double parseStudentGrade(JsonValue jsonValue) {
        Double total = null;

        for (JsonValue question : jsonValue.asArray()) {
            Double grade = getGradeOrNull(question.asObject().get("questionGrade"));

            if (grade != null) {
                if (total == null) {
                    total = grade;
                } else {
                    total += grade;
                }
            }
        }

        return total;
    }
}
