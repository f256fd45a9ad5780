/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, using a key derived fresh on every call
 * from the system installation ID and a salt via PBKDF2. encrypt draws a random salt, lets the
 * cipher choose the IV, and bundles iv, salt and ciphertext into SaltParts. decrypt splits a flat
 * array back into those parts and derives the same key from the stored salt, so it succeeds only
 * under the same installation ID. Cipher failures are logged and return null, while key-derivation
 * failures raise KuraException.
 */
package main.token;

import blackboard.ws.context.ContextWS;
import blackboard.ws.context.ContextWSFactory;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSecurity {
	private static final Logger LOGGER = LoggerFactory.getLogger(TokenStorage.class);

	/**
	 * Encrypts a byte array using a generated key
	 * 
	 * @param bytesToEncrypt
	 *            the bytes to encrypt
	 * @return the encrypted bytes as a SaltParts object (iv, salt, data)
	 */
	public static SaltParts encrypt(byte[] bytesToEncrypt) throws KuraException {
		LOGGER.trace("Encrypting the token");
		byte[] salt = createSalt();
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// No IV is passed, so the cipher generates a random one; it is read back below so it
			// can be stored next to the ciphertext.
			cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(salt));
			AlgorithmParameters params = cipher.getParameters();
			byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();
			LOGGER.trace("Parameter spec " + iv.length + " " + new String(iv));
			byte[] data = cipher.doFinal(bytesToEncrypt);
			// The iv, salt, data order must match how the single-array SaltParts constructor
			// splits input, or decrypt would read the wrong bytes.
			return new SaltParts(iv, salt, data);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
				| InvalidParameterSpecException | IllegalBlockSizeException | BadPaddingException e) {
			LOGGER.error("Could not encrypt the token", e);
			// Callers receive null rather than an exception for cipher errors.
			return null;
		}
	}

	/**
	 * Decrypts the given encrypted bytes. The input bytes should be in the
	 * following order: iv, salt, data
	 * 
	 * @param encryptedBytes
	 *            the encrypted bytes
	 * @return the decrypted bytes
	 */
	public static byte[] decrypt(byte[] encryptedBytes) throws KuraException {
		LOGGER.trace("Decrypting the token");
		SaltParts saltToken = new SaltParts(encryptedBytes);
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Salt and IV must be exactly those stored at encryption; a different installation ID
			// gives a different key, and the resulting padding or key error is caught below and
			// returns null.
			cipher.init(Cipher.DECRYPT_MODE, getSecretKey(saltToken.getSalt()), new IvParameterSpec(saltToken.getIv()));
			return cipher.doFinal(saltToken.getData());
		} catch (IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidKeyException | InvalidAlgorithmParameterException e) {
			LOGGER.error("Could not decrypt the token", e);
			return null;
		}
	}

	private static SecretKey getSecretKey(byte[] salt) throws KuraException {
		LOGGER.trace("Generating secret key");
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			ContextWS context = ContextWSFactory.getContextWS();
			LOGGER.debug("Deriving the key from the installation ID");
			// 65536 iterations with a 128-bit output give an AES-128 key. An input of 16 bytes or
			// fewer yields an empty salt, which PBEKeySpec rejects with IllegalArgumentException,
			// turned into KuraException below.
			KeySpec spec = new PBEKeySpec(context.getSystemInstallationId().toCharArray(), salt, 65536, 128);
			return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException e) {
			LOGGER.error("Could not get the secret key", e);
			throw new KuraException("error.token.cantRead", e);
		}
	}

	private static byte[] createSalt() {
		Random generator = new SecureRandom();
		// The salt is SaltParts.SALT_LENGTH (8) bytes, the width the split on decryption expects.
		byte[] salt = new byte[SaltParts.SALT_LENGTH];
		generator.nextBytes(salt);
		return salt;
	}
}
