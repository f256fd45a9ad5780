package main.token;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaltParts {
	public static final int SALT_LENGTH = 8;
	private static final int IV_LENGTH = 16;
	private static final Logger LOGGER = LoggerFactory.getLogger(TokenStorage.class);
	private final byte[] iv;
	private final byte[] salt;
	private final byte[] data;

	/**
	 * 
	 * @param iv
	 *            initialization vector
	 * @param salt
	 *            salt bytes
	 * @param data
	 *            encrypted data bytes
	 */
	public SaltParts(byte[] iv, byte[] salt, byte[] data) {
		LOGGER.trace("Creating new Byte Token from pieces salt {} iv {} data {}", iv.length, salt.length, data.length);
		this.iv = iv;
		this.salt = salt;
		this.data = data;
	}
	
	/**
	 * @param input the raw bytes of the file.
	 */
	public SaltParts(byte[] input) {
		this.iv = ArrayUtils.subarray(input, 0, IV_LENGTH);
		this.salt = ArrayUtils.subarray(input, IV_LENGTH, IV_LENGTH + SALT_LENGTH);
		this.data = ArrayUtils.subarray(input, IV_LENGTH + SALT_LENGTH, input.length);
		LOGGER.trace("Creating new Byte Token from byte array iv {} salt {} data {} from input {}", iv.length, salt.length, data.length, input.length);
	}

	/**
	 * Converts token into a byte array
	 * 
	 * @return the token as a byte array
	 */
	public byte[] toByteArray() {
		byte[] bytes = new byte[0];
		bytes = ArrayUtils.addAll(bytes, iv);
		bytes = ArrayUtils.addAll(bytes, salt);
		bytes = ArrayUtils.addAll(bytes, data);
		return bytes;
	}

	/**
	 * 
	 * @return the initialization vector
	 */
	public byte[] getIv() {
		return iv;
	}

	/**
	 * 
	 * @return the salt bytes
	 */
	public byte[] getSalt() {
		return salt;
	}

	/**
	 * 
	 * @return the encrypted data bytes
	 */
	public byte[] getData() {
		return data;
	}
}
