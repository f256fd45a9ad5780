package main.display;

import main.KuraException;

/**
 * Contains functionality that will be shared among all display classes.
 */
public abstract class BaseDisplay {

    private final KuraException e;

    /**
     * Constructor with exception.
     * @param e exception
     */
    public BaseDisplay(KuraException e) {
        this.e = e;
    }

    /**
     * Constructor without exception.
     */
    public BaseDisplay() {
        this.e = null;
    }

    /**
     * True if object has an api error.
     * @return exception
     */
    public boolean hasApiError() {
        return (e != null);
    }

    /**
     * Gets api message.
     * @return message string for api exception.
     */
    public String getApiErrorMessage() {
        return e.getLocalizedMessage();
    }
}
