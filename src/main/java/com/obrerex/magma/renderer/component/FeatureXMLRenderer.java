/*
 * Builds an Artifacts model holding one artifact, named by the inherited artifactName, for the
 * model given in the "ecoexpmodel" parameter. The artifact gets one attribute per field definition
 * from EcoexpmlManager, one expression per name known to the artifact layer's expression manager,
 * and each runtime feature of the model. A feature is marked checked when the layer has a runtime
 * feature with the same label, and its property values are then overwritten from that layer
 * feature's matching properties. A null layer only suppresses the expressions and leaves every
 * feature unchecked.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IExpressionManager;
import com.obrerex.magma.designtime.artifact.RuntimeFeature;
import com.obrerex.magma.designtime.artifact.RuntimeFeatureProperty;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.utils.ClassField;
import com.dalrario.renderer.artifact.Artifact;
import com.dalrario.renderer.artifact.Artifacts;
import com.dalrario.renderer.artifact.Attribute;
import com.dalrario.renderer.artifact.Expression;
import com.dalrario.renderer.artifact.Feature;
import com.dalrario.renderer.artifact.Property;

import java.util.Map;

public class FeatureXMLRenderer extends BaseArtifactXMLRenderer {

    /**
     * Flag values passed to setChecked: 1 when the layer holds a runtime feature with the same
     * label, 0 otherwise.
     */
    private static final int CHECKED = 1;
    private static final int UN_CHECKED = 0;

    /**
     * Returns an instance of model type associated with this renderere.
     * 
     * @param parameters
     *            The object is used to retrieve data about the model.
     * @return the model object.
     */
    public Object render(final Map parameters) {
        String ecoexpmodel = (String) parameters.get("ecoexpmodel");
        Artifacts artifacts = new Artifacts();
        Artifact artifact = new Artifact();
        artifact.setName(artifactName);
        artifacts.addArtifact(artifact);
        // Attribute definitions are looked up by model and artifact name; a null result is treated
        // as zero definitions, so the artifact simply gets no attributes.
        ClassField[] attributeDefinitions = EcoexpmlManager.getInstance().getAttributeDefinitions(ecoexpmodel,
                artifactName);
        int count = attributeDefinitions == null ? 0 : attributeDefinitions.length;
        for (int index = 0; index < count; index++) {
            Attribute _attribute = new Attribute();
            _attribute.setName(attributeDefinitions[index].getName());
            _attribute.setType((attributeDefinitions[index].getType()).getName());
            artifact.addAttribute(_attribute);
        }
        IArtifactLayer layer = getArtifactLayer();
        if (layer != null) {
            IExpressionManager expressionManager = layer.getExpressionManager();
            String[] expressionNames = null;
            if (expressionManager != null) {
                expressionNames = expressionManager.getExpressionNames();
                count = expressionNames == null ? 0 : expressionNames.length;
                for (int index = 0; index < count; index++) {
                    Expression _expression = new Expression();
                    _expression.setName(expressionNames[index]);
                    artifact.addExpression(_expression);
                }
            }
        }

        // A null feature array from the manager yields no features, but the artifact is still
        // returned with its attributes and expressions.
        Feature[] runtimeFeatures = EcoexpmlManager.getInstance().getRuntimeFeatures(ecoexpmodel);
        count = runtimeFeatures == null ? 0 : runtimeFeatures.length;
        Property[] property = null;
        RuntimeFeature runtimekeature = null;
        RuntimeFeatureProperty runtimeFeatureProperty = null;
        for (int index = 0; index < count; index++) {
            // Reset for each feature so that a match found for an earlier label never carries over
            // into this one.
            runtimekeature = null;
            artifact.addFeature(runtimeFeatures[index]);
            if(layer != null) {
                runtimekeature = layer.getRuntimeFeature(runtimeFeatures[index].getLabel());
            }
            runtimeFeatures[index].setChecked(runtimekeature != null ? CHECKED : UN_CHECKED);
            if (runtimekeature != null) {
                property = runtimeFeatures[index].getProperty();
                int size = property == null ? 0 : property.length;
                for (int j = 0; j < size; j++) {
                    // Properties are matched by label; a property with no counterpart in the layer
                    // feature, or with a null value object, keeps the content the manager
                    // supplied. The type is stored as its String.valueOf text.
                    runtimeFeatureProperty = runtimekeature.getProperty(property[j].getLabel());
                    if (runtimeFeatureProperty != null) {
                        if(property[j].getValue() != null) {
                            property[j].getValue().setType(String.valueOf(runtimeFeatureProperty.getType()));
                            property[j].getValue().setContent(runtimeFeatureProperty.getValue());
                        }
                    }
                }
            }
        }
        return artifacts;
    }

    /**
     * Returns the type of the model managed by this renderer.
     * 
     * @return Type information of the corresponding model.
     */
    public Class getModelType() {
        return Artifacts.class;
    }
}
