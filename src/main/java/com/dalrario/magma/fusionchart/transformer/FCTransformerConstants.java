/*
 * Holds the element and attribute names that MultipleSeriesChartTransformer writes into its chart
 * XML: the graph root, the categories and category elements, and each dataset with its set values,
 * along with their attributes.
 */
package com.dalrario.magma.fusionchart.transformer;

public interface FCTransformerConstants {

    String GRAPH = "graph";

    String XAXIS_NAME = "xAxisName";

    String YAXIS_NAME = "yAxisName";

    String YAXIS_MAX_VALUE = "yAxisMaxValue";

    String CAPTION = "caption";

    String SUB_CAPTION = "subcaption";

    String CATEGORIES = "categories";

    String FONT = "font";

    String FONT_SIZE = "fontSize";

    String FONT_COLOR = "fontColor";

    String CATEGORY = "category";

    String NAME = "name";

    String DATASET = "dataset";

    String SERIES_NAME = "seriesname";

    String COLOR = "color";

    String SET = "set";

    String VALUE = "value";

    String SHOW_LEGEND = "showLegend";

}
