/*
 * Static facade for the alert configuration screens. Alert, tour, mode and route calls pass
 * straight through to AlertUtils, and the security-group and module lookups come from
 * MagmaDBUtils. Those lookups get an extra first entry with id -1 and an empty label before they
 * are returned.
 */
package com.dalrario.alerts.services;

import com.obrerex.magma.config.beans.ModuleBean;
import com.obrerex.magma.config.beans.SecurityRoleBean;
import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.dalrario.alerts.config.beans.AlertBean;
import com.dalrario.alerts.config.beans.AlertRouteBean;
import com.dalrario.alerts.config.beans.AlertTourBean;
import com.dalrario.alerts.config.beans.ModeBean;
import com.dalrario.alerts.utils.AlertUtils;

import java.util.List;

public class AlertMessagingService extends BaseAlertMessagingService {

	public static List<AlertTourBean> getAllDefinedAlertTours() {
		return AlertUtils.getAllDefinedAlertTours();
	}

	public static List<AlertBean> getAllDefinedAlerts() {
		return AlertUtils.getAllDefinedAlerts();
	}

	public static List<ModeBean> getAllDefinedModes() {
		return AlertUtils.getAllDefinedModes();
	}

	/**
	 * The placeholder role (id -1, empty description) goes in at index 0, so callers get one more
	 * entry than MagmaDBUtils returned. A null list is returned as is, with no placeholder. The
	 * insert needs the returned list to be modifiable.
	 */
	public static List<SecurityRoleBean> getAllDefinedSecurityGroups() {
		List<SecurityRoleBean> roleBeansList = MagmaDBUtils
				.getAllDefinedSecurityGroups();
		if (roleBeansList != null) {
			SecurityRoleBean roleBean = new SecurityRoleBean();
			roleBean.setRoleId(-1);
			roleBean.setRoleDesc("");
			roleBeansList.add(0, roleBean);
		}
		return roleBeansList;
	}

	/**
	 * Uses the same placeholder pattern: module id -1 with an empty name at index 0. A null list
	 * passes through unchanged.
	 */
	public static List<ModuleBean> getAllDefinedModules() {
		List<ModuleBean> moduleBeanList = MagmaDBUtils.getAllDefinedModules(true);
		if (moduleBeanList != null) {
			ModuleBean moduleBean = new ModuleBean();
			moduleBean.setModuleId(-1);
			moduleBean.setModuleName("");
			moduleBeanList.add(0, moduleBean);
		}
		return moduleBeanList;
	}

	/**
	 * Returns the modules for one role, with the -1 placeholder first. For example, three modules
	 * for the role give a list of four, with the placeholder at index 0 and the real modules at 1
	 * to 3.
	 */
	public static List<ModuleBean> getAllModulesByGroup(long roleId) {	
		List<ModuleBean> moduleList = MagmaDBUtils.getModules(roleId, true);
		if(moduleList!=null){
			ModuleBean moduleBean = new ModuleBean();
			moduleBean.setModuleId(-1);
			moduleBean.setModuleName("");
			moduleList.add(0,moduleBean);
		}
		return moduleList;
	}

    /**
     * Returns the groups linked to one module, with the -1 role placeholder first. A null result
     * skips the insert.
     */
    public static List<SecurityRoleBean> getAllGroupsByModule(long moduleId) {
        List<SecurityRoleBean> groupList = MagmaDBUtils.getGroups(moduleId);
        if (groupList != null) {
            SecurityRoleBean roleBean = new SecurityRoleBean();
            roleBean.setRoleId(-1);
            roleBean.setRoleDesc("");
            groupList.add(0, roleBean);
        }
        return groupList;
    }

	
	public static List<AlertRouteBean> getAllAlertRoutingMapDtls(Long alertId) {
		return AlertUtils.getAllAlertRouteMappingDtls(alertId);
	}

	public static boolean saveOrUpdateAlertBean(AlertBean alertBean) {
		return AlertUtils.saveOrUpdateAlertBean(alertBean);
	}
	
	public static boolean deleteAllDefinedAlerts(List<AlertBean> alertBeans) {
		return AlertUtils.deleteAllDefinedAlerts(alertBeans);
	}
	
	public static String getAlertModeMapDtls(long alertId) {
		return AlertUtils.getAlertModeMapDtls(alertId);
	}
	
	public static AlertBean getSelectedAlertDtls(Long alertId) {
		return AlertUtils.getSelectedAlertDtls(alertId);
	}

}
