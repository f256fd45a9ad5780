package main.display;

import main.KuraException;

/**
 * Contains functionality that will be shared among all display classes.
 */
public abstract class BaseDisplay {

    private final KuraException exception;

    /**
     * Constructor with exception.
     * @param exception exception
     */
    public BaseDisplay(KuraException exception) {
        this.exception = exception;
    }

    /**
     * Constructor without exception.
     */
    public BaseDisplay() {
        this.exception = null;
    }

    /**
     * True if object has an api error.
     * @return exception
     */
    public boolean hasApiError() {
        return (exception != null);
    }

    /**
     * Gets api message.
     * @return message string for api exception.
     */
    public String getApiErrorMessage() {
        return exception.getLocalizedMessage();
    }
}
