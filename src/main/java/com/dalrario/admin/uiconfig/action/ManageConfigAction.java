/*
 * Serves the configuration admin page. Each request reads a mode parameter and may delete a tab,
 * refresh a tab's settings, save submitted properties, restore defaults or add a tab. It then
 * reloads the tab list and the selected tab's properties into session and request attributes for
 * the view. Saving walks the request parameter map and reads companion parameters named by
 * suffixes on each property name to decide whether to insert, update or delete a
 * ConfigurationDetails row, either database-wide (null server id) or for the server matched in the
 * cached ServerEnvMaster list, all in one Hibernate session. After a database-wide change it posts
 * the tab name to every listed server's refresh servlet and reports the servers whose reply was
 * not "success". The session user's domain id travels from execute to save through a per-thread
 * holder that is cleared when each request ends.
 */
package com.dalrario.admin.uiconfig.action;

import com.obrerex.magma.artifact.search.GlobalSearchController;
import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.ServerUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLConnectionUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.admin.uiconfig.bean.ConfigDetailBean;
import com.dalrario.admin.uiconfig.bean.FieldTypeBean;
import com.dalrario.config.uiconfig.Section;
import com.dalrario.db.config.model.Configuration;
import com.dalrario.db.config.model.ConfigurationDetails;
import com.dalrario.db.config.model.ConfigurationFieldTypeMaster;
import com.dalrario.db.model.util.DataModelsCache;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.scheduler.model.ServerEnvMaster;
import com.dalrario.security.bean.UserBean;
import com.dalrario.stas.config.GenericConfigurationManager;
import com.dalrario.stas.config.ManageConfigHelper;
import com.dalrario.web.common.action.BaseAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * @see BaseAction
 */
public class ManageConfigAction extends BaseAction {
    /**
     * Request parameter carrying the numeric id of the selected tab; validateRequest requires it
     * to parse as an int, and save skips it when collecting properties.
     */
    private static final String TAB_VALUE = "tabValue";
    private static final String XML_NAME = "xmlName";
    private static final String SAVE = "save";
    /**
     * Parameter whose value picks the action in execute; it is compared, ignoring case, with
     * deleteTab, refreshConfig, save, restoreDefaults and newTab.
     */
    private static final String MODE = "mode";
    private static final String TABS_LST = "tabsLst";
    private static final String ORDER_BY_XML_ID = "order by XML_ID";
    private static final String ORDER_BY_DISPLAY_NAME = "order by DISPLAY_NAME";
    private static final String SAVE_STATUS = "saveStatus";
    private static final String SECTION_LST = "sectionsLst";
    private static final String SECTION_LST_NTVISI = "sectionsLstNtVisi";
    private static final String SEL_TAB_VALUE = "selTabValue";
    private static final String BTN_HOME = "btnHome";
    private static final String BTN_SAVE = "btnSave";
    private static final String XML_ID = "XML_ID";
    private static final String XML_ID_LOWER = "xmlId";
    private static final String DB_FETCH_ERROR_STATUS = "dbFetchErrorStatus";
    private static final String ERROR_IN_FETCHING = "Error in fetching ";
    private static final String CONFIGURATIONS = " configurations.";
    private static final String ERROR = "Error :";
    private static final String ERROR_IN_SAVING = "Error in saving :";
    private static final String SUCCESS = "success";
    private static final String BLANK_STRING = "";
    /**
     * Tab id used when the request names no tab and after a tab has been deleted; it pairs with
     * the "admin" default tab name below.
     */
    private static final String DEFAULT_VALUE = "1";
    /**
     * Parameters whose names contain this fragment are never treated as properties by save.
     */
    private static final String CONTG_DISPLAYED = "_displayed_";
    private static final String NEW_TAB_VALUE = "newTabValue";
    private static final String NEW_XML_NAME = "newXmlName";
    private static final String UICONFIG_SAVE_SUCCESS =
            "uiconfig.save.success";
    private static final String UICONFIG_SAVE_ALL_SUCCESS =
            "uiconfig.refresh.allsuccess";
    private static final String UICONFIG_SAVE_ERROR = "uiconfig.save.error";
    private static final String UICONFIG_DB_FETCH_ERROR =
            "uiconfig.db.Fetch.Error";
    private static final String NEW_TAB = "newTab";
    private static final String IS_NEW_TAB = "isNewTab";
    private static final String TRUE = "true";
    /**
     * Holds the logged-in user's domain id for the current thread only; execute sets it before any
     * action and removes it in its finally block, and save reads it to stamp each written row, so
     * save sees null when called outside execute.
     */
    private static final ThreadLocal<Long> REQUEST_DOMAIN_ID = new ThreadLocal<Long>();
    private static final String ISVISIBLE = "isVisible";
    public static final String PROPERTY_VALUE = "propertyValue";
    public static final String DISPLAY_NAME = "_displayName";
    public static final String DISPLAYNAME = "displayName";
    /**
     * These suffixes, appended to a property's name, form its companion parameters, e.g. property
     * "foo" comes with "foo_displayName", "foo_isVisible" and "foo_serverSpecific"; save reads
     * them while handling "foo" and skips them as properties in their own right.
     */
    public static final String IS_VISIBLE = "_isVisible";
    public static final String SERVER_SPECIFIC = "_serverSpecific";
    public static final String ORDER_BY_SERVER_ID = " order by Id";
    public static final String SERVER_IP = "server_ip";
    /**
     * A companion parameter whose value "yes" makes save delete the property instead of storing
     * it.
     */
    public static final String MARKED_FOR_DELETE = "_markedForDelete";
    private static final String BTN_REFRESH = "btnRefresh";
    private static final String REFRESH = "refreshConfig";
    private static final String UICONFIG_REFRESH_SUCCESS =
            "uiconfig.refresh.success";
    private static final String UICONFIG_REFRESH_FAILURE =
            "uiconfig.refresh.error";
    private static final String ERROR_IN_REFRESHING = "Error in refreshing :";
    private static final String BTN_RESTORE_DEFAULTS = "btnRestoreDefault";
    private static final String RESTORE_DEFAULT = "restoreDefaults";
    private static final String UICONFIG_RESTORE_DEFAUlT_SUCCESS =
            "uiconfig.restoreDefault.success";
    private static final String SHOW_CHECKBOX = "showCheckBox";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String COLON = ":";
    private static final String MAGMA_CONFIGURATION_SERVLET =
            "/stas/noContentServlet/ConfigurationRefreshServlet";
    private static final String XML_UNDERSCORE_NAME = "xml_name";
    private static final String SERVER_ID = "server_id";
    private static final String SERVER_ID_LOWER = "serverID";
    private static final String PROPERTY_NAME = "Property_Name";
    private static final String PROPERTY_NAME_LOWER = "propertyName";
    private static final String EXCEPTION_WHILE_DELETING =
            " Exception occured while deleting property ";
    private static final String EXCEPTION_WHILE_UPDATING =
            " Exception occured while updating property ";
    private static final String EXCEPTION_WHILE_INSERTING =
            " Exception occur while inserting property ";
    private static final String EXCEPTION_WHILE_UPDATING_DELETING =
            " Exception occured while updating/deleting property ";
    private static final String EXCEPTION_WHILE_REFRESHING_CONFIG =
            " Exception occured while refreshing configuration on other servers ";
    private static final String ERROR_MESSAGE = ".Error Message: ";
    private static final String IS_CLUSTERED = "IS_CLUSTERED";
    private static final String ADMIN = "admin";
    private static final String COMMA = ",";
    private static final String CONFIG_NOT_REFRESHED =
            " configurations are not refreshed at ";
    private static final String CONFIG_REFRESHED =
            " configurations are refreshed at all servers.  ";
    private static final String DOT_SPACE = ". ";
    private static final String XML_FILE_SECTIONS = "xmlFileSections";
    /**
     * Tab name used when the request carries no xmlName and after a tab is deleted.
     */
    private static final String DEFAULT_XML_NAME = "admin";
    /**
     * Pieces joined into raw where clauses; restoreDefaults builds "where xml_ID =<id> and
     * (server_id=<sid> or server_id is null)" and deleteTab builds "where xml_ID =<id>".
     */
    private static final String WHERE_XML_ID = "where xml_ID =";
    private static final String AND_BRACKET = " and (";
    private static final String EQUAL_TO = "=";
    private static final String SPACE_OR_SPACE = " or ";
    private static final String SPACE_IS_SPACE = " is ";
    private static final String CLOSING_BRACKET = ")";
    private static final String UTF_8 = "UTF-8";
    private static final String ERROR_WHILE_PARSING =
            "error while parsing definition file for default Configuration settings";
    private final static String CONFIG_REFRESH =
            "uiconfig.refresh.successone";
    /**
     * Marker that save returns when no database-wide property was written, so no remote refresh
     * ran; execute then shows the plain save message.
     */
    private static final String CONFIG_NOT_REFRESH = "notRefreshed";
    /**
     * Marker that execute also treats as a plain save success; save returns it only from a branch
     * that checks its own local cluster flag.
     */
    private static final String TAB_INSERTED = "tabInserted";
    private static final String DELETE_TAB = "deleteTab";
    private static final String WHERE_XML_NAME = "where xml_name =";
    private static final String ERROR_IN_DELETING_TAB =
            "Error in deleting tab :";
    private static final String UICONFIG_DELETETAB_FAILURE =
            "uiconfig.deletaTab.error";
    private static final String UICONFIG_DELETETAB_SUCCESS =
            "uiconfig.deletaTab.success";
    private static final String BTN_DELETETAB = "btnDeleteTab";
    private static final String UICONFIG_ADD_TAB_SUCCESS =
            "uiconfig.addTab.success";
    private static final String UICONFIG_ADD_TAB_FAILURE =
            "uiconfig.addTab.failure";
    /**
     * Fragments of companion parameter names for password fields; save passes their values on to
     * the insert and update helpers.
     */
    private static final String VIRTUAL_PASSWORD = "virtualPassword";
    private static final String PASSWORD = "password";
    private static final String FIELD_TYPE = "fieldType";
    private static final String FIELD_TYPE_LIST = "fieldTypeList";
    private static final String ORDER_BY_ID = "order by id";
    private static final String ID = "id";
    private static final String USER_PASSWORD = "userPassword";
    /**
     * Property used to sort tabs for the tab strip and whose maximum saveNewTab raises by one for
     * a new tab.
     */
    private static final String DISPLAY_ORDER = "displayOrder";

    /**
     * Method execute
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @see org.apache.struts.action.Action#execute(ActionMapping,
     *ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response) {
        List sectionsLst = new ArrayList();
        String saveResult = BLANK_STRING;
        String dbFetchErrorStatus = BLANK_STRING;
        int cnt = 0;
        int isCoulsteredDeployment = 0;
        int isRemoteServerCheckRequired = 0;
        try {
            // A missing tabValue falls back to tab "1", and a missing xmlName falls back to
            // "admin", so the later steps always have a tab id and name.
            String selTabVal = request.getParameter(TAB_VALUE);
            String selectedTabValue = (selTabVal != null) ? selTabVal : DEFAULT_VALUE;
            String newTabValue = request.getParameter(MODE);
            String xmlName = request.getParameter(XML_NAME);
            String rootURL = ServerUtils.getServerRootUrl(request);
            int httpPort = ServerUtils.getHTTPServerPort();
            String xmlNameForProperties =
                    (xmlName == null) ? DEFAULT_XML_NAME : xmlName;
            HttpSession session = request.getSession();
            // The session must hold a UserBean under "stiUser"; without it the domain id lookup
            // throws, the outer catch logs the error, and the page is forwarded with none of the
            // attributes set below.
            UserBean userBean = (UserBean) session
                    .getAttribute("stiUser");
            Long domainId = userBean.getDomainId();
            // Set before validation and the actions so that save, which only receives request
            // data, can read the domain id from the same thread.
            REQUEST_DOMAIN_ID.set(domainId);
            // An invalid tabValue or xmlName throws here; the outer catch logs it, so no action
            // runs and no lists are loaded, yet the success forward is still returned.
            validateRequest(request);
            // More than one ServerEnvMaster entry in the cache counts as a clustered deployment,
            // which changes the messages chosen after a save.
            List<ServerEnvMaster> serverEnvMasterList = (List<ServerEnvMaster>) DataModelsCache.getInstance().retrieve(ServerEnvMaster.class.getName());
            if ((serverEnvMasterList != null)
                    && (serverEnvMasterList.size() > 1)) {
                isCoulsteredDeployment = 1;
            }
            // After a delete, the page switches to the default tab, "admin" with id "1", because
            // the deleted tab can no longer be shown; a failed delete is logged and reported and
            // switches tabs the same way.
            if ((newTabValue != null)
                    && newTabValue.equalsIgnoreCase(DELETE_TAB)) {
                try {
                    deleteTab(xmlNameForProperties);
                    String messageString = xmlNameForProperties;
                    addBusinessMessage(UICONFIG_DELETETAB_SUCCESS,
                            messageString, request);
                } catch (Exception e) {
                    Logger.error(ERROR_IN_DELETING_TAB + xmlNameForProperties,
                            ManageConfigAction.class, e);
                    addBusinessError(UICONFIG_DELETETAB_FAILURE, xmlNameForProperties,
                            request);
                }
                xmlNameForProperties = DEFAULT_XML_NAME;
                selectedTabValue = DEFAULT_VALUE;
            }
            // Reloads the tab's settings through GenericConfigurationManager and clears the cached
            // tab list in the session so it is rebuilt further down in this request.
            if ((newTabValue != null) && newTabValue.equalsIgnoreCase(REFRESH)) {
                Map requestParameters = new HashMap();
                requestParameters = request.getParameterMap();
                try {
                    GenericConfigurationManager.getInstance()
                            .refresh(xmlNameForProperties);
                    session.setAttribute(TABS_LST, null);
                    String messageString = xmlNameForProperties;
                    addBusinessMessage(CONFIG_REFRESH, messageString,
                            request);
                } catch (Exception e) {
                    Logger.error(ERROR_IN_REFRESHING + xmlNameForProperties
                            + CONFIGURATIONS, ManageConfigAction.class, e);
                    addBusinessError(UICONFIG_REFRESH_FAILURE, xmlNameForProperties,
                            request);
                }
            }
            if ((newTabValue != null) && newTabValue.equalsIgnoreCase(SAVE)) {
                Map parameterMap = new HashMap();
                parameterMap = request.getParameterMap();
                try {
                    // save returns a comma-separated list of server names whose refresh reply was
                    // not "success", an empty string when every remote refresh answered "success",
                    // or a marker value when no remote refresh was needed; any other failure
                    // reaches the catch below as a RuntimeException.
                    saveResult =
                            save(parameterMap, selectedTabValue, xmlNameForProperties, rootURL, httpPort);
                    if (saveResult.length() != 0) {
                        GenericConfigurationManager.getInstance()
                                .refresh(xmlNameForProperties);
                        // Both marker values mean no remote servers were contacted, so only the
                        // plain save message is shown.
                        if (saveResult.equals(TAB_INSERTED)) {
                            addBusinessMessage(UICONFIG_SAVE_SUCCESS,
                                    xmlNameForProperties, request);
                        } else if (saveResult.equals(CONFIG_NOT_REFRESH)) {
                            addBusinessMessage(UICONFIG_SAVE_SUCCESS,
                                    xmlNameForProperties, request);
                        } else {
                            // On a cluster the message carries the server names from saveResult;
                            // on a single server the names are not shown and the plain save
                            // message is used.
                            if (isCoulsteredDeployment != 0) {
                                addBusinessMessage(UICONFIG_REFRESH_SUCCESS,
                                        xmlNameForProperties, saveResult, request);
                            } else {
                                addBusinessMessage(UICONFIG_SAVE_SUCCESS,
                                        xmlNameForProperties, request);
                            }
                        }
                    } else {
                        // An empty result on a cluster means every server refreshed, so the
                        // all-servers message is shown; the empty result is also exposed to the
                        // view as saveStatus.
                        if (isCoulsteredDeployment != 0) {
                            addBusinessMessage(UICONFIG_SAVE_ALL_SUCCESS,
                                    xmlNameForProperties, saveResult, request);
                        } else {
                            addBusinessMessage(UICONFIG_SAVE_SUCCESS,
                                    xmlNameForProperties, request);
                        }
                        request.setAttribute(SAVE_STATUS, saveResult);
                    }
                    session.setAttribute(TABS_LST, null);
                } catch (Exception e) {
                    Logger.error(ERROR_IN_SAVING + xmlNameForProperties + CONFIGURATIONS,
                            ManageConfigAction.class, e);
                    addBusinessError(UICONFIG_SAVE_ERROR, xmlNameForProperties, request);
                }
            }
            // The admin tab's IS_CLUSTERED property counts as set only when it equals "true"
            // exactly; null or any other text gives false.
            String isClustered =
                    GenericConfigurationManager.getInstance().getProperty(
                            ADMIN, IS_CLUSTERED);
            boolean showMessageInclusterdDeployment = (isClustered != null && isClustered
                    .equals(TRUE)) ? true : false;
            boolean showCheckBox = false;
            // The server-specific checkbox is offered only on a cluster and only when
            // ServerUtils.urlCheck accepts this request's root URL; the same flag decides below
            // whether per-server values are merged into the property list.
            if ((serverEnvMasterList != null)
                    && (serverEnvMasterList.size() > 1)) {
                if (ServerUtils.urlCheck(ServerUtils.getServerRootUrl(request))) {
                    showCheckBox = true;
                }

            }
            // Restore defaults wipes this server's and the database-wide rows for the tab and
            // reloads them from the default definition; the refresh runs only when that delete
            // reports success.
            if ((newTabValue != null)
                    && newTabValue.equalsIgnoreCase(RESTORE_DEFAULT)) {
                Map requestParameters = new HashMap();
                requestParameters = request.getParameterMap();
                Boolean configBoolean = false;
                try {
                    configBoolean = new Boolean(
                            restoreDefaults(xmlNameForProperties));
                    if (configBoolean) {
                        addBusinessMessage(
                                UICONFIG_RESTORE_DEFAUlT_SUCCESS,
                                saveResult, request);
                        request.setAttribute(SAVE_STATUS, saveResult);
                        GenericConfigurationManager.getInstance()
                                .refresh(xmlNameForProperties);
                    }
                    session.setAttribute(TABS_LST, null);
                } catch (Exception e) {
                    Logger.error(ERROR_IN_SAVING + xmlNameForProperties + CONFIGURATIONS,
                            ManageConfigAction.class, e);
                    addBusinessError(UICONFIG_SAVE_ERROR, xmlNameForProperties, request);
                }
            }
            if ((newTabValue != null)
                    && newTabValue.equalsIgnoreCase(NEW_TAB)) {
                try {
                    // A false result from saveNewTab, for example because the name already exists,
                    // is turned into an exception so that it shares the failure logging and
                    // message of the catch below.
                    if (!saveNewTab(xmlNameForProperties, selectedTabValue, domainId)) {
                        throw new Exception();
                    }
                    addBusinessMessage(UICONFIG_ADD_TAB_SUCCESS, xmlNameForProperties,
                            request);
                    request.setAttribute(SAVE_STATUS, saveResult);
                } catch (Exception e) {
                    Logger.error(ERROR_IN_SAVING + xmlNameForProperties + CONFIGURATIONS,
                            ManageConfigAction.class, e);
                    addBusinessError(UICONFIG_ADD_TAB_FAILURE, xmlNameForProperties,
                            request);
                }
            }
            // The tab strip is rebuilt on every request from all Configuration rows ordered by
            // display order, each as a bean holding the tab name and its id as text.
            List tabsLst = new ArrayList();
            List tabsListFromDB = new ArrayList();
            Configuration config = new Configuration();
            tabsListFromDB = config
                    .retrieveOrderBy(DISPLAY_ORDER);
            if (tabsListFromDB != null) {
                for (int i3 = 0; i3 < tabsListFromDB.size(); i3++) {
                    if (tabsListFromDB.get(i3) != null) {
                        config = (Configuration) tabsListFromDB.get(i3);
                        tabsLst.add(new ConfigDetailBean(
                                config.getXmlName(), config.getXmlId()
                                + BLANK_STRING));
                    }
                }
            }
            session.setAttribute(TABS_LST, tabsLst);
            List sectionVisibleLst = new ArrayList();
            // Properties are loaded only when no mode is given or the mode is deleteTab,
            // restoreDefaults, save or refreshConfig; a newTab request, or any other mode value,
            // leaves both property lists empty.
            if ((newTabValue == null)
                    || (!newTabValue.equalsIgnoreCase(NEW_TAB) && ((newTabValue
                    .equalsIgnoreCase(DELETE_TAB)
                    || newTabValue.equalsIgnoreCase(RESTORE_DEFAULT)
                    || newTabValue.equalsIgnoreCase(SAVE) || newTabValue
                    .equalsIgnoreCase(REFRESH))))) {
                try {
                    // This list of tabs ordered by id only has to be non-empty for properties to
                    // be loaded; the visible list comes from isTabInDb and the hidden list from
                    // isTabInDbForNotVisible.
                    List tmpTabsList =
                            config
                                    .retrieveOrderBy(XML_ID_LOWER);
                    if ((tmpTabsList != null) && (tmpTabsList.size() > 0)) {
                        sectionsLst =
                                isTabInDb(tmpTabsList, selectedTabValue,
                                        sectionsLst, showCheckBox, httpPort);
                        sectionVisibleLst =
                                isTabInDbForNotVisible(tmpTabsList,
                                        selectedTabValue, sectionVisibleLst);
                    }
                } catch (RuntimeException re) {
                    addBusinessError(UICONFIG_DB_FETCH_ERROR, xmlNameForProperties,
                            request);
                    cnt = 1;
                    Logger.error(ERROR, ManageConfigAction.class, re);
                } catch (Exception e) {
                    addBusinessError(UICONFIG_DB_FETCH_ERROR, xmlNameForProperties,
                            request);
                    request.setAttribute(DB_FETCH_ERROR_STATUS,
                            dbFetchErrorStatus);
                    cnt = 1;
                    Logger.error(ERROR_IN_FETCHING + xmlNameForProperties + CONFIGURATIONS,
                            ManageConfigAction.class, e);
                }
            }
            // Every attribute the view needs is set here, after all actions have run, so the page
            // always shows the state as it is after this request's change.
            request.setAttribute(SHOW_CHECKBOX, showCheckBox);
            request.setAttribute(SECTION_LST, sectionsLst);
            request.setAttribute(SECTION_LST_NTVISI, sectionVisibleLst);
            request.setAttribute(SEL_TAB_VALUE, selectedTabValue);
            request.setAttribute(XML_NAME, xmlNameForProperties);
            request.setAttribute(XML_FILE_SECTIONS, getxmlFileSections());
            request.setAttribute(FIELD_TYPE_LIST, getFieldTypeList());
        } catch (Exception e2) {
            Logger.error(ERROR, ManageConfigAction.class, e2);
        } finally {
            // Removing the value keeps a pooled request thread from carrying this user's domain id
            // into a later request.
            REQUEST_DOMAIN_ID.remove();
        }
        return mapping.findForward(SUCCESS);
    }

    /**
     * @param hmConfigProperties
     * @param tabVal
     * @return String
     */
    public String save(Map hmConfigProperties, String tabVal, String xmlName, String serverRootUrl, int httpServerPort) {
        // Captured before any write so that the finally block can compare them with the values
        // after the refresh and reload EcoexpmlManager only when they changed.
        String oldConfigPath = AdminConfigUtils.getConfigRoot();
        String oldModelDirectory = AdminConfigUtils.getEcoJavaModelDirectory();
        Long domainId = REQUEST_DOMAIN_ID.get();
        Iterator iter = null;
        int isErrorOccured = 0;
        int isCoulsteredDeployment = 0;
        String propertyName = null,
                failedRemoteServers = BLANK_STRING;
        int isInsertInvoked = 0;
        // This one instance serves both as the session owner and as the query example: its
        // property name, tab id and server id are reset before each example-based retrieve below.
        ConfigurationDetails configurationDetails =
                new ConfigurationDetails();
        Configuration cfg = new Configuration();
        // All inserts, updates and deletes of this save share one Hibernate session and
        // transaction, which is committed once after the loop if no error was recorded.
        Session hbian = configurationDetails.beginTransaction();
        try {
            try {
                configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
                Object propertyValue = null;
                propertyName = null;
                iter = hmConfigProperties.entrySet().iterator();
                String currentServerIP = null;
                String currentServerName = null;
                // The local host address and name are matched against ServerEnvMaster entries to
                // find this server's id; if the lookup fails, both stay null and no entry can
                // match.
                try {
                    InetAddress inetAddress = InetAddress.getLocalHost();
                    currentServerIP = inetAddress.getHostAddress();
                    currentServerName = inetAddress.getHostName();
                } catch (UnknownHostException unknownHostException) {
                    Logger.error(ERROR_MESSAGE
                            + unknownHostException.getMessage(),
                            ManageConfigAction.class);
                }
                List<ServerEnvMaster> ListOfServerIps =
                        DataModelsCache.getInstance().retrieve(
                                ServerEnvMaster.class.getName());
                Long servId = null;
                // The first entry whose IP field equals the local address or host name, ignoring
                // case, and whose port is blank or equals the HTTP port wins; e.g. an entry with
                // port "8080" matches only when httpServerPort is 8080. With no match servId stays
                // null and server-specific rows are written with the server id text "null".
                if ((ListOfServerIps != null) && (ListOfServerIps.size() > 0)) {
                    for (int j = 0; j < ListOfServerIps.size(); j++) {
                        ServerEnvMaster serverEnvMaster =
                                ListOfServerIps.get(j);
                        if ((serverEnvMaster.getServerIP()
                                .equalsIgnoreCase(currentServerIP) || serverEnvMaster
                                .getServerIP()
                                .equalsIgnoreCase(currentServerName))
                                && (StringUtils.isNull(serverEnvMaster
                                .getServerPort()) || serverEnvMaster
                                .getServerPort().equals(
                                        String.valueOf(httpServerPort)))) {

                            servId = serverEnvMaster.getId();
                            break;
                        }
                    }
                }
                Boolean isDeploymentServerSpecific = false;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    // Only real property inputs pass: keys with a non-null first value that are
                    // not buttons, navigation parameters or companion parameters. Because the
                    // checks look for substrings, a property whose own name contains one of the
                    // suffixes or fragments, such as "fieldType", is never saved.
                    if (key != null && val != null
                            && ((String[]) val)[0] != null
                            && key.toString().indexOf(MARKED_FOR_DELETE) == -1
                            && key.toString().indexOf(SERVER_SPECIFIC) == -1
                            && key.toString().indexOf(IS_VISIBLE) == -1
                            && key.toString().indexOf(DISPLAY_NAME) == -1
                            && key.toString().indexOf(CONTG_DISPLAYED) == -1
                            && !key.toString().equals(BTN_HOME)
                            && !key.toString().equals(XML_NAME)
                            && !key.toString().equals(BTN_SAVE)
                            && !key.toString().equals(MODE)
                            && !key.toString().equals(BTN_RESTORE_DEFAULTS)
                            && !key.toString().equals(BTN_REFRESH)
                            && !key.toString().equals(BTN_DELETETAB)
                            && key.toString().indexOf(VIRTUAL_PASSWORD) == -1
                            && key.toString().indexOf(FIELD_TYPE) == -1
                            && key.toString().indexOf(USER_PASSWORD) == -1
                            && !key.toString().equals(TAB_VALUE)) {
                        propertyName = BLANK_STRING;
                        String[] displayValue = new String[]{BLANK_STRING};
                        boolean isVisible = false;
                        isDeploymentServerSpecific = false;
                        propertyName = key.toString();
                        if (hmConfigProperties.get(propertyName
                                + IS_VISIBLE) != null) {
                            // Visible only when the companion parameter's first value is exactly
                            // "true"; an absent companion leaves the property hidden.
                            isVisible =
                                    ((String[]) hmConfigProperties
                                            .get(propertyName
                                                    + IS_VISIBLE))[0]
                                            .equals(TRUE);
                        }
                        if (hmConfigProperties.get(propertyName
                                + DISPLAY_NAME) != null) {
                            // The default one-element array of "" keeps displayName[0] in the
                            // helpers from failing when the display name companion is missing.
                            displayValue =
                                    ((String[]) hmConfigProperties
                                            .get(propertyName + DISPLAY_NAME));
                        }
                        String fieldType = null;
                        String[] strArray = new String[]{BLANK_STRING};
                        String[] deploymentServerSpecific =
                                ((String[]) hmConfigProperties.get(propertyName
                                        + SERVER_SPECIFIC));

                        // A checkbox sends "on" when ticked, so only then is the property stored
                        // per server; any other case stores it database-wide and sets
                        // isInsertInvoked, which makes the remote refresh run after the loop.
                        if (deploymentServerSpecific != null
                                && (deploymentServerSpecific[0])
                                .equals("on")) {
                            isDeploymentServerSpecific = true;
                        } else {
                            isInsertInvoked = 1;
                            isDeploymentServerSpecific = false;
                        }
                        String virtualPassword = null;
                        String userPassword = null;
                        // Missing password companions become "" rather than null, because
                        // insertData calls length() on both of them.
                        if (hmConfigProperties.get(propertyName
                                + "_" + VIRTUAL_PASSWORD) != null) {
                            virtualPassword = ((String[]) hmConfigProperties
                                    .get(propertyName + "_"
                                            + VIRTUAL_PASSWORD))[0];
                        } else {
                            virtualPassword = BLANK_STRING;
                        }
                        // userPassword
                        if (hmConfigProperties.get(propertyName
                                + "_" + USER_PASSWORD) != null) {
                            userPassword = ((String[]) hmConfigProperties
                                    .get(propertyName + "_"
                                            + USER_PASSWORD))[0];
                        } else {
                            userPassword = BLANK_STRING;
                        }
                        if (hmConfigProperties.get(propertyName
                                + "_" + FIELD_TYPE) != null) {
                            fieldType = ((String[]) hmConfigProperties
                                    .get(propertyName + "_"
                                            + FIELD_TYPE))[0];
                        } else {
                            fieldType = BLANK_STRING;
                        }
                        Boolean isSelectedForDelete = false;
                        // Deletion is chosen only when the companion's first value equals "yes";
                        // otherwise the property is inserted or updated.
                        if (hmConfigProperties.get(propertyName + MARKED_FOR_DELETE) != null) {
                            isSelectedForDelete =
                                    new Boolean(
                                            ((String[]) hmConfigProperties
                                                    .get(propertyName
                                                            + MARKED_FOR_DELETE))[0]
                                                    .equals("yes"));
                        }
                        // A server-specific delete finds the row by property name, tab id and this
                        // server's id using the shared instance as an example, and removes only
                        // the first match.
                        if (isSelectedForDelete) {
                            if (isDeploymentServerSpecific) {
                                configurationDetails
                                        .setPropertyName(propertyName);
                                configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
                                configurationDetails.setServerID(servId + BLANK_STRING);
                                List deleteByTabNameAndServerId =
                                        configurationDetails
                                                .retrieve(hbian);
                                if ((deleteByTabNameAndServerId != null)
                                        && (deleteByTabNameAndServerId.size() > 0)) {
                                    ConfigurationDetails propertyObject =
                                            (ConfigurationDetails) deleteByTabNameAndServerId
                                                    .get(0);
                                    Long recordId = propertyObject.getId();
                                    if (recordId != null) {
                                        try {
                                            deleteData(propertyObject,
                                                    displayValue,
                                                    recordId, propertyName,
                                                    tabVal, isVisible,
                                                    servId, domainId, hbian);
                                        } catch (NumberFormatException numberFormatException) {
                                            // A NumberFormatException, e.g. from parsing a
                                            // non-numeric tab id in the helper, rolls the
                                            // transaction back and sets isErrorOccured so that the
                                            // commit after the loop is skipped; the loop itself
                                            // carries on.
                                            configurationDetails.endTransaction(hbian,
                                                    false);
                                            isErrorOccured = 1;
                                            Logger
                                                    .error(
                                                            EXCEPTION_WHILE_DELETING
                                                                    + propertyName
                                                                    + ERROR_MESSAGE
                                                                    + numberFormatException
                                                                    .getMessage(),
                                                            ManageConfigAction.class);
                                        }
                                    }
                                }
                            } else { // radio button is DB specific

                                // A database-wide row is one whose serverID is null, so the
                                // criteria match that row and ignore per-server copies of the same
                                // property.
                                Collection expressionForDB = new ArrayList();
                                expressionForDB.add(Restrictions.isNull(SERVER_ID_LOWER));
                                expressionForDB.add(Restrictions.eq(XML_ID_LOWER, StringUtils.getLongObject(tabVal)));
                                expressionForDB.add(Restrictions.eq(PROPERTY_NAME_LOWER, propertyName));
                                List deleteOne = configurationDetails.retrieve(hbian, expressionForDB);
                                if ((deleteOne != null) && (deleteOne.size() > 0)) {
                                    ConfigurationDetails propertyObject =
                                            (ConfigurationDetails) deleteOne.get(0);
                                    Long objectIDToBeDeleted = propertyObject.getId();
                                    if (objectIDToBeDeleted != null) {
                                        try {
                                            deleteData(propertyObject, displayValue,
                                                    objectIDToBeDeleted, propertyName, tabVal,
                                                    isVisible, null, domainId, hbian);
                                        } catch (NumberFormatException numberFormatException) {
                                            isErrorOccured = 1;
                                            configurationDetails.endTransaction(hbian, false);
                                            Logger.error(EXCEPTION_WHILE_DELETING + propertyName + ERROR_MESSAGE + numberFormatException.getMessage(), ManageConfigAction.class);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Server-specific save: an existing row for this server is updated in
                            // place; when there is none, a new row tagged with this server's id is
                            // inserted.
                            if (isDeploymentServerSpecific) {
                                configurationDetails
                                        .setPropertyName(propertyName);
                                configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
                                configurationDetails.setServerID(servId + BLANK_STRING);
                                // checks whether the property is already stored for this server
                                List retrieveByTabNameANDServerId =
                                        configurationDetails
                                                .retrieve(hbian);
                                if ((retrieveByTabNameANDServerId != null)
                                        && (retrieveByTabNameANDServerId.size() > 0)) {
                                    ConfigurationDetails propertyObject =
                                            (ConfigurationDetails) retrieveByTabNameANDServerId
                                                    .get(0);
                                    Long objectId = propertyObject.getId();
                                    if (objectId != null) {
                                        try {
                                            updateData(propertyObject,
                                                    displayValue, (String[]) val,
                                                    objectId, propertyName,
                                                    tabVal, isVisible,
                                                    servId, domainId,
                                                    hbian, virtualPassword, fieldType, userPassword);
                                        } catch (NumberFormatException numberFormatException) {
                                            isErrorOccured = 1;
                                            configurationDetails.endTransaction(
                                                    hbian, false);
                                            Logger
                                                    .error(
                                                            EXCEPTION_WHILE_UPDATING
                                                                    + propertyName
                                                                    + ERROR_MESSAGE
                                                                    + numberFormatException
                                                                    .getMessage(),
                                                            ManageConfigAction.class);
                                        }
                                    }
                                } else { // the radio button is MH specific and info about
                                    // the selected property is not there in DB
                                    try {
                                        insertData(displayValue,
                                                (String[]) val, propertyName,
                                                tabVal, isVisible, servId,
                                                domainId, hbian, virtualPassword, fieldType, userPassword);
                                    } catch (NumberFormatException numberFormatException) {
                                        isErrorOccured = 1;
                                        configurationDetails.endTransaction(
                                                hbian, false);
                                        Logger
                                                .error(
                                                        EXCEPTION_WHILE_INSERTING
                                                                + propertyName
                                                                + ERROR_MESSAGE
                                                                + numberFormatException
                                                                .getMessage(),
                                                        ManageConfigAction.class);
                                    }
                                }
                            } else {
                                // Database-wide save: first look for the row with a null server id
                                // for this tab and property.
                                Collection expression = new ArrayList();
                                expression.add(Restrictions.isNull(SERVER_ID_LOWER));
                                expression.add(Restrictions.eq(XML_ID_LOWER, StringUtils.getLongObject(tabVal)));
                                expression.add(Restrictions.eq(PROPERTY_NAME_LOWER, propertyName));
                                List radamaRet = configurationDetails.retrieve(hbian, expression);
                                ConfigurationDetails pObject = null;
                                Long objectId = null;
                                if ((radamaRet != null) && (radamaRet.size() > 0)) {
                                    pObject = (ConfigurationDetails) radamaRet.get(0);
                                    objectId = pObject.getId();
                                }
                                // When the database-wide row exists, a per-server copy for this
                                // server is also looked up; if one is found, servId is known, and
                                // either the copy's server id is null or urlCheck accepts the root
                                // URL, that copy is deleted so the database-wide value applies.
                                // The database-wide row is then updated either way.
                                if ((radamaRet != null) && (radamaRet.size() > 0)) { // there is an entry for the property in DB
                                    configurationDetails.setPropertyName(propertyName);
                                    configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
                                    configurationDetails.setServerID(servId + BLANK_STRING);
                                    List retrivedByTabNameNServerId = configurationDetails.retrieve(hbian);
                                    ConfigurationDetails propertyObject = null;
                                    Long propertyId = null;
                                    if ((retrivedByTabNameNServerId != null) && (retrivedByTabNameNServerId.size() > 0)) {
                                        propertyObject = (ConfigurationDetails) retrivedByTabNameNServerId.get(0);
                                        propertyId = propertyObject.getId();
                                    }
                                    if (propertyId != null) { // there are values for the selected property in TabName and Server
                                        try {
                                            if (servId != null) { // property uploaded from management host or other mh
                                                if ((propertyObject.getServerID() == null)
                                                        || (ServerUtils.urlCheck(serverRootUrl))) { // when BU present in same node
                                                    deleteData(
                                                            propertyObject,
                                                            displayValue,
                                                            propertyId,
                                                            propertyName,
                                                            tabVal, isVisible,
                                                            servId, domainId,
                                                            hbian);
                                                }
                                            }
                                            updateData(pObject, displayValue, (String[]) val, objectId,
                                                    propertyName,
                                                    tabVal, isVisible,
                                                    null, domainId,
                                                    hbian, virtualPassword, fieldType, userPassword);
                                        } catch (NumberFormatException numberFormatException) {
                                            isErrorOccured = 1;
                                            configurationDetails
                                                    .endTransaction(hbian, false);
                                            Logger.error(
                                                    EXCEPTION_WHILE_UPDATING
                                                            + propertyName
                                                            + ERROR_MESSAGE
                                                            + numberFormatException
                                                            .getMessage(),
                                                    ManageConfigAction.class);
                                        }
                                    } else {
                                        try {
                                            updateData(pObject, displayValue, (String[]) val, objectId,
                                                    propertyName,
                                                    tabVal, isVisible,
                                                    null, domainId,
                                                    hbian, virtualPassword, fieldType, userPassword);
                                        } catch (NumberFormatException numberFormatException) {
                                            isErrorOccured = 1;
                                            configurationDetails
                                                    .endTransaction(hbian, false);
                                            Logger.error(
                                                    EXCEPTION_WHILE_UPDATING
                                                            + propertyName
                                                            + ERROR_MESSAGE
                                                            + numberFormatException
                                                            .getMessage(),
                                                    ManageConfigAction.class);
                                        }
                                    }
                                } else { // a new property
                                    // No database-wide row exists yet: any row already stored for
                                    // this server under this property is deleted first, then a
                                    // database-wide row is inserted with a null server id.
                                    configurationDetails.setPropertyName(propertyName);
                                    configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
                                    configurationDetails.setServerID(servId + BLANK_STRING);
                                    List propertyObjList = configurationDetails.retrieve(hbian);
                                    if ((propertyObjList != null) && (propertyObjList.size() > 0)) { // property already uploaded from another server
                                        ConfigurationDetails propertyObj = (ConfigurationDetails) propertyObjList.get(0);
                                        Long configurationId = propertyObj.getId();
                                        try {
                                            deleteData(propertyObj, displayValue, configurationId, propertyName,
                                                    tabVal, isVisible, configurationId, domainId, hbian);
                                        } catch (NumberFormatException numberFormatException) {
                                            isErrorOccured = 1;
                                            configurationDetails.endTransaction(hbian, false);
                                            Logger.error(EXCEPTION_WHILE_DELETING
                                                            + propertyName
                                                            + ERROR_MESSAGE
                                                            + numberFormatException.getMessage(),
                                                    ManageConfigAction.class);
                                        }
                                    }
                                    try {
                                        insertData(
                                                displayValue,
                                                (String[]) val,
                                                propertyName,
                                                tabVal, isVisible,
                                                null, domainId,
                                                hbian, virtualPassword,
                                                fieldType,
                                                userPassword);
                                    } catch (NumberFormatException numberFormatException) {
                                        isErrorOccured = 1;
                                        configurationDetails.endTransaction(hbian,
                                                false);
                                        Logger.error(
                                                EXCEPTION_WHILE_INSERTING
                                                        + propertyName
                                                        + ERROR_MESSAGE
                                                        + numberFormatException.getMessage(),
                                                ManageConfigAction.class);
                                    }
                                }
                            }
                        }
                    }
                }
                // remoteHostName collects the names of servers whose refresh did not reply
                // "success".
                failedRemoteServers = BLANK_STRING;
                String remoteHostName = BLANK_STRING;
                // Commit happens only when no helper call failed; a failure has already rolled the
                // transaction back in its catch.
                if (isErrorOccured == 0) {
                    configurationDetails.endTransaction(hbian, true);
                }
                // The remote refresh runs only if at least one database-wide property was
                // processed, and it posts to every cached server entry, this one included.
                if (isInsertInvoked != 0) {
                    List remoteServerList = new ArrayList();
                    String configPropertyValue = null;
                    String deplymentPath = BLANK_STRING;
                    for (int i = 0; i < ListOfServerIps.size(); i++) {
                        ServerEnvMaster serverEnvMaster = ListOfServerIps
                                .get(i);
                        String serverIp = serverEnvMaster.getServerIP();
                        String serverPort = serverEnvMaster.getServerPort();
                        String serverName = serverEnvMaster.getServerName();
                        String configurationRefreshed = null;
                        try {
                            try {
                                configurationRefreshed = sendConnRequest(
                                        serverIp, serverPort,
                                        prepareURL(xmlName), serverName);
                            } catch (Exception e) {
                                Logger
                                        .error(
                                                EXCEPTION_WHILE_REFRESHING_CONFIG
                                                        + ERROR_MESSAGE
                                                        + e.getMessage(),
                                                ManageConfigAction.class);
                            }
                            // sendConnRequest returns the server's IP only when the reply was
                            // "success", so a non-empty value marks a refreshed server and an
                            // empty one, including one left null by a caught exception, marks a
                            // server that was not refreshed.
                            if ((configurationRefreshed != null)
                                    && (configurationRefreshed.length() != 0)) {
                                failedRemoteServers += serverName + COMMA;
                            } else {
                                // collects the servers that were not refreshed
                                remoteHostName += serverName + COMMA;
                            }
                        } catch (RuntimeException re) {
                            Logger
                                    .error(
                                            EXCEPTION_WHILE_REFRESHING_CONFIG
                                                    + ERROR_MESSAGE
                                                    + re.getMessage(),
                                            ManageConfigAction.class);
                        }
                    }
                }
                // The result becomes remoteHostName without its trailing comma, e.g. "alpha,beta,"
                // gives "alpha,beta". The local isCoulsteredDeployment stays 0 in this method, so
                // when no remote refresh ran the result is the notRefreshed marker, and when all
                // replies were "success" it is "".
                failedRemoteServers = BLANK_STRING;
                if (remoteHostName.length() != 0) {
                    failedRemoteServers = remoteHostName.substring(0,
                            remoteHostName
                                    .lastIndexOf(COMMA));
                } else {
                    if (isInsertInvoked != 0) {
                        failedRemoteServers = BLANK_STRING;
                    } else {
                        if (isCoulsteredDeployment != 0) {
                            failedRemoteServers = TAB_INSERTED;
                        } else {
                            failedRemoteServers = CONFIG_NOT_REFRESH;
                        }
                    }
                }
            } catch (Exception e) {
                Logger
                        .error(EXCEPTION_WHILE_INSERTING + ERROR_MESSAGE,
                                ManageConfigAction.class, e);
                configurationDetails.endTransaction(hbian, false);
                failedRemoteServers = BLANK_STRING;
                throw new RuntimeException(e);
            }
        } finally {
            // refresh configurations
            GenericConfigurationManager.getInstance().refresh(xmlName);
            updateEcoexpmlManager(oldConfigPath, AdminConfigUtils.getConfigRoot(), oldModelDirectory, AdminConfigUtils.getEcoJavaModelDirectory());
            // update GlobalSearchController maxNoOfResults property
            GlobalSearchController.getInstance().setMaxNoOfResults(AdminConfigUtils.getGSMaxNoOfResults());
        }
        // Execute chooses its user message from this value as described at the call site.
        return failedRemoteServers;
    }

    /**
     * This method is used to refresh the EcoexpmlManager, when user changes any property value.
     * It will refresh if ECOJAVA_MODEL_DIRECTORY is unset or modified, or if EXPORTED_FILE_ROOT is modified
     * @param oldModelDirectory
     * @param newModelDirectory
     * @param oldExportedFileRoot
     * @param newExportedFileRoot
     */
    private void updateEcoexpmlManager(String oldExportedFileRoot, String newExportedFileRoot, String oldModelDirectory, String newModelDirectory) {
        // EcoexpmlManager is reloaded when the old model directory is blank, when the model
        // directory changed, or when the first pair of paths differs; callers pass the
        // configuration root before and after as that first pair.
        if ((StringUtils.isNull(oldModelDirectory)) || (!oldModelDirectory.equals(newModelDirectory)) || (StringUtils.isNull(oldModelDirectory)) || (!oldExportedFileRoot.equals(newExportedFileRoot))) {
            EcoexpmlManager.getInstance().refresh();
        }
    }

    /**
     * Finds this server's ServerEnvMaster id with the same rule as save: IP field equals the local
     * address or host name, ignoring case, and the port is blank or equals httpServerPort. Returns
     * null when the cache is empty or nothing matches.
     */
    private Long getServerId(int httpServerPort) {
        String currentServerIP = null;
        String currentServerName = null;
        Long serverId = null;
        try {
            List ListOfServerIps = DataModelsCache.getInstance()
                    .retrieve(ServerEnvMaster.class.getName());
            try {
                InetAddress inetAddress = InetAddress.getLocalHost();
                currentServerIP = inetAddress.getHostAddress();
                currentServerName = inetAddress.getHostName();
            } catch (UnknownHostException unknownHostException) {
                Logger.error(ERROR_MESSAGE
                        + unknownHostException.getMessage(),
                        ManageConfigAction.class, unknownHostException);
            }
            if ((ListOfServerIps != null) && (ListOfServerIps.size() > 0)) {
                for (int j = 0; j < ListOfServerIps.size(); j++) {
                    ServerEnvMaster serverEnvMaster = (ServerEnvMaster) ListOfServerIps
                            .get(j);
                    if ((serverEnvMaster.getServerIP()
                            .equalsIgnoreCase(currentServerIP) || serverEnvMaster
                            .getServerIP().equalsIgnoreCase(currentServerName))
                            && (StringUtils.isNull(serverEnvMaster
                            .getServerPort()) || serverEnvMaster
                            .getServerPort().equals(
                                    String.valueOf(httpServerPort)))) {
                        serverId = serverEnvMaster.getId();
                        return serverId;
                    }
                }
            }
        } catch (NumberFormatException e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        }
        return serverId;
    }

    /**
     * Returns the visible database-wide properties of a tab (null server id), ordered by ascending
     * id; any error is logged and null is returned.
     */
    public List getConfigurationProperties(
            ConfigurationDetails configurationDetails, String tabVal) {
        List tmpSectionsLst = null;
        try {
            Collection expression = new ArrayList();
            expression.add(Restrictions.isNull(SERVER_ID_LOWER));
            expression.add(Restrictions.eq(XML_ID_LOWER,
                    StringUtils.getLongObject(tabVal)));
            expression.add(Restrictions.eq(ISVISIBLE, Boolean.TRUE));
            Collection orderby = new ArrayList();
            orderby.add(Order.asc("id"));
            tmpSectionsLst = configurationDetails.retrieve(expression, null, orderby);
        } catch (Exception e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        }
        return tmpSectionsLst;
    }

    /**
     *
     * @param configurationDetails
     * @param tabVal
     * @param serverId
     * @return
     */
    public List getConfigurationProperties(
            ConfigurationDetails configurationDetails, String tabVal,
            Long serverId) {
        List tmpSectionsLst = null;
        try {
            configurationDetails.setIsVisible(true);
            configurationDetails.setXmlId(Long.valueOf(tabVal));
            configurationDetails.setServerID(serverId + BLANK_STRING);
            String orderby = "displayName";
            tmpSectionsLst = configurationDetails.retrieveOrderBy(orderby);
        } catch (Exception e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        }
        return tmpSectionsLst;
    }

    /**
     *
     * @param tabsLst
     * @param tabVal
     * @param sectionsLst
     * @return
     */
    private List isTabInDb(List tabsLst, String tabVal, List sectionsLst, boolean isCouslteredDeployment, int httpServerPort) {
        try {
            int size;
            ConfigDetailBean configDetailBean;
            ConfigurationDetails configurationDetails = new ConfigurationDetails();
            List arrList = getConfigurationProperties(configurationDetails, tabVal);
            boolean isVisible = false;
            boolean isServerSpecific = false;
            List tmpTabsLst = null;
            if (!isCouslteredDeployment) {
                for (int j = 0; j < arrList.size(); j++) {
                    ConfigDetailBean configDetailBean1;
                    ConfigurationDetails propertyObject = (ConfigurationDetails) arrList.get(j);
                    if (propertyObject.getFieldType() != null && propertyObject.getFieldType().equalsIgnoreCase(PASSWORD)) {
                        configDetailBean1 = new ConfigDetailBean(
                                propertyObject.getPropertyName(),
                                propertyObject.getPropertyValue(),
                                propertyObject.getDisplayName(),
                                propertyObject.getIsVisible(), false, SecurityDBUtils.getVirtualPassword(propertyObject.getPropertyValue()),
                                propertyObject.getFieldType());
                    } else {
                        configDetailBean1 = new ConfigDetailBean(
                                propertyObject.getPropertyName(),
                                propertyObject.getPropertyValue(),
                                propertyObject.getDisplayName(),
                                propertyObject.getIsVisible(), false,
                                propertyObject.getFieldType());
                    }
                    sectionsLst.add(configDetailBean1);
                }
            }
            else {
                ConfigDetailBean configDetailBean1;
                tmpTabsLst = getConfigurationProperties(
                        configurationDetails, tabVal, getServerId(httpServerPort));
                // For each database-wide property, the inner loop looks for a server row with the
                // same name; the first match replaces it and marks the bean server-specific.
                for (int j = 0; j < arrList.size(); j++) {
                    boolean isPropertyInDB = false;
                    ConfigurationDetails propertyObject = (ConfigurationDetails) arrList.get(j);
                    String propertyValue = propertyObject.getPropertyValue();
                    String propertyName = propertyObject.getPropertyName();
                    configDetailBean1 = null;
                    for (int k = 0; k < tmpTabsLst.size(); k++) {
                        ConfigurationDetails tmpPropertyObject = (ConfigurationDetails) tmpTabsLst.get(k);
                        if (!tmpPropertyObject.getPropertyName().equals(propertyName)) {
                            continue;
                        }
                        isPropertyInDB = true;
                        String tmpPropertyValue = tmpPropertyObject.getPropertyValue();
                        if (tmpPropertyObject.getFieldType() != null
                                && tmpPropertyObject.getFieldType().equalsIgnoreCase(
                                        PASSWORD)) {
                            configDetailBean1 = new ConfigDetailBean(
                                    tmpPropertyObject.getPropertyName(),
                                    tmpPropertyObject.getPropertyValue(),
                                    tmpPropertyObject.getDisplayName(),
                                    tmpPropertyObject.getIsVisible(), true, SecurityDBUtils
                                    .getVirtualPassword(tmpPropertyObject
                                            .getPropertyValue()),
                                    tmpPropertyObject.getFieldType());
                        } else {
                            configDetailBean1 = new ConfigDetailBean(
                                    tmpPropertyObject.getPropertyName(),
                                    tmpPropertyObject.getPropertyValue(),
                                    tmpPropertyObject.getDisplayName(),
                                    tmpPropertyObject.getIsVisible(), true,
                                    tmpPropertyObject.getFieldType());
                        }
                        break;
                    }
                    if (!isPropertyInDB) {
                        if (propertyObject.getFieldType() != null
                                && propertyObject.getFieldType().equalsIgnoreCase(
                                        PASSWORD)) {
                            configDetailBean1 = new ConfigDetailBean(
                                    propertyObject.getPropertyName(),
                                    propertyObject.getPropertyValue(),
                                    propertyObject.getDisplayName(),
                                    propertyObject.getIsVisible(), false, SecurityDBUtils
                                    .getVirtualPassword(propertyObject
                                            .getPropertyValue()),
                                    propertyObject.getFieldType());
                        } else {
                            configDetailBean1 = new ConfigDetailBean(
                                    propertyObject.getPropertyName(),
                                    propertyObject.getPropertyValue(),
                                    propertyObject.getDisplayName(),
                                    propertyObject.getIsVisible(), false,
                                    propertyObject.getFieldType());
                        }
                    }
                    sectionsLst.add(configDetailBean1);
                }

                // Second pass: server rows whose names are not yet in the list, i.e. properties
                // set only for this server, are appended after the database-wide ones.
                for (int l = 0; l < tmpTabsLst.size(); l++) {
                    boolean isPropertyInDB = false;
                    ConfigDetailBean configDetailBean3;
                    ConfigurationDetails tmpPropertyObject = (ConfigurationDetails) tmpTabsLst
                            .get(l);
                    String tmpPropertyValue = tmpPropertyObject.getPropertyValue();
                    String tmpPropertyName = tmpPropertyObject.getPropertyName();
                    configDetailBean3 = null;
                    for (int k = 0; k < sectionsLst.size(); k++) {
                        ConfigDetailBean tmpAllPropsConfigDetailBean = (ConfigDetailBean) sectionsLst.get(k);
                        String allPropsPropertyName = tmpAllPropsConfigDetailBean.getConfigDetailBeanName();
                        if (tmpPropertyName.equals(allPropsPropertyName)) {
                            isPropertyInDB = true;
                            break;
                        }
                    }
                    if (!isPropertyInDB) {
                        if (tmpPropertyObject.getFieldType() != null
                                && tmpPropertyObject.getFieldType().equalsIgnoreCase(
                                        PASSWORD)) {
                            configDetailBean3 = new ConfigDetailBean(
                                    tmpPropertyObject.getPropertyName(),
                                    tmpPropertyObject.getPropertyValue(),
                                    tmpPropertyObject.getDisplayName(),
                                    tmpPropertyObject.getIsVisible(), true, SecurityDBUtils
                                    .getVirtualPassword(tmpPropertyObject
                                            .getPropertyValue()),
                                    tmpPropertyObject.getFieldType());
                        } else {
                            configDetailBean3 = new ConfigDetailBean(
                                    tmpPropertyObject.getPropertyName(),
                                    tmpPropertyObject.getPropertyValue(),
                                    tmpPropertyObject.getDisplayName(),
                                    tmpPropertyObject.getIsVisible(), true,
                                    tmpPropertyObject.getFieldType());
                        }
                        sectionsLst.add(configDetailBean3);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(ERROR, ManageConfigAction.class, e);
        }
        return sectionsLst;
    }

    /**
     * Collects the tab's hidden properties by querying with isVisible false and the tab id, sorted
     * by xmlId; these beans carry no server-specific flag or virtual password. Only a
     * NumberFormatException is caught and logged.
     */
    private List isTabInDbForNotVisible(List tabsLst, String tabVal,
            List sectionVisibleLst) {
        try {
            ConfigurationDetails configurationDetails = new ConfigurationDetails();
            configurationDetails.setIsVisible(false);
            configurationDetails.setXmlId(StringUtils.getLongObject(tabVal));
            String orderby = XML_ID_LOWER;
            List arrList = configurationDetails.retrieveOrderBy(orderby);
            ConfigurationDetails propertyObject;
            if ((arrList != null) && (arrList.size() > 0)) {
                for (int j = 0; j < arrList.size(); j++) {
                    if (arrList.get(j) != null) {
                        propertyObject = (ConfigurationDetails) arrList.get(j);
                        sectionVisibleLst.add(new ConfigDetailBean(
                                propertyObject.getPropertyName(),
                                propertyObject.getPropertyValue(),
                                propertyObject.getDisplayName(),
                                propertyObject.getIsVisible(), propertyObject.getFieldType()));
                    }
                }
            }
        } catch (NumberFormatException numberFormatException) {
            Logger.error(ERROR, ManageConfigAction.class,
                    numberFormatException);
        }
        return sectionVisibleLst;
    }

    /**
     * Posts form data to one server's refresh servlet, over https when ServerUtils reports it
     * enabled, with ":port" added only when a port is given. It returns the IP when the first
     * reply line is exactly "success" and an empty string otherwise, including when no connection
     * was made.
     */
    public static String sendConnRequest(String ip, String port,
            String parameters, String serverName) throws Exception {
        StringBuffer responseBuffer = new StringBuffer(BLANK_STRING);
        String protocol = HTTP;
        if (ServerUtils.isHttpsEnabled()) {
            protocol = HTTPS;
        }
        BufferedReader in = null;
        URLConnection conn = URLConnectionUtils
                .getURLConnection(protocol
                        + ip
                        + (StringUtils.isNull(port) ? BLANK_STRING
                                : COLON + port)
                        + MAGMA_CONFIGURATION_SERVLET);
        if (conn != null) {
            conn.setDoOutput(true);
            OutputStreamWriter wr = null;
            try {
                wr = new OutputStreamWriter(conn
                        .getOutputStream());
                wr.write(parameters);
                wr.flush();
                in = null;
                in = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                String response = in.readLine();
                if ((response != null) && (SUCCESS.equals(response))) {
                    responseBuffer.append(ip);
                }
            } finally {
                // Nested finally blocks make sure the reader is closed and the HTTP connection is
                // disconnected even if closing the writer throws.
                try {
                    if (wr != null) {
                        wr.close();
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        if (conn instanceof HttpURLConnection) {
                            ((HttpURLConnection) conn).disconnect();
                        }
                    }
                }
            }
        }
        return responseBuffer.toString();
    }

    /**
     * Deletes the tab's rows for this server and its database-wide rows, then repopulates the
     * defaults and refreshes. An unknown tab name leaves xmlId at -1, and a server with no match
     * puts "null" into the clause, e.g. "where xml_ID =5 and (server_id=null or server_id is
     * null)". Matching here compares the IP field with the address and with currentServerName,
     * which is never assigned in this method.
     */
    public boolean restoreDefaults(String xmlName) throws IOException {
        String currentServerIP = null;
        String currentServerName = null;
        String oldModelDirectory = AdminConfigUtils.getEcoJavaModelDirectory();
        String oldConfigPath = AdminConfigUtils.getConfigRoot();
        try {
            InetAddress inetAddress = InetAddress.getLocalHost();
            currentServerIP = inetAddress.getHostAddress();
        } catch (UnknownHostException unknownHostException) {
            Logger.error(ERROR_MESSAGE + unknownHostException.getMessage(),
                    ManageConfigAction.class, unknownHostException);
        }
        // gets the server IPs from DB
        List ListOfServerIps = DataModelsCache.getInstance().retrieve(
                ServerEnvMaster.class.getName());
        Long currentServerId = null;
        if ((ListOfServerIps != null) && (ListOfServerIps.size() > 0)) {
            for (int j = 0; j < ListOfServerIps.size(); j++) {
                ServerEnvMaster serverEnvMaster = (ServerEnvMaster) ListOfServerIps
                        .get(j);
                if ((serverEnvMaster.getServerIP()
                        .equalsIgnoreCase(currentServerIP) || serverEnvMaster
                        .getServerIP().equalsIgnoreCase(currentServerName))) {
                    currentServerId = serverEnvMaster.getId();
                    break;
                }
            }
        }
        Configuration confg = new Configuration();
        confg.setXmlName(xmlName);
        List resultList = confg.retrieve();
        Long xmlId = -1L;
        if ((resultList != null) && (resultList.size() > 0)) {
            confg = (Configuration) resultList.get(0);
            xmlId = confg.getXmlId();
        }
        ConfigurationDetails configurationDetails = new ConfigurationDetails();
        String fromClauseForDelete = WHERE_XML_ID + xmlId
                + AND_BRACKET + SERVER_ID + EQUAL_TO
                + currentServerId + SPACE_OR_SPACE + SERVER_ID
                + SPACE_IS_SPACE + null + CLOSING_BRACKET;
        boolean isDeleteSuccess = configurationDetails.deleteData(fromClauseForDelete);
        if (isDeleteSuccess) {
            // Defaults are written and reloaded only after the delete succeeded, so a failed
            // delete leaves the stored values as they were and returns false to execute.
            GenericConfigurationManager.getInstance()
                    .populateDefaultConfigurations(xmlName, xmlId);
            // refresh configurations
            GenericConfigurationManager.getInstance().refresh(xmlName);
            updateEcoexpmlManager(oldConfigPath, AdminConfigUtils.getConfigRoot(), oldModelDirectory, AdminConfigUtils.getEcoJavaModelDirectory());
        }
        return isDeleteSuccess;
    }

    /**
     * Fills the given row with its id and key fields and deletes it inside the caller's session; a
     * null serverID selects the database-wide row. Long.parseLong throws NumberFormatException for
     * a non-numeric tab id, which save catches.
     */
    public static Boolean deleteData(
            ConfigurationDetails configurationDetails, String[] displayName,
            Long recordId, String propertyName, String xmlId,
            Boolean isVisible, Long serverID, Long domainId, Session hbian) {
        Boolean configBoolean = false;
        configurationDetails.setId(recordId);
        configurationDetails.setPropertyName(propertyName);
        configurationDetails.setXmlId(Long.parseLong(xmlId));
        configurationDetails.setIsVisible(isVisible);
        // if serverID equals null means the selected radio button is DB
        // specific and props will be saved in DB
        if (serverID != null) {
            configurationDetails.setServerID(serverID + BLANK_STRING);
        } else {
            configurationDetails.setServerID(null);
        }
        configurationDetails.setDomainId(domainId);
        configurationDetails.setDisplayName(displayName[0]);
        configBoolean = configurationDetails.deleteData(hbian);
        return configBoolean;
    }

    /**
     * Overwrites an existing row, including its value, display name, visibility, domain and field
     * type. For password fields the stored value comes from
     * MagmaDBUtils.getCorrectPasswordToInsert using the user password, virtual password and
     * submitted value.
     */
    public static Boolean updateData(
            ConfigurationDetails configurationDetails, String[] displayName,
            String[] propertyValue, Long recordId, String propertyName,
            String xmlId, Boolean isVisible, Long serverID, Long domainId, Session hbian, String virtualPassword, String fieldType, String userPassword) {
        Boolean configBoolean = false;
        String tmpPropValue;
        configurationDetails.setId(recordId);
        configurationDetails.setPropertyName(propertyName);
        tmpPropValue = propertyValue[0];
        // Condition to check whether the properties is of type Password
        if (fieldType != null && fieldType.equalsIgnoreCase(PASSWORD)) {
            tmpPropValue = MagmaDBUtils.getCorrectPasswordToInsert(userPassword, virtualPassword, propertyValue[0]);
        }
        configurationDetails.setPropertyValue(tmpPropValue);
        configurationDetails.setXmlId(Long.parseLong(xmlId));
        configurationDetails.setIsVisible(isVisible);
        if (serverID != null) {
            configurationDetails.setServerID(serverID + BLANK_STRING);
        } else {
            configurationDetails.setServerID(null);
        }
        configurationDetails.setDisplayName(displayName[0]);
        configurationDetails.setDomainId(domainId);
        configurationDetails.setFieldType(fieldType);
        configBoolean = configurationDetails.updateData(hbian);
        return configBoolean;
    }

    /**
     * Creates a new row in the caller's session. For password fields with both companion passwords
     * empty, the submitted value is passed as the first argument with two empty strings; otherwise
     * the same three-argument order as updateData is used. Both password arguments must be
     * non-null, which save guarantees.
     */
    public static Boolean insertData(String[] displayName,
            String[] propertyValue, String propertyName, String xmlId,
            Boolean isVisible, Long serverID, Long domainId, Session hbian, String virtualPassword, String fieldType, String userPassword) {
        Boolean configBoolean = false;
        String tmpPropValue = propertyValue[0];
        // Condition to check whether the properties is of type Password
        if (fieldType != null && fieldType.equalsIgnoreCase(PASSWORD)) {
            if (virtualPassword.length() == 0 && userPassword.length() == 0
                    && propertyValue.length != 0) {
                tmpPropValue = MagmaDBUtils.getCorrectPasswordToInsert(propertyValue[0], "", "");
            } else {
                tmpPropValue = MagmaDBUtils.getCorrectPasswordToInsert(userPassword, virtualPassword, propertyValue[0]);
            }
        }
        ConfigurationDetails configurationDetails = new ConfigurationDetails();
        configurationDetails.setPropertyName(propertyName);
        configurationDetails.setXmlId(Long.parseLong(xmlId));
        configurationDetails.setIsVisible(isVisible);
        configurationDetails.setPropertyValue(tmpPropValue);
        if (serverID != null) {
            configurationDetails.setServerID(serverID + BLANK_STRING);
        } else {
            configurationDetails.setServerID(null);
        }
        configurationDetails.setDisplayName(displayName[0]);
        configurationDetails.setDomainId(domainId);
        configurationDetails.setFieldType(fieldType);
        configBoolean = configurationDetails.insertData(hbian);
        return configBoolean;
    }

    /**
     * Builds the form body for the refresh servlet, e.g. "xmlName=admin"; a null name is sent as
     * "null" because the blank string is concatenated before encoding.
     */
    public static String prepareURL(String xmlName)
            throws UnsupportedEncodingException {

        String data = URLUtils.encode(XML_NAME) + "="
                + URLUtils.encode(xmlName + BLANK_STRING);
        return data;
    }

    /**
     * Lists the section names from the default configuration definition, skipping sections without
     * a name; parse errors are logged and an empty or partial list is returned.
     */
    public List getxmlFileSections() {
        Section section[] = null;
        String sName = null;
        List xmlFileSectionsList = new ArrayList();
        try {
            section = ManageConfigHelper.unmarshalDefaultConfig();
            if (section != null) {
                for (int i = 0; i < section.length; i++) {
                    section[i].getSection();
                    sName = section[i].getName();
                    if (sName != null)
                        xmlFileSectionsList.add(sName);
                }
            }
        } catch (Exception ioex) {
            Logger.error(ERROR_WHILE_PARSING,
                    GenericConfigurationManager.class, ioex);
        }
        return xmlFileSectionsList;
    }

    /**
     * Deletes every tab with the given name by its numeric id and returns the result of the last
     * delete; false when the name is null or no tab matches.
     */
    public boolean deleteTab(String tabName) throws Exception {
        boolean deleteSuccess = false;
        if (tabName != null) {
            Configuration config = new Configuration();
            config.setXmlName(tabName);
            List resultList = config.retrieve();
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    Configuration tab = (Configuration) resultList.get(i);
                    if (tab != null && tab.getXmlId() != null) {
                        // the tab is removed by its numeric id
                        deleteSuccess = config.deleteData(WHERE_XML_ID
                                + tab.getXmlId().longValue());
                    }
                }
            }
        }
        return deleteSuccess;
    }

    /**
     * Adds a tab only if no tab already has this name. The new id is the current maximum xmlId
     * plus one, and the display order the maximum plus one, e.g. maxima 7 and 4 give id 8 and
     * order 5. A null maximum xmlId means nothing is inserted and false is returned; a null
     * maximum display order is stored as null.
     */
    public boolean saveNewTab(String newTabName, String tabValue, Long domainId) {
        boolean isTabSuccessSaved = false;
        Configuration config = new Configuration();
        Collection projectionList = new ArrayList();
        projectionList.add(Projections.max(XML_ID_LOWER));
        config.setXmlName(newTabName);
        List resultSet = config.retrieve();
        if ((resultSet != null) && (resultSet.size() == 0)) {
            resultSet = config.retrieve((Collection) null, projectionList);
            Long maxXmlId = 0L;
            Long maxDisplayOrder = 0L;
            if (resultSet != null) {
                maxXmlId = (Long) resultSet.get(0);
                if (maxXmlId != null) {
                    maxXmlId = maxXmlId + 1L;
                    config.setXmlId(maxXmlId);
                    config.setXmlName(newTabName);
                    config.setDomainId(domainId);
                    // a new tab gets its XmlName as DisplayName
                    config.setDisplayName(newTabName);
                    projectionList.clear();
                    projectionList.add(Projections.max(DISPLAY_ORDER));
                    resultSet = config.retrieve((Collection) null, projectionList);
                    if (resultSet != null) {
                        maxDisplayOrder = (Long) resultSet.get(0);
                        if (maxDisplayOrder != null) {
                            maxDisplayOrder = maxDisplayOrder + 1;
                        }
                    }
                    config.setDisplayOrder(maxDisplayOrder);
                    isTabSuccessSaved = config.insertData();
                }
            }
        }
        return isTabSuccessSaved;
    }

    /**
     * Parameters whose name contains or equals "password" are skipped. tabValue must parse as an
     * int once "=" is removed and the value trimmed, so "3" and "3=" pass and "abc" fails. xmlName
     * may not contain = ? ! % ' > or <. A failure throws ServletException, which execute's outer
     * catch logs.
     */
    private boolean validateRequest(HttpServletRequest request) throws ServletException {
        Enumeration enumeration = request.getParameterNames();
        String paramName, paramValue;

        while (enumeration.hasMoreElements()) {
            paramName = (String) enumeration.nextElement();
            paramValue = request.getParameter(paramName);
            if (!StringUtils.contains(paramName, PASSWORD) && !paramName.equalsIgnoreCase(PASSWORD)) {
                if (paramName != null && paramName.equals(TAB_VALUE)) {
                    try {
                        if (paramValue != null) {
                            Integer.parseInt(paramValue.replace(EQUAL_TO, "").trim());
                        }
                    } catch (Exception e) {
                        throw new ServletException("Parameter " + paramName + "is having invalid value ");
                    }
                } else if (paramName != null && paramValue != null && paramName.equals(XML_NAME)) {
                    if (!(validateRegex("[^\\=\\?\\!\\%\\'\\>\\<]*", paramValue))) {
                        throw new ServletException("Parameter " + paramName + "is having invalid value ");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Requires the whole value to match the pattern, not just a part of it, because matches() is
     * used rather than find().
     */
    private boolean validateRegex(String Regx, String data) {
        Pattern pattern = Pattern.compile(Regx);
        Matcher matcher = pattern.matcher(data);
        return matcher.matches();
    }

    /**
     * Method to get all the FieldType for a property from magma
     * @return list
     */
    public List getFieldTypeList() {
        List fieldTypeMasterList = null;
        ConfigurationFieldTypeMaster fieldType = new ConfigurationFieldTypeMaster();
        fieldTypeMasterList = fieldType.retrieveOrderBy(ID);
        List fieldTypeList = new ArrayList();
        if (fieldTypeMasterList != null) {
            for (int i = 0; i < fieldTypeMasterList.size(); i++) {
                fieldTypeList.add(new FieldTypeBean(((ConfigurationFieldTypeMaster) fieldTypeMasterList.get(i)).getId() + "", ((ConfigurationFieldTypeMaster) fieldTypeMasterList.get(i)).getFieldType() + ""));
            }
        }
        return fieldTypeList;
    }
}
