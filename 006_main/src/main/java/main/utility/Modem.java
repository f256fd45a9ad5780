/*
 * Turns a Serializable object into Base64 text through Java serialization, and fromString reverses
 * it, returning a plain Object the caller must cast.
 */
package main.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Modem {
	private static final Logger LOGGER = LoggerFactory.getLogger(Modem.class);
	
	public static String toString(Serializable input) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try(ObjectOutputStream outputStream = new ObjectOutputStream(byteStream);){
			outputStream.writeObject(input);
			// Closing flushes buffered object data into byteStream before toByteArray reads it.
			outputStream.close();
		} catch (IOException e) {
			LOGGER.error("IOException while trying to Modem.toString()", e);
			// On write failure an empty string is returned instead of an exception.
			return "";
		}
		
		return Base64.getEncoder().encodeToString(byteStream.toByteArray());
	}
	
	public static Object fromString(String raw) throws KuraException {
		LOGGER.debug("Parsing {}", raw);
		// Text that is not valid Base64 throws IllegalArgumentException here, outside the try, so
		// it is not wrapped in KuraException.
		byte[] data = Base64.getDecoder().decode(raw);
		try(ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return ois.readObject();
		} catch (IOException e) {
			// Both stream errors and unknown classes are reported under the same message key.
			throw new KuraException("error.modem.readingObject", e);
		} catch (ClassNotFoundException e) {
			throw new KuraException("error.modem.readingObject", e);
		} 
	}
}
