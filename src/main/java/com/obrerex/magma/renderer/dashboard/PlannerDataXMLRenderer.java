/*
 * Builds an XML skeleton for a planner view of the current artifact layer and lets subclasses fill
 * it. render creates a "schedule" root with empty "activities", "resources" and "reservations"
 * containers, then passes each GeoArtifact in the layer to the protected buildXml hook, which does
 * nothing in this class. The request params are kept on the instance for that hook. The result is
 * the document as an XML string, or an empty StringBuffer when there is no layer or no artifacts;
 * any exception is wrapped in an EHRuntimeException.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.renderer.BaseArtifactXMLRenderer;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PlannerDataXMLRenderer extends BaseArtifactXMLRenderer
{
	public static final String PARENT_NODE = "schedule";
	/**
	 * Set by render before any buildXml call, so overrides can read the current request parameters
	 * here.
	 */
	protected Map params = null;
	
    public PlannerDataXMLRenderer()
    {
    	super();
    }
    

    /**
     * Declares no model type.
     */
    public Class getModelType()
    {
        return null;
    }
    
    protected Object render(Map params)
	{
    	this.params = params;
    	IArtifactLayer layer = getArtifactLayer();
		if( layer != null )
		{
			try
			{
				List artefacts = layer.getArtefacts();
				// A null artifact list counts as empty and falls through to the empty result.
				int size = artefacts == null ? 0 : artefacts.size();				
				if( size > 0 )
				{				
					Document document = DocumentHelper.createDocument();
					Element root = document.addElement(PARENT_NODE);
					// The three containers exist before the loop so that buildXml overrides can
					// find them under root and add children to them.
					root.addElement("activities");
					root.addElement("resources");
					root.addElement("reservations");
					
					Object artefact = null;	
					for( int i = 0; i < size; i++ )
					{
						artefact = artefacts.get(i);
						// Objects that are not GeoArtifact are skipped silently.
						if( artefact instanceof GeoArtifact )
						{
							buildXml(root, (GeoArtifact)artefact);
						}
					}		
					
					return document.asXML();
				}
			}
			catch(Exception e)
			{
				throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while rendering the Planner DashboardData ", e);
			}
		}	
		
		// Reached when the layer is null or holds no artifacts.
		return new StringBuffer("");
	}
    
    /*========== BUILD XML DATA =============================*/
            

	protected void buildXml(Element root, GeoArtifact artifact) throws Exception
	{		
	}
	
	/*========== GETTERS / SETTERS =============================*/
	public Map getParams()
	{
		return params;
	}

	public void setParams(Map params)
	{
		this.params = params;
	}
}
