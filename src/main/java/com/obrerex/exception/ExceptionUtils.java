package com.obrerex.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers to get the root cause and stack traces of exceptions.
 */
public final class ExceptionUtils {

	private ExceptionUtils() {
	}

	/**
	 * Returns the last throwable of the cause chain of the given throwable
	 * (the throwable itself when it has no cause).
	 */
	public static Throwable getEHStackRootCause(Throwable throwable) {
		if (throwable == null) {
			return null;
		}
		List<Throwable> seen = new ArrayList<Throwable>();
		Throwable current = throwable;
		while (current.getCause() != null && !seen.contains(current.getCause())) {
			seen.add(current);
			current = current.getCause();
		}
		return current;
	}

	/**
	 * Returns the message of the root cause, or null when it has none.
	 */
	public static String getEHStackRootCauseMessage(Throwable throwable) {
		Throwable root = getEHStackRootCause(throwable);
		return root == null ? null : root.getLocalizedMessage();
	}

	/**
	 * Returns the message of the root cause; when the root cause has no message
	 * its class name is returned.
	 */
	public static String getRootCauseMessage(Throwable throwable) {
		Throwable root = getEHStackRootCause(throwable);
		if (root == null) {
			return null;
		}
		String message = root.getLocalizedMessage();
		return message == null ? root.getClass().getName() : message;
	}

	/**
	 * Returns the stack trace of the root cause as a String.
	 */
	public static String getRootCauseStackTrace(Throwable throwable) {
		return getStackTrace(getEHStackRootCause(throwable));
	}

	/**
	 * Returns the full stack trace (causes included) as a String.
	 */
	public static String getStackTrace(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		printWriter.flush();
		return writer.toString();
	}
}
