package main.display;

import main.task.Status;

/**
 * Contains processed task details that will be displayed on the web page.
 */
public class TaskDisplay {
    private final Status status;
    private final int totalProgress;

    public TaskDisplay(Status status) {
        this.status = status;
        totalProgress = Status.values().length - 1;
    }

    public String getStatus() {
        return status.name();
    }

    /**
     * Finds task progress as a percentage.
     * @return task progress.
     */
    public int getProgressPercent() {
        double percentage = ((double) status.ordinal()/totalProgress) * 100;
        return (int) percentage;
    }

    public boolean isComplete() {
        return status == Status.Complete;
    }

    public boolean isError() {
        return status == Status.Error;
    }
}
