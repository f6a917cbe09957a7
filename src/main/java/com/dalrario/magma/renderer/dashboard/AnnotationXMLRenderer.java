/*
 * Builds an XML fragment of annotation events. The model names an annotation provider class, which
 * is created by reflection and asked for its annotations. Each annotation with both a date and a
 * message becomes one event element, with its date formatted by the model's date format or a
 * default. When no provider is named or it cannot be created, the result is an empty buffer.
 */
package com.dalrario.magma.renderer.dashboard;

import com.obrerex.magma.renderer.BaseXMLTagRenderer;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.magma.dashboard.annotation.IDashboardAnnotation;
import com.dalrario.magma.dashboard.annotation.IDashboardAnnotationProvider;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 
 * This XML renderer provides the detail annotation list. If an annotation
 * provider is implemented by the project, this class will get detail list from
 * the instance by passing the parameters received.
 */
public class AnnotationXMLRenderer extends BaseXMLTagRenderer {
	private static final String ROOT_NODE = "eventsxmldata";
	private static final String PARAM_NO_OF_MESSAGES = "noofmessages";
	private static final String PARAM_DATE_FORMAT = "dateformat";
	private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	private static final String ANNOTATION_PROVIDER = "annotationprovider";
	private static final String ELEMENT_EVENT = "event";

	/**
	 * Attribute names written on each event element, in the same order as the values in params:
	 * date first, message second.
	 */
	private static final String[] ATTRIBUTE_NAMES = { "eventdate", "message" };

	/**
	 * 
	 * @see com.obrerex.magma.renderer.BaseXMLTagRenderer#render(java
	 *      .util.Map)
	 */
	protected StringBuffer render(Map model) {
		String format = (String) model.get(PARAM_DATE_FORMAT);
		String annotationProvicer = (String) model.get(ANNOTATION_PROVIDER);
		if (StringUtils.isNull(format))
			format = DEFAULT_DATE_FORMAT;
		SimpleDateFormat dF = new SimpleDateFormat(format);
		StringBuffer buffer = new StringBuffer();
		IDashboardAnnotationProvider provider = null;
		try {
			// A missing provider name returns the empty buffer before any reflection is tried.
			if (StringUtils.isNull(annotationProvicer))
				return buffer;
			provider = (IDashboardAnnotationProvider) ReflectionUtils
					.getInstance(annotationProvicer);
		} catch (Exception e) {
			Logger.error(
					"Error occurred while processing dashboard annotation provider instance"
							+ "  [" + annotationProvicer + "]",
					AnnotationXMLRenderer.class, e);
		}
		// If instantiation failed, the error was logged and provider stayed null, so the list is
		// null, length is 0 and the loop is skipped.
		List devents = provider != null ? provider.getAnnotations(model) : null;
		int length = devents == null ? 0 : devents.size();
		// Reused for every event; both slots are overwritten before each addElement call.
		String[] params = new String[2];
		Object event = null;
		for (int i = 0; i < length; i++) {
			// Entries of other types, or annotations lacking a date or a message, are skipped
			// without error.
			if (devents.get(i) instanceof IDashboardAnnotation) {
				event = (IDashboardAnnotation) devents.get(i);
				if (((IDashboardAnnotation) event).getAnnotationDate() != null
						&& ((IDashboardAnnotation) event)
								.getAnnotationMessage() != null) {
					params[0] = dF
							.format(((IDashboardAnnotation) event).getAnnotationDate()
									);
					params[1] = ((IDashboardAnnotation) event)
							.getAnnotationMessage();
					addElement(buffer, ELEMENT_EVENT, ATTRIBUTE_NAMES, params);
				}
			}
		}
		return buffer;
	}

	/**
	 * 
	 * @see com.obrerex.magma.renderer.BaseXMLTagRenderer#getRootNode
	 *      ()
	 */
	protected String getRootNode() {
		return ROOT_NODE;
	}

}
