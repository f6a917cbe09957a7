/*
 * Abstract base for dashboard annotation providers that adds nothing to the provider interface.
 */
package com.dalrario.magma.dashboard.annotation;

public abstract class BaseDashboardAnnotationProvider implements IDashboardAnnotationProvider {

}
