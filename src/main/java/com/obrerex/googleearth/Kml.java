package com.obrerex.googleearth;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.CastorUtils;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * A KML document. It is also sent between servers as a serialized object.
 */
public class Kml implements Serializable {

	private static final long serialVersionUID = 5460084607190002735L;

	private Document document;

	public Kml() {
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * Writes this document as KML.
	 * 
	 * @param out the target
	 */
	public void marshal(Writer out) throws MarshalException, ValidationException {
		try {
			CastorUtils.marshal(out, this);
		} catch (EHRuntimeException e) {
			// CastorUtils reports Castor failures unchecked; give callers the Castor exception back.
			if (e.getCause() instanceof MarshalException) {
				throw (MarshalException) e.getCause();
			}
			if (e.getCause() instanceof ValidationException) {
				throw (ValidationException) e.getCause();
			}
			throw new MarshalException(e.getMessage(), e.getCause() == null ? e : e.getCause());
		}
	}

	/**
	 * Reads a KML document.
	 * 
	 * @param reader the KML
	 * @return the document
	 */
	public static Kml unmarshal(Reader reader) throws MarshalException, ValidationException {
		try {
			return CastorUtils.unmarshal(reader, Kml.class);
		} catch (EHRuntimeException e) {
			// CastorUtils reports Castor failures unchecked; give callers the Castor exception back.
			if (e.getCause() instanceof MarshalException) {
				throw (MarshalException) e.getCause();
			}
			if (e.getCause() instanceof ValidationException) {
				throw (ValidationException) e.getCause();
			}
			throw new MarshalException(e.getMessage(), e.getCause() == null ? e : e.getCause());
		}
	}
}
