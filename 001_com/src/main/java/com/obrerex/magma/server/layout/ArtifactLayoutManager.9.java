package com.obrerex.magma.server.layout;
import com.obrerex.magma.chart.util.MeterChartData;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayoutManager;
import com.obrerex.magma.designtime.artifact.IConstraintManager;
import com.obrerex.magma.models.Feature;
import com.obrerex.magma.models.GeoCanvas;
import com.obrerex.magma.models.GeoImageFeature;
import com.obrerex.magma.models.ImageFeature;
import com.obrerex.magma.models.ImageOverlayFeature;
import com.obrerex.magma.models.LegendImageFeature;
import com.obrerex.magma.models.MessageImageFeature;
import com.obrerex.magma.models.util.ColorUtils;
import com.obrerex.magma.models.util.FeatureStyle;
import com.obrerex.magma.models.util.IGradientShadable;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.nature.Color;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.controller.BaseArtifactController;
import com.obrerex.magma.server.util.ServerURLUtils;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Builds and configures image features from configuration folders. Each image feature gets an href
 * and is stored in the session under its uid.
 */
public class ArtifactLayoutManager extends BaseArtifactController implements IArtifactLayoutManager {

    private GeoCanvas canvas;
    private IConstraintManager constraintManager = null;
    private String cameraId = null;

    private void addMeterIntervals(Element namedFolder, MeterChartData chartData) {
        List configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(namedFolder, SECTION_INTERVALS,
                SECTION_INTERVALS_NODES_KEY);
        int size = (configurationNodes == null) ? 0 : configurationNodes.size();
        Element intervalFolder = null;
        String name = null;
        String color = null;
        int low = 0;
        int high = 0;
        String lowString = null;
        String highString = null;

        for (int i = 0; i < size; i++) {
            intervalFolder = (Element) configurationNodes.get(i);
            name = getScriptableFolderValue(intervalFolder, SECTION_NAME, SECTION_NAME_KEY);
            color = getScriptableFolderValue(intervalFolder, SECTION_COLOR, SECTION_COLOR_KEY);
            lowString = getScriptableFolderValue(intervalFolder, SECTION_LOW, SECTION_LOW_KEY);
            // The cast truncates toward zero, so "2.9" becomes 2.
            low = (int) StringUtils.getDouble(lowString);
            highString = getScriptableFolderValue(intervalFolder, SECTION_HIGH, SECTION_HIGH_KEY);
            high = (int) StringUtils.getDouble(highString);
            // The check runs after truncation. Empty, equal or reversed bounds are skipped, and so
            // is a range like "0.4" to "0.9", since both ends become 0.
            if (low < high) {
                chartData.addInterval(name, low, high, color);
            }
        }
    }

    private void setMessageImageFeatureAttributes(Element namedFolder, MessageImageFeature imageFeature) {
        String[][] labels = getTableRowData(namedFolder, SECTION_LABELS, SECTION_LABELS_KEY);
        int l = (labels == null) ? 0 : labels.length;
        for (int i = 0; i < l; i++) {
            if (labels[i] != null) {
                // Only the first cell of each label row is used.
                imageFeature.setMessage(labels[i][0], 'N');
            }
        }
        imageFeature.setTitle(imageFeature.getName());
        imageFeature.setWidth(StringUtils
                .getInt(getScriptableFolderValue(namedFolder, SECTION_WIDTH, SECTION_WIDTH_KEY)));
        imageFeature.setHeight(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_HEIGHT,
                SECTION_HEIGHT_KEY)));
        imageFeature.setOffsetLeft(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_OFFSET_LEFT,
                SECTION_OFFSET_LEFT_KEY)));
        imageFeature.setOffsetTop(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_OFFSET_TOP,
                SECTION_OFFSET_TOP_KEY)));
        imageFeature.setOffsetSpacing(StringUtils.getDouble(getScriptableFolderValue(namedFolder,
                SECTION_OFFSET_SPACING, SECTION_OFFSET_SPACING_KEY)));
        imageFeature.setFontColor(ColorUtils.getColor(getColor(namedFolder, SECTION_FONT_COLOR,
                SECTION_FONT_COLOR_KEY, SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        imageFeature.setFontSize(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_SIZE,
                SECTION_FONT_SIZE_KEY)));
        imageFeature.setFontStyle(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_STYLE,
                SECTION_FONT_STYLE_KEY)));
        setImageUrl(imageFeature);
    }

    private void setLegendImageFeatureAttributes(Element namedFolder, LegendImageFeature imageFeature) {
        Object[][] legendsProperties = null;
        int l = 0;
        imageFeature.setTitle(imageFeature.getName());
        imageFeature
                .setUnit(getScriptableFolderValue(namedFolder, SECTION_LEGEND_UNITS, SECTION_LEGEND_UNITS_KEY));
        IGradientShadable colorShader = getColorShader(namedFolder);
        if (colorShader != null) {
            imageFeature.setColorable(colorShader);
            int noOfLegends = StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_NO_OF_LEGENDS,
                    SECTION_NO_OF_LEGENDS_KEY));
            // Zero or negative values fall back to 4 legends.
            noOfLegends = (noOfLegends <= 0) ? 4 : noOfLegends;
            imageFeature.setNoOfLegends(noOfLegends);
        } else {
            legendsProperties = getTableRowObjectData(namedFolder, SECTION_LEGEND_PROPERTIES,
                    SECTION_LEGEND_PROPERTIES_KEY);
            l = (legendsProperties == null) ? 0 : legendsProperties.length;
            for (int i = 0; i < l; i++) {
                // A row needs at least a label and a color cell; shorter rows are ignored.
                if ((legendsProperties[i] != null) && (legendsProperties[i].length > 1)) {
                    imageFeature.addLegend(legendsProperties[i][0], ColorUtils.getColor(legendsProperties[i][1], null));
                }
            }
        }
        imageFeature
                .setLegendShape(getScriptableFolderValue(namedFolder, SECTION_LEGEND_SHAPE, SECTION_LEGEND_SHAPE_KEY));
        imageFeature.setFontColor(ColorUtils.getColor(getColor(namedFolder, SECTION_FONT_COLOR,
                SECTION_FONT_COLOR_KEY, SECTION_FONT_COLOR_TRANSPARENCY, SECTION_FONT_COLOR_TRANSPARENCY_KEY)));
        imageFeature.setFontSize(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_SIZE,
                SECTION_FONT_SIZE_KEY)));
        imageFeature.setFontStyle(StringUtils.getInt(getScriptableFolderValue(namedFolder, SECTION_FONT_STYLE,
                SECTION_FONT_STYLE_KEY)));
        setImageUrl(imageFeature);
    }

    private void setImageUrl(ImageFeature imageFeature) {
        imageFeature.setHref(getImageUrl(imageFeature));
        // The href built above carries this same uid as "featureid", so the URL and the session
        // entry share one key.
        getSession().put(imageFeature.getUid(), imageFeature);
    }

    private void setImageUrl(ImageOverlayFeature groundOverlay) {
        // The cast picks the GeoImageFeature overload. Without it, overload resolution would
        // choose this method again and recurse without end.
        setImageUrl((GeoImageFeature) groundOverlay);
        // The parent overlay gets its URL first, then each raster overlay in turn through this
        // same overload, so nested overlays are handled recursively.
        ImageOverlayFeature[] features = groundOverlay.getRasterImageOverlays();
        int l = (features == null) ? 0 : features.length;
        for (int i = 0; i < l; i++) {
            setImageUrl(features[i]);
        }
    }

    private void setImageUrl(GeoImageFeature imageFeature) {
        imageFeature.setHref(getImageUrl(imageFeature));
        getSession().put(imageFeature.getUid(), imageFeature);
    }

    private String getImageUrl(Feature imageFeature) {
        int i = 0;
        // Sized to 2 or 3 rows so no null row is sent when there is no camera. The order is
        // ecosid, featureid, then cameraid if present.
        String[][] names_values = new String[(cameraId == null) ? 2 : 3][2];
        names_values[i][0] = "ecosid";
        names_values[i++][1] = sessionId;
        names_values[i][0] = "featureid";
        names_values[i++][1] = imageFeature.getUid();
        if (cameraId != null) {
            names_values[i][0] = "cameraid";
            names_values[i++][1] = cameraId;
        }
        return ServerURLUtils.embedJSessionId(ServerUtils.getImageUrl(names_values, getEncodingType()), jsessionId);
    }

    /**
     * Returns null when no shader type is set, when the created object is not an
     * IGradientShadable, or when either the min or max color is missing. In those cases the legend
     * falls back to the table of legend properties.
     */
    private IGradientShadable getColorShader(Element namedFolder) {
        String shaderType = null;
        Object shaderObj = null;
        IGradientShadable colorShader = null;
        shaderType = getScriptableFolderValue(namedFolder, SECTION_SHADER_TYPE, SECTION_SHADER_TYPE_KEY);
        if (!StringUtils.isNull(shaderType)) {
            shaderObj = reflectionUtilsWrapper.getInstance(shaderType);
            if (shaderObj instanceof IGradientShadable) {
                colorShader = (IGradientShadable) shaderObj;
                String minColor = getScriptableFolderValue(namedFolder, SECTION_SHADER_MIN_COLOR,
                        SECTION_SHADER_MIN_COLOR_KEY);
                String minTransparency = getScriptableFolderValue(namedFolder,
                        SECTION_SHADER_MIN_COLOR_TRANSPARENCY, SECTION_SHADER_MIN_COLOR_TRANSPARENCY_KEY);
                // A missing min color drops the whole shader, not just this color.
                if (StringUtils.isNull(minColor)) {
                    return null;
                } else {
                    colorShader.setMinColor(ColorUtils.getColor(minColor, minTransparency));
                }
                String maxColor = getScriptableFolderValue(namedFolder, SECTION_SHADER_MAX_COLOR,
                        SECTION_SHADER_MAX_COLOR_KEY);
                String maxTransparency = getScriptableFolderValue(namedFolder,
                        SECTION_SHADER_MAX_COLOR_TRANSPARENCY, SECTION_SHADER_MAX_COLOR_TRANSPARENCY_KEY);
                // Any min color already set on the discarded instance is lost with it.
                if (StringUtils.isNull(maxColor)) {
                    return null;
                } else {
                    colorShader.setMaxColor(ColorUtils.getColor(maxColor, maxTransparency));
                }
                String minimum = getScriptableFolderValue(namedFolder, SECTION_SHADER_MIN_VALUE,
                        SECTION_SHADER_MIN_VALUE_KEY);
                colorShader.setMin(StringUtils.getDouble(minimum));
                String maximum = getScriptableFolderValue(namedFolder, SECTION_SHADER_MAX_VALUE,
                        SECTION_SHADER_MAX_VALUE_KEY);
                colorShader.setMax(StringUtils.getDouble(maximum));
            }
        }
        return colorShader;
    }

    private Color getColor(Element namedFolder, String[] colorSection, String colorKey,
            String[] transparencySection, String transparencyKey) {
        Object color = getScriptableFolderValueObject(namedFolder, colorSection, colorKey);
        String transparency = getScriptableFolderValue(namedFolder, transparencySection, transparencyKey);
        return ColorUtils.getColor(color, transparency);
    }

    /**
     * Returns [name, Color] pairs for global style nodes whose name is in featureNames. A null
     * colorType means "line". Any other unrecognised type yields no pairs. A name found in several
     * nodes yields several pairs.
     */
    private Object[][] getGlobalStyleColors(Element namedFolder, String colorType, String[] featureNames) {
        List configurationNodes = ConfigurationCacheHelper.getConfigurationNodes(namedFolder, SECTION_GLOBALSTYLE,
                SECTION_GLOBALSTYLE_NODES_KEY);
        int size = (configurationNodes == null) ? 0 : configurationNodes.size();
        Element globalStyleFolder = null;
        String featureName = null;
        Color featureColor = null;
        Object[] featureColorPair = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            globalStyleFolder = (Element) configurationNodes.get(i);
            featureName = getScriptableFolderValue(globalStyleFolder, SECTION_NAME, SECTION_NAME_KEY);
            if (ArrayUtils.contains(featureNames, featureName)) {
                if ((colorType == null) || ("line".equals(colorType))) {
                    featureColor = getColor(globalStyleFolder, SECTION_LINE_COLOR, SECTION_LINE_COLOR_KEY,
                            SECTION_LINE_COLOR_TRANSPARENCY, SECTION_LINE_COLOR_TRANSPARENCY_KEY);
                } else if ("fill".equals(colorType)) {
                    featureColor = getColor(globalStyleFolder, SECTION_FILL_COLOR, SECTION_FILL_COLOR_KEY,
                            SECTION_FILL_COLOR_TRANSPARENCY, SECTION_FILL_COLOR_TRANSPARENCY_KEY);
                } else if ("icon".equals(colorType)) {
                    featureColor = getColor(globalStyleFolder, SECTION_ICON_COLOR, SECTION_ICON_COLOR_KEY,
                            SECTION_ICON_COLOR_TRANSPARENCY, SECTION_ICON_COLOR_TRANSPARENCY_KEY);
                }
                // Nodes with a blank name or no resolvable color are left out.
                if (!StringUtils.isNull(featureName) && (featureColor != null)) {
                    featureColorPair = new Object[2];
                    featureColorPair[0] = featureName;
                    featureColorPair[1] = featureColor;
                    list.add(featureColorPair);
                }
            }
        }
        // An empty result is a zero-length array, never null.
        return (Object[][]) list.toArray(new Object[list.size()][]);
    }

    /**
     * Same pair format as getGlobalStyleColors, but read from the canvas styles. The canvas must
     * be set before this is called. Names repeated in featureNames give repeated pairs.
     */
    private Object[][] getFeatureStyleColors(String colorType, String[] featureNames) {
        int size = (featureNames == null) ? 0 : featureNames.length;
        FeatureStyle style = null;
        Object[] featureColorPair = null;
        List list = new ArrayList();
        Color featureColor = null;
        for (int i = 0; i < size; i++) {
            style = canvas.getStyle(featureNames[i]);
            if (style != null) {
                if ((colorType == null) || ("line".equals(colorType))) {
                    featureColor = style.getLineColor();
                } else if ("fill".equals(colorType)) {
                    featureColor = style.getFillColor();
                } else if ("icon".equals(colorType)) {
                    featureColor = style.getIconColor();
                }
                if (!StringUtils.isNull(featureNames[i]) && (featureColor != null)) {
                    featureColorPair = new Object[2];
                    featureColorPair[0] = featureNames[i];
                    featureColorPair[1] = featureColor;
                    list.add(featureColorPair);
                }
            }
        }
        return (Object[][]) list.toArray(new Object[list.size()][]);
    }

    /**
     * Dotted path from the root feature down. For example, root "A", child "B" and feature "C"
     * give "A.B.C".
     */
    private String getFolderPath(Feature feature) {
        Feature parent = feature.getParent();
        String featureName = feature.getName();
        return (parent == null) ? featureName : getFolderPath(parent) + '.' + featureName;
    }

    private boolean evaluatePreProcessor(Element namedFolder, IArtifact artifact, Camera camera) {
        // A pre-processor evaluated without a feature passes null to the constraints.
        return evaluateProcessor(namedFolder, artifact, null, camera, SECTION_PRE_PROCESSOR,
                SECTION_PRE_PROCESSOR_NODES_KEY);
    }

    private boolean evaluatePreProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera) {
        return evaluateProcessor(namedFolder, artifact, feature, camera, SECTION_PRE_PROCESSOR,
                SECTION_PRE_PROCESSOR_NODES_KEY);
    }

    private boolean evaluatePostProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera) {
        return evaluateProcessor(namedFolder, artifact, feature, camera, SECTION_POST_PROCESSOR,
                SECTION_POST_PROCESSOR_NODES_KEY);
    }

    /**
     * With no processor section the result is true, so processing continues. Otherwise the
     * folder's script runs first, and the constraint manager's result is returned.
     * constraintManager must be non-null whenever such a section exists.
     */
    private boolean evaluateProcessor(Element namedFolder, IArtifact artifact, Feature feature, Camera camera,
            String[] processorName, String processorNodesKey) {
        Element processorFolder = ConfigurationCacheHelper.getFirstConfigurationNode(namedFolder, processorName,
                processorNodesKey);
        if (processorFolder != null) {
            executeScript(processorFolder);
            return constraintManager.applyConstraints(processorFolder, artifact, feature);
        } else {
            return true;
        }
    }

}
