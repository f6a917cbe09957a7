package com.dalrario.magma.fusionchart.transformer;

/**
 * Holds the title and axis settings shared by the chart transformers. Subclasses supply
 * transform(), which turns these settings into chart XML.
 */
public abstract class BaseFCTransformer implements IFCTransformer {
    private String header = null;

    private String subHeader = null;

    /**
     * MultipleSeriesChartTransformer writes xAxis and yAxis as the axis names.
     * SingleSeriesChartTransformer uses the axis labels below instead.
     */
    private String xAxis = null;

    private String yAxis = null;

    /**
     * An int, so this is 0 until it is set and is then written as 0.
     */
    private int yAxisMaxValue = 0;

    private String xAxisLabel = null;

    private String yAxisLabel = null;

    /**
     * @return the xAxisLabel
     */
    public String getXAxisLabel() {
        return xAxisLabel;
    }

    /**
     * @param xAxisLabel the xAxisLabel to set
     */
    public void setXAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    /**
     * @return the yAxisLabel
     */
    public String getYAxisLabel() {
        return yAxisLabel;
    }

    /**
     * @param axisLabel the yAxisLabel to set
     */
    public void setYAxisLabel(String axisLabel) {
        yAxisLabel = axisLabel;
    }

    /**
     * @return the subHeader
     */
    public String getSubHeader() {
        return subHeader;
    }

    /**
     * @param subHeader the subHeader to set
     */
    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    /**
     * @return the yAxisMaxValue
     */
    public int getYAxisMaxValue() {
        return yAxisMaxValue;
    }

    /**
     * @return the xAxis
     */
    public String getXAxis() {
        return xAxis;
    }

    /**
     * @return the yAxis
     */
    public String getYAxis() {
        return yAxis;
    }

    /**
     * @param axis the xAxis to set
     */
    public void setXAxis(String axis) {
        xAxis = axis;
    }

    /**
     * @param axis the yAxis to set
     */
    public void setYAxis(String axis) {
        yAxis = axis;
    }

    /**
     * @param header the header to set
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * @return the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * @param yAxisMaxValue the yAxisMaxValue to set
     */
    public void setYAxisMaxValue(int yAxisMaxValue) {
        this.yAxisMaxValue = yAxisMaxValue;
    }

    /**
     * Sets the values for X-Axis and Y-Axis values
     * 
     * @param xAxisValue
     * @param yAxisValue
     */
    public void setXYAxis(String xAxisValue, String yAxisValue) {
        // Both values must be non-null. If either is null, neither axis changes, so a half-set
        // pair is never stored.
        if (xAxisValue != null && yAxisValue != null) {
            this.xAxis = xAxisValue;
            this.yAxis = yAxisValue;
        }
    }

}
