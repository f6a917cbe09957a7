/*
 * Turns a web service response into rows and column metadata. The constructor accepts only an
 * OMElement and parses at once: parse takes the text or serialized child under the response's
 * first element and reads it as an XML document. initializeData then makes one row per child
 * element of that document from its attribute values.
 */
package com.obrerex.magma.datamashup.util;

import com.obrerex.data.DataField;
import com.obrerex.magma.datamashup.IMashupData;
import com.obrerex.util.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMText;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 
 *	WebServiceXMLData is responsible for transforming the XML response from webservice call 
 *	into IMashupData object
 *
 */
public class WebServiceXMLData implements IMashupData{	
	private OMElement response = null;
	private DataField[] metaData = null;
	private List data = null;

	public WebServiceXMLData(Object response){
		if (response instanceof OMElement){
			setResponse((OMElement) response);
			parse();
		}
		else
			throw new IllegalArgumentException("response is not a valid OMElement");
	}

	public OMElement getResponse() {
		return response;
	}

	public void setResponse(OMElement response) {
		this.response = response;
	}

	protected void parse(){
		OMElement response = getResponse();
		if (response!=null){
			String xml = null;

			// Each pass overwrites xml, so only the last text or element child is kept; with none,
			// xml stays null.
			Iterator iter = response.getFirstElement().getChildren();
			Object objVal = null;
			while(iter.hasNext()){
				objVal = iter.next();
				if (objVal instanceof OMText){
					xml = ((OMText)objVal).getText();
				}
				else if (objVal instanceof OMElement){
					xml = ((OMElement)objVal).toString();
				}
			}

			initializeData(XMLUtils.getRootNode(xml,true));
		}
	}

	protected void initializeData(Element rootNode){
		List children = null;
		if (rootNode!=null){
			children = rootNode.getChildren();
			int len = (children == null)?0:children.size();
			// With no children, data and metaData remain null.
			if (len>0){
				// Tuning. Given number is just an approximation
				List list = new ArrayList(len/3);

				Object values[] = null;
				List attrs = null;
				int attrLen = 0;
				DataField metaData[] = null;

				Attribute attrObj = null;

				for(int index=0; index<len; index++){
					if (children.get(index) instanceof Element){
						attrs = ((Element)children.get(index)).getAttributes();
						attrLen = (attrs == null)?0:attrs.size();
						// Columns come from the child at position 0 alone; if that child is not an
						// Element, metaData is never set.
						if (index==0)
							metaData = new DataField[attrLen];

						values = new Object[attrLen];
						for(int aIndex=0; aIndex<attrLen; aIndex++){
							attrObj = (Attribute) attrs.get(aIndex);
							values[aIndex] = attrObj.getValue();
							if (index==0)
								metaData[aIndex] = new DataField(attrObj.getName(), (values[aIndex]==null ? String.class : values[aIndex].getClass()));
						}
						if (index==0)
							setMetaData(metaData);
						// Each row holds the values in attribute order, so <row a="1" b="x"/>
						// gives {"1", "x"}.
						list.add(values);
					}
				}
				setData(list);
			}
		}
	}

	public void setMetaData(DataField[] metaData){
		this.metaData = metaData;
	}

	public void setData(List data){
		this.data = data;
	}

	public List getData() {
		return this.data;
	}

	public DataField[] getMetaData() {
		return this.metaData;
	}
}
