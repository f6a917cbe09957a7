/*
 * Builds multi-series chart XML as a string from categories and per-series values that are
 * collected before transform is called. Callers set the header and axis names through the base
 * class, add categories in display order with addCategory, and fill in values with setData.
 * transform then validates that state and writes the graph element, a categories element and one
 * dataset per series. Each dataset holds a set element for each category it has a value for, in
 * category order, with values truncated to integers. The collected state is never reset, so a
 * later transform writes everything added so far.
 */
package com.dalrario.magma.fusionchart.transformer;

import com.dalrario.magma.renderer.exception.TransformationException;
import com.obrerex.util.XmlTag;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Transforms multiple series data into XML documents. These XML documents
 * contain the data that can be communicated to fusion charts as a String.
 * 
 */
public class MultipleSeriesChartTransformer extends BaseFCTransformer {
    /**
     * Category names in insertion order, with duplicates kept and each one written. Stays null
     * until the first non-blank addCategory.
     */
    private Vector<String> categories = null;

    /**
     * Maps each series name to a map that mixes the series' category values with its color and
     * renderAs entries, stored under those literal keys. Null until the first accepted setData.
     */
    private HashMap<String, HashMap<String, Object>> dataSets = null;

    /**
     * These three optional settings become attributes of the categories element. Each is written
     * only when non-blank or, for the size, only when positive.
     */
    private String categoriesFont = null;

    private Integer categoriesSize = null;

    private String categoriesColor = null;

    /**
     * Value for the showLegend attribute, kept as text rather than as a boolean.
     */
    private String showLegend = null;

    /**
     * @return the font
     */
    public String getCategoriesFont() {
        return categoriesFont;
    }

    /**
     * @param font the font to set
     */
    public void setCategoriesFont(String font) {
        this.categoriesFont = font;
    }

    /**
     * @return the size
     */
    public Integer getCategoriesSize() {
        return categoriesSize;
    }

    /**
     * @param size the size to set
     */
    public void setCategoriesSize(Integer size) {
        this.categoriesSize = size;
    }

    /**
     * @return the color
     */
    public String getCategoriesColor() {
        return categoriesColor;
    }

    /**
     * @param color the color to set
     */
    public void setCategoriesColor(String color) {
        this.categoriesColor = color;
    }

    /**
     * Creates the Fusion Chart xml data by using the data passed to the
     * transformer
     * 
     * @return fusion chart data in XML format
     */
    public String transform() throws TransformationException {
        // Passes a null map; the overload below does not read its argument either way.
        Map map = null;
        return transform(map);
    }

    /**
     * customProperties is not read. The result depends only on the collected state, and it is null
     * when validateData fails.
     */
    public String transform(Map customProperties) throws TransformationException {
        return generateFusionData();
    }

    /**
     * Adds a category value to the available set of categories
     * 
     * @param category
     */
    public void addCategory(String category) {
        // Null or blank names are ignored: for example, " " trims to length 0 and adds nothing,
        // while adding "Asia" twice yields two category elements.
        if (category != null && category.trim().length() > 0) {
            if (categories == null) {
                categories = new Vector<String>();
            }

            categories.add(category);
        }
    }

    /**
     * Sets the data for a given series and category along with the color and
     * render property specified for the series
     * 
     * @param aSeriesName
     * @param aCategoryName
     * @param aValue
     * @param aColor
     * @param aRenderAs
     */
    public void setData(String aSeriesName, String aCategoryName, Object aValue, String aColor, String aRenderAs) {

        // The call is dropped when the series or category name is blank or the value is null.
        // Color and renderAs are not checked and may be null.
        if (aCategoryName != null && aCategoryName.trim().length() > 0 && aSeriesName != null && aSeriesName.trim().length() > 0 && aValue != null) {
            if (dataSets == null) {
                dataSets = new HashMap<String, HashMap<String, Object>>();
            }

            HashMap series = dataSets.get(aSeriesName);

            // Color and renderAs are stored only when the series is first created, so later calls
            // for the same series keep the first color and renderAs.
            if (series == null) {
                series = new HashMap();
                series.put(FCTransformerConstants.COLOR, aColor);
                series.put("renderAs", aRenderAs);
            }

            // A repeated series and category pair replaces the earlier value.
            series.put(aCategoryName, aValue);

            // The put only matters for a new series, since an existing series map has already been
            // updated in place.
            dataSets.put(aSeriesName, series);
        }
    }

    private String generateFusionData() {
        // If categories, data, the header or either axis name is missing, the result is null
        // instead of XML. This check also lets setGraphCategories and setGraphData dereference
        // categories and dataSets directly.
        if (!validateData()) {

            return null;
        }

        StringBuffer buff = new StringBuffer();

        // The header opens the graph element that the closing tag appended below ends, and
        // categories and then datasets are nested between them.
        setGraphHeader(buff);

        setGraphCategories(buff);

        setGraphData(buff);

        buff.append("</").append(FCTransformerConstants.GRAPH).append(">");

        return buff.toString();
    }

    private void setGraphHeader(StringBuffer buff) {
        buff.append("<").append(FCTransformerConstants.GRAPH).append(" ");

        // Adding the legend part
        buff.append(FCTransformerConstants.SHOW_LEGEND).append("=\'");
        // String concatenation turns an unset showLegend into the text null.
        buff.append(getShowLegend() + "\' ");

        buff.append(FCTransformerConstants.XAXIS_NAME).append("=\'");
        // Axis names are written as given, unlike the caption, which goes through XmlTag.escape.
        // The subheader is not written here.
        buff.append(getXAxis()).append("\'").append(" ");

        buff.append(FCTransformerConstants.YAXIS_NAME).append("=\'");
        buff.append(getYAxis()).append("\'").append(" ");

        buff.append(FCTransformerConstants.YAXIS_MAX_VALUE).append("=\'");
        // The int is written as is, so an unset maximum appears as 0.
        buff.append(getYAxisMaxValue()).append("\'").append(" ");

        buff.append(FCTransformerConstants.CAPTION).append("=\'");
        buff.append(XmlTag.escape(String.valueOf(getHeader()))).append("\'");

        buff.append(" >");
    }

    private void setGraphCategories(StringBuffer buff) {

        // Attributes follow the element name only when set. For example, font Arial with size 0
        // gives a categories element that carries only font='Arial'.
        buff.append("<").append(FCTransformerConstants.CATEGORIES);

        if (categoriesFont != null && categoriesFont.trim().length() > 0) {
            buff.append(" ").append(FCTransformerConstants.FONT).append("=\'");
            buff.append(categoriesFont).append("\'");
        }

        if (categoriesSize != null && categoriesSize.intValue() > 0) {
            buff.append(" ").append(FCTransformerConstants.FONT_SIZE).append("=\'");
            buff.append(categoriesSize).append("\'");
        }

        if (categoriesColor != null && categoriesColor.trim().length() > 0) {
            buff.append(" ").append(FCTransformerConstants.FONT_COLOR).append("=\'");
            buff.append(categoriesColor).append("\'");
        }

        buff.append(">");

        // Writes one category element per list entry, in insertion order, duplicates included.
        Enumeration enumer = categories.elements();
        String key = null;

        while (enumer.hasMoreElements()) {
            key = (String) enumer.nextElement();

            buff.append("<").append(FCTransformerConstants.CATEGORY);
            buff.append(" ").append(FCTransformerConstants.NAME).append("=\'");
            // Category names come already XML-escaped from the renderer's attribute values.
            buff.append(key);
            buff.append("\'").append(" />");
        }

        buff.append("</").append(FCTransformerConstants.CATEGORIES).append(">");
    }

    private void setGraphData(StringBuffer buff) {
        Iterator iter = null;

        String seriesName = null;

        HashMap series = null;

        Object categoryName = null;

        Enumeration enumer = null;

        String value = null;

        int val = 0;

        // Iterates in HashMap key order, so datasets come out in no defined order rather than in
        // the order the series were added.
        iter = dataSets.keySet().iterator();

        while (iter.hasNext()) {
            seriesName = (String) iter.next();

            series = dataSets.get(seriesName);

            enumer = null;

            buff.append("<").append(FCTransformerConstants.DATASET);
            buff.append(" ").append(FCTransformerConstants.SERIES_NAME).append("=\'");
            buff.append(XmlTag.escape(seriesName));

            // renderAs is written only when non-empty. The color attribute follows in every case
            // and prints null for a series created without a color.
            if (series.get("renderAs") != null && !((String) series.get("renderAs")).equals("")) {
                buff.append("\' ").append("renderAs").append("=\'");
                buff.append(series.get("renderAs"));
            }

            buff.append("\' ").append(FCTransformerConstants.COLOR).append("=\'");
            buff.append(series.get(FCTransformerConstants.COLOR));

            buff.append("\' >");

            // Categories drive the order of the set elements. A category the series has no value
            // for emits nothing, so that series gets fewer set elements than there are categories.
            enumer = categories.elements();

            while (enumer.hasMoreElements()) {
                categoryName = enumer.nextElement();

                // The key color is skipped case-insensitively because the series map also holds
                // the series color under that key.
                if (!((String) categoryName).equalsIgnoreCase(FCTransformerConstants.COLOR) && series.containsKey(categoryName)) {
                    // The value is turned into text and parsed as a Double, so an Integer, a
                    // Double or a numeric string works. intValue truncates, so 12.7 becomes 12 and
                    // -3.9 becomes -3, and non-numeric text throws NumberFormatException.
                    value = String.valueOf(series.get(categoryName));

                    if (value != null && !value.equals("")) {
                        val = new Double(value).intValue();
                    } else {
                        val = 0;
                    }

                    buff.append("<").append(FCTransformerConstants.SET);
                    buff.append(" ").append(FCTransformerConstants.VALUE).append("=\'");
                    buff.append(val);
                    buff.append("\' />");
                }
            }

            buff.append("</").append(FCTransformerConstants.DATASET).append(">");
        }
    }

    private boolean validateData() {

        // Only presence is checked. The list and map can never be empty here, because addCategory
        // and setData create them only on the first accepted input.
        if (categories == null || dataSets == null || getHeader() == null || getXAxis() == null || getYAxis() == null) {

            return false;
        }

        return true;
    }

    public static void main(String[] args) {
        // No setData call is made, so dataSets stays null and validateData fails. transform
        // therefore returns null, and the printed line is null.
        MultipleSeriesChartTransformer multipleSeriesChartTransformer = new MultipleSeriesChartTransformer();
        multipleSeriesChartTransformer.setHeader("Global Export");
        multipleSeriesChartTransformer.setSubHeader("In Millions Tonnes per annum pr Hectare");
        multipleSeriesChartTransformer.setXAxis("Continent");
        multipleSeriesChartTransformer.setYAxis("Export");
        multipleSeriesChartTransformer.setYAxisMaxValue(100);
        multipleSeriesChartTransformer.addCategory("N. America");
        multipleSeriesChartTransformer.addCategory("Asia");
        multipleSeriesChartTransformer.addCategory("Europe");

        String test = multipleSeriesChartTransformer.transform();

        System.out.println(test);
    }

    /**
     * @return the legend
     */
    public String getShowLegend() {
        return showLegend;
    }

    /**
     * @param isLegend the showLegend to set
     */
    public void setShowLegend(String isLegend) {
        // Any text is accepted and written unescaped into the graph header.
        showLegend = isLegend;
    }
}
