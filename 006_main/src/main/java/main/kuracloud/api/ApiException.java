/*
 * Exception for remote API failures that carries, next to the KuraException message, the status
 * code that caused it.
 */
package main.kuracloud.api;

import main.KuraException;

public class ApiException extends KuraException {
	private static final long serialVersionUID = 1L;
	/**
	 * The HTTP status, or 0 when ApiCaller failed to connect or to read a response.
	 */
	private final int responseCode;
	
	public ApiException(int responseCode) {
		this.responseCode = responseCode;
	}
	public ApiException(String message, int responseCode) {
		super(message);
		this.responseCode = responseCode;
	}
	public ApiException(String message, int responseCode, Throwable cause) {
		super(message, cause);
		this.responseCode = responseCode;
	}
	public ApiException(int responseCode, Throwable cause) {
		super(cause);
		this.responseCode = responseCode;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
}
