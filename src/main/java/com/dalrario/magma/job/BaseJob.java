/*
 * Abstract Quartz base job; StatefulJob persists JobDataMap changes and prevents concurrent runs.
 */
package com.dalrario.magma.job;

import org.quartz.StatefulJob;

public abstract class BaseJob implements StatefulJob {
}
