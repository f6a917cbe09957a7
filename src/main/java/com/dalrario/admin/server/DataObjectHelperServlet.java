/*
 * Answers POST requests by choosing a data object from the "dataobjecttype" parameter and writing
 * it to the response with Java serialization. A logged-in user is required; without one, and for
 * types matching no branch, an empty string is written instead of an error status. The branches
 * are tested in order, so a request carrying "configtype" is answered from
 * GenericConfigurationManager for every type not matched earlier, including the alert, priority,
 * source type and language types. Clients read one object and must check its type, since some
 * failures come back as message strings.
 */
package com.dalrario.admin.server;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.artifact.ecojavamodel.BaseEcoJavaModel;
import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.server.BaseServlet;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IDataObjectConstants;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.JNDIUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.AlertManager;
import com.dalrario.analytics.DataTableController;
import com.dalrario.db.model.util.DBDatasourceUtils;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.favorites.Favorite;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.stas.utils.ResourceManager;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The DataObjectHelperServlet implements the IDataObjectConstants interface and writes 
 * the requested data object (datasource names, artifact definitions, artifact metadata, ...)
 * serialized to the response, depending on the type of data objects requested.
 */
public class DataObjectHelperServlet extends BaseServlet implements
		IDataObjectConstants 
{

	private static final long serialVersionUID = 6868135737062497610L;
	/**
	 * Names of Object's public methods, computed once when the class loads and used to filter
	 * method lists sent to clients.
	 */
	private static final String[] OBJECT_CLASS_METHODS = ReflectionUtils.getPublicMethods(Object.class.getName(), true, true);
	/**
	 * Method list returned for ARTIFACT_METHODS when no artifact is named: BaseEcoJavaModel's
	 * public methods filtered against OBJECT_CLASS_METHODS.
	 */
	private static final String[] DEFAULT_ARTIFACT_METHODS = ArrayUtils.filter(ReflectionUtils.getPublicMethods(BaseEcoJavaModel.class.getName(), true, true), OBJECT_CLASS_METHODS);

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		UserBean bean = getUserBean(req);
		Object obj = null;
		String dataObjectType = req.getParameter("dataobjecttype");
		if (bean != null) {
			String configType = req.getParameter("configtype");
			if ("GENERIC_DATASOURCES_ALL".equals(dataObjectType)) {
				obj = GenericDatasourceManager.getInstance()
						.getAllDatasourceNames();
			} else if ("GENERIC_DATASOURCE_DEF".equals(dataObjectType)) {
				Map<String, String> map = new HashMap<String, String>();
				String[] names = GenericDatasourceManager.getInstance()
						.getAllDatasourceNames();
				// A null name array yields an empty map rather than an error.
				int count = (names == null ? 0 : names.length);
				for (int i = 0; i < count; i++) {
					map.put(
							names[i],
							GenericDatasourceManager.getInstance()
									.getDataDriverName(names[i]));
				}
				obj = map;
			} else if ("GENERIC_DATASOURCE_FIELDS".equals(dataObjectType)) {
				obj = GenericDatasourceManager.getInstance().getDatasourceFields(
						req.getParameter("datasourcename"));
			} else if ("ARTIFACT_DEFINITIONS".equals(dataObjectType)) {
				obj = ConfigurationUtils.getDeployedArtifacts();
			} else if ("ARTIFACT_METADATA".equals(dataObjectType)) {
				obj = ConfigurationUtils.getDeployedArtifactMetaDataMap();
			} else if ("ARTIFACT_METHODS".equals(dataObjectType)) {
				String name = req.getParameter("artifact");
				if (StringUtils.isNull(name)) {
					obj = DEFAULT_ARTIFACT_METHODS;
				} else {
					// The returnallmethods flag is inverted before it is passed, and the result is
					// filtered like the default list; the cast requires getMethods to return a
					// String array.
					obj = EcoJavaModelFileGenerator.getMethods(name, !StringUtils.getBoolean(req.getParameter("returnallmethods"))); 
					obj = ArrayUtils.filter((String[]) obj, OBJECT_CLASS_METHODS);
 				}
			} else if ("RESOURCE".equals(dataObjectType)) {
				obj = ResourceManager.getResources(req
						.getParameter("EXTENSIONS"));
			} else if ("HIBERNATE_MODEL_FIELDS".equals(dataObjectType)) {
				String modelClassName = req.getParameter("modelclass");
				// With no modelclass parameter obj stays null, so an empty string is written.
				if (modelClassName != null) {
					try {
						obj = HibernateUtils.getProperties(HibernateUtils
								.getClassMetaData(modelClassName));
					} catch (Exception e) {
						Logger.error(
								"Error while Loading hibernate model",
								DataObjectHelperServlet.class, e);
						// Failures are sent to the client as a descriptive string rather than
						// thrown, so the caller receives a String where property data was
						// expected.
						obj = "Exception ["
								+ e.getLocalizedMessage()
								+ "] has occurred while loading the hibernate model = ["
								+ modelClassName + "]";
					}
				}
			} else if ("DISPLAYED_ARTIFACTS".equals(dataObjectType)) {
				String artifactName = req.getParameter("artefactname");
				String eCoSessionId = req.getParameter("ecosid");
				// Both ecosid and artefactname are required; the parameter is spelled
				// "artefactname", unlike the "artifact" parameter of other branches.
				if (eCoSessionId != null && artifactName != null) {
					try {
						obj = ArtifactUtils.getCanvas(eCoSessionId).getLayer(
								artifactName).getArtefacts();
					} catch (Exception e) {
						obj = "Exception ["
								+ e.getLocalizedMessage()
								+ "] has occurred while getting the artifacts for session = ["
								+ eCoSessionId + "], artifact = [" + artifactName
								+ "]";
					}
				}
			} else if ("JDBC_DATASOURCES".equals(dataObjectType)) {
				obj = DBDatasourceUtils.getAllDatasourceNames();
			} else if ("DATATABLE_METADATA".equals(dataObjectType)) {
				// Both metadata branches pass null as the first argument and take the ecoexpml,
				// artifact and datasource names from the request.
				obj = DataTableController.getMetaData(null,
						ArtifactUtils.getDataDriver(null,
								req.getParameter("ecoexpml"),
								req.getParameter("artifact"),
								req.getParameter("datasourcename")));
			} else if ("DATASOURCE_METADATA".equals(dataObjectType)) {
				obj = ArtifactUtils.getDatasourceMetaData(null,
						req.getParameter("ecoexpml"),
						req.getParameter("artifact"),
						req.getParameter("datasourcename"));
			} else if ("ACCESS_USERGROUPS".equals(dataObjectType)) {
				obj = DataModelsCacheHelper.getAllGroups();
			} else if ("JMS_DATASOURCES".equals(dataObjectType)) {
				List allResouceNames = JNDIUtils
						.getAllJMSJNDIResouceNames(false);
				// Converted to a String array; a null list stays null and is written as an empty
				// string.
				obj = allResouceNames == null ? null
						: (String[]) allResouceNames.toArray(new String[allResouceNames.size()]);
			} else if ("FAVORITES".equals(dataObjectType)) {
				// Only favorite names are returned, looked up by the user's domain id with 0 as
				// the second argument.
				Favorite[] favorites = UserPreferenecsHelper.getFavorites(
						bean.getDomainId().intValue(), 0);
				ArrayList<String> fav = new ArrayList<String>();
				for (int i = 0; i < favorites.length; i++) {
					fav.add(favorites[i].getName());
				}
				obj = fav.toArray(new String[0]);
			} else if (configType != null) {
				// dataObjectType serves as the property key looked up under configType.
				obj = GenericConfigurationManager.getInstance().getProperty(
						configType, dataObjectType);
			} else if("ALERT_NAMES_ALL".equals(dataObjectType)) {
				obj = DataModelsCacheHelper.getAllAlerts();
			} else if ("PRIORITY_NAMES_BY_ALERT_ID".equalsIgnoreCase(dataObjectType)){
				// The last three types are matched case-insensitively, unlike the earlier ones;
				// the alertname parameter is passed as the alert id.
				String alertName = req.getParameter("alertname");				
				obj = AlertManager.getInstance().getPriorityByAlertId(alertName);
			} else if ("ALERT_SOURCE_TYPE_ALL".equalsIgnoreCase(dataObjectType)){
				obj = DataModelsCacheHelper.getAllSourceTypes();				
			} else if ("LANGUAGE_NAMES_ALL".equalsIgnoreCase(dataObjectType)){
				obj = DataModelsCacheHelper.getAllLanguages();				
			}
		} else {
			Logger.error(
					"The user session has become invalid or the user has not logged in with valid credentials",
					DataObjectHelperServlet.class);
		}
		// writeObject always gets an object, so null becomes an empty string, and the value alone
		// does not show whether data was missing or the user was not logged in.
		if (obj == null) {
			obj = "";
		}
		ObjectOutputStream oos;
		// The stream header is written on construction, and close flushes the object and closes
		// the servlet output stream; each returned object must be Serializable or writeObject
		// throws NotSerializableException.
		oos = new ObjectOutputStream(resp.getOutputStream());
		oos.writeObject(obj);
		oos.close();

	}

}
