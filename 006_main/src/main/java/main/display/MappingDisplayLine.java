/*
 * Holds one immutable row of a course mapping, built by MappingDisplay for each mapped course in
 * an instance. The getters feed the page, the select value lets the chosen row be decoded again
 * through DisplayUtility, and the display-class methods pick CSS-style highlight names. Rows order
 * themselves by their mapping name, which is how the TreeSets in MappingDisplay sort them.
 */
package main.display;

public class MappingDisplayLine implements Comparable<MappingDisplayLine> {

    private final String courseName;
    private final String kuraCourseName;
    private final String instance;
    private final String courseId;
    private final String courseUuid;
    private final boolean validCourse;
    private final boolean validKuraCourse;
    private final boolean child;
    private final boolean parent;

    public MappingDisplayLine(String instance, String courseName,
                              String kuraCourseName, String courseId,
                              String courseUuid, boolean validCourse,
                              boolean validKuraCourse, boolean child,
                              boolean parent) {
        this.courseName = courseName;
        this.kuraCourseName = kuraCourseName;
        this.instance = instance;
        this.courseId = courseId;
        this.courseUuid = courseUuid;
        this.validCourse = validCourse;
        this.validKuraCourse = validKuraCourse;
        this.child = child;
        this.parent = parent;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getKuraCourseName() {
        return kuraCourseName;
    }

    /**
     * Encodes instance, course name, course id and uuid, which DisplayUtility's get*Value methods
     * can read back; the kura course name is not part of it.
     */
    public String getSelectValue() {
        return DisplayUtility.getSelectValue(instance, courseName, courseId,
                courseUuid);
    }

    public String getInstance() {
        return instance;
    }

    public String getCourseId() {
        return courseId;
    }

    public boolean isValidCourse() {
        return validCourse;
    }

    public boolean isValidKuraCourse() {
        return validKuraCourse;
    }

    /**
     * For course "Maths" and kura course "Algebra" this gives "Maths - Algebra", the key compareTo
     * uses.
     */
    public String getMappingName() {
        return courseName + " - " + kuraCourseName;
    }

    public boolean isChild() {
        return child;
    }

    public boolean isParent() {
        return parent;
    }

    /**
     * Gets display class that specifies Course highlight.
     * @return display class
     */
    public String getCourseDisplayClass() {
        // Checks run in priority order, so a missing course shows "missing" even if it is a child,
        // and a course flagged both child and parent gets "child"; an empty string means no
        // highlight.
        if (!validCourse) {
            return "missing";
        }
        if (child) {
            return "child";
        }
        if (parent) {
            return "parent";
        }
        return "";
    }

    /**
     * Gets display class that specifies KuraCourse highlight.
     * @return display class
     */
    public String getKuraCourseDisplayClass() {
        if (!validKuraCourse) {
            return "missing";
        }
        return "";
    }

    @Override
    public int compareTo(MappingDisplayLine o) {
        // Case is ignored, so two rows whose mapping names differ only in case compare as 0 and a
        // TreeSet keeps just the first one added.
        return getMappingName().compareToIgnoreCase(o.getMappingName());
    }
}
