package com.obrerex.magma.renderer.config;

import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.designtime.artifact.GroupAttribute;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;

import java.util.Map;

/**
 * Renders the layer's group attribute values as a Node tree. Each attribute value becomes a child
 * node, nested the same way as the attributes' children.
 */
public class ArtifactGroupDataRenderer extends BaseArtifactXMLRenderer {

    /**
     * Returns the type of the model managed by this renderer.
     * 
     * @return Type information of the corresponding model.
     */
    public Class getModelType() {
        return Node.class;
    }

    /**
     * Returns an instance of model type associated with this renderer.
     * 
     * @param parameters
     *            The object is used to retrieve data about the model.
     * @return the model object.
     */
    public Object render(Map parameters) {
        Node node = new Node();
        IArtifactLayer layer = getArtifactLayer();
        if (layer != null) {
            addChildren(node, layer.getGroupAttributeValues());
        }
        return node;
    }

    private void addChildren(Node node, GroupAttribute[] attributes) {
        int count = attributes == null ? 0 : attributes.length;
        for (int index = 0; index < count; index++) {
            addChildren(node, attributes[index]);
        }
    }

    /**
     * Recursion stops at attributes with null or empty children, so the tree depth follows the
     * grouping depth.
     */
    private void addChildren(Node node, GroupAttribute attribute) {
        if (node == null || attribute == null) {
            return;
        }
        Node grandNode = new Node();
        // The attribute value must be non-null, or building the label throws.
        grandNode.setLabel(attribute.getAttributeValue().toString());
        grandNode.setAttribute(attribute.getAttributeName());
        grandNode.setIsstatic(false);
        node.addNode(grandNode);
        addChildren(grandNode, attribute.getChildren());
    }
}
