/*
 * Collects XML records from SAX events: each element named by the filter tag becomes a map from
 * child element names to their text, kept under FEED_DATA, with the distinct child names kept
 * under FEED_METADATA. The base class parseDocument drives these callbacks, then builds a table
 * from what they collected.
 */
package com.obrerex.magma.dataservice;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WebDefaultResponseParser extends WebGeoParserBase {
		
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		// Clearing here means tagValue holds only text read since the last start tag.
		tagValue = "";
		if(qName.equalsIgnoreCase(filterTagFrom)) {
			// A case-insensitive match starts a fresh record; child text goes into it at each
			// child's end tag.
			hashEntry = new Hashtable<String, String>();		
		}
	}
	
	public void endElement (String namespaceURI, String localName, String qName) throws SAXException {
		if(qName.equalsIgnoreCase(filterTagFrom)) {
			/* transform 'hashEntry' object to 'hashResponse' object */
			if (null == this.hashResponse) {
				this.hashResponse = new Hashtable<String, Vector<Serializable>>();					
			}
			
			Vector vecGeoRSSItems = this.hashResponse.get(WebGeoParserBase.FEED_DATA);
			if (null == vecGeoRSSItems) {
				vecGeoRSSItems = new Vector<Serializable>();
			} 
			
			vecGeoRSSItems.add(hashEntry);
			
			this.hashResponse.put(WebGeoParserBase.FEED_DATA, vecGeoRSSItems);
			
			/* store entry headers */
			if (null != this.entryHeaders) {
				this.hashResponse.put(WebGeoParserBase.FEED_METADATA, this.entryHeaders);
			}
		} else if (null != hashEntry) {
			
			/* store each entry */
			hashEntry.put(qName, tagValue);
			
            if (null == entryHeaders) {
            	entryHeaders = new Vector<Serializable>();            	
            }
            
            // Header order follows first appearance; results and query are left out.
            if (!this.entryHeaders.contains(qName) && !qName.trim().equalsIgnoreCase("results") && !qName.trim().equalsIgnoreCase("query")) {
            	this.entryHeaders.add(qName);
            }
		}
	}	
	
	public static void main(String[] args) {
		
		WebDefaultResponseParser parser = new WebDefaultResponseParser();
		parser.parseDocument("C:/Magma/demoData/yql/CA_EarthQuake.xml", "entry");
		System.out.println(parser.formatOutput());
	}
				
}
