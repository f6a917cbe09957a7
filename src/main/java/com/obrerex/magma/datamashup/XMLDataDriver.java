/*
 * Loads an XML source into a root element during initialize, then evaluates the stored XPath
 * against it in getData to get the data elements, from which getDataElementValue reads single
 * fields. initialize must run before getData, or both the root and the expression are null.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.util.XMLUtils;

import java.util.List;

import org.jdom.Element;

/**
 * This class is responsible for fetching the data from xml datasource and transform the data from XML format
 * to IMagmaData object.
 *
 */
public class XMLDataDriver extends BaseGeoDataDriver {
	private Element rootNode = null;
	private String expression = null;

	public XMLDataDriver(XMLDataSource dataSource) {
		super(dataSource);
	}

	@Override
	public void initialize(IDataSource dataSource) {
		// A null argument falls back to the source given to the constructor.
		if (dataSource==null)
			dataSource = getDataSource();

		if (dataSource!=null) {
			XMLDataSource xs = (XMLDataSource)dataSource;
			this.rootNode = XMLUtils.getRootNode(xs.getFileName(), xs.isContent(), null,
					xs.getUserId(), xs.getPassword(), xs.getAuthenticationType());
			this.expression = xs.getDataElementXPath();
		}
		super.initialize(dataSource);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getData() {
		return XMLUtils.evaluate(this.rootNode, this.expression);
	}

	@Override
	public Object getDataElementValue(String elementName, Object dataElement) {
		Object value = null;

		if (dataElement instanceof Element && elementName!=null) {
			// A name like "@id" reads the attribute id; any other name uses the text lookup. A
			// non-Element or a null name gives null.
			if (elementName.startsWith("@"))
				value = XMLUtils.getAttributeValue((Element)dataElement, elementName.substring(1));
			else
				value = XMLUtils.getTextValue((Element)dataElement, elementName);
		}
		return value;
	}

}
