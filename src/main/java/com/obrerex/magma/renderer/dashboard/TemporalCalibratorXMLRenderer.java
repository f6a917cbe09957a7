package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Produces a chartdata fragment with one data element per point (date, linefield, barfield) plus
 * mindate and maxdate attributes.
 */
public class TemporalCalibratorXMLRenderer extends BaseDashboardRenderer
{
	private Map<String, String> params = null;
	
	private static final String ATTR_DATE = "Date";
	private static final String ATTR_LINEFIELD = "linefield";
	private static final String ATTR_BARFIELD = "barfield";	
	
	public static final String ROOT_NODE = "root";	
	public static final String DATA_NODE = "data";
	public static final String CHARTDATA_NODE = "chartdata";	
	
	/** 'SimpleDateFormat' used to parse the input date field*/
	public SimpleDateFormat sdfIn = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
	/** 'SimpleDateFormat' used to format the above input time to the date format needed for the chart*/
	public SimpleDateFormat sdfOut = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	public String dateMapping;
	public String lineFieldMapping;
	public String barFieldMapping;	
	
	/**
	 * params must be stored before delegating, because checkMappingConsistency reads this.params
	 * rather than its argument.
	 */
	public Object renderModel(Map params) {
		Object retObject = null; 
		this.params = params;
		retObject = super.renderModel(params);
		
		//set the retObect to a blank xml with chartdata root Node
		StringBuffer strBuf = new StringBuffer((String)retObject);
		if(strBuf!=null)
			retObject = strBuf.toString();
		else
			retObject = sendBlankXMLWithRootNode().toString();			
		return retObject;
	}

	/** 
	 * Creates a new 'Document' instance and adds the root node ROOT_NODE
	 * @return 'Document'
	 */
	protected Document createEmptyDocument(){
		Document document = DocumentHelper.createDocument();
		addRoot(document);
		return document;
	}
	
    /**
     * Adds the root node to the 'Document'
     * @param document : 'Document'
     */
    protected void addRoot(Document document){
    	document.addElement(getRootNode());
    }
	
    /**
     * Builds a placeholder chart: the current date serves as both mindate and maxdate, and two
     * zero-valued points are added one day apart.
     */
    protected StringBuffer sendBlankXMLWithRootNode(){
    	Document document = DocumentHelper.createDocument();
    	addRoot(document);
    	Element root = document.getRootElement();
    	addChartDataElement(root);
    	Date mindate = new Date();
    	Date maxDate = mindate;
    	setChartDate(root, mindate, maxDate);
    	addDataElement(root, sdfOut.format(mindate), "0", "0");
    	// 86400000 ms = 24 × 60 × 60 × 1000, which is one day later.
    	mindate = new Date(mindate.getTime()+86400000L);
    	addDataElement(root, sdfOut.format(mindate), "0", "0");
    	// Only the chartdata element is returned, not the enclosing root.
    	Element dateElement = (Element)root.selectSingleNode("//"+TemporalCalibratorXMLRenderer.CHARTDATA_NODE);
    	return new StringBuffer(dateElement.asXML());
    }
    
	
    /** 
	 * @param pParams : Map
	 * @return StringBuffer : '<chartdata>...</chartdata>'
	 */
	protected StringBuffer render(Map pParams)
	{
		// Without date and line field mappings, a blank chart is returned instead of an error.
		if(!checkMappingConsistency()) {
			return sendBlankXMLWithRootNode();
		}
		
		IArtifactLayer layer = getArtifactLayer();
		if( layer != null )
		{
			try
			{
				StringBuffer strBuf = null;
				List selectedArtifactIds = (List)session.get("$ARTIFACT_SELECTION_DASHBOARD_SELECTED_ARTIFACT_IDS$");
				// A non-empty selection restricts points to the selected artefact ids.
				boolean highlightSelection = selectedArtifactIds != null && selectedArtifactIds.size() > 0;				
				
				List artefacts = layer.getArtefacts();				
				int size = artefacts == null ? 0 : artefacts.size();				
				if( size > 0 )
				{				
					Document document = createEmptyDocument();
					Element root = document.getRootElement();					
					Object artefact = null;	
					
					System.out.println("");
					
					// Add the Chart Data Element to the dataset
					addChartDataElement(root);			
					Date minDate = null;
					Date maxDate = null;
					for( int i = 0; i < size; i++ )
					{
						artefact = artefacts.get(i);	
						if( artefact instanceof IGeoArtifact )
						{
							if(!highlightSelection || selectedArtifactIds.contains(((IGeoArtifact)artefact).getId())) {
								Object dateValue = null;
								if(!(bboxCoordinates == null || ((IGeoArtifact)artefact).within(bboxCoordinates))) 
									continue;								
								// The formatted value is parsed with sdfOut first. The raw
								// attribute is used when no formatted value exists or parsing
								// yields null, and only Date values become points.
								String formattedDate = ((GeoArtifact)artefact).getFormattedAttributeValue(dateMapping);
								if(formattedDate != null){
									dateValue = DateUtils.getDate(formattedDate.toString(),sdfOut);
									if(dateValue == null){
										dateValue = ((GeoArtifact)artefact).getAttribute(dateMapping);
									}
								}else{		 
									 dateValue = ((GeoArtifact)artefact).getAttribute(dateMapping);
								}
								if(dateValue instanceof Date){
									// A configured bound is used as given; a side with no bound
									// tracks the data's own extent.
									minDate = startDate != null ? startDate : DateUtils.min(minDate, (Date)dateValue);
									maxDate = endDate != null ? endDate : DateUtils.max(maxDate, (Date)dateValue);
									
									// Both bounds are inclusive, and a null bound leaves that side
									// open.
									if( (startDate == null || ((Date)dateValue).after(startDate) || ((Date)dateValue).equals(startDate)) && (endDate == null || ((Date)dateValue).before(endDate) || ((Date)dateValue).equals(endDate)))
									{
										buildXml(root, (GeoArtifact)artefact);
										// A lone artefact is added twice, so the chart gets two
										// points.
										if(size == 1) {
											buildXml(root, (GeoArtifact)artefact);
										}										
									}
								}
							}		
						}
					}
		        	// If no Date value was found, both bounds stay null and setChartDate falls
		        	// back to the current date.
		        	setChartDate(root, minDate, maxDate);
		        	Element dateElement = (Element)root.selectSingleNode("//"+TemporalCalibratorXMLRenderer.CHARTDATA_NODE);
		        	strBuf = new StringBuffer(dateElement.asXML());
					return strBuf;
				}
				Logger.debug("No Of Artifacts Found Zero ", TemporalCalibratorXMLRenderer.class);
			}
			catch(Exception e)
			{
				throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while rendering the Temporal Calibrator Renderer ", e);
			}
		}
		else
			Logger.debug("Artifact Layer Found Null", TemporalCalibratorXMLRenderer.class);
		
		// Reached when there is no layer or no artefacts.
		return sendBlankXMLWithRootNode();
	}
	
	/**
	 * Returns the name of the root node
	 */
	protected String getRootNode()
	{
		return ROOT_NODE;
	}
	
	
	/*========== BUILD XML DATA =============================*/
	
    /**
     * Applies the formatting to the date field of the incoming data
     * @param str : String
     * @return String
     * @throws Exception
     */
    protected String convertTmStmpFormat(String str) throws Exception 
    {
        // Blank input gives "". Otherwise text in the "EEE MMM dd HH:mm:ss z yyyy" form is
        // re-emitted as "MM/dd/yyyy HH:mm:ss", and parse errors propagate to the caller.
        String newStr = "";
        if(str == null || str.trim().length()<=0) return "";
        Date date = sdfIn.parse(str);
        newStr = sdfOut.format(date);
        return newStr;
    }
	
	/**
	 * Builds the XML Structure of the 'Document' using XPATH.
	 * @param root : 'Element'
	 * @param artifact : 'GeoArtifact'
	 * @throws Exception
	 */
	protected void buildXml(Element root, GeoArtifact artifact) throws Exception
	{
	
		// A formatted value is used as-is. Otherwise the raw string value is converted from the
		// Date.toString form.
		String date = artifact.getFormattedAttributeValue(dateMapping);		
		if(date == null){		 
		 date = convertTmStmpFormat(artifact.getAttributeValueAsString(dateMapping));
		}
		String linefieldValue = artifact.getAttributeValueAsString(lineFieldMapping);
		String barfieldValue = artifact.getAttributeValueAsString(barFieldMapping);
		addDataElement(root, date, linefieldValue, barfieldValue);
	}
	
	/**
	 * Adds a single element node with corresponding attribute node values
	 * @param root 			: 'Element' to which the childnode has to be added
	 * @param date 			: 'String' attribute Date value
	 * @param lineFimeValue : 'String' attribute linefieldValue value
	 * @param barFieldValue : 'String' attribute barfieldValue value
	 */
	protected void addDataElement(Element root, String date, String lineFimeValue, String barFieldValue)
	{
		// Looks up the first chartdata element in the whole document, so addChartDataElement must
		// run before this.
		Element dataElement = (Element)root.selectSingleNode("//"+CHARTDATA_NODE);
		dataElement.addElement(DATA_NODE).addAttribute("date", date).
		addAttribute("linefield", lineFimeValue).addAttribute("barfield", barFieldValue);
	}
	
	protected void addChartDataElement(Element root){
		root.addElement(CHARTDATA_NODE);
    }
	
	protected void setChartDate(Element root, Date mindate, Date maxdate){
		Element dataElement = (Element)root.selectSingleNode("//"+CHARTDATA_NODE);
		if( mindate != null && maxdate != null) {
			// Bounds are written with DEFAULT_DASHBOARD_DATE_FORMAT, not with sdfOut.
			dataElement.addAttribute("mindate", DEFAULT_DASHBOARD_DATE_FORMAT.format(mindate));
			dataElement.addAttribute("maxdate", DEFAULT_DASHBOARD_DATE_FORMAT.format(maxdate));
		} else {
			dataElement.addAttribute("mindate", DEFAULT_DASHBOARD_DATE_FORMAT.format(new Date()));
			dataElement.addAttribute("maxdate", DEFAULT_DASHBOARD_DATE_FORMAT.format(new Date()));
		}
	}
	
	/** 
	 * This method is used to validate if the required parameters are configured for the temporal calibrator.
	 * @return true if the date and line field mappings are set
	 */
    protected boolean checkMappingConsistency() {
        boolean flag = false;
        dateMapping = params.get(ATTR_DATE);
        lineFieldMapping = params.get(ATTR_LINEFIELD);
        barFieldMapping = params.get(ATTR_BARFIELD);
        // The bar field mapping is optional; only the date and line mappings are required.
        flag = !StringUtils.isNull(dateMapping) && !StringUtils.isNull(lineFieldMapping);
        return flag;
    }
    
    /**
     * Only the date name, the line name and the stored line mapping are checked. The colour, bar,
     * status and time span arguments are ignored.
     */
    protected boolean isValid(String dateFieldName,String lineFieldName,
            String colorField,
            String barFieldName,
            String statusField,
            String timeSpanFieldName) {
    	
    	return !StringUtils.isNull(dateFieldName) &&
    		   !StringUtils.isNull(lineFieldName) &&
    		   !StringUtils.isNull(lineFieldMapping);
    }
}
