package com.obrerex.magma.server.layout;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.chart.util.IChartData;
import com.obrerex.magma.chart.util.MeterChartData;
import com.obrerex.magma.chart.util.PIChartData;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.interaction.IComponentRefreshable;
import com.obrerex.magma.models.ChartLegendFeature;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.magma.models.PhotoFeature;
import com.obrerex.magma.models.SmartArtFeature;
import com.obrerex.magma.models.TransformableGeoImageFeature;
import com.obrerex.magma.models.util.ColorUtils;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import java.util.Map;

import org.jdom.Element;

/**
 * Fills feature models from layout elements. Every value is read through getScriptableFolderValue
 * using a section and key pair, and missing optional values leave the model unchanged.
 */
public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager {

    /**
     * Sets photo feature properties.
     */
    private void setPhotoFeatureAttributes(Element photoFeatureElement, PhotoFeature photoFeature) {
        // Shared geo image settings are applied before the photo-specific ones read below.
        setGeoImageFeatureAttributes(photoFeatureElement, photoFeature);

        String tempValue = null;
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_SHAPE, SECTION_SHAPE_KEY);
        photoFeature.setPhotoShape(tempValue);

        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_GRID_ORIGIN, SECTION_GRID_ORIGIN_KEY);
        photoFeature.setGridOrigin(tempValue);

        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_MAX_HEIGHT, SECTION_MAX_HEIGHT_KEY);
        // Optional numeric settings are applied only when a value is present, so the feature keeps
        // its own value otherwise.
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setMaxHeight(StringUtils.getInt(tempValue));
        }
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_MAX_WIDTH, SECTION_MAX_WIDTH_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setMaxWidth(StringUtils.getInt(tempValue));
        }
        tempValue = getScriptableFolderValue(photoFeatureElement,
                SECTION_TILE_SIZE, SECTION_TILE_SIZE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setTileSize(StringUtils.getInt(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_LEFT, SECTION_LEFT_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setLeft(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_TOP, SECTION_TOP_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setTop(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_RIGHT, SECTION_RIGHT_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setRight(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_BOTTOM, SECTION_BOTTOM_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setBottom(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_NEAR, SECTION_NEAR_KEY);
        if (!StringUtils.isNull(tempValue)) {
            photoFeature.setNear(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(photoFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        // Unlike the optional fields above, draw order is always assigned, even when no value is
        // configured.
        photoFeature.setDrawOrder(StringUtils.getInt(tempValue));
    }

    /**
     * Sets a TransformableGeoImageFeature's properties based on its layout settings.
     */
    private void setTransformableGeoImangeFeatureAttributes(Element imageFeatureElement,
                                                            TransformableGeoImageFeature transformerImageFeature) {
        // Shared geo image settings are applied first, and then the transform settings are added.
        setGeoImageFeatureAttributes(imageFeatureElement, transformerImageFeature);

        // The transformation type is set unconditionally, even when it is null.
        transformerImageFeature.setTransformationType(
                getScriptableFolderValue(imageFeatureElement,
                        SECTION_IMAGETRANSFORM, SECTION_IMAGETRANSFORM_KEY));
        // The image URL goes through getUrl, so it gets the same scheme handling and optional
        // authorization wrapping.
        transformerImageFeature.setTransformableImage(
                getUrl(imageFeatureElement, SECTION_URL, SECTION_URL_KEY));
    }

    /**
     * Sets a GeoImageFeature's base properties based on its layout settings.
     */
    private void setBaseGeoImageFeatureAttributes(Element imageFeatureElement, GeoImageFeature geoImageFeature) {
        // Width and height are parsed as doubles and then truncated toward zero, so "120.9"
        // becomes 120.
        geoImageFeature.setImageWidth((int) StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        geoImageFeature.setImageHeight((int) StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_HEIGHT, SECTION_HEIGHT_KEY)));
        geoImageFeature.setImageScale(StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_SCALE, SECTION_SCALE_KEY)));
        geoImageFeature.setOrientation(StringUtils.getDouble(
                getScriptableFolderValue(imageFeatureElement, SECTION_ORIENTATION, SECTION_ORIENTATION_KEY)));

        String tempValue = null;
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_TRANSPARENCY, SECTION_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            geoImageFeature.setTransparency(StringUtils.getDouble(tempValue));
        }
        // The refresh type is tested against null only, not through StringUtils.isNull like the
        // optional values above. Any non-null value sets the type and also reads the interval
        // settings.
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_REFRESH_TYPE_NAME, SECTION_REFRESH_TYPE_NAME_KEY);
        if (tempValue != null) {
            geoImageFeature.setRefreshType(tempValue);
            setRefreshIntervalAttributes(imageFeatureElement, geoImageFeature);
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        // Draw order is always assigned here, unlike transparency just above.
        geoImageFeature.setDrawOrder(StringUtils.getInt(tempValue));

    }

    /**
     * Builds a URL to the server's ExternalUrlAuthenticator servlet that carries the auth settings
     * plus the target URL as query parameters, encoded with getEncodingType.
     */
    private String getAuthorizationUrl(Element element, String previousUrl) {
        String[][] params = new String[6][];

        params[0] = new String[]{
                "authtype", getScriptableFolderValue(element, SECTION_AUTH_TYPE,
                SECTION_AUTH_TYPE_KEY)
        };
        params[1] = new String[]{
                "userid", getScriptableFolderValue(element, SECTION_AUTH_USERID,
                SECTION_AUTH_USERID_KEY)
        };
        params[2] = new String[]{
                "password", getScriptableFolderValue(element, SECTION_AUTH_PASSWORD,
                SECTION_AUTH_PASSWORD_KEY)
        };
        // String.valueOf turns a missing value into the text "null" instead of leaving it null.
        params[3] = new String[]{
                "ispasswordencrypted",
                String.valueOf(getScriptableFolderValue(element, SECTION_IS_PASSWORD_ENCRYPTED,
                        SECTION_IS_PASSWORD_ENCRYPTED_KEY))
        };
        params[4] = new String[]{
                "resetchildlinks",
                String.valueOf(getScriptableFolderValue(element, SECTION_RESET_CHILD_LINKS,
                        SECTION_RESET_CHILD_LINKS_KEY))
        };
        // The target URL is passed as it was already resolved by getUrl, so it is absolute or a
        // stripped file path.
        params[5] = new String[]{
                "url", previousUrl
        };

        return getSession().getServerContextBaseUrl() + "noContentServlet/ExternalUrlAuthenticator"
                + ServerUtils.getQueryString(params, getEncodingType());
    }


    /**
     * Sets a link feature's attributes.
     */
    private void setLinkFeatureAttributes(Element linkFeatureElement, IComponentRefreshable link) {
        // A random query parameter makes every refresh URL distinct. It is joined with '&' when a
        // '?' appears after the first character, otherwise with '?'. For example, "a.jsp?x=1"
        // becomes "a.jsp?x=1&randvalue=0.42...".
        String url = getUrl(linkFeatureElement, SECTION_URL, SECTION_URL_KEY);
        if (!StringUtils.isNull(url)) {
            url += (url.indexOf("?") > 0 ? '&' : "?");
            url += "randvalue=" + Math.random();
        }
        link.setRefreshSource(ServerURLUtils.embedJSessionId(url, this.jsessionId));
        String tempValue = getScriptableFolderValue(linkFeatureElement, SECTION_REFRESH_TYPE_NAME,
                SECTION_REFRESH_TYPE_NAME_KEY);
        // As with image features, only a null refresh type skips setting the type and its
        // interval.
        if (tempValue != null) {
            link.setRefreshType(tempValue);
            setRefreshIntervalAttributes(linkFeatureElement, link);
        }
    }

    /**
     * Sets a SmartArtFeature's attributes.
     */
    private void setSmartArtFeatureAttributes(Element smartArtFeatureElement,
                                              SmartArtFeature smartArtFeature) {
        String smartArtURLValue = getScriptableFolderValue(smartArtFeatureElement, SECTION_SMART_ART_URL,
                SECTION_SMART_ART_URL_KEY);
        smartArtFeature.addExtendedData(SECTION_SMART_ART_URL, smartArtURLValue);

        // get name to use as smartart, data store session key
        String smartArtWidgetName = getScriptableFolderValue(smartArtFeatureElement, SECTION_NAME, SECTION_NAME_KEY);
        // get data for smartart
        Map parametersMap = this.getParametersMap(smartArtFeatureElement, SECTION_SMART_ART_DATA,
                SECTION_SMART_ART_DATA_KEY);
        if (parametersMap != null) {
            // The session key combines the layer id and the widget name, so "L1" and "sales" give
            // "smartart_L1_sales". Nothing is stored when no data map is found.
            this.session.put("smartart_" + layerId + "_" + smartArtWidgetName, parametersMap);
        }
    }

    /**
     * This method is called to set the image feature attributes.
     */
    private void setImageFeatureAttributes(Element imageFeatureElement, ImageFeature imageFeature) {
        String tempValue = null;
        // Positions are always assigned, while scale and transparency below change only when
        // configured.
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_X_POS, SECTION_X_POS_KEY);
        imageFeature.setXPos(StringUtils.getDouble(tempValue));
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_Y_POS, SECTION_Y_POS_KEY);
        imageFeature.setYPos(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_X_SCALE, SECTION_X_SCALE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setXScale(StringUtils.getDouble(tempValue));
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_Y_SCALE, SECTION_Y_SCALE_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setYScale(StringUtils.getDouble(tempValue));
        }
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_TRANSPARENCY, SECTION_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setTransparency(StringUtils.getDouble(tempValue));
        }

        // Units are copied as-is, and may be null.
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_LEGEND_POS_UNITS, SECTION_LEGEND_POS_UNITS_KEY);
        imageFeature.setUnits(tempValue);

        // The background color combines the color and its transparency into one value, and the raw
        // transparency is then also stored separately when present.
        imageFeature.setBgColor(getColor(imageFeatureElement, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY));
        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY);
        if (!StringUtils.isNull(tempValue)) {
            imageFeature.setBGTransparency(StringUtils.getDouble(tempValue));
        }

        tempValue = getScriptableFolderValue(imageFeatureElement, SECTION_DRAW_ORDER, SECTION_DRAW_ORDER_KEY);
        imageFeature.setDrawOrder(StringUtils.getInt(tempValue));

    }

    /**
     * Get the Url using scriptable variable section and key.
     */
    private String getUrl(Element element, String[] section, String key) {
        String url = getScriptableFolderValue(element, section, key);
        if (!StringUtils.isNull(url)) {
            if (url.startsWith("file:///")) {
                // local file url, strip the scheme
                url = url.substring("file:///".length());
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // relative server url, prepend the server base url
                url = ServerUtils.getServerBaseUrl() + url;
            }
        }

        // The authorization wrapper is applied after scheme handling, so the authenticator
        // receives the resolved URL. It applies to any non-null URL, even one that
        // StringUtils.isNull would treat as empty.
        if ((url != null)
                && StringUtils.getBoolean(getScriptableFolderValue(element,
                SECTION_NEEDS_AUTHORIZATION, SECTION_NEEDS_AUTHORIZATION_KEY))) {
            url = getAuthorizationUrl(element, url);
        }

        return url;
    }

    /**
     * Sets a ChartLegendFeature's properties based on its layout attributes.
     */
    private void setChartFeatureAttributes(Element chartFeatureElement, ChartLegendFeature chartLegendFeature) {
        String tempValue = null;

        tempValue = getScriptableFolderValue(chartFeatureElement, SECTION_CHART_TYPE, SECTION_CHART_TYPE_KEY);
        int chartType = StringUtils.getInt(tempValue);

        IChartData chartData = null;
        // Only chart types 1 and 3 are handled. Any other value, including whatever
        // StringUtils.getInt yields for a missing type, throws EHRuntimeException before the
        // feature is touched.
        switch (chartType) {
            case 1: // meter chart
                chartData = getMeterChartData(chartFeatureElement);
                break;
            case 3: // pie chart
                chartData = getPIChartData(chartFeatureElement);
                break;
            default:
                throw new EHRuntimeException("ChartType = [" + chartType + "] not supported");
        }

        // A chart without its own name takes the feature's name.
        if (StringUtils.isNull(chartData.getChartName())) {
            chartData.setChartName(chartLegendFeature.getName());
        }

        // The chart type is stored only after it has passed the switch above, so a feature never
        // holds an unsupported type.
        chartLegendFeature.setChartType(chartType);
        chartLegendFeature.setWidth((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        chartLegendFeature.setHeight((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_HEIGHT, SECTION_HEIGHT_KEY)));
        // Scale is truncated to an int here, so 1.5 becomes 1. This differs from GeoImageFeature,
        // which keeps the scale as a double.
        chartLegendFeature.setScale((int) StringUtils.getDouble(
                getScriptableFolderValue(chartFeatureElement, SECTION_SCALE, SECTION_SCALE_KEY)));
        chartLegendFeature.setChartValue(chartData);

        setImageUrl(chartLegendFeature);
    }

    /**
     * Gets pie chart data.
     */
    private PIChartData getPIChartData(Element element) {
        PIChartData piChartData = new PIChartData();
        String tempValue = null;
        Object objValue = null;

        tempValue = getScriptableFolderValue(element, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        piChartData.setAddLegend(StringUtils.getBoolean(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_LABEL_TYPE, SECTION_LABEL_TYPE_KEY);
        piChartData.setLabelType(tempValue);

        objValue = getScriptableFolderValueObject(element, SECTION_TYPES, SECTION_TYPES_KEY);
        piChartData.setTypes(objValue);

        objValue = getScriptableFolderValueObject(element, SECTION_VALUES, SECTION_VALUES_KEY);
        piChartData.setValues(objValue);

        piChartData.setLegendBGColor(ColorUtils.getColor(
                getColor(element, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                        SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY)));
        piChartData.setLegendTextColor(
                ColorUtils.getColor(getColor(element, SECTION_FONT_COLOR, SECTION_FONT_COLOR_KEY,
                        SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        piChartData.setLegendTextSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_FONT_SIZE, SECTION_FONT_SIZE_KEY)));

        return piChartData;
    }

    /**
     * Gets Meter Chart data.
     */
    private MeterChartData getMeterChartData(Element element) {
        MeterChartData meterChartData = new MeterChartData();
        String tempValue = null;
        Object objValue = null;
        tempValue = getScriptableFolderValue(element, SECTION_UNITS, SECTION_UNITS_KEY);
        meterChartData.setUnits(tempValue);

        tempValue = getScriptableFolderValue(element, SECTION_MIN, SECTION_MIN_KEY);
        meterChartData.setMin(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_MAX, SECTION_MAX_KEY);
        meterChartData.setMax(StringUtils.getDouble(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_C_MIN, SECTION_C_MIN_KEY);
        double temp = StringUtils.getDouble(tempValue);
        // The critical bounds are read after min and max on purpose, because each one is kept only
        // if it lies within the range. For example, with min 0 a critical min of -5 is ignored and
        // stays at its default.
        if (temp >= meterChartData.getMin()) {
            meterChartData.setCriticalMin(temp);
        }

        tempValue = getScriptableFolderValue(element, SECTION_C_MAX, SECTION_C_MAX_KEY);
        temp = StringUtils.getDouble(tempValue);
        if (temp <= meterChartData.getMax()) {
            meterChartData.setCriticalMax(temp);
        }

        tempValue = getScriptableFolderValue(element, SECTION_SHOW_LEGEND, SECTION_SHOW_LEGEND_KEY);
        meterChartData.setAddLegend(StringUtils.getBoolean(tempValue));

        tempValue = getScriptableFolderValue(element, SECTION_DRAW_NEEDLE_LABEL, SECTION_DRAW_NEEDLE_LABEL_KEY);
        meterChartData.setDrawNeedleLabel(StringUtils.getBoolean(tempValue));

        objValue = getScriptableFolderValueObject(element, SECTION_TYPES, SECTION_TYPES_KEY);
        meterChartData.setLabels(objValue);

        objValue = getScriptableFolderValueObject(element, SECTION_COLORS, SECTION_COLORS_KEY);
        meterChartData.setColors(objValue);

        objValue = getScriptableFolderValueObject(element, SECTION_VALUE, SECTION_VALUE_KEY);
        // The value may come as rows of label/value pairs, as a flat array or as a single scalar,
        // and each shape goes to a different setter. The two-dimensional case must be tested
        // before Object[], because an Object[][] is also an Object[].
        if (objValue instanceof Object[][]) {
            Object[][] tempValues = (Object[][]) objValue;
            for (int j = 0, k = tempValues.length; j < k; j++) {
                // Rows that are null, or that have a null label or value, are skipped. Any row
                // that is kept must have at least two elements.
                if (tempValues[j] == null || tempValues[j][0] == null || tempValues[j][1] == null) {
                    continue;
                }
                if (StringUtils.isNull(tempValues[j][1])) {
                    meterChartData.addValue(tempValues[j][0].toString(),
                            StringUtils.getDouble(tempValues[j][1].toString()));
                } else if (meterChartData.isAddLegend()) {
                    // With the legend on, the label also shows the rounded value in parentheses,
                    // while the value passed to the chart stays unrounded.
                    meterChartData.addValue(
                            tempValues[j][0].toString() + " (" + NumberUtils.roundDouble(tempValues[j][1]) + ")",
                            StringUtils.getDouble(tempValues[j][1].toString()));
                } else {
                    meterChartData.addValue(tempValues[j][0].toString(),
                            StringUtils.getDouble(tempValues[j][1].toString()));
                }
            }
        } else if (objValue instanceof Object[]) {
            Object[] tempValues = (Object[]) objValue;
            // A null entry leaves a null slot at the same index rather than shrinking the array,
            // so positions still line up with the labels set above.
            Double[] doubleValues = new Double[tempValues.length];
            for (int j = 0, k = doubleValues.length; j < k; j++) {
                if (tempValues[j] == null) {
                    continue;
                }
                doubleValues[j] = StringUtils.getDouble(tempValues[j].toString());
            }
            meterChartData.setValues(doubleValues);
        } else if (objValue != null) {
            // Any other non-null object is treated as a single value and parsed from its toString.
            meterChartData.setValue(StringUtils.getDouble(objValue.toString()));
        }

        meterChartData.setLegendBGColor(ColorUtils.getColor(
                getColor(element, SECTION_BG_COLOR, SECTION_BG_COLOR_KEY,
                        SECTION_BG_COLOR_TRANSPARENCY, SECTION_BG_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setLegendTextColor(
                ColorUtils.getColor(getColor(element, SECTION_FONT_COLOR, SECTION_FONT_COLOR_KEY,
                        SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setLegendTextSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_FONT_SIZE, SECTION_FONT_SIZE_KEY)));
        meterChartData.setTickLabelColor(
                ColorUtils.getColor(getColor(element, SECTION_TICK_LABEL_COLOR, SECTION_TICK_LABEL_COLOR_KEY,
                        SECTION_TICK_LABEL_COLOR_TRANSPARENCY, SECTION_TICK_LABEL_COLOR_TRANSPARENCY_KEY)));
        meterChartData.setTickLabelSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_LABEL_SIZE, SECTION_TICK_LABEL_SIZE_KEY)));
        meterChartData.setTickStrokeSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_STROKE_SIZE, SECTION_TICK_STROKE_SIZE_KEY)));
        meterChartData.setTickSize(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_TICK_SIZE, SECTION_TICK_SIZE_KEY)));
        meterChartData.setAngle(StringUtils.getInt(
                getScriptableFolderValue(element, SECTION_ANGLE, SECTION_ANGLE_KEY)));

        //get meter intervals
        addMeterIntervals(element, meterChartData);

        return meterChartData;
    }

}
