package com.dalrario.util;

/**
 * The kinds of system events; the name of a kind is the type of its events.
 */
public enum ESystemEventType {
	DATASOURCE_FAILURE, CONFIGURATION_FAILURE, JOB_FAILURE, LICENSE_ERROR;
}
