/*
 * Read-only view of one dashboard annotation: when it applies and its text.
 */
package com.dalrario.magma.dashboard.annotation;

import java.util.Date;

public interface IDashboardAnnotation {
	
	public Date getAnnotationDate();
	public String getAnnotationMessage();

}
