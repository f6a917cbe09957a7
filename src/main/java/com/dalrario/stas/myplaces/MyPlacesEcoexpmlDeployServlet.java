/*
 * Deploys a configuration from model XML. The XML comes from the stored MyPlaces record with the
 * given myPlaceId, or else from the xmlData parameter. It is unmarshalled to an Ecoconfig and
 * passed to MyPlacesHelper.generate. Missing XML yields 400, and any exception from parsing or
 * generation yields 500 unless the response is already committed.
 */
package com.dalrario.stas.myplaces;

import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Ecoconfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MyPlacesEcoexpmlDeployServlet extends HttpServlet
{
	private static final long serialVersionUID = -770884488301559228L;

	/**
	 * Overriding service routes every HTTP method here.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		MyPlacesHelper placesHelper = new MyPlacesHelper();
		String artefactName = req.getParameter("artifactName");
		String configName = req.getParameter("configName");
		String id = req.getParameter("myPlaceId");
		String modelXml = null;
		if(id!=null){
			MyPlaces m = new MyPlaces();
			// A non-numeric myPlaceId throws before the try block, so it is not turned into a 500
			// by the handler below.
			m.setId(Long.valueOf(id));
			List mPlaces = m.retrieve();
			// With several matches the last record's XML is used; with none, xmlData is tried
			// next.
			for(int i=0; i<mPlaces.size(); i++)
			{
				m = (MyPlaces) mPlaces.get(i);
				modelXml = m.getXmlData();
			}
		}
		if(modelXml == null)
			modelXml = req.getParameter("xmlData");
		if(modelXml == null)
		{
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No model XML data");
			return;
		}
		try
		{
			Ecoconfig ecoConfig = Ecoconfig.unmarshal(new StringReader(modelXml));
			// Both names default to the configuration's own name; setConfigurationName also
			// derives the .ecoexpml file name.
			if(artefactName == null)
				artefactName = ecoConfig.getName();
			if(configName == null)
				configName = ecoConfig.getName();
			placesHelper.setArtifactName(artefactName);
			placesHelper.setConfigurationName(configName);
			placesHelper.generate(ecoConfig);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(!resp.isCommitted())
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Deployment failed");
		}
	}

}
