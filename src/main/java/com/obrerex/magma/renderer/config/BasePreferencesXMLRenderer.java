/*
 * Gives preference renderers two lookups of the current user's data, keyed by an access type of
 * user, module or system and by a module id. getPreferences returns UserPreferences entries, and
 * getPreferencesBasisModule returns rubberband categories. Both return null when there is no user
 * bean, the module id is empty, or the access type matches none of the three values.
 */
package com.obrerex.magma.renderer.config;

import com.obrerex.magma.renderer.BaseXMLRenderImpl;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.security.bean.UserBean;

import java.util.List;

public abstract class BasePreferencesXMLRenderer extends BaseXMLRenderImpl {

    protected static final String PARAM_ACCESS_TYPE = "accesstype";

    protected static final String ACCESS_TYPE_USER = "user";
    protected static final String ACCESS_TYPE_MODULE = "module";
    protected static final String ACCESS_TYPE_SYSTEM = "system";

    protected List<UserPreferences> getPreferences(String accessType, String moduleId) {
        UserBean userBean = getUserbean();
        if (getUserbean() != null && !StringUtils.isNull(moduleId)) {
            if (ACCESS_TYPE_USER.equals(accessType)) {
                
                // The user preference map is keyed by module id as a Long, so moduleId must be
                // numeric, otherwise Long.valueOf throws NumberFormatException. A module absent
                // from the map yields null.
                return (List) SecurityDBUtils
                        .getAllUserPreferences(Long.valueOf(userBean.getUserId()).longValue(),
                                userBean.getUserUniqueId(), userBean.getDomainId().longValue(), userBean
                                        .getLanguageId().longValue(), userBean.getModules()).get(
                                Long.valueOf(moduleId));
            } else if (ACCESS_TYPE_MODULE.equals(accessType)) {
                return (List) SecurityDBUtils.getAllModulePreferences(userBean.getUserUniqueId(),
                        userBean.getDomainId(), userBean.getLanguageId(), userBean.getModules()).get(
                        Long.valueOf(moduleId));
            } else if (ACCESS_TYPE_SYSTEM.equals(accessType)) {
                // System preferences come from the cache for the user's domain and do not depend
                // on moduleId, although a non-empty moduleId is still required to reach this
                // branch.
                return DataModelsCacheHelper.getAllUserPreferences(userBean.getDomainId().intValue(), 0);
            }
        }
        return null;
    }
    
    protected List<RubberbandCategory> getPreferencesBasisModule(String accessType, String moduleId) {
        UserBean userBean = getUserbean();
        if (getUserbean() != null && !StringUtils.isNull(moduleId)) {
            if (ACCESS_TYPE_USER.equals(accessType)) {
                // User and module access differ only in the list name passed to getAllRubberbands.
                return SecurityDBUtils.getAllRubberbands(Long.valueOf(userBean.getUserId()),
                        userBean.getUserUniqueId(), userBean.getDomainId(), userBean
                                .getLanguageId(), Long.valueOf(moduleId), "userList");
            } else if (ACCESS_TYPE_MODULE.equals(accessType)) {
                return SecurityDBUtils.getAllRubberbands(Long.valueOf(userBean.getUserId()),
                        userBean.getUserUniqueId(), userBean.getDomainId(), userBean
                                .getLanguageId(), Long.valueOf(moduleId), "moduleList");
            } else if (ACCESS_TYPE_SYSTEM.equals(accessType)) {
                // System access has no rubberband list.
                return null;
            }        
        }
        return null;
    }
}
