package main.token;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import main.KuraException;
import main.pluginstorage.PluginStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenStorage {
	private static final Logger LOGGER = LoggerFactory.getLogger(TokenStorage.class);
	
	private static String tokenFilename(String instance) {
		return "kuracloud-"+instance;
	}

	/**
	 * Gets the token for the given instance number
	 * 
	 * @param instance
	 * 		The instance of the Application to get
	 * @return the token
	 */
	public static String getToken(String instance) throws KuraException {
		LOGGER.trace("Getting the token");
		File file = PluginStorage.getConfigDirectoryFile(tokenFilename(instance));
		if(!file.exists()) {
			LOGGER.warn("Tried to read token file for {} at {} but it does not exist", instance, file.getAbsolutePath());
			return "MISSING TOKEN";
		}
		Path path = PluginStorage.getConfigDirectoryFilePath(tokenFilename(instance));
		try {
			byte[] bytes = Files.readAllBytes(path);
			LOGGER.trace("Read {} bytes, decrypting", bytes.length);
			return decrypt(bytes);
		} catch (IOException e) {
			LOGGER.error("Could not get the secret key", e);
			throw new KuraException("error.token.cantRead", e);
		}
	}

	/**
	 * Sets the token of the instane
	 * 
	 * @param instance
	 * 		The instnace of the application to set the token fo
	 * @param token
	 * 		The token of the instance
	 */
	public static void setToken(String instance, String token) throws KuraException {
		try (
				FileOutputStream writer = new FileOutputStream(PluginStorage.getConfigDirectoryFile(tokenFilename(instance)));
		) {
			writer.write(encrypt(token));
			LOGGER.trace("Finished writing the token");
		} catch (IOException e) {
			LOGGER.error("Could not create token file", e);
			throw new KuraException("error.token.cantSave", e);
		}
	}

	public static void deleteToken(String instance) throws KuraException {
		Path path = PluginStorage.getConfigDirectoryFilePath(tokenFilename(instance));
		try {
			Files.delete(path);
		} catch (IOException e) {
			LOGGER.error("Could not delete the token for instance {} ", instance, e);
		}
	}

	/**
	 * Encrypts the given string
	 * 
	 * @param token
	 *            the string to encrypt
	 * @return the encrypted string (as a byte array)
	 */
	private static byte[] encrypt(String token) throws KuraException {
		LOGGER.trace("Beginning salt encryption");
		return FileSecurity.encrypt(token.getBytes()).toByteArray();
	}

	/**
	 * Decrypts the given byte array
	 * 
	 * @param bytes
	 *            the encrypted bytes
	 * @return the decrypted string
	 */
	private static String decrypt(byte[] bytes) throws KuraException {
		byte[] tokenBytes = FileSecurity.decrypt(bytes);
		LOGGER.trace("Finished decryption");
		return new String(tokenBytes);
	}
}
