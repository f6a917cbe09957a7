/*
 * Holds the shared vocabulary of the renderer layer: an enum of renderer kinds with their
 * description strings, the request path of the renderer action, the keys under which chart and
 * datatable options arrive in the model map, and message prefixes for errors and warnings.
 */
package com.dalrario.magma.renderer;

public interface IDashboardRendererConstants {
	
	/**
	 * Each constant overrides the abstract description() with its own string; the enum declares no
	 * fields.
	 */
	public enum RENDERER_TYPE {
		XML{
			public String description() {
				return "xml";
			}	
		},
		JSON {
			public String description() {
				return "json";
			}	
		},
		DATATABLE {
			public String description() {
				return "datatable";
			}	
		},
		FUSION_CHART {
			public String description() {
				return "fusionChart";
			}	
		},
		HIGH_CHART {
			public String description() {
				return "highChart";
			}	
		},
		/**
		 * DEFAULT_CHART returns the same description as FUSION_CHART, so both map to the fusion
		 * chart string.
		 */
		DEFAULT_CHART {
			public String description() {
				return "fusionChart";
			}	
		};
		
		public abstract String description();
	};

	public static final String RENDERER_ACTION = "/dashboardDataRenderer.do";

	public static final String RENDERER_TYPE_DEFAULT = "fussionCharts";

	/**
	 * Keys of chart parameters read from the model map; callers must use these exact strings as
	 * map keys.
	 */
	public static final String PARAM_CHART_X_AXIS = "xaxisfield";
	public static final String PARAM_CHART_GRAPH_COLS = "graphCols";
	public static final String PARAM_CHART_Y_AXIS = "yaxisfield";
	public static final String PARAM_COLOR = "colorfield";
	public static final String PARAM_CHART_HEADER = "chartHeader";
	public static final String PARAM_CHART_X_AXIS_LABEL = "xaxislabel";
	public static final String PARAM_CHART_Y_AXIS_LABEL = "yaxislabel";
	
	
	/**
	 * Most of these prefixes end in a colon and a space so that a detail, such as a renderer or
	 * artifact name, can be appended.
	 */
	public static final String ERROR_FAILED_TO_BUILD_CONTENT = "Failed to build content for RenderType: ";
	public static final String ERROR_INSUFFICIENT_PARAMETERS = "Insufficient input parameters to generate data: ";
	public static final String ERROR_FAILED_DURING_RENDERING = "Error while rendering dashboard data: ";
	public static final String ERROR_INVALID_RENDERER_INPUT = "Failed to identify the renderer: ";
	public static final String ERROR_FAILED_TO_CREATE_LAYER = "Failed to create the Layer for artifact: ";
	public static final String ERROR_FAILED_TO_CREATE_DATATABLE = "Failed to create the datatable";
	public static final String ERROR_INVALID_TRANSFORMATION_INVOCATION = "Invalid transformation invocation: ";

	
	public static final String WARN_INSUFFICIENT_PARAMETERS_FOR_CHART_ROW = "Insufficient input parameters for chart row: ";
	public static final String WARN_RENDER_TYPE_MISSING = "Renderer type is missing, hence setting to default ";

	
	// Datatable Render Actions
	public static final String PARAM_PAGE_INDEX = "pageindex";
	/**
	 * Paging, sorting and level keys for datatable requests, read from the same model map.
	 */
	public static final String PARAM_PAGE_SIZE = "pagesize";
	public static final String PARAM_PAGE_COUNT = "pagecount";
	public static final String PARAM_SORT_BY = "sortby";
	public static final String PARAM_NO_OF_LEVELS = "nooflevels";
	public static final String PARAM_LEVEL_INDEX = "levelindex";
	
}
