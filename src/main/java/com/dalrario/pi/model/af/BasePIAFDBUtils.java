/*
 * Static helpers for PI AF event groups: two read stored groups through the PIAFEventGroup model,
 * and two post register or unregister requests to the STAPLE AF REST service, whose base URL comes
 * from AdminConfigUtils.
 */
package com.dalrario.pi.model.af;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.dalrario.db.pi.model.PIAFEventGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.hibernate.criterion.Restrictions;

public class BasePIAFDBUtils {

	/**
	 * Loads every stored group and compares names exactly, so matching is case-sensitive.
	 */
	public static boolean checkPiEventGroupAlreadyExist(String name) {
		PIAFEventGroup afgroup = new PIAFEventGroup();
		List grps = afgroup.retrieveAll();
		for (int i = 0; i < grps.size(); i++) {
			if (name.equals(((PIAFEventGroup) grps.get(i)).getName()))
				return true;
		}
		return false;
	}

	/**
	 * Filters on the id property and returns the first row, so a group with that id must exist.
	 */
	public static PIAFEventGroup retrievePIAFEventGroup(long id) {
		PIAFEventGroup eg = new PIAFEventGroup();
		Collection whereClause = new ArrayList();
		whereClause.add(Restrictions.eq(PI_AF_EVENTGROUP_ID, id));
		return ((PIAFEventGroup) eg.retrieve(whereClause).get(0));
	}

	public static Vector registerGroups(String inputXml) {
		String endPoint = ENDPOINT_REGISTER_POST;
		Properties params = new Properties();
		params.setProperty(PARAM_INPUT_XML, inputXml);
		// The endpoint name is appended straight to the configured URL, with no separator added.
		Vector result = com.obrerex.magma.services.WebserviceUtils
				.executeRESTService(AdminConfigUtils.getSTAPLEAFServiceUrl()
						+ endPoint, params, "POST");
		return result;
	}

	public static Vector unRegisterGroups(String groupID) {
		String endPoint = "UnRegister_Post";
		Properties params = new Properties();
		params.setProperty(PARAM_INPUT_PARAMETER, groupID);
		Vector result = com.obrerex.magma.services.WebserviceUtils
				.executeRESTService(AdminConfigUtils.getSTAPLEAFServiceUrl()
						+ endPoint, params, "POST");
		return result;
	}

	/**
	 * Form parameter names and endpoint for the POST requests; PI_AF_EVENTGROUP_ID is the model
	 * property used in the id criterion.
	 */
	public static final String PARAM_INPUT_XML = "inputXml";

	public static final String ENDPOINT_REGISTER_POST = "Register_Post";

	public static final String PARAM_INPUT_PARAMETER = "groupId";

	public static final String PI_AF_EVENTGROUP_ID = "id";
}
