/*
 * Renders the layer's artifact count as a single count element, such as <count>12</count> for
 * twelve artifacts, with artifacts as the root node name.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;

import java.util.Map;

public class ArtifactCountDashboardRenderer extends BaseDashboardRenderer {

    private static final String ELEMENT_ARTIFACTS = "artifacts";

    private static final String ELEMENT_COUNT = "count";

    @Override
    public StringBuffer render(final Map params) {
        StringBuffer xml = null;
        final IArtifactLayer layer = getArtifactLayer();
        // With no layer the result is an empty buffer rather than a count element.
        if (layer != null) {
            try {
                // The count comes from getNoOfArtifacts rather than the artifact list, so no
                // selection, box or search filtering applies here.
                final int noOfArtifacts = layer.getNoOfArtifacts();
                xml = new StringBuffer();
                xml.append("<");
                xml.append(ELEMENT_COUNT);
                xml.append(">");
                xml.append(noOfArtifacts);
                xml.append("</");
                xml.append(ELEMENT_COUNT);
                xml.append(">");
            } catch (final Exception e) {
                // Any failure while counting is rethrown as an unchecked EHRuntimeException naming
                // artifactName.
                throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while rendering the count for the artifact [" + artifactName + "]", e);
            }
        } else {
            xml = new StringBuffer("");
        }
        return xml;
    }

    /* (non-Javadoc)
     * @see com.obrerex.magma.renderer.dashboard.BaseDashboardRenderer#getRootNode()
     */
    @Override
    protected String getRootNode() {
        return ELEMENT_ARTIFACTS;
    }

}
