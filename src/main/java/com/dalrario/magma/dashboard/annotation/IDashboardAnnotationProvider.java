/*
 * Contract for sources that supply dashboard annotations for a given string context.
 */
package com.dalrario.magma.dashboard.annotation;

import java.util.List;
import java.util.Map;

public interface IDashboardAnnotationProvider {
	
	public List<IDashboardAnnotation> getAnnotations(Map<String, String> annotationContext);
	
}
