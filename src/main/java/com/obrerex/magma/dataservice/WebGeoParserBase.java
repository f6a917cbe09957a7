/*
 * Base SAX handler that parses an XML source and turns the records a subclass collects into a
 * table. parseDocument sets the filter tag, runs the parser with this object as handler and then
 * calls formatOutput. The subclass's startElement and endElement fill the shared fields
 * hashResponse, hashEntry and entryHeaders, while characters appends text to tagValue.
 * formatOutput reads hashResponse to build a row-by-column array and a matching header array.
 */
package com.obrerex.magma.dataservice;

import com.obrerex.util.Logger;
import com.obrerex.utils.PrintUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class WebGeoParserBase extends DefaultHandler implements WebGeoParserInf {
	
	public static final String FEED_DATA = "feedData";
	public static final String FEED_METADATA = "feedMetaData";
	public static final String DEFAULT_RESULTS_START_TAG = "place";
	
	protected Hashtable<String, Vector<Serializable>> hashResponse = null;
	protected Hashtable<String, String> hashEntry = null;
	protected Vector<Serializable> entryHeaders = null;
	protected String filterTagFrom = null;
	protected String tagValue = "";
	protected String filteredTag = "";
	
	public Hashtable parseDocument(final String source, String filterTag) {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
        Hashtable response = null;
		
		this.filterTagFrom = filterTag;
		
		// A null filter tag falls back to place.
		if (null == filterTagFrom) {
			filterTagFrom = DEFAULT_RESULTS_START_TAG;
		}
		
		try {
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser saxParser = factory.newSAXParser();
            // The source string is taken as a URI; all callbacks run on this thread before parse
            // returns.
            saxParser.parse(source, this);
            response = formatOutput();
		} catch (SAXException sax) {
			sax.printStackTrace();
			Logger.error("error while parsing xml document: " + source, WebGeoParserBase.class, sax);
		} catch (ParserConfigurationException pca) {
			pca.printStackTrace();
			Logger.error("error while parsing xml document: " + source, WebGeoParserBase.class, pca);
		} catch (IOException io) {
			io.printStackTrace();
			Logger.error("error while parsing xml document: " + source, WebGeoParserBase.class, io);
		}		
		
		return response;
	}
	
	
	/**
	 * Appends each chunk, so text split across several characters() calls is kept whole; the
	 * subclass empties tagValue at each start tag.
	 */
	public void characters(char[] ch,int start,int length) throws SAXException {
		this.tagValue += new String(ch, start, length);
	}
	
	protected Hashtable formatOutput() {
		Hashtable response = null;
		
		String[] dataHeaders = null;
		Object[][] data = null;
		
		// Null when no filter-tag element was closed.
		if (null == hashResponse) {
			return response;
		}
		
		Vector vMetaData = (Vector) hashResponse.get(WebGeoParserBase.FEED_METADATA);
		Vector vData = (Vector) hashResponse.get(WebGeoParserBase.FEED_DATA);
		
		// No headers means no child element was closed inside a record, so there is no table to
		// build.
		if ((null == vData) || (null == vMetaData)) {
			return response;
		}
		
		int currentDataRow = 0;
		int currentMetaRow = 0;
		
		/* get headers and populate data and convert Vectors to arrays */
		int dataHeadersSize = vMetaData.size();
		// One row per record, one column per header. For records {a=1,b=2} and {a=3} with headers
		// [a,b], data becomes [[1,2],[3,""]].
		data = new Object [vData.size()][dataHeadersSize];
		dataHeaders = new String [dataHeadersSize];
		
		Enumeration<String> enumDataHeaders = null;
		
		Enumeration datesEnum = vData.elements();
		
		while (datesEnum.hasMoreElements()) {
			Hashtable hashDates = (Hashtable) datesEnum.nextElement();
			if (null != hashDates) {
				
				enumDataHeaders = vMetaData.elements();
				
				currentMetaRow = 0;
				
				while (enumDataHeaders.hasMoreElements()) {
					
					String headerName = enumDataHeaders.nextElement();
					String sheetValue = (String) hashDates.get(headerName);
					// A header absent from this record is written as an empty string rather than
					// null.
					if (null == sheetValue) {
						sheetValue = "";
					}
					
					data[currentDataRow][currentMetaRow] = sheetValue;
					
					// Headers are filled only while the first row is built, since every row walks
					// the same header list.
					if (0 == currentDataRow) {
						dataHeaders[currentMetaRow] = headerName;
					}				
					
					currentMetaRow ++;
				}			
				currentDataRow++;
			}
		}
		
		if (null != data) {
			response = new Hashtable();
			response.put(WebGeoParserBase.FEED_DATA, data);
			response.put(WebGeoParserBase.FEED_METADATA, dataHeaders);
			
			PrintUtils.print(data);
			PrintUtils.print(dataHeaders);
		}
				
		return response;		
	}

}
