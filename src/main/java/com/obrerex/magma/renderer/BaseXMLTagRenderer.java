/*
 * Builds XML responses for artifact requests: renderModel checks the root node name, reads the
 * session id and artifact name from the map, resolves the session, and asks the abstract render
 * for body content. Unless rendersCompleteXML says the body is a full document, it wraps the body
 * in the XML header and a root element, then lets addAdditionalElements append more before
 * closing. The add helpers write tags, elements and attributes into the caller's StringBuffer.
 */
package com.obrerex.magma.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.StringUtils;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This is the basic XML Renderer using which any artifact request allows passing of XML based content (string data) back to the service/view.
 * 
 * The Important element of this XML rendering is that this also has usual limitation like not being able to pass complex objects back
 * to the view.
 * 
 * Unlike the generic base XML renderer, this one has a string buffer can be used to streamline the xml content that is
 * passed.
 * 
 * Additional elements if came as separate params can also be added as attributes.
 * 
 * This renders the XML content from the view classes.
 */
public abstract class BaseXMLTagRenderer extends BaseXMLRenderImpl {

	protected String sessionId = null;
	protected String artifactName = null;
	protected Session session = null;
	
	public Object renderModel(Map map) {
		String rootNode = getRootNode();
		
		// Checked before the map is read, so an empty root name fails with EHRuntimeException
		// before any field is set.
		if (StringUtils.isNull(rootNode)) {
			throw new EHRuntimeException("Root node can not be null");
		}

		sessionId = (String)map.get("ecosid");
		artifactName = (String)map.get("artefactname");
		session = getSession(sessionId);
		StringBuffer xml = render(map);
		// In this case the body is returned as it is, with no header, root element or additional
		// elements.
		if (rendersCompleteXML()) {
			return xml.toString();
		}
		StringBuffer buff = new StringBuffer();
		buff.append(XML_HEADER);
		buff.append(XML_START_TAG);
		buff.append(getRootNode());
		
		StringBuffer attributes = getRootElementAttributes();
		// The attributes get a space on each side, so root "root" with attributes id="1" gives
		// <root id="1" >.
		if(attributes != null) {
			buff.append(' ');
			buff.append(attributes);
			buff.append(' ');
		}
		
		buff.append(XML_END_TAG);
		// A null body leaves the root element holding only the additional elements.
		if (xml != null) {
			buff.append(xml);
		}
		
		addAdditionalElements(buff);		
		buff.append(XML_END_TAG_START + rootNode + XML_END_TAG);

		return buff.toString();
	}
	
	protected void addAdditionalElements(StringBuffer buff) {
	}
	protected boolean rendersCompleteXML() {
		return false;
	}
	
	protected StringBuffer getRootElementAttributes() {
		return null;
	}
	
	protected IArtifactLayer getArtifactLayer(String sessionId,String artifactName) {
		if (!StringUtils.isNull(artifactName)) {
			ArtifactCanvas canvas = getCanvas(sessionId);
			if (canvas != null) {
				return canvas.getLayer(artifactName);
			}
		}

		return null;
	}

	protected ArtifactCanvas getCanvas(String sessionId) {
		// Unlike the artifact renderer, the canvas is looked up by the id string, not by a session
		// object.
		if (!StringUtils.isNull(sessionId)) {
			return ArtifactUtils.getCanvas(sessionId);
		}

		return null;
	}

	public Class getModelType() {
		return null;
	}
	
	protected String getRootNode() {
		return DEFUALT_ROOT_ELEMENT;
	}

	
	protected abstract StringBuffer render(Map map);

	
	
	protected Session getSession(String sessionId) {
		if (sessionId != null) {
			return SessionManager.getInstance().getSession(sessionId);
		}

		return null;
	}
	
	/**
	 * With isClosingInitiated false the tag is left without '>', so the caller can add attributes
	 * and then close it with addEndTag(buff).
	 */
	protected void addStartTag(StringBuffer buff, String tagName, boolean isClosingInitiated) {
		if(tagName != null) {
			buff.append(XML_START_TAG).append(tagName);
			if (isClosingInitiated) {
				buff.append(XML_END_TAG_END);
			}
		}

	}
	
	protected void addEndTag(StringBuffer buff) {
			buff.append(XML_END_TAG_END);
	}
	
	protected void addEndTag(StringBuffer buff, String tagName) {
		if(tagName != null) {
			buff.append(XML_END_TAG_START).append(tagName).append(XML_END_TAG);
		}
	}
	protected void addElement(StringBuffer buff, String tagName, Object value) {
		addElement(buff, tagName, value, true);
	}
	
	protected void addElement(StringBuffer buff, String tagName, String[] attributes, Object[] values) {
		if(tagName != null) {
			buff.append(XML_START_TAG).append(tagName);
			
			int attributeLen = attributes == null ? 0 : attributes.length;
			int valuesLen = values == null ? 0 : values.length;
			
			// Only as many attributes as the shorter array allows are written: 3 names and 2
			// values give 2 attributes.
			int i = attributeLen < valuesLen ? attributeLen : valuesLen;
			for (int j=0;j<i;j++) {
				addAttribute(buff, attributes[j], values[j]);
			}
			buff.append(XML_END_TAG_END);
		}
	}
	
	protected void addElement(StringBuffer buff, String tagName, Object[][] attribNValues) {
		if(tagName != null) {
			buff.append(XML_START_TAG).append(tagName);
			
			int len = attribNValues == null ? 0 : attribNValues.length;
			
			for (int i = 0; i < len; i++) {
				// Rows that are null or not exactly two long are skipped; the first entry's
				// toString becomes the attribute name.
				if(attribNValues[i] != null && attribNValues[i].length == 2) {
					addAttribute(buff, attribNValues[i][0].toString(), attribNValues[i][1]);
				}
			}
			buff.append(XML_END_TAG_END);
		}
	}

	protected void addElement(StringBuffer buff, String tagName, Object value, boolean cDataRequired) {
		// A null value writes nothing at all, not even an empty element; otherwise the value is
		// written without escaping, inside CDATA or raw.
		if(value != null) {
			buff.append(XML_START_TAG).append(tagName).append(XML_END_TAG);
			if(cDataRequired) {
				buff.append(XML_CDATA_START).append(value).append(XML_CDATA_END);
			} else {
				buff.append(value);
			}
			buff.append(XML_END_TAG_START).append(tagName).append(XML_END_TAG);
		}
	}
	
	protected void addAttribute(StringBuffer buff, String attributeName, Object value) {
		if(attributeName != null) {
			buff.append(' ');
			buff.append(StringUtils.toXMLAttribute(attributeName));
			buff.append('=').append('"');
			// Only the value is escaped here, a null value becomes an empty string, and the name
			// passes through StringUtils.toXMLAttribute.
			buff.append(value == null ? "" : StringEscapeUtils.escapeXml(value.toString()));
			buff.append('"');
		}

	}

}
