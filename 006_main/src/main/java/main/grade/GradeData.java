/*
 * Holds one gradebook column's name, maximum points and grades keyed by course membership id, as
 * built by the grade parser.
 */
package main.grade;

import blackboard.persist.Id;

import java.util.Map;

public class GradeData {
    private final String name;
    private final double maxScore;
    private final Map<Id, Double> scores;

    public GradeData(String name, double maxScore, Map<Id, Double> scores) {
        this.name = name;
        this.maxScore = maxScore;
        this.scores = scores;
    }

    public String getName() {
        return name;
    }

    public double getMaxScore() {
        return maxScore;
    }

    /**
     * Returns the stored map itself, so removals made by DataScoreManager while creating scores
     * change this object.
     */
    public Map<Id, Double> getScores() {
        return scores;
    }

    public boolean hasGrades() {
        return !scores.isEmpty();
    }
}
