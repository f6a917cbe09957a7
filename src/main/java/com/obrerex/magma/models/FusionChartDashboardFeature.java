package com.obrerex.magma.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chart dashboard shown on the screen; its parameters (data url, chart size
 * ...) are passed to the chart.
 */
public class FusionChartDashboardFeature extends ScreenCanvasFeature {

	private static final long serialVersionUID = 6025683021587733391L;

	private Map<String, String> parameters = new LinkedHashMap<String, String>();

	public FusionChartDashboardFeature(String name) {
		super(name);
	}

	public FusionChartDashboardFeature(String name, GeoCanvas canvas) {
		super(name, canvas);
	}

	public FusionChartDashboardFeature(String name, Feature parent) {
		super(name, parent);
	}

	public void addParameter(String name, String value) {
		if (name != null) {
			parameters.put(name, value);
		}
	}

	/**
	 * @return the parameters in the order added
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}
}
