package com.dalrario.magma.server.security.util;

import com.obrerex.exception.EHRuntimeException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of short texts (stored passwords, the single sign on user parameter).
 * <p>
 * The AES key is the first 128 bits of the SHA-256 digest of the key string; a null or empty key
 * string selects the default key: the system property sti.crypto.key, or the application's own key
 * string when the property is not set. Values are encrypted with AES/GCM under a random
 * nonce, so equal texts give different results and a changed or foreign value fails to decrypt.
 * The result is the nonce followed by the cipher text, in URL safe Base64 without padding, so it
 * can be passed in a url parameter or stored in a text column as it is.
 */
public final class CryptoUtils {

	/** System property holding the key string used when the caller passes none. */
	private static final String KEY_PROPERTY = "sti.crypto.key";

	/** Key string used when the caller passes none and the property is not set. */
	private static final String DEFAULT_KEY_STRING = "com.dalrario.magma.server.security.default";

	private static final String ALGORITHM = "AES";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int NONCE_LENGTH = 12;

	private static final int TAG_BITS = 128;

	private static final String CHARSET = "UTF-8";

	private static final SecureRandom RANDOM = new SecureRandom();

	private CryptoUtils() {
	}

	/**
	 * Encrypts the value with the key.
	 *
	 * @param key the key string, null for the default key
	 * @param value the text to encrypt
	 * @return the encrypted text, null when value is null
	 */
	public static String encrypt(String key, String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] nonce = new byte[NONCE_LENGTH];
			RANDOM.nextBytes(nonce);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, createKey(key), new GCMParameterSpec(TAG_BITS, nonce));
			byte[] encrypted = cipher.doFinal(value.getBytes(CHARSET));
			byte[] result = new byte[nonce.length + encrypted.length];
			System.arraycopy(nonce, 0, result, 0, nonce.length);
			System.arraycopy(encrypted, 0, result, nonce.length, encrypted.length);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(result);
		} catch (GeneralSecurityException e) {
			throw new EHRuntimeException("Unable to encrypt the value", e);
		} catch (UnsupportedEncodingException e) {
			throw new EHRuntimeException("Unable to encrypt the value", e);
		}
	}

	/**
	 * Decrypts a value that {@link #encrypt(String, String)} produced with the same key.
	 *
	 * @param key the key string, null for the default key
	 * @param value the encrypted text
	 * @return the decrypted text, null when value is null
	 * @throws EHRuntimeException when the value was not encrypted with this key or was changed
	 */
	public static String decrypt(String key, String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] data = fromText(value);
			if (data.length <= NONCE_LENGTH) {
				throw new EHRuntimeException("The value is not an encrypted value");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, createKey(key), new GCMParameterSpec(TAG_BITS, data, 0,
					NONCE_LENGTH));
			byte[] decrypted = cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
			return new String(decrypted, CHARSET);
		} catch (GeneralSecurityException e) {
			throw new EHRuntimeException("Unable to decrypt the value", e);
		} catch (UnsupportedEncodingException e) {
			throw new EHRuntimeException("Unable to decrypt the value", e);
		} catch (IllegalArgumentException e) {
			throw new EHRuntimeException("The value is not an encrypted value", e);
		}
	}

	/**
	 * @return true when the value decrypts with the key
	 */
	public static boolean isEncrypted(String key, String value) {
		if (value == null || value.length() == 0) {
			return false;
		}
		try {
			decrypt(key, value);
			return true;
		} catch (EHRuntimeException e) {
			return false;
		}
	}

	private static SecretKeySpec createKey(String key) throws GeneralSecurityException,
			UnsupportedEncodingException {
		String keyString = (key == null || key.length() == 0) ? System.getProperty(KEY_PROPERTY,
				DEFAULT_KEY_STRING) : key;
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyString.getBytes(CHARSET));
		return new SecretKeySpec(digest, 0, 16, ALGORITHM);
	}

	/**
	 * Reads both Base64 alphabets; a '+' that a url decoder turned into a blank is taken back.
	 */
	private static byte[] fromText(String text) {
		String base64 = text.trim().replace(' ', '+').replace('-', '+').replace('_', '/');
		return Base64.getDecoder().decode(base64);
	}
}
