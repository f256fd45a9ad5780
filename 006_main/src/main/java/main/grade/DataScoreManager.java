/*
 * Writes imported grades into a course gradebook as columns and scores. createGrades loads the
 * course's existing columns whose name carries the safety label, creates a hidden column for each
 * grade name not yet present, and reloads the columns if any were created. Then, for each grade
 * name, it updates changed scores and adds new ones in one persist call per column. Columns are
 * matched to grade data by exact name, so the names built upstream must stay the same between
 * imports. Persistence and validation failures are rethrown as KuraException with a message key.
 */
package main.grade;

import blackboard.data.ValidationException;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the storage for grades that KuraCloud imports.
 */
public class DataScoreManager {

    // Safety label that marks the columns belonging to this application. Only columns whose name contains it are loaded or persisted.
    private final static String KURACLOUD_COLUMN_SAFETY_ID = "kuraID";

    private static final Logger LOGGER = LoggerFactory.getLogger(DataScoreManager.class);

    /**
     * Every key of gradeMap should equal its GradeData name, because columns are created from the
     * name but later looked up by the key. Example: keys A and B where only A exists creates B,
     * reloads the columns, then scores both A and B against the reloaded map.
     */
    public static void createGrades(Id courseId, Map<String, GradeData> gradeMap) throws KuraException {
        LOGGER.debug("Creating {} grades in course {}", gradeMap.size(), courseId);

        Map<String, Lineitem> columns = getColumns(courseId);
        LOGGER.debug("Found {} columns", columns.size());

        // Tracks whether the loaded column map is stale. A column created by createColumn is not
        // in it, so without a reload its scores would have no Lineitem to attach to.
        boolean newColumn = false;

        for (String name : gradeMap.keySet()) {
            if (!columns.containsKey(name)) {
                createColumn(courseId, gradeMap.get(name));
                LOGGER.debug("Created new column for {}", name);
                newColumn = true;
            }
        }

        if (newColumn) {
            LOGGER.debug("A new column was created, refreshing column list");
            createAllScores(getColumns(courseId), gradeMap);
        } else {
            LOGGER.debug("No new columns were created, using existing list");
            createAllScores(columns, gradeMap);
        }

        LOGGER.debug("Finished creating grades");
    }

    /**
     * The given map must already hold a column for every key of gradeMap, including any created
     * during this run.
     */
    private static void createAllScores(Map<String, Lineitem> columns, Map<String, GradeData> gradeMap) throws KuraException {
        LOGGER.debug("Creating scores for {} columns and {} grade data", columns.size(), gradeMap.size());

        for (String name : gradeMap.keySet()) {
            // Must get the column after whatever update process has been called to have the up to date version and therefore id.
            createScores(columns.get(name), gradeMap.get(name));
        }
    }

    /**
     * Diffs the import against the column's existing scores. A member who already has a score is
     * updated only if the grade text differs, and members without one get a new score. Grades are
     * compared as Double.toString text, so 7.5 becomes "7.5" and 8.0 becomes "8.0"; a stored "8"
     * would therefore be rewritten as "8.0". All changed and new scores go out in a single persist
     * call.
     */
    private static void createScores(Lineitem lineitem, GradeData gradeData) throws KuraException {
        LOGGER.debug("Creating score for {} {}", lineitem, gradeData);
        Map<Id, Double> memberGrades = gradeData.getScores();
        LOGGER.debug("{} student scores", memberGrades.size());
        List<Score> scores = new ArrayList<>();

        List<Score> existingScores = lineitem.getScores();
        LOGGER.debug("Checking if {} existing scores need to be updated", existingScores.size());

        for (Score score : existingScores) {
            Id memberId = score.getCourseMembershipId();

            if (memberGrades.containsKey(memberId)) {
                String grade = memberGrades.get(memberId).toString();
                LOGGER.debug("Found existing score for student {}, checking if grade needs to be updated. Old {}, current {}", memberId.toExternalString(), score.getGrade(), grade);

                if (!grade.equals(score.getGrade())) {
                    LOGGER.debug("Updating score for {} with new grade", memberId.toExternalString());
                    score.setGrade(grade);
                    scores.add(score);
                }

                LOGGER.debug("Removing {} from the grade" +
                        "map since their score has been checked", memberId.toExternalString());
                // Removes the member from the GradeData's own score map, since getScores returns
                // the stored map. The loop below then sees only members with no score on this
                // column, and the caller's GradeData loses every member checked here.
                memberGrades.remove(memberId);
            }
        }

        LOGGER.debug("Adding new scores for remaining {} grades", memberGrades.size());
        for (Map.Entry<Id, Double> gradePair : memberGrades.entrySet()) {
            // New scores take this column's id and an external attempt location. The Lineitem
            // therefore needs a persisted id, which is why createGrades reloads the columns after
            // creating any.
            Score score = new Score();
            LOGGER.debug("Creating score for {} with grade {} on line item {}", gradePair.getKey(), gradePair.getValue().toString(), lineitem.getId());
            score.setCourseMembershipId(gradePair.getKey());
            score.setGrade(gradePair.getValue().toString());
            score.setLineitemId(lineitem.getId());
            score.setAttemptId("kuraCloud", Score.AttemptLocation.EXTERNAL);

            scores.add(score);
        }


        LOGGER.debug("Persisting {} scores", scores.size());
        ScoreDbPersister scorePersister = getScorePersister();
        try {
            // The list is passed even when it is empty because nothing changed.
            scorePersister.persist(scores);
        } catch (PersistenceException e) {
            throw new KuraException("error.grade.cantPersistGrades", e);
        } catch (ValidationException e) {
            throw new KuraException("error.grade.cantPersistGrades", e);
        }
    }

    /**
     * Builds a hidden column whose points possible are the summed question maxima from GradeData
     * and whose type is a fixed label. The name check rejects any name lacking the safety label
     * before anything is written, so only columns that getColumns would later find are ever
     * created.
     */
    private static void createColumn(Id courseId, GradeData gradeData) throws KuraException {
        LOGGER.debug("Creating column for course {} and lesson {}", courseId.getExternalString(), gradeData.getName());
        Lineitem column = new Lineitem();
        column.setCourseId(courseId);
        column.setPointsPossible(BigDecimal.valueOf(gradeData.getMaxScore()));
        column.setName(gradeData.getName());
        column.setType("kuraCloud");
        column.setIsAvailable(false);

        LineitemDbPersister lineitemPersister = getLineitemPersister();
        try {
            //Safety check to ensure that we only persist columns carrying the safety id
            if (!column.getName().contains(KURACLOUD_COLUMN_SAFETY_ID)) {
                LOGGER.error("Tried to persit column without KURACLOUD_COLUMN_SAFETY_ID {} in the name", KURACLOUD_COLUMN_SAFETY_ID);
                throw new KuraException("error.grade.cantPersistColumn");
            }

            LOGGER.debug("Saving column{} with lineitemPersister {} {}", column.getName(), lineitemPersister, lineitemPersister.getAppVersion());
            lineitemPersister.persist(column);
        } catch (PersistenceException e) {
            LOGGER.error("Could not persist the line item", e);
            throw new KuraException("error.grade.cantPersistColumn", e);
        } catch (ValidationException e) {
            LOGGER.error("Could not persist the line item", e);
            throw new KuraException("error.grade.cantPersistColumn", e);
        }
    }

    /**
     * Returns the course's columns keyed by name, keeping only names with the safety label so that
     * columns this importer did not make are never matched or changed. If two columns share a
     * name, the one loaded later replaces the earlier one in the map.
     */
    private static Map<String, Lineitem> getColumns(Id courseId) throws KuraException {
        LOGGER.debug("Getting existing columns for course {}", courseId.toExternalString());
        BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
        Map<String, Lineitem> columnMap = new HashMap<String, Lineitem>();

        try {
            LineitemDbLoader lineItemLoader = (LineitemDbLoader) persistenceManager.getLoader("LineitemDbLoader");
            List<Lineitem> lineItems = lineItemLoader.loadByCourseId(courseId);

            for (Lineitem item : lineItems) {
                String name = item.getName();

                //Safety check to ensure that we only use columns carrying the safety id
                if (name.contains(KURACLOUD_COLUMN_SAFETY_ID)) {
                    columnMap.put(item.getName(), item);
                }
            }

            return columnMap;
        } catch (PersistenceException e) {
            LOGGER.error("Could get the line items for the course", e);
            throw new KuraException("error.grade.cantGetExistingGrades", e);
        }
    }


    /**
     * Both persister lookups fetch the database persistence manager on every call rather than
     * keeping it.
     */
    private static LineitemDbPersister getLineitemPersister() throws KuraException {
        BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();

        try {
            return (LineitemDbPersister) persistenceManager.getPersister("LineitemDbPersister");
        } catch (PersistenceException e) {
            LOGGER.error("Could create the line item persister", e);
            throw new KuraException("error.grade.cantPersistColumn", e);
        }
    }

    private static ScoreDbPersister getScorePersister() throws KuraException {
        BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();

        try {
            return (ScoreDbPersister) persistenceManager.getPersister("ScoreDbPersister");
        } catch (PersistenceException e) {
            LOGGER.error("Could create the score persister", e);
            throw new KuraException("error.grade.cantPersistGrade", e);
        }
    }
}
