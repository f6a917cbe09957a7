package com.obrerex.util;

/**
 * Static logging facade used throughout the application. Every call names the
 * source of the message (normally the calling class) and is handed on to the
 * log4j 1.2 logger of that source.
 */
public final class Logger {

	/** The level of performance messages ("PERF"), between INFO and WARN. */
	public static final org.apache.log4j.Level PERF = new PerfLevel();

	private Logger() {
	}

	/**
	 * Returns the log4j logger for the given source: a Class, a String name
	 * or any other object (whose class is used).
	 */
	private static org.apache.log4j.Logger getLogger(Object source) {
		if (source instanceof Class) {
			return org.apache.log4j.Logger.getLogger((Class) source);
		}
		if (source instanceof String) {
			return org.apache.log4j.Logger.getLogger((String) source);
		}
		if (source == null) {
			return org.apache.log4j.Logger.getRootLogger();
		}
		return org.apache.log4j.Logger.getLogger(source.getClass());
	}

	public static boolean isDebugEnabled(Object source) {
		return getLogger(source).isDebugEnabled();
	}

	public static boolean isInfoEnabled(Object source) {
		return getLogger(source).isInfoEnabled();
	}

	public static boolean isWarnEnabled(Object source) {
		return getLogger(source).isEnabledFor(org.apache.log4j.Level.WARN);
	}

	public static boolean isErrorEnabled(Object source) {
		return getLogger(source).isEnabledFor(org.apache.log4j.Level.ERROR);
	}

	public static boolean isPerfEnabled(Object source) {
		return getLogger(source).isEnabledFor(PERF);
	}

	public static void debug(String message, Object source) {
		getLogger(source).debug(message);
	}

	public static void debug(String message, Object source, Throwable throwable) {
		getLogger(source).debug(message, throwable);
	}

	public static void info(String message, Object source) {
		getLogger(source).info(message);
	}

	public static void info(String message, Object source, Throwable throwable) {
		getLogger(source).info(message, throwable);
	}

	public static void perf(String message, Object source) {
		getLogger(source).log(PERF, message);
	}

	public static void warn(String message, Object source) {
		getLogger(source).warn(message);
	}

	public static void warn(String message, Object source, Throwable throwable) {
		getLogger(source).warn(message, throwable);
	}

	public static void error(String message, Object source) {
		getLogger(source).error(message);
	}

	public static void error(String message, Object source, Throwable throwable) {
		getLogger(source).error(message, throwable);
	}

	public static void fatal(String message, Object source) {
		getLogger(source).fatal(message);
	}

	public static void fatal(String message, Object source, Throwable throwable) {
		getLogger(source).fatal(message, throwable);
	}

	/**
	 * Log4j level for performance messages.
	 */
	private static final class PerfLevel extends org.apache.log4j.Level {
		private static final long serialVersionUID = 1L;

		PerfLevel() {
			super(org.apache.log4j.Level.INFO_INT + 5000, "PERF", 6);
		}
	}
}
