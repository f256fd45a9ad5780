/*
 * Holds the shared constants of the gradebook web service: error codes, int query codes for each
 * kind of filter, column attribute codes, and string codes for score types, calculation types,
 * aggregation models, text types, score and attempt statuses, plus a set of string keys. All are
 * static finals initialised with constant expressions, so Java inlines their values into the
 * classes that use them, and changing a value means recompiling those classes.
 */
package blackboard.ws.gradebook;

/**
 * GradebookWSConstants
 *
 *   This class contains constants for use by other gradebook WS classes.
 */

public class GradebookWSConstants
{
    /**
     * Error codes share the prefix Gradebook.WS plus a three-digit suffix. GradebookWSHelper
     * passes GBWS015 when the course id is empty and GBWS014 when the session has no user id.
     */
    public static final String GBWS001 = "Gradebook.WS001";
    public static final String GBWS002 = "Gradebook.WS002";
    public static final String GBWS003 = "Gradebook.WS003";
    public static final String GBWS004 = "Gradebook.WS004";
    public static final String GBWS005 = "Gradebook.WS005";
    public static final String GBWS006 = "Gradebook.WS006";
    public static final String GBWS007 = "Gradebook.WS007";
    public static final String GBWS008 = "Gradebook.WS008";
    public static final String GBWS009 = "Gradebook.WS009";
    public static final String GBWS010 = "Gradebook.WS010";
    public static final String GBWS011 = "Gradebook.WS011";
    public static final String GBWS012 = "Gradebook.WS012";
    public static final String GBWS013 = "Gradebook.WS013";
    public static final String GBWS014 = "Gradebook.WS014";
    public static final String GBWS015 = "Gradebook.WS015";


    /**
     * Score query codes run from 1 to 10, and each family below restarts at 1. The same int
     * therefore names different queries in different filters: 3 is GET_SCORE_BY_COLUMN_ID here but
     * GET_ATTEMPT_BY_IDS among the attempt codes.
     */
    public static final int GET_SCORE_BY_COURSE_ID            = 1;
    public static final int GET_SCORE_BY_COLUMN_ID_AND_USER_ID = 2;
    public static final int GET_SCORE_BY_COLUMN_ID            = 3;
    public static final int GET_SCORE_BY_COURSE_ID_AND_FINAL_GRADE   = 4;
    public static final int GET_SCORE_BY_MEMBER_ID_AND_COLUMN_ID = 5;
    public static final int GET_SCORE_BY_MEMBER_ID = 6;
    public static final int GET_SCORE_BY_ID = 7;

    /**
     * Code 8 is deprecated but keeps its number, and codes 9 and 10 follow it, so removing it must
     * not renumber the rest.
     */
    @Deprecated
    public static final int GET_SCORE_BY_USER_ID              = 8;
    public static final int GET_SCORE_BY_USER_ID_AND_FINAL_GRADE     = 9;

    public static final int GET_SCORE_BY_MEMBER_IDS_AND_COLUMN_ID = 10;

    /**
     * Attempt codes 1 to 3 overlap the score codes numerically.
     */
    public static final int GET_ATTEMPT_BY_GRADE_ID           = 1;
    public static final int GET_ATTEMPT_BY_GRADE_ID_AND_LAST_ATTEMPT = 2;
    public static final int GET_ATTEMPT_BY_IDS        = 3;

    /**
     * Column codes run from 1 to 4.
     */
    public static final int GET_COLUMN_BY_COURSE_ID           = 1;
    public static final int GET_COLUMN_BY_COURSE_ID_AND_COLUMN_NAME = 2;
    public static final int GET_COLUMN_BY_IDS                 = 3;
    public static final int GET_COLUMN_BY_EXTERNAL_GRADE_FLAG = 4;

    /**
     * Grading schemas and gradebook types below use the same three-way pattern: by course, by
     * course and title, or by id.
     */
    public static final int GET_GRADING_SCHEMA_BY_COURSE_ID           = 1;
    public static final int GET_GRADING_SCHEMA_BY_COURSE_ID_AND_TITLE = 2;
    public static final int GET_GRADING_SCHEMA_BY_ID          = 3;

    public static final int GET_GRADEBOOK_TYPE_BY_COURSE_ID           = 1;
    public static final int GET_GRADEBOOK_TYPE_BY_COURSE_ID_AND_TITLE = 2;
    public static final int GET_GRADEBOOK_TYPE_BY_ID          = 3;

    /**
     * These int codes 1 to 5 name column attributes; GradebookWS.updateColumnAttribute takes such
     * an int alongside the columns.
     */
    public static final int COLUMN_ATTRIBUTE_COLUMN_NAME              = 1;
    public static final int COLUMN_ATTRIBUTE_COLUMN_DISPLAY_NAME      = 2;
    public static final int COLUMN_ATTRIBUTE_MAX_VALUE                = 3;
    public static final int COLUMN_ATTRIBUTE_VISIBLE_TO_STUDENT_IND   = 4;
    public static final int COLUMN_ATTRIBUTE_STATS_VISIBLE            = 5;
    /**
     * This value is protected, so it is visible only within this package and subclasses; its value
     * 6 is one past the highest attribute code, 5.
     */
    protected static final int COLUMN_ATTRIBUTE_VALID_HIGH_LIMIT = 6;

    /**
     * Score-type codes are single uppercase letters; TEXT uses X because T already belongs to
     * TABULAR.
     */
    public static final String PERCENT   = "P";
    public static final String SCORE     = "S";
    public static final String TABULAR   = "T";
    public static final String TEXT   =   "X";
    public static final String COMPLETE   =   "C";

    //Possible calculation types.
    public static final String TOTAL_CALC_TYPE            = "TOTAL";
    public static final String WEIGHTED_TOTAL_CALC_TYPE   = "WEIGHTED_TOTAL";
    public static final String NON_CALCULATED_CALC_TYPE   = "NON_CALCULATED";
    public static final String AVERAGE_CALC_TYPE          = "AVERAGE";
    public static final String MINMAX_CALC_TYPE           = "MINMAX";

    //Possible Aggregation models
    public static final String LAST_AGGREGATION_MODEL = "LAST";
    /**
     * The aggregation values differ in case: LAST is all capitals while the others are capitalised
     * words, so any exact string match must use these spellings as given.
     */
    public static final String HIGHEST_AGGREGATION_MODEL = "Highest";
    public static final String LOWEST_AGGREGATION_MODEL = "Lowest";
    public static final String FIRST_AGGREGATION_MODEL = "First";
    public static final String AVERAGE_AGGREGATION_MODEL = "Average";

    public static final String HTML_TEXT_TYPE            = "HTML";
    public static final String PLAIN_TEXT_TEXT_TYPE      = "PLAIN_TEXT";

    //Possible scores status
    public static final int SCORE_STATUS_GRADED          = 1;
    /**
     * Score statuses are ints 1 and 2, while the attempt statuses below are readable phrases
     * containing spaces.
     */
    public static final int SCORE_STATUS_NEEDS_GRADING   = 2;

    //Possible attempts status
    public static final String  NOT_ATTEMPTED  = "Not Attempted";
    public static final String  ABANDONED      = "Abandoned";
    public static final String  IN_PROGRESS    = "In Progress";
    public static final String  SUSPENDED      = "Suspended";
    public static final String  CANCELED       = "Canceled";
    public static final String  NEEDS_GRADING  = "Needs Grading";
    public static final String  COMPLETED      = "Completed";

    /**
     * These constants are names of keys, not values. The first is dotted and the rest are
     * camelCase, and each spelling must match exactly wherever the key is looked up.
     */
    public static final String RESOLVE_FULL_COMMENTS = "resolve.full.comments";
    public static final String INSTRUCTOR_COMMENTS_TEXT_TYPE   = "instructorCommentsTextType";
    public static final String INSTRUCTOR_COMMENTS_DISPLAY_VALUE   = "instructorCommentsDisplayValue";
    public static final String STUDENT_COMMENTS_TEXT_TYPE       = "studentCommentsTextType";
    public static final String SET_STATUS_TO_INPROGRESS_AND_IGNORE_GRADE       = "setStatusToInProgressAndIgnoreGrade";
    public static final String STUDENT_COMMENTS_DISPLAY_VALUE       = "studentCommentsDisplayValue";
    public static final String ATTEMPT_FIRST_GRADED_DATE       = "firstGradedDate";
    public static final String ATTEMPT_LAST_GRADED_DATE       = "lastGradedDate";
    public static final String TOOL_COMPUTED_POINTS_POSSIBLE = "toolComputedPointsPossible";
    public static final String GRADING_DECIMAL_PLACES =  "gradingDecimalPlaces";


}
