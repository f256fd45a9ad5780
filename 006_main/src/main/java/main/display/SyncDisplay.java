package main.display;

import java.util.Locale;
import java.util.ResourceBundle;

import main.task.TaskError;

/**
 * Contains processed syncing details that will be displayed on the web page.
 */
public class SyncDisplay {

    private final TaskError taskError;
    private final String errorMessage;

    private static final ResourceBundle messages = ResourceBundle
            .getBundle("messages", Locale.US);

    /**
     * Constructor for Sync Display.
     * Gets the error message to display from task error.
     * @param taskError error thrown when syncing
     */
    public SyncDisplay(TaskError taskError) {
        this.taskError = taskError;
        switch (taskError) {
            case STUDENTS_UNSYNCED:
                errorMessage = messages.getString("grade.sync.error" +
                        ".studentsUnsynced");
                break;
            case ANOTHER_COURSE:
                errorMessage = messages.getString("grade.sync.error" +
                        ".anotherCourse");
                break;
            default:
                errorMessage = taskError.name();
                break;
        }
    }

    /**
     * Constructor for empty sync display.
     */
    public SyncDisplay() {
        errorMessage = "";
        taskError = null;
    }

    /**
     * Gets syncing error message.
     * @return error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Whether there is a sync error.
     * @return True if error is present
     */
    public boolean isError() {
        return !errorMessage.isEmpty();
    }

    /**
     * Whether students unsynced error is present
     * @return True if error is students unsynced
     */
    public boolean isStudentsUnsynced() {
        return taskError != null &&
                taskError == TaskError.STUDENTS_UNSYNCED;
    }
}
