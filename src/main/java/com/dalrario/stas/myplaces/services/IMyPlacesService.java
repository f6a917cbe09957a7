/*
 * Declares operations to load, save and delete stored configurations, render resource and
 * saved-place listings as XML, and read spreadsheet header metadata; excelMetaData alone declares
 * IOException.
 */
package com.dalrario.stas.myplaces.services;

import com.dalrario.ecoconfig.Ecoconfig;

import java.io.IOException;

public interface IMyPlacesService {
	
	public Object getEcoconfigObect(String id);
	
	public String updateMyPlaces(Ecoconfig config, Long id, Long domainId, Long moduleId, Long languageId, String userId, String actionType);
	
	public Object serverResourcesXMLRenderer(String extensions, String recursive, String dbResourcesModel, String modules);
	
	public Object myPlacesXMLRenderer(String domainId, String moduleId, String languageId, String userId);
	
	public Object excelMetaData(String fileName, String path) throws IOException;
}
