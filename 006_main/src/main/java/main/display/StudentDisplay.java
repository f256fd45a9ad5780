package main.display;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import main.KuraException;
import main.kuracloud.KuraInstance;
import main.student.Student;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains processed student details that will be displayed on the web
 * page.
 */
public class StudentDisplay extends BaseDisplay {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(StudentDisplay.class);
    private static final String EMAIL_PATTERN = ".+@.+";

    private final Set<Student> addStudents = new HashSet<>();
    private final Set<Student> updateStudents = new HashSet<>();
    private final Set<Student> removeStudents = new HashSet<>();
    private final Set<Student> invalidStudents = new HashSet<>();
    private final Set<Student> duplicateStudents = new HashSet<>();
    private final Set<Student> restoreStudents = new HashSet<>();
    private KuraInstance instance;

    /**
     * Constructor for student display with an api error.
     * @param e api exception
     */
    public StudentDisplay(KuraException e) {
        super(e);
    }

    /**
     * Constructor for student display with instance.
     * Used when there is no student library set up or is invalid.
     * @param kuraInstance instance
     */
    public StudentDisplay(KuraInstance kuraInstance) {
        instance = kuraInstance;
    }

    /**
     * Constructor for student display.
     * Prepares instance info from api data and blackboard students.
     * Finds invalid, duplicate, add, update and remove students.
     * @param bbStudents blackboard students
     * @param apiStudents students in kura library
     * @param deletedStudents students in kura recycle bin
     * @param kuraInstance instance info
     */
    public StudentDisplay(List<Student> bbStudents, List<Student> apiStudents,
                          List<Student> deletedStudents,
                          KuraInstance kuraInstance) {
        instance = kuraInstance;
        Map<String, Student> potentialAddStudents = new HashMap<>();
        for (Student student : bbStudents) {
            if (student.getEmail() == null) {
                LOGGER.debug("Invalid student {} because their email is null",
                        student.getId());
                invalidStudents.add(student);
            } else if (student.getEmail().isEmpty()) {
                LOGGER.debug("Invalid student {} because their email is blank",
                        student.getId());
                invalidStudents.add(student);
            } else if (!student.getEmail().matches(EMAIL_PATTERN)) {
                LOGGER.debug("Invalid student {} because their email {} did " +
                                "not match the pattern", student.getId(),
                        student.getEmail());
                invalidStudents.add(student);
            } else if (potentialAddStudents.containsKey(student.getEmail()
                    .toLowerCase())) {
                LOGGER.debug("Duplicate student {} because their email is " +
                                "not unique", student.getId());
                duplicateStudents.add(student);
            } else {
                potentialAddStudents.put(student.getEmail().toLowerCase(),
                        student);
            }
        }

        /* if there is a duplicate in BB and say their names are different,
        * a student league can only map one name, and this would map to the
        * behaviour of the task, which would find any name change with their
        * email when comparing what is in student league versus what is
        * blackboard.
        * The only exception of this is case sensitivity, so Email@example.com
        * will always be a duplicate of email@example.com, but email@example.com
        * will have their name updated every run if this is the one in league. */
        Set<Student> firstSeenDuplicates = new HashSet<>();
        Set<String> duplicateEmails = new HashSet<>();
        for (Student duplicateStudent : duplicateStudents) {
            String duplicateEmail = duplicateStudent.getEmail().toLowerCase();
            duplicateEmails.add(duplicateEmail);
            if (potentialAddStudents.containsKey(duplicateEmail)) {
                Student student = potentialAddStudents.get(duplicateEmail);
                firstSeenDuplicates.add(student);
                potentialAddStudents.remove(duplicateEmail);
            }
        }

        for (Student student : apiStudents) {
            String email = student.getEmail().toLowerCase();
            if (!duplicateEmails.contains(email)) {
                if (potentialAddStudents.containsKey(email)) {
                    Student potential = potentialAddStudents.get(email);
                    if (!student.isSame(potential)) {
                        potential.setKuraId(student.getKuraId());
                        updateStudents.add(potential);
                    }
                    potentialAddStudents.remove(email);
                } else {
                    removeStudents.add(student);
                }
            }
        }
        for (Student student : deletedStudents) {
            String email = student.getEmail().toLowerCase();
            if (potentialAddStudents.containsKey(email)) {
                restoreStudents.add(student);
                potentialAddStudents.remove(email);
            }
        }
        //have to add the duplicates we removed
        duplicateStudents.addAll(firstSeenDuplicates);

        addStudents.addAll(potentialAddStudents.values());
    }

    /**
     * Whether instance is available
     * @return True if instance is invalid
     */
    public boolean getIsInstanceInvalid() {
        if (instance == null) {
            return false;
        }
        return instance.isInvalid();
    }

    /**
     * Gets new students to be added.
     * @return students
     */
    public Set<Student> getAddStudents() {
        return addStudents;
    }

    /**
     * Gets students in kura recycle bin to be restored.
     * @return students
     */
    public Set<Student> getRestoreStudents() {
        return restoreStudents;
    }

    /**
     * Gets students in kuracloud that are in blcakboard.
     * These students require updating as their details have changed.
     * @return students
     */
    public Set<Student> getUpdateStudents() {
        return updateStudents;
    }

    /**
     * Get students to be removed from kuracloud.
     * @return students
     */
    public Set<Student> getRemoveStudents() {
        return removeStudents;
    }

    /**
     * Gets invalid students in blackboard.
     * These are students with no email or the email is not valid.
     * @return invalid students
     */
    public Set<Student> getInvalidStudents() {
        return invalidStudents;
    }

    /**
     * Gets duplicate students with the same email.
     * Case insensitive.
     * @return duplicate students
     */
    public Set<Student> getDuplicateStudents() {
        return duplicateStudents;
    }
}
