/*
 * Checked exception whose message doubles as a key into the US-locale "messages" resource bundle.
 * getLocalizedMessage looks that key up, falls back to the raw message when the bundle lacks it,
 * and then formats in any varargs attributes with String.format.
 */
package main;

import java.util.Locale;
import java.util.ResourceBundle;

public class KuraException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Loaded once when the class initialises, so a missing bundle fails class loading rather than
	 * each lookup.
	 */
	private static final ResourceBundle messages = ResourceBundle.getBundle("messages", Locale.US);
	private String[] attributes;
	
	public KuraException() {
		// Nothing to do here
	}

	public KuraException(String message) {
		super(message);
	}

	public KuraException(String message, Throwable cause) {
		super(message, cause);
	}

	public KuraException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * The attributes become the format arguments for the localized message.
	 */
	public KuraException(String message, String ... attributes) {
		super(message);
		this.attributes = attributes;
	}
	
	@Override
	public String getLocalizedMessage() {
		String key = getMessage();
		String localizedMessage = key;
		if (key != null && messages.containsKey(key)) {
			localizedMessage = messages.getString(getMessage());
		}
		if (attributes == null) {
			return localizedMessage;
		}
		// For example, a bundle text "Course %s is mapped to %s" with attributes {"42", "A"}
		// yields "Course 42 is mapped to A".
		return String.format(localizedMessage, (Object[]) attributes);
	}
}
