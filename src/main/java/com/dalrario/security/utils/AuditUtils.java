/*
 * Writes login and logout audit records for user sessions, but only while auditing is enabled in
 * the admin configuration; otherwise both methods do nothing. A login inserts one record tagged
 * with the session id. A logout later looks records up through that same id and stamps them, so
 * both calls must receive the same session id.
 */
package com.dalrario.security.utils;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.platform.model.UserAudit;
import com.dalrario.security.bean.JAASAuthenticationTypeInitializer;
import com.dalrario.security.bean.UserBean;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AuditUtils {
	
	public static void saveUserAuditInfo(UserBean registry, String sessionID) {
		if (AdminConfigUtils.isAuditEnabled()) {
			UserAudit createAudit = new UserAudit();
			createAudit.setLoginTime(Calendar.getInstance().getTime());
			createAudit.setSessionId(sessionID);
			createAudit.setLanguageId(registry.getLanguageId());
			createAudit.setDomainId(registry.getDomainId());
			String authenticationType = JAASAuthenticationTypeInitializer
					.getInstance().getJAASAuthenticationType();
			// Under DB authentication the login id is stored; any other JAAS type, including null,
			// stores the user's unique id instead.
			if ("DB".equals(authenticationType)) {
				createAudit.setLoginId(registry.getLoginId());
			} else {
				createAudit.setLoginId(registry.getUserUniqueId());
			}
			createAudit.setCreatedDate(Calendar.getInstance().getTime());
			createAudit.insertData();
		}
	}

	public static void updateUserAuditInfo(String sessionID) {
		if (AdminConfigUtils.isAuditEnabled()) {
			UserAudit updateAudit = new UserAudit();
			List<?> results = null;
			// The probe carries only the session id before retrieve, and every returned record
			// gets the current time as both logout and modified time.
			updateAudit.setSessionId(sessionID);
			results = (List<?>) updateAudit.retrieve();
			Iterator<?> objs = results.iterator();
			while (objs.hasNext()) {
				UserAudit userReg = (UserAudit) objs.next();
				userReg.setLogoutTime(Calendar.getInstance().getTime());
				userReg.setModifiedDate(Calendar.getInstance().getTime());
				userReg.updateData();
			}
		}
	}
}
