/*
 * Renders a chart as a PNG image in response to a POST, and only the meter chart type is
 * supported. doPost parses the single chartconfig request parameter into a key/value map and
 * passes it, with the chart type and data-render type, to createChart, which dispatches to
 * createMeterChart. That method takes gauge values either from PI tags fetched through
 * PIDataFetcher or from the map's "values" entry, and fills a MeterChartData from the optional
 * keys present in the map. ChartUtils then builds the JFreeChart, and doPost draws it onto a
 * transparent image at the configured size.
 */
package com.obrerex.magma.server;

import com.obrerex.magma.chart.util.ChartUtils;
import com.obrerex.magma.chart.util.IChartData;
import com.obrerex.magma.chart.util.MeterChartData;
import com.obrerex.pi.PIData;
import com.obrerex.pi.PIDataFetcher;
import com.obrerex.pi.PIDataSearchCriteria;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.ColorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.JFreeChart;

/**
 * <p>
 * This servlet renders a chart as a .png image. Internally it uses the {@link ChartUtils} class to
 * generate the chart.
 * </p>
 * 
 * @see ChartUtils
 */
public class ChartRendererServlet extends BaseServlet {

	private static final long serialVersionUID = 8885286417150343844L;

	// Constants
	/** Interval separator */
	public static final String INTERVAL_SEPARATOR = "$";
	/** Chart type */
	public static final String PARAM_CHART_TYPE = "charttype";
	/** Data Rendering type */
	public static final String PARAM_DATA_RENDER_TYPE = "datarendertype";
	/** Values for the chart */
	public static final String PARAM_CHART_VALUES = "chartvalues";
	/** Config for the chart */
	public static final String PARAM_CHART_CONFIG = "chartconfig";
	/** PI tags for chart values */
	public static final String PARAM_PI_TAG = "pitag";
	/** Values for chart */
	public static final String PARAM_VALUES = "values";
	/** Chart name */
	public static final String PARAM_CHART_NAME = "name";
	/** PI property file */
	public static final String PARAM_PI_PROPS_FILE = "pipropsfile";
	/** Chart image width */
	public static final String PARAM_CHART_WIDTH = "width";
	/** Chart image height */
	public static final String PARAM_CHART_HEIGHT = "height";
	/** Meter chart colors */
	public static final String PARAM_METER_CHART_COLORS = "mc_colors";
	/** Meter chart units */
	public static final String PARAM_METER_CHART_UNITS = "mc_units";
	/** Meter chart angle */
	public static final String PARAM_METER_CHART_ANGLE = "mc_angle";
	/** Meter chart minimum value */
	public static final String PARAM_METER_CHART_MIN = "mc_min";
	/** Meter chart maximum value */
	public static final String PARAM_METER_CHART_MAX = "mc_max";
	/** Meter chart critical minimum value */
	public static final String PARAM_METER_CHART_CRITICAL_MIN = "mc_cmin";
	/** Meter chart labels */
	public static final String PARAM_METER_CHART_LEGEND_LABELS = "mc_legendlabels";
	/** Meter chart legend background color */
	public static final String PARAM_METER_CHART_LEGEND_BG_COLOR = "mc_legendbgcolor";
	/** Meter chart label text color */
	public static final String PARAM_METER_CHART_LEGEND_LABELS_TEXT_COLOR = "mc_legendlabeltextcolor";
	/** Meter chart critical maximum value */
	public static final String PARAM_METER_CHART_CRITICAL_MAX = "mc_cmax";
	/** Meter chart intervals */
	public static final String PARAM_METER_CHART_INTERVALS = "mc_intervals";
	/** Meter chart add legend */
	public static final String PARAM_METER_CHART_ADD_LEGEND = "mc_addlegend";
	/** Meter chart append the PI values to the legend text */
	public static final String PARAM_METER_CHART_APPEND_LEGEND_VALUES = "mc_appendlegendvalues";
	/** Meter chart legend text size */
	public static final String PARAM_METER_CHART_LEGEND_TEXT_SIZE = "mc_legendtextsize";
	/** Tick label color */
	public static final String PARAM_METER_CHART_TICK_LABEL_COLOR = "mc_ticklabelcolor";
	/** Tick label size */
	public static final String PARAM_METER_CHART_TICK_LABEL_SIZE = "mc_ticklabelsize";
	/** Tick label stroke size */
	public static final String PARAM_METER_CHART_TICK_STROKE_SIZE = "mc_tickstrokesize";
	/** Meter chart draw needle label */
	public static final String PARAM_METER_CHART_DRAW_NEEDLE_LABEL = "mc_drawneedlelabel";
	/** Constant to identify a meter chart */
	public static final String CHART_TYPE_METER = "meterchart";
	/** Data retrieved from PI is used for rendering */
	public static final String RENDER_TYPE_PI = "pi";
	/** Data retrieved from the parameters passing to the servlet is used for rendering */
	public static final String RENDER_TYPE_REQUEST = "req";
	/** Data parameters separator */
	public static final String CHART_DATA_PARAMS_SEPARATOR = "|";
	/** Data parameter separator */
	public static final String CHART_DATA_PARAM_SEPARATOR = ";";
	/** PI columns to fetch */
	private static final String[] PI_VALUE_COLUMN = {"TAG", "VALUE"};
	/** Chart image width */
	private static final int DEFAULT_CHART_WIDTH = 300;
	/** Chart image height */
	private static final int DEFAULT_CHART_HEIGHT = 300;
	/** Default chart image format */
	private static final String DEFAULT_CHART_TYPE = "png";

	
	/**
	 * The base class doPost runs first, then the chart is built. When nothing is built, no content
	 * type is set and nothing is written to the response.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		super.doPost(request, response);
		String chartType = request.getParameter(ChartRendererServlet.PARAM_CHART_TYPE);
		String dataRenderType = request.getParameter(ChartRendererServlet.PARAM_DATA_RENDER_TYPE);
		// Every chart option, including width, height and values, is read from this one parsed
		// config string rather than from separate request parameters.
		HashMap chartParametersMap = getChartParametersMap(request.getParameter(ChartRendererServlet.PARAM_CHART_CONFIG));
		JFreeChart chart = this.createChart(chartType, dataRenderType, chartParametersMap);
		// createChart returns null for any chart type other than "meterchart", including a missing
		// type, so the response body stays empty.
		if(chart != null) {
			int chartWidth = DEFAULT_CHART_WIDTH;
			int chartHeight = DEFAULT_CHART_HEIGHT;
			// The 300x300 defaults apply only when a key is absent from the config map.
			if(chartParametersMap.containsKey(ChartRendererServlet.PARAM_CHART_WIDTH)) {
				chartWidth = StringUtils.getInt((String)chartParametersMap.get(ChartRendererServlet.PARAM_CHART_WIDTH));
			}
			if(chartParametersMap.containsKey(ChartRendererServlet.PARAM_CHART_HEIGHT)) {
				chartHeight = StringUtils.getInt((String)chartParametersMap.get(ChartRendererServlet.PARAM_CHART_HEIGHT));
			}
			// A zero background image alpha plus a null background paint, drawn into an ARGB
			// image, leaves the chart background transparent in the PNG.
			chart.setBackgroundImageAlpha(0.0f);
			chart.setBackgroundPaint(null);
			BufferedImage image = chart.createBufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_ARGB, null);
			// The same DEFAULT_CHART_TYPE constant builds the "image/png" content type and names
			// the ImageIO writer format, so the two always agree.
			response.setContentType("image/" + DEFAULT_CHART_TYPE);
			// Headers are set before ImageIO writes the body, because servlet headers can no
			// longer change once output is committed.
			setResponseHeaders(response);
			ImageIO.write(image, DEFAULT_CHART_TYPE, response.getOutputStream());
		}
	}
	
	private JFreeChart createChart(String chartType, String dataRenderType, HashMap parameters) {
		if(ChartRendererServlet.CHART_TYPE_METER.equals(chartType)) {
			return createMeterChart(dataRenderType, parameters);
		}
		return null;
	}
	
	/**
	 * Builds the meter data in three steps: labels and values first, then the optional styling
	 * keys, then the intervals. Each optional setter is called only when its key is present, so
	 * MeterChartData keeps its own defaults otherwise.
	 */
	private JFreeChart createMeterChart(String dataRenderType, HashMap parameters) {
		double values[] = null;
		MeterChartData data = new MeterChartData();
		// The labels are null when mc_legendlabels is absent, which is why the length checks below
		// treat null as zero labels.
		String[] labels = StringUtils.split((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_LEGEND_LABELS));
		boolean appendLegendValues = StringUtils.getBoolean((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_APPEND_LEGEND_VALUES));
		if(ChartRendererServlet.RENDER_TYPE_PI.equals(dataRenderType)) {
			values = getPIValues((String)parameters.get(ChartRendererServlet.PARAM_PI_TAG), (String)parameters.get(ChartRendererServlet.PARAM_PI_PROPS_FILE));
			// In PI mode with mc_appendlegendvalues set, each non-null label gets its value
			// appended. For example, "Flow" with value 12.5 becomes "Flow (12.5)". The i <
			// values.length check skips labels that have no matching tag.
			int length = labels == null ? 0 : labels.length;
			for(int i=0;i<length;i++) {
				if(!StringUtils.isNull(labels[i]) && appendLegendValues && i < values.length) {
					labels[i] += (" (" + values[i] + ')');
				}
			}
			// If no labels were given, the string forms of the fetched values become the labels.
			if(length == 0) {
				labels = ArrayUtils.getStringArray(values);
			}
		} else {
			// Request mode reads the "values" key, ignores mc_appendlegendvalues, and sets no
			// labels unless mc_legendlabels supplied them.
			values = getRequestValuesAsDouble((String)parameters.get(ChartRendererServlet.PARAM_VALUES));
		}
		// An empty or null label array is not passed on, so MeterChartData keeps whatever labels
		// it starts with.
		if(labels != null && labels.length != 0) {
			data.setLabels(labels);
		}
		setDefaultChartData(data, parameters);
		data.setValues(values);
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_UNITS)) {
			data.setUnits((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_UNITS));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_COLORS)) {
			data.setColors(StringUtils.split((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_COLORS)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_ANGLE)) {
			data.setAngle(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_ANGLE)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_MIN)) {
			data.setMin(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_MIN)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_MAX)) {
			data.setMax(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_MAX)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_CRITICAL_MIN)) {
			data.setCriticalMin(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_CRITICAL_MIN)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_ADD_LEGEND)) {
			data.setAddLegend(StringUtils.getBoolean((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_ADD_LEGEND)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_DRAW_NEEDLE_LABEL)) {
			data.setDrawNeedleLabel(StringUtils.getBoolean((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_DRAW_NEEDLE_LABEL)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_CRITICAL_MAX)) {
			data.setCriticalMax(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_CRITICAL_MAX)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_LEGEND_TEXT_SIZE)) {
			data.setLegendTextSize(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_LEGEND_TEXT_SIZE)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_TICK_LABEL_SIZE)) {
			data.setTickLabelSize(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_TICK_LABEL_SIZE)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_TICK_STROKE_SIZE)) {
			data.setTickStrokeSize(StringUtils.getInt((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_TICK_STROKE_SIZE)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_TICK_LABEL_COLOR)) {
			data.setTickLabelColor(ColorUtils.toColor((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_TICK_LABEL_COLOR)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_LEGEND_LABELS_TEXT_COLOR)) {
			data.setLegendTextColor(ColorUtils.toColor((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_LEGEND_LABELS_TEXT_COLOR)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_LEGEND_BG_COLOR)) {
			data.setLegendBGColor(ColorUtils.toColor((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_LEGEND_BG_COLOR)));
		}
		if(parameters.containsKey(ChartRendererServlet.PARAM_METER_CHART_INTERVALS)) {
			// Each split element describes one interval, and its fields are separated by "$".
			String intervals[] = StringUtils.split((String)parameters.get(ChartRendererServlet.PARAM_METER_CHART_INTERVALS));
			int length = intervals == null ? 0 : intervals.length;
			String intervalArr[] = null;
			String intervalTitle = null;
			// These variables live outside the loop, so an interval that omits trailing fields
			// reuses the previous interval's fields. For example, "Low$50$10$00FF00" followed by
			// "High$100" gives High a start of 10 and the color #00FF00.
			int intervalStart = 0;
			int intervalEnd = 0;
			String intervalColor = null;
			// Each interval is title$end$start$color
			for(int i=0;i<length;i++) {
				intervalArr = StringUtils.split(intervals[i], ChartRendererServlet.INTERVAL_SEPARATOR);
				if(intervalArr.length > 0) {
					intervalTitle = intervalArr[0];
				}
				if(intervalArr.length > 1) {
					// The field order is title, end, start, color, so the end comes before the
					// start. The int cast drops any fraction, so "49.9" becomes 49.
					intervalEnd = (int)StringUtils.getDouble(intervalArr[1]);
				}
				if(intervalArr.length > 2) {
					intervalStart = (int)StringUtils.getDouble(intervalArr[2]);
				}
				if(intervalArr.length > 3) {
					// The color is given without the hash, and the prefix is added here. A char
					// plus a String concatenates to the String "#" + color.
					intervalColor = '#' + intervalArr[3];
				}
				data.addInterval(intervalTitle, intervalStart, intervalEnd, intervalColor);
			}
		}
		return ChartUtils.createMeterChart(data, true);
	}
	
	/**
	 * Sets the chart name from the "name" key. The name is null when the key is absent.
	 */
	private static void setDefaultChartData(IChartData data, HashMap parameters) {
		if(data != null) {
			data.setChartName((String)parameters.get(ChartRendererServlet.PARAM_CHART_NAME));
		}
	}
	
	/**
	 * Always returns an array, never null. A missing or empty "values" entry gives a zero-length
	 * array.
	 */
	private double[] getRequestValuesAsDouble(String values) {
		String temp[] = null;
		temp = StringUtils.split(values);
		int length = temp == null ? 0 : temp.length;
		double drr[] = new double[length];
		for(int i=0;i<length;i++) {
			drr[i] = StringUtils.getDouble(temp[i]);
		}
		return drr;
	}
	
	/**
	 * The result has one slot per requested tag and starts zero-filled, so a tag with no fetched
	 * row reports 0.0.
	 */
	private double[] getPIValues(String tag, String propFile) {
		double values[] = null;
		String tags[] = StringUtils.split(tag);
		values = new double[tags == null ? 0 : tags.length];
		// The fetch runs only when some tag text is present. Otherwise the array, sized from the
		// split, is returned as it is.
		if(!StringUtils.isNull(tag)) {
			PIDataFetcher fetcher = new PIDataFetcher(propFile, false);
			PIDataSearchCriteria criteria = new PIDataSearchCriteria();
			// The whole unsplit tag string goes into the search criteria, and the fetched rows are
			// then mapped back to the individual tags.
			criteria.setTag(tag);
			fetcher.setColumnsToFetch(PI_VALUE_COLUMN);
			PIData pi_datarr[] = fetcher.fetchData(criteria);
			int length = pi_datarr == null ? 0 : pi_datarr.length;
			int index = 0;
			for(int i=0;i<length;i++) {
				// The matched index places each row's value at its tag's position in the request,
				// so the value order follows the requested tags, not the fetch order. A row that
				// matches no tag (index -1) is ignored.
				index = ArrayUtils.getMatchedIndex(tags, pi_datarr[i].getTag(), true);
				if(Logger.isDebugEnabled(ChartRendererServlet.class)) {
					if(index != -1) Logger.debug(tag + " = " + i + " = tag = " + pi_datarr[i].getTag(), ChartRendererServlet.class);
				}
				if(index != -1) {
					values[index] = NumberUtils.roundDouble(pi_datarr[i].getValue(), 3);
				}
			}
		}
		return values;
	}
	
	/**
	 * Parses config of the form "key;value|key;value" into a map. Null or empty config yields an
	 * empty map, never null, which is what doPost's containsKey calls rely on.
	 */
	private HashMap getChartParametersMap(String config) {
		HashMap map = new HashMap();
		if(!StringUtils.isNull(config)) {
			String temp[] = StringUtils.split(config, ChartRendererServlet.CHART_DATA_PARAMS_SEPARATOR);
			String tempMap[] = null;
			int length = temp == null ? 0 : temp.length;
			for(int i=0;i<length;i++) {
				tempMap = StringUtils.split(temp[i], ChartRendererServlet.CHART_DATA_PARAM_SEPARATOR);
				// An entry survives only if it splits into exactly two parts. For example,
				// "width;400|bad|height;200" keeps width and height and drops "bad". Values
				// therefore cannot contain ";" or "|". A repeated key keeps its last value,
				// because HashMap.put replaces the earlier one.
				if(tempMap != null && tempMap.length == 2) {
					map.put(tempMap[0], tempMap[1]);
				}
			}
		}
		return map;
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {
		super.destroy();
	}

}
