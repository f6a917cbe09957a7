/*
 * Backs the saved-places remote operations with stored MyPlaces records, XML renderers and
 * spreadsheet reading. Configurations travel as Ecoconfig objects, marshalled to XML for saving
 * and unmarshalled when read back. updateMyPlaces answers with a small data tag whose message and
 * type attributes report the outcome, and the two renderer methods turn their arguments into a
 * parameter map for renderModel. excelMetaData checks the full path against the upload directory
 * before opening the file.
 */
package com.dalrario.stas.myplaces.services;

import com.obrerex.excel.ExcelFile;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.magma.renderer.IXMLModelRenderer;
import com.obrerex.magma.renderer.config.MyPlacesXMLRenderer;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.XmlTag;
import com.dalrario.admin.renderer.ServerResourcesXMLRenderer;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.myplaces.MyPlacesHelper;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;

public class MyPlacesServiceImpl extends BaseMyPlacesServiceImpl {
	
	/**
	 * These become the type attribute of the data tag that updateMyPlaces returns.
	 */
	private static final String MESSAGE_TYPE_ERROR = "error";
	private static final String MESSAGE_TYPE_INFO = "info";
	
	private static final String MESSAGE_SUCCESS_DEPLOY = "Successfully deployed the layer";
	private static final String MESSAGE_SUCCESS_UNDEPLOY = "Successfully undeployed the layer";
	
	private static final String ACTION_TYPE_UPDATE = "update";
	private static final String ACTION_TYPE_DELETE = "delete";
	
	private static final String XML_TAG_DATA = "data";
	private static final String XML_ATTRIBUTE_MESSAGE = "message";
	private static final String XML_ATTRIBUTE_TYPE = "type";
	
	public String echo(String msg){
		return "Server says: I received '"+msg+"' from you";
	}
	
	/**
	 * The id string is parsed with NumberUtils and used as the lookup key; only exactly one match
	 * is unmarshalled, while zero or several matches, or an unmarshalling error (logged), give
	 * null.
	 */
	public Object getEcoconfigObect(String id) {
		MyPlaces myPlaces = new MyPlaces();
		myPlaces.setId(NumberUtils.getLongValue(id));
		List listMyPlaces = myPlaces.retrieve();
		if (listMyPlaces != null && listMyPlaces.size() == 1) {
			myPlaces = (MyPlaces) listMyPlaces.get(0);
			try {
				StringReader xmlReader = new StringReader(myPlaces.getXmlData());
				return Ecoconfig.unmarshal(xmlReader);
			} catch (Exception e) {
				Logger.error("Error [" + e.getLocalizedMessage()
						+ "] has occurred while reading myplaces for []",
						MyPlacesServiceImpl.class, e);
			}
		}
		return null;
	}
	
	/**
	 * Marshalling happens before any storage call, so a failure there returns an error tag and
	 * leaves the database untouched. Preconditions: id must be non-null on the update path and
	 * userId non-null on both paths. actionType is matched case-insensitively; any other value
	 * returns null after marshalling.
	 */
	public String updateMyPlaces(Ecoconfig ecoconfig, Long id,
			Long domainId, Long moduleId, Long languageId, String userId, String actionType) {
		StringBuilder msg = new StringBuilder();
		String msgType = null;
		Object myPlacesObj = null;
		String xmlDataString = null;
		boolean successful = true;
		try {
			xmlDataString = CastorUtils.marshal(ecoconfig);
			if (successful) {
				final MyPlacesHelper myPlacesHelper = new MyPlacesHelper();
				myPlacesHelper.setArtifactName(ecoconfig.getName());
				myPlacesHelper.setConfigurationName(ecoconfig.getName());
			}
		} catch (Exception exception) {
			Logger.error("Error [" + exception.getLocalizedMessage()
					+ "] has occurred while updating myplaces for []",
					MyPlacesServiceImpl.class, exception);
			successful = false;
			msg.append(exception.getLocalizedMessage());
			msgType = MESSAGE_TYPE_ERROR;
			// The error reply carries the exception's localized message with type error.
			XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
			xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, msg.toString());
			xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, msgType);
			return xmlTag.toString();
		}

		// The record is filled from the arguments on both paths, although the delete path only
		// uses id in its criterion.
		final MyPlaces myPlaces = new MyPlaces();
		myPlaces.setDomainId(domainId);
		myPlaces.setLanguageId(languageId);
		myPlaces.setUserId(userId.toString());
		myPlaces.setName(ecoconfig.getName());
		myPlaces.setModuleId(moduleId);
		myPlaces.setXmlData(xmlDataString);
		myPlaces.setEcoexpml(ecoconfig.getEcoexpml());

		if(ACTION_TYPE_UPDATE.equalsIgnoreCase(actionType)) {
			// An id of 0 marks a new record, which gets a creation date and is inserted; any other
			// id overwrites that record.
			if (id.longValue() == 0) {
				myPlaces.setCreatedDate(new Date());
				myPlaces.insertData();
			} else {
				myPlaces.setId(id);
				myPlaces.updateData();
			}
			msg.append(MESSAGE_SUCCESS_DEPLOY);
			msgType = MESSAGE_TYPE_INFO;
			XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
			xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, msg.toString());
			xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, msgType);
			return xmlTag.toString();
		} else if(ACTION_TYPE_DELETE.equalsIgnoreCase(actionType)) {
			// The Hibernate criterion restricts the delete to rows whose id equals the given id.
			final Collection col = new ArrayList();
			col.add(Restrictions.eq("id", id));
			myPlaces.deleteData(col);
			msg.append(MESSAGE_SUCCESS_UNDEPLOY);
			msgType = MESSAGE_TYPE_INFO;
			XmlTag xmlTag = new XmlTag(XML_TAG_DATA);
			xmlTag.addAttribute(XML_ATTRIBUTE_MESSAGE, msg.toString());
			xmlTag.addAttribute(XML_ATTRIBUTE_TYPE, msgType);
			return xmlTag.toString();					
		}
		return null;
	}
	
	/**
	 * Maps the arguments onto the renderer's parameter keys; note dbResourcesModel is passed under
	 * "tree", not its own name.
	 */
	public Object serverResourcesXMLRenderer(String extensions, String recursive, String dbResourcesModel, String modules) {
		IXMLModelRenderer renderer = new ServerResourcesXMLRenderer();
		Map parameters = new HashMap();
		parameters.put("extensions", extensions);
		parameters.put("recursive", recursive);
		parameters.put("tree", dbResourcesModel);
		parameters.put("modules", modules);
		HttpFlexSession flexSession = (HttpFlexSession) FlexContext
				.getFlexSession();
		// The user bean is read from the stiUser attribute only when a Flex session exists;
		// otherwise the renderer runs with none set.
		if (flexSession != null) {
			UserBean userBean = (UserBean) flexSession
					.getAttribute("stiUser");
			((BaseXMLRenderImpl) renderer).setUserbean(userBean);
		}
		return renderer.renderModel(parameters);
	}
	
	/**
	 * Passes the four identifiers as strings and, unlike the resources renderer, attaches no
	 * session user.
	 */
	public Object myPlacesXMLRenderer(String domainId, String moduleId, String languageId, String userId) {
		IXMLModelRenderer renderer = new MyPlacesXMLRenderer();
		Map parameters = new HashMap();
		parameters.put("domainId", domainId);
		parameters.put("moduleId", moduleId);
		parameters.put("languageId", languageId);
		parameters.put("userId", userId);
		return renderer.renderModel(parameters);
	}
	
	public Object excelMetaData(String fileName, String path) throws IOException {
		// The path is joined without a separator, so path must already end with one, e.g. "/up/" +
		// "a.xls" gives "/up/a.xls".
		String filename = path + fileName;
		if (!AdminConfigUtils.isInUploadDirectory(new File(filename))) {
			throw new EHRuntimeException("The file [" + filename + "] is not inside the upload directory");
		}
		ExcelFile excelFile = new ExcelFile(filename, 0);
		String[] headers = excelFile.getHeaderNames();
		Class[] headerType = excelFile.getHeaderTypes();
		XmlTag rootTag = new XmlTag("excelmeta");
		// Only the file's own name is reported, e.g. "a.xls" rather than the full path.
		rootTag.addAttribute("filename", new File(filename).getName());
		XmlTag headerTag = new XmlTag("header");
		rootTag.addChild(headerTag);
		// Null headers yield an empty header element; headerType is indexed in step, so it needs
		// at least as many entries as headers.
		int length = headers == null ? 0 : headers.length;
		for (int index = 0; index < length; index++) {
			XmlTag tag = new XmlTag("column");
			tag.addAttribute("name", headers[index]);
			// The column type is the Java class's canonical name, such as java.lang.String.
			tag.addAttribute("type", headerType[index].getCanonicalName());
			headerTag.addChild(tag);
		}
		return rootTag.toString();
	}
}
