package com.dalrario.alerts.util;

/**
 * Constants of the alert processing.
 */
public interface IAlertConstants {

	/**
	 * Seconds a tour waits at an alert when neither the alert nor its navigation style gives a
	 * wait time.
	 */
	public static final long DEFAULT_TOUR_WAIT_TIME = 5L;
}
