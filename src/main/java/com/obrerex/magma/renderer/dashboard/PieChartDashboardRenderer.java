/*
 * Pie chart dashboard renderer whose render adds no body content under the piechartdashboarddata
 * root; any other output comes from the base dashboard renderer.
 */
package com.obrerex.magma.renderer.dashboard;

import java.util.Map;

public class PieChartDashboardRenderer extends BaseDashboardRenderer {
	public static final String ELEMENT_ROOT = "piechartdashboarddata";
	public static final String ELEMENT_DATA = "data";
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_VALUE = "value";

	protected StringBuffer render(Map paramMap) {
		StringBuffer xmlBuffer = new StringBuffer();
		return xmlBuffer;
	}

	protected String getRootNode() {
		return ELEMENT_ROOT;
	}
}
