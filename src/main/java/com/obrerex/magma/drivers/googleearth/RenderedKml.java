package com.obrerex.magma.drivers.googleearth;

import com.obrerex.googleearth.Kml;

import java.io.IOException;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.jdom.Element;

/**
 * A KML document rendered from a canvas: the whole KML 2.2 tree, with the network links at the top
 * of its document also held by the document bean of {@link Kml}. It is written as KML and, being
 * serializable, sent between servers as it is.
 */
public class RenderedKml extends Kml {

	private static final long serialVersionUID = 2764017431938526641L;

	/** the kml root element */
	private Element kmlElement;

	public RenderedKml(Element kmlElement) {
		this.kmlElement = kmlElement;
	}

	/**
	 * @return the kml root element
	 */
	public Element getKmlElement() {
		return kmlElement;
	}

	/**
	 * Writes the rendered KML.
	 */
	public void marshal(Writer out) throws MarshalException {
		try {
			KMLUtils.write(out, this);
		} catch (IOException e) {
			throw new MarshalException(e);
		}
	}
}
