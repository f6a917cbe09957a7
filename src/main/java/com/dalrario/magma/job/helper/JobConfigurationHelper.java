/*
 * Converts request maps into a marshalled Jobconfiguration for each job kind (URL extractor,
 * custom timer task, PI data extractor, ecosystem, file cleanup, cache clearing) and reads those
 * sections back. Each marshal method builds a fresh Jobconfiguration and fills one section from
 * map entries. It then writes the configuration through CastorUtils into a StringWriter and
 * returns that text. The matching unmarshal method parses the whole configuration and hands back
 * only its own section. Ecosystem parameters and dependencies arrive as '#'-separated strings that
 * are split here, and no state is shared between calls apart from the constant directory
 * placeholder.
 */
package com.dalrario.magma.job.helper;

import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.scheduler.Cacheecosystem;
import com.dalrario.config.scheduler.Custom;
import com.dalrario.config.scheduler.Dependentecosystems;
import com.dalrario.config.scheduler.Ecosystem;
import com.dalrario.config.scheduler.Ecosystementry;
import com.dalrario.config.scheduler.Filecleanup;
import com.dalrario.config.scheduler.Filetypes;
import com.dalrario.config.scheduler.Jobconfiguration;
import com.dalrario.config.scheduler.Parameter;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.config.scheduler.Pidataextractor;
import com.dalrario.config.scheduler.Urlextractor;
import com.dalrario.config.scheduler.Urls;
import com.dalrario.config.scheduler.Value;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

public class JobConfigurationHelper {
	
	/**
	 * Written as the directory of every URL extractor configuration, whatever the request map
	 * holds.
	 */
	private static String DIRECTOR_NOT_REQUIRED = "-NA-";
	
	/**
	 * Plain Map lookup used by all the marshal methods: a missing key yields null, and a null map
	 * throws NullPointerException.
	 */
	public static Object getValueFromRequestMap(Map request, String key)
	{
		return request.get(key);
	}
	
	
	/**
	 * URL Extractor specific methods
	 */
	public static String marshalURLExtractor(Map requestmap)
	{
		// The extractor is attached before it is filled; the later setters change that same
		// object, so their values still reach the marshalled output.
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Urlextractor urlextractor = new Urlextractor();
		jobconfiguration.setUrlextractor(urlextractor);
		
		Urls urls = new Urls();
		
		// The "urls" entry must be a Vector, or ClassCastException is thrown; when the key is
		// absent an empty Urls object is still attached.
		Vector urlsvector = (Vector)JobConfigurationHelper.getValueFromRequestMap(requestmap,"urls");
		
		if(urlsvector != null)
		{
		
			Enumeration e = urlsvector.elements();
			String urlname = null ;
			while(e.hasMoreElements()){
				// Each element is cast to String and added as one url, in Vector order.
				urlname = (String)e.nextElement();
				
				urls.addUrl(urlname);
			}
		}
		urlextractor.setUrls(urls);
		
		// Each remaining field is copied as is; a missing key leaves that field null instead of
		// failing.
		urlextractor.setDestination((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"destination"));
		urlextractor.setDirectory(DIRECTOR_NOT_REQUIRED);
		urlextractor.setUserid((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"userid"));
		urlextractor.setPassword((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"password"));
		urlextractor.setOverwrite((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"overwrite"));
		urlextractor.setExtract((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"extract"));
		urlextractor.setExtractchilddirectory((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"extractchilddirectory"));
		urlextractor.setDeletesourcefile((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"deletesourcefile"));
		
		// Timeout defaults to 0. Appending "" turns any value into text first, so the String "30"
		// and the Integer 30 both give 30. An absent key becomes the text "null", which fails to
		// parse, is logged and leaves 0.
		long timeoutvalue = 0;
		try {
			timeoutvalue = Long.valueOf(JobConfigurationHelper.getValueFromRequestMap(requestmap,"urltimeout")+"");
		} catch (Exception et) {
			Logger.error("Error occured while deserializing the URL Extractor: timeout ",JobConfigurationHelper.class);
		}
		urlextractor.setTimeout(timeoutvalue);
		
		StringWriter sw = new StringWriter();
		// The returned text is the whole Jobconfiguration, with only the URL extractor section
		// set.
		CastorUtils.marshal(sw, jobconfiguration);
		
		return sw.toString();
	}
	
	public static Urlextractor unmarshalURLExtractor(String jobdetailxml)
	{
		// Only the URL extractor section is returned; any other section in the parsed
		// configuration is ignored.
		Jobconfiguration scheduledJob = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return scheduledJob.getUrlextractor();
	}
	
	/**
	 * Custom JOB Specific Serialization
	 */
	public static String marshalCustom(Map requestmap)
	{
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Custom custom = new Custom();
		jobconfiguration.setCustom(custom);
		
		// Parameters come from the "timerParams" map, whose keys and values must be Strings. One
		// Parameter is added per entry, in the map's iteration order.
		custom.setTimertask((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"timertask"));
		Parameters parameters = new Parameters();
		Map parambeans = (Map)JobConfigurationHelper.getValueFromRequestMap(requestmap,"timerParams");
		
		
		if(parambeans != null)
		{
		
			Set set = parambeans.entrySet();
			
			Iterator it = set.iterator();
			
			Entry entry = null ;
			String paramname = null;
			String paramValue = null;
			
			Parameter paramobj = null; 
			while(it.hasNext()){
				entry = (Entry) it.next();
				paramname = (String)entry.getKey();
				paramValue =  (String)entry.getValue();
				paramobj = new Parameter();
				paramobj.setName(paramname);
				paramobj.setValue(paramValue);
				parameters.addParameter(paramobj);
			}
		}
		
		// Attached even when no map was given, so the custom section always has a Parameters
		// object, possibly empty.
		custom.setParameters(parameters);
		
		StringWriter sw = new StringWriter();
		CastorUtils.marshal(sw, jobconfiguration);
		
		return sw.toString();
	}
	
	public static Custom unmarshalCustom(String jobdetailxml)
	{
		// Returns the custom section of the parsed configuration.
		Jobconfiguration jobconfigobj = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return jobconfigobj.getCustom();
	}
	
	public static String marshalPIDataExtractor(Map requestmap)
	{
		
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Pidataextractor pidataextractor = new Pidataextractor();
		
		jobconfiguration.setPidataextractor(pidataextractor);
		
		// Map keys are case sensitive and mixed here: "tagquery" is lower case while
		// "loadMetaData", "cacheKey" and "piListener" are camel case.
		pidataextractor.setDatasourceid((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"datasourceid"));
		pidataextractor.setTag((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"tag"));
		pidataextractor.setQuery((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"query"));
		pidataextractor.setCustom((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"custom"));
		pidataextractor.setTagQuery((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"tagquery"));
		pidataextractor.setLoadmetadata((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"loadMetaData"));
		pidataextractor.setCachekey((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"cacheKey"));
		// The listener is set only when StringUtils.isNull reports a value; otherwise
		// Pidataextractor keeps its own default.
		if(!StringUtils.isNull(JobConfigurationHelper.getValueFromRequestMap(requestmap,"piListener")))
		{
			pidataextractor.setListener((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"piListener"));
		}
		
		StringWriter writer = new StringWriter();
		
		CastorUtils.marshal(writer, jobconfiguration);
		
		return writer.toString();
	}
	
	public static Pidataextractor unmarshalPIDataExtractor(String jobdetailxml)
	{
		// Returns the PI data extractor section of the parsed configuration.
		Jobconfiguration jobconfigobj = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return jobconfigobj.getPidataextractor();
	}
	
	public static String marshalEcoSystem(Map pRequestMap)
	{
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Ecosystem ecosystem = new Ecosystem();
		
		jobconfiguration.setEcosystem(ecosystem);
		
		ecosystem.setEcosystemname((String)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"ecosystemname"));
		ecosystem.setUserid((String)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"userid"));
		ecosystem.setPassword((String)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"password"));
		ecosystem.setGeneratekml((String)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"generatekml"));
		ecosystem.setGeneratekmz((String)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"generatekmz"));
		
		
		/** Parameters */
		Parameters parametersObj  = null;
		Parameter prameter = null;
		String paramString = null;
		String paramName = null;
		String paramValue = null;
		
		// Each parameter string has the form name#value and is split at the first '#' after
		// trimming. "depth#3" gives name "depth" and value "3", while "a#b#c" gives name "a" and
		// value "b#c". Strings with no '#', or with '#' as the first non-blank character, are
		// skipped.
		Vector parameterVector = (Vector)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"parameters");
		if(parameterVector != null && parameterVector.size() > 0)
		{
			parametersObj =null;
			prameter = null;
			paramString = null;
			paramName = null;
			paramValue = null;
			for (int i = 0; i < parameterVector.size(); i++) 
			{
				prameter = new Parameter();
				paramString =  (String)parameterVector.get(i);
				
				if(paramString != null && paramString.trim().indexOf("#") > 0)
				{
					paramName = paramString.trim().substring(0,paramString.trim().indexOf("#"));
					paramValue =  paramString.trim().substring(paramString.trim().indexOf("#")+1,paramString.trim().length());
					prameter.setName(paramName);
					prameter.setValue(paramValue);
					
					// Parameters is created only for the first valid entry, so when none is valid
					// the ecosystem gets null instead of an empty object.
					if(parametersObj == null)
						parametersObj = new Parameters();
					
					parametersObj.addParameter(prameter);
				}
			}
			
		}
		ecosystem.setParameters(parametersObj);
		
		/**  Dependencies */
		Dependentecosystems dependentEcoSystemsObj  = null;
		Ecosystementry ecosystementry = null;
		String dependentString = null;
		String depEcoSystemName = null;
		String depEcoSystemType = null;
		String depEcoSystemParams = null;
		
		
		Vector ecoSystemDependenciesVector = (Vector)JobConfigurationHelper.getValueFromRequestMap(pRequestMap,"ecoSystemDependencies");
		
		if(ecoSystemDependenciesVector != null && ecoSystemDependenciesVector.size() > 0)
		{
			dependentEcoSystemsObj = null;
			ecosystementry = null;
			dependentString = null;
			depEcoSystemName = null;
			depEcoSystemType = null;
			depEcoSystemParams = null;
			
			for (int i = 0; i < ecoSystemDependenciesVector.size(); i++) 
			{
				ecosystementry = new Ecosystementry();
				dependentString =  (String)ecoSystemDependenciesVector.get(i);
				
				// Entries have the form name#type#params. The type is the text between the first
				// and last '#', and the parameters follow the last '#'. Example: "eco1#kml#a=b"
				// gives name "eco1", type "kml" and parameters "a=b". An entry name#type has
				// empty parameters.
				if(dependentString != null && dependentString.trim().indexOf("#") > 0)
				{
					// With a single '#', a trailing '#' is appended so that the first and last '#'
					// differ. "eco1#kml" becomes "eco1#kml#", which gives type "kml" and empty
					// parameters.
					if(dependentString.trim().indexOf("#") == dependentString.trim().lastIndexOf("#"))
						dependentString = dependentString.trim() + "#";
					depEcoSystemName = dependentString.trim().substring(0,dependentString.trim().indexOf("#"));
					depEcoSystemType = dependentString.trim().substring(dependentString.trim().indexOf("#")+1,dependentString.trim().lastIndexOf("#"));
					depEcoSystemParams = dependentString.trim().substring(dependentString.trim().lastIndexOf("#")+1,dependentString.trim().length());
					
					ecosystementry.setName(depEcoSystemName);
					ecosystementry.setType(depEcoSystemType);
					ecosystementry.setParameters(depEcoSystemParams);
					
					// Created lazily like Parameters, so when no dependency is valid the dependent
					// ecosystems stay null.
					if(dependentEcoSystemsObj == null)
						dependentEcoSystemsObj = new Dependentecosystems();
					
					dependentEcoSystemsObj.addEcosystementry(ecosystementry);
				}
			}
			
		}
		ecosystem.setDependentecosystems(dependentEcoSystemsObj);
		
		StringWriter writer = new StringWriter();
		CastorUtils.marshal(writer, jobconfiguration);
		return writer.toString();
	}
	
	public static Ecosystem unmarshalEcoSystem(String jobdetailxml)
	{
		// Returns the ecosystem section, including the parameters and dependencies split by
		// marshalEcoSystem.
		Jobconfiguration jobconfigobj = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return jobconfigobj.getEcosystem();
	}
	
	public static String marshalFileCleanup(Map requestmap)
	{
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Filecleanup filecleanup = new Filecleanup();
		jobconfiguration.setFilecleanup(filecleanup);
		
		filecleanup.setDirectory((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"directory"));
		
		/** File types arrive as a string array; anything else is ignored */
		Filetypes filetypestagobj = new Filetypes();
		String[] fileandFolderNames = null;
		try {
			fileandFolderNames = (String[])JobConfigurationHelper.getValueFromRequestMap(requestmap,"selectedFileType");
		} catch (Exception et) {
		}
		if(fileandFolderNames != null)
		{
			Value value = null;
			
			for (int i = 0; i < fileandFolderNames.length; i++) {
				value = new Value();
				value.setName(fileandFolderNames[i]);
				filetypestagobj.addValue(value);
			}
		}
		// Filetypes is attached in every case, and is empty when no string array was supplied.
		filecleanup.setFiletypes(filetypestagobj);
		
		filecleanup.setIncludesubdirectory((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"includeSubdirectories"));
		// The day count must be present and numeric. Integer.parseInt throws NumberFormatException
		// for null or for text such as "seven", and nothing here catches it.
		filecleanup.setNoofdaysold(Integer.parseInt((String)JobConfigurationHelper.getValueFromRequestMap(requestmap,"noOfDaysOld")));
		
		
		StringWriter writer = new StringWriter();
		
		CastorUtils.marshal(writer, jobconfiguration);
		return writer.toString();
	}
	
	public static void main(String[] args) {
		Hashtable map = new Hashtable();
		map.put("directory","test");
	}
	
	public static Filecleanup unmarshalFilecleanup(String jobdetailxml)
	{ 
		// Returns the file cleanup section of the parsed configuration.
		Jobconfiguration jobconfigobj = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return jobconfigobj.getFilecleanup();
	}
	
	/**
	 * Joins the names with commas into a single clear-cache list: {"eco1","eco2"} gives
	 * "eco1,eco2", and a null or empty array gives an empty string.
	 */
	public static String marshalClearCacheEcoSystem(String[] ecoSystemsToClear)
	{
		StringBuffer ecoSystemList = new StringBuffer();
		
		String jobDetailXML = null;
		if(ecoSystemsToClear!= null){
			for (int i = 0; i < ecoSystemsToClear.length; i++) {
				String ecoSystem = ecoSystemsToClear[i];
				ecoSystemList.append(ecoSystem);
				
				// The comma is left out after the last element of the array.
				if (i < ecoSystemsToClear.length-1) {
					ecoSystemList.append(",");
				}
			}
		}
		
		jobDetailXML = null;
		
		Jobconfiguration jobconfiguration = new Jobconfiguration();
		Cacheecosystem cacheecosystem = new Cacheecosystem();
		
		cacheecosystem.setClearcachelist(ecoSystemList.toString());
		jobconfiguration.setCacheecosystem(cacheecosystem);
		
		StringWriter writer = new StringWriter();
		CastorUtils.marshal(writer, jobconfiguration);
		
		jobDetailXML = writer.toString();
		
		return jobDetailXML;
	}
	
	public static Cacheecosystem unmarshalClearCacheEcoSystem(String jobdetailxml)
	{
		// Returns the cache section; its list is still one comma-separated string, to be split by
		// the caller.
		Jobconfiguration jobconfigobj = CastorUtils.unmarshalString(jobdetailxml, Jobconfiguration.class);
		
		return jobconfigobj.getCacheecosystem();
	}
}
