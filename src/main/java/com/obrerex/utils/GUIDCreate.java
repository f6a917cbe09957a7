package com.obrerex.utils;

import java.security.SecureRandom;

/**
 * Creates random unique identifiers.
 */
public final class GUIDCreate {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private static final SecureRandom RANDOM = new SecureRandom();

	private GUIDCreate() {
	}

	/**
	 * A random identifier of the given number of hexadecimal digits (at least one).
	 */
	public static String create(int length) {
		int count = Math.max(length, 1);
		byte[] bytes = new byte[(count + 1) / 2];
		RANDOM.nextBytes(bytes);
		StringBuilder buffer = new StringBuilder(count);
		for (int i = 0; i < bytes.length && buffer.length() < count; i++) {
			buffer.append(HEX[(bytes[i] >> 4) & 0x0F]);
			if (buffer.length() < count) {
				buffer.append(HEX[bytes[i] & 0x0F]);
			}
		}
		return buffer.toString();
	}
}
