package com.dalrario.magma.fusionchart.transformer;

import java.util.Map;

/**
 * Callers set the title and axes first, then call transform() to get the chart XML as a string.
 */
public interface IFCTransformer {
    /**
     * @param header the header to set
     */
    public void setHeader(String header);

    /**
     * @param subHeader the subHeader to set
     */
    public void setSubHeader(String subHeader);

    /**
     * @param axis the xAxis to set
     */
    public void setXAxis(String axis);

    /**
     * @param axis the yAxis to set
     */
    public void setYAxis(String axis);

    /**
     * Sets the values for X-Axis and Y-Axis values
     * 
     * @param xAxis
     * @param yAxis
     */
    public void setXYAxis(String xAxis, String yAxis);

    /**
     * @param yAxisMaxValue
     */
    public void setYAxisMaxValue(int yAxisMaxValue);

    public String transform();

    /**
     * In MultipleSeriesChartTransformer the map is ignored, and this gives the same output as
     * transform().
     */
    public String transform(Map<String, String> customProperties);

    /**
     * @return the xAxisLabel
     */
    public String getXAxisLabel();

    /**
     * @param axisLabel the xAxisLabel to set
     */
    public void setXAxisLabel(String axisLabel);

    /**
     * @return the yAxisLabel
     */
    public String getYAxisLabel();

    /**
     * @param axisLabel the yAxisLabel to set
     */
    public void setYAxisLabel(String axisLabel);
}
