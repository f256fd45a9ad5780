/*
 * Reasons written by name into the task file's error field.
 */
package main.task;

public enum TaskError {
	NOT_FOUND, CORRUPT, ANOTHER_COURSE, UNKNOWN, STUDENTS_UNSYNCED;
}
