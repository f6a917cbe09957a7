/*
 * Creates one record of a configured model from a submitted form. Each request parameter is
 * converted by its Hibernate property type, passed through the model's Create value hook and
 * collected into a field map. Domain and language ids are added when the model class implements
 * the matching interface. A crud class named in the model config can stop the insert in
 * beforeCreate and is called in afterCreate once the insert has run; cacheable models are
 * refreshed after the insert.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.ICacheableModel;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.magma.dbadmin.IModelMaintenance;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;
import com.dalrario.web.common.action.BaseAction;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.metadata.ClassMetadata;

public class MasterTableRecordCreateAction extends BaseAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String tilesName = null;
		String modelName = null;
		
		try {
			modelName = request.getParameter("KEY_REQUEST_PARAMETER_MODELNAME");
			ModelConfigFileLoader mcfl = ModelConfigFileLoader.getInstance();
			Uimodel uimodel = mcfl.getModel(modelName);
			DBDelegate dbdelegate = new DBDelegate();

			String param = null;
			Object value = null;

			Iterator<String> requestParameters = request.getParameterMap().keySet().iterator();
			Map<String, Object> requestedFields = new HashMap<String, Object>();
			ClassMetadata cmd = HibernateUtils.getClassMetaData(modelName);

			while (requestParameters.hasNext()) {
				param = requestParameters.next();
				value = request.getParameter(param);

				// The model's configured creation field always gets the current date, whatever the
				// form sent.
				if (StringUtils.isNull(uimodel.getCreatFieldName()) == false && param.equals(uimodel.getCreatFieldName())) {
					value = DateUtils.getCurrentDate();
				} else {
					value = getActualValueByDataType(cmd, param, (String) value, request);
				}

				// Parameters that are not mapped properties, or whose date or time text fails to
				// parse, come back null from getActualValueByDataType and are left out of the map.
				if (!StringUtils.isNull(value)) {
					value = mcfl.getValueOrCustomeValue(param, uimodel, value, "Create");
					requestedFields.put(param, value);
				}
			}

			// Add Domain ID
			if (ReflectionUtils.implementsInterface(modelName, IDomainModel.class)) {
				// These puts come after the loop, so the request context's domain id, and likewise
				// the language id below, replace any same-named form parameter.
				requestedFields.put("domainId", getDomainId(request));
			}

			// Add Language ID			
			if (ReflectionUtils.implementsInterface(modelName, ILocaleModel.class)) {
				requestedFields.put("languageId", getLanguageId(request));
			}
			
			/* Temporary model object handed to the crud implementation. */

			BaseModel dummyBaseObject = (BaseModel) new DBDelegate().createPoJo(modelName, requestedFields, true);
			// The crud class receives the field map and a model object. When beforeCreate returns
			// a bean carrying an error object, the error is shown and the request forwards to
			// success without inserting.
			String crudImplClass = mcfl.getModel(modelName).getCrudImpl();
			ModelMaintenanceBean modelMantenanceBean = new ModelMaintenanceBean();
			IModelMaintenance crudImpl = null;

			if (crudImplClass != null) {
				crudImpl = (IModelMaintenance) ReflectionUtils.getInstance(crudImplClass);
				if (crudImpl != null) {
					modelMantenanceBean.setModelName(modelName);
					modelMantenanceBean.setColumnValues(requestedFields);
					modelMantenanceBean.setBaseModel(dummyBaseObject);
					modelMantenanceBean = crudImpl.beforeCreate(modelMantenanceBean);

					if ((modelMantenanceBean != null) && (modelMantenanceBean.getErrorObject() != null)) {
						addBusinessError(modelMantenanceBean.getErrorObject().toString(), request);
						return mapping.findForward("success");
					}
				}
			}
			
			dbdelegate.insertRecord(modelName, requestedFields);

			// afterCreate is reached only after insertRecord returns, since an insert failure
			// jumps to the catch block.
			if (crudImpl != null) {
				crudImpl.afterCreate(modelMantenanceBean);
			}

			// Refreshing The Cache
			if (ReflectionUtils.implementsInterface(modelName, ICacheableModel.class)) {
				DataModelsCache.getInstance().refresh(modelName);
			}
			
			tilesName = "success";
			addBusinessMessage("message.create.success", request);
		} catch (Exception e) {
			addBusinessError(e.getMessage(), request);
			tilesName = "error";
			Logger.error("Error While Creating record", MasterTableRecordCreateAction.class, e);
			request.setAttribute("ERR_CRE_UPD", "ERR_CREATE");
			request.setAttribute("KEY_REQUEST_PARAMETER_MODELNAME", modelName);
		}

		return mapping.findForward(tilesName);
	}

	/**
	 * The Hibernate type name of the same-named property decides the conversion: date is parsed as
	 * yyyy-MM-dd, timestamp joins the date with the <field>TIME parameter, and any other type
	 * stays a string. Any exception, such as a parameter with no mapped property, yields null.
	 */
	private Object getActualValueByDataType(ClassMetadata cmd, String field, String value, HttpServletRequest request) {
		Object fieldValueObject = value;
		try {
			String propertyType = cmd.getPropertyType(field).getName();

			if (propertyType.equals("date")) {
				fieldValueObject = DateUtils.getDate(value, "yyyy-MM-dd");
			} else if (propertyType.equals("timestamp")) {
				fieldValueObject = getTimestamp(value, request.getParameter(field + "TIME"));
			}
		} catch (Exception e) {
			fieldValueObject = null;
		}

		return fieldValueObject;
	}

	/**
	 * Takes the eight characters after the first character of the time text, so "T14:30:00" gives
	 * strDate + " 14:30:00"; with no time, midnight is used. Text shorter than nine characters, or
	 * a result Timestamp.valueOf cannot parse, throws, and the caller turns that into null.
	 */
	private Timestamp getTimestamp(String strDate, String time) {
		String hh = null;
		Timestamp sqDate = null;
		if (!(StringUtils.isNull(time))) {
			hh = time.substring(1, 9);
			sqDate = Timestamp.valueOf(strDate + " " + hh);
		} else {
			sqDate = Timestamp.valueOf(strDate + " " + "00:00:00");
		}
		return sqDate;
	}
}
