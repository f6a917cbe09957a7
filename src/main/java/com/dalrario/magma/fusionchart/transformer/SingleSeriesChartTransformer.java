package com.dalrario.magma.fusionchart.transformer;

import com.obrerex.util.Logger;
import com.dalrario.magma.fusioncharts.column3d.data.Graph;
import com.dalrario.magma.fusioncharts.column3d.data.GraphChoice;
import com.dalrario.magma.fusioncharts.column3d.data.GraphChoiceItem;
import com.dalrario.magma.fusioncharts.column3d.data.Set;
import com.dalrario.magma.renderer.exception.TransformationException;

import java.io.StringWriter;
import java.util.Map;

import org.exolab.castor.xml.Marshaller;

/**
 * Transforms from input data to XML data that is used for rendering the single
 * series charts. A single series chart will be represented by an XML that
 * contains a graph header and a graph data in XML format.
 * 
 */
public class SingleSeriesChartTransformer extends BaseFCTransformer {
    /**
     * Created on first use and kept across transform calls.
     */
    Graph graph = null;

    /**
     * Collects every row added; transform wraps it in a single GraphChoice.
     */
    GraphChoiceItem graphItem = null;

    /**
     * The single GraphChoice that wraps graphItem, added to the graph once.
     */
    private GraphChoice graphChoice = null;

    /**
     * Adds a new row to the data set being sent to fusion chart.
     * 
     * @param name Name of the data row
     * @param value Value of the data row
     * @param color Color of the data row
     */
    public void addRow(String name, int value, String color) {
        // Rows with a null name are dropped. A blank color leaves the set without a color.
        if (name != null) {
            if (graph == null) {
                graph = new Graph();
            }

            Set aSet = new Set();
            aSet.setName(name);
            aSet.setValue(value);

            if (color != null && color.trim().length() > 0) {
                aSet.setColor(color);
            }

            if (graphItem == null) {
                graphItem = new GraphChoiceItem();
            }

            graphItem.addSet(aSet);
        }
    }

    /**
     * Fills the Graph from the header and label settings, then marshals it with Castor into a
     * UTF-8 XML string.
     */
    public String transform() {
        Graph croot = null;

        if (graph == null) {
            graph = new Graph();
        }

        // Prepare header
        graph.setCaption(getHeader());

        if (getSubHeader() != null) {
            graph.setSubCaption(getSubHeader());
        }

        // Uses the axis labels, not the xAxis and yAxis values.
        graph.setXAxisName(getXAxisLabel());
        graph.setYAxisName(getYAxisLabel());

        // Adding choice item data before marshalling
        if (graphItem != null && graphChoice == null) {
            // The graph field persists, so the GraphChoice is added only on the first call; later
            // rows reach it through the shared graphItem.
            graphChoice = new GraphChoice();
            graphChoice.setGraphChoiceItem(graphItem);
            graph.addGraphChoice(graphChoice);
        }

        croot = graph;

        StringWriter stringWrt = new StringWriter();

        try {
            Marshaller marshaller = new Marshaller(stringWrt);
            // With validation on, a graph that breaks the mapping constraints makes marshal throw.
            // That is logged and rethrown as TransformationException.
            marshaller.setValidation(true);
            marshaller.setEncoding("UTF-8");

            marshaller.marshal(croot);
        } catch (Exception e) {
            Logger.error("Error while rendering dashboard data: ", SingleSeriesChartTransformer.class, e);
            throw new TransformationException("Error while rendering dashboard data: ", e);
        }

        return stringWrt.toString();
    }

    public String transform(Map<String, String> aPropertyMap) {
        return null;
    }
}
