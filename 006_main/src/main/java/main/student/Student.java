package main.student;

import java.io.Serializable;

/**
 * A student, as the LMS or kuraCloud holds it. An LMS student has the LMS user id and no kura id until
 * it is matched with a kuraCloud student; a kuraCloud student has no LMS user id.
 */
public class Student implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String studentId;
    private final String section;
    private String kuraId;

    public Student(String id, String email, String givenName, String familyName, String studentId, String section) {
        this(id, email, givenName, familyName, studentId, section, null);
    }

    public Student(String id, String email, String givenName, String familyName, String studentId, String section,
            String kuraId) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.studentId = studentId;
        this.section = section;
        this.kuraId = kuraId;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSection() {
        return section;
    }

    public String getKuraId() {
        return kuraId;
    }

    public void setKuraId(String kuraId) {
        this.kuraId = kuraId;
    }

    /**
     * Whether the other student holds the same data as this one in what kuraCloud keeps: the email, ignoring
     * case, the names, the external student id and the section. A missing value and an empty one are the same.
     */
    public boolean isSame(Student other) {
        return text(email).equalsIgnoreCase(text(other.email)) && text(givenName).equals(text(other.givenName))
                && text(familyName).equals(text(other.familyName)) && text(studentId).equals(text(other.studentId))
                && text(section).equals(text(other.section));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "Student " + id + " " + email + " " + kuraId;
    }
}
