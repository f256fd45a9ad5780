/*
 * Declares the gradebook web-service contract. Each kind of gradebook record (columns, grades,
 * attempts, gradebook types and grading schemas) has three operations: a read that takes a filter
 * object, a save that takes an array of value objects, and a delete that takes an array of ids.
 * Saves and deletes return String arrays. Every method that takes a courseId carries the same
 * AuthenticatedMethod annotation demanding the course.gradebook.MODIFY entitlement, reads
 * included, and marks that courseId with ParameterSignifiesCourse. The three methods at the top
 * take no course id and have no such annotation.
 */
package blackboard.ws.gradebook;

import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;

public interface GradebookWS
{
    /**
     * The caller passes its own VersionVO and gets a VersionVO back; no entitlement annotation
     * guards this call.
     */
    public VersionVO getServerVersion( VersionVO clientVersion );
    public boolean initializeGradebookWS(boolean ignore);
    /**
     * Takes a method name as a plain string, so a misspelled name is not caught at compile time.
     */
    public String[] getRequiredEntitlements(String methodName);

    // Columns
    @Deprecated
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public ColumnVO[] getGradebookColumns(@ParameterSignifiesCourse String courseId, ColumnFilter filter);
    /**
     * Save and delete answer with plain String arrays rather than value objects, so reading
     * records back needs the matching get method and its filter.
     */
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] saveColumns(@ParameterSignifiesCourse String courseId, ColumnVO[] columns);
    /**
     * The onlyIfEmpty flag is given once per call and so covers every id in the array.
     */
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] deleteColumns(@ParameterSignifiesCourse String courseId, String[] ids, boolean onlyIfEmpty);

    // Grades/Scores
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public ScoreVO[] getGrades(@ParameterSignifiesCourse String courseId, ScoreFilter filter);
    /**
     * overrideIfManual is likewise a single flag for the whole grades array.
     */
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] saveGrades(@ParameterSignifiesCourse String courseId, ScoreVO[] grades, boolean overrideIfManual);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] deleteGrades(@ParameterSignifiesCourse String courseId, String[] ids);

    // Attempts
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public AttemptVO[] getAttempts(@ParameterSignifiesCourse String courseId, AttemptFilter filter);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] saveAttempts(@ParameterSignifiesCourse String courseId, AttemptVO[] attempts);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] deleteAttempts(@ParameterSignifiesCourse String courseId, String[] ids);

    // GradebookTypes
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public GradebookTypeVO[] getGradebookTypes(@ParameterSignifiesCourse String courseId, GradebookTypeFilter filter);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] saveGradebookTypes(@ParameterSignifiesCourse String courseId, GradebookTypeVO[] types);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] deleteGradebookTypes(@ParameterSignifiesCourse String courseId, String[] ids);

     // Column Attribute
        @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] updateColumnAttribute(@ParameterSignifiesCourse String courseId, ColumnVO[] columns,int columnAttribute);

    // GradingSchema
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public GradingSchemaVO[] getGradingSchemas(@ParameterSignifiesCourse String courseId, GradingSchemaFilter filter);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
    public String[] saveGradingSchemas(@ParameterSignifiesCourse String courseId, GradingSchemaVO[] schemas);
    @AuthenticatedMethod (entitlements = "course.gradebook.MODIFY", checkEntitlement=true)
     public String[] deleteGradingSchemas(@ParameterSignifiesCourse String courseId, String[] ids);

}
