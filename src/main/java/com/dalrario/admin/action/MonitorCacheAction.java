/*
 * Builds a snapshot of the application cache for a monitoring page. execute reads the list of
 * cache keys stored under /pojo/keys and looks up each key's object. transformToCacheBeans(String,
 * Object) turns each object into a bean giving its type, class and element count, and Map values
 * recurse through the Map overload so their entries become child beans. The result, keyed by cache
 * key, is stored in the session as cacheObjects next to a page refresh rate.
 */
package com.dalrario.admin.action;

import com.obrerex.pi.PIData;
import com.google.visualization.datasource.datatable.DataTable;
import com.dalrario.admin.bean.MonitorCacheBean;
import com.dalrario.cache.CacheController;
import com.dalrario.db.config.model.Datasource;
import com.dalrario.pi.bean.PIAFEventGroupBean;
import com.dalrario.pi.bean.PIEventGroupBean;
import com.dalrario.pi.bean.PIServerGroupBean;
import com.dalrario.web.common.action.BaseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Element;

/**
 * Action class for monitoring the cache of the application.
 * 
 */
public class MonitorCacheAction extends BaseAction {
	/**
	 * Session attribute and request parameter name for the page refresh rate; REFRESH_RATE_VALUE
	 * is the fallback when the session has none yet.
	 */
	public static final String REFRESH_RATE = "refreshRate";
	public static final String REFRESH_RATE_VALUE = "60";

	@SuppressWarnings("rawtypes")
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		HttpSession session = request.getSession(true);
		String rate = (String) session.getAttribute(REFRESH_RATE);
		if (rate == null) {
			rate = REFRESH_RATE_VALUE;
		}

		// A refreshRate request parameter overrides the session value and then persists in the
		// session. For example, no session value plus ?refreshRate=30 stores 30, and a later
		// request without the parameter keeps 30.
		String currentRate = request.getParameter(REFRESH_RATE);
		if (currentRate != null) {
			rate = currentRate;
		}
		session.setAttribute(REFRESH_RATE, rate);

		List<String> cacheKeys = null;
		Map<String, Map<String, MonitorCacheBean>> allCacheObjects = null;
		// set the locale in the request
		setLocaleInformation(request);
		// The cache entry /pojo/keys is expected to hold the list of keys to inspect; a missing or
		// empty list skips the scan entirely.
		cacheKeys = (List<String>) CacheController.getInstance().findObject(
				"/pojo/keys");
		if (cacheKeys != null && cacheKeys.size() > 0) {
			Object object = null;
			Map<String, MonitorCacheBean> monitorBeans = null;
			for (String key : cacheKeys) {
				object = CacheController.getInstance().findObject(key);
				if (object != null) {
					monitorBeans = transformToCacheBeans(key, object);
					// The outer map is created only once some key resolves to a non-null object,
					// so when nothing is found the session's earlier cacheObjects value is left
					// untouched.
					if (allCacheObjects == null) {
						allCacheObjects = new HashMap<String, Map<String, MonitorCacheBean>>();
					}
					if (monitorBeans != null) {
						allCacheObjects.put(key, monitorBeans);
					}
				}
			}
			if (cacheKeys != null && cacheKeys.size() > 0
					&& allCacheObjects != null && allCacheObjects.size() > 0) {
				session.setAttribute("cacheObjects", allCacheObjects);
			}
		}

		// Forwards to return whether or not any cache objects were found.
		return (mapping.findForward("return"));
	}

	/**
	 * This method transforms the given generic cache map into a map cache beans
	 * 
	 * @param cacheMap
	 * @return
	 */
	private Map<String, MonitorCacheBean> transformToCacheBeans(
			Map<String, Object> cacheMap) {
		Map<String, MonitorCacheBean> cacheBeansMap = null;
		Object object = null;
		Map<String, MonitorCacheBean> childMonitorBeans = null;
		if (cacheMap != null && cacheMap.size() > 0) {
			cacheBeansMap = new TreeMap<String, MonitorCacheBean>();
			// Each entry becomes a one-bean map keyed by its upper-cased key and is merged flat
			// into a TreeMap, so children come out sorted and keys differing only in case replace
			// one another.
			for (Map.Entry<String, Object> entry : cacheMap.entrySet()) {
				String key = String.valueOf(entry.getKey());
				object = cacheMap.get(entry.getKey());
				if (object != null) {
					childMonitorBeans = transformToCacheBeans(key, object);
					if (childMonitorBeans != null) {
						cacheBeansMap.putAll(childMonitorBeans);
					}
				}
			}
		}

		return cacheBeansMap;
	}

	/**
	 * This method transforms the given cached object into a map holding its
	 * cache bean, keyed by the upper-cased cache key
	 * 
	 * @param key
	 * @param object
	 * @return
	 */
	private Map<String, MonitorCacheBean> transformToCacheBeans(String key,
			Object object) {
		// Returns a single-entry map rather than a bare bean so callers can merge results with
		// putAll or store them per key.
		int count = 0;
		Map<String, MonitorCacheBean> cacheBeansMap = null;
		if (object != null) {
			cacheBeansMap = new TreeMap<String, MonitorCacheBean>();
			MonitorCacheBean cacheBean = new MonitorCacheBean();
			// Collections and arrays report their size and DataTable its row count; every other
			// type counts as one element. For example, a List of 4 items gives type java.util.List
			// and count 4.
			if (object instanceof List) {
				count = ((List) (object)).size();
				cacheBean.setCacheType("java.util.List");
			} else if (object instanceof Map) {
				count = ((Map) (object)).size();
				cacheBean.setCacheType("java.util.Map");
			} else if (object instanceof Set) {
				count = ((Set) (object)).size();
				cacheBean.setCacheType("java.util.Set");
			} else if (object instanceof Object[]) {
				count = ((Object[]) (object)).length;
				cacheBean.setCacheType("ObjectArray");
			} else if (object instanceof DataTable) {
				count = ((DataTable) (object)).getNumberOfRows();
				cacheBean
						.setCacheType("com.google.visualization.datasource.datatable.DataTable");
			} else if (object instanceof Datasource) {
				count = 1;
				cacheBean.setCacheType("DataSource");
			} else if (object instanceof Element) {
				count = 1;
				cacheBean.setCacheType("DataSource");
			}else if (object instanceof PIEventGroupBean) {
				count = 1;
				cacheBean.setCacheType("com.dalrario.pi.bean.PIEventGroupBean");
			}else if (object instanceof PIServerGroupBean) {
				count = 1;
				cacheBean.setCacheType("com.dalrario.pi.bean.PIServerGroupBean");
			}else if (object instanceof PIAFEventGroupBean) {
				count = 1;
				cacheBean.setCacheType("com.dalrario.pi.bean.PIAFEventGroupBean");
			}else if (object instanceof PIData) {
				count = 1;
				cacheBean.setCacheType("com.obrerex.pi.PIData");
			}else{
				count = 1;
				cacheBean.setCacheType((object.getClass().toString()));
			}
			cacheBean.setCacheKey(key);
			if (object != null && object.getClass() != null) {
				cacheBean.setCacheClass(object.getClass().toString());
			}
			cacheBean.setNoOfElements(count);
			// Only Map values descend further: a Map holding keys a and b yields child beans keyed
			// A and B.
			if (cacheBean.getCacheType() != null
					&& cacheBean.getCacheType().equalsIgnoreCase("java.util.Map")) {
				cacheBean.setChildCacheBeans(transformToCacheBeans((Map) object));
			} else if ((cacheBean.getCacheType() != null
					&& cacheBean
							.getCacheType()
							.equalsIgnoreCase(
									"com.google.visualization.datasource.datatable.DataTable"))) {
				cacheBean.setChildCacheBeans(cacheBeansMap);
			}
			cacheBeansMap.put(cacheBean.getCacheKey().toUpperCase(), cacheBean);
		}
		return cacheBeansMap;
	}
}
