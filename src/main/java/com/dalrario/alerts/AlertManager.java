/*
 * Keeps two alert registries in memory: per-alert lists of AlertPriority records, stored in the
 * CacheController under "$alertpriorities$" and keyed by the alert id as a string, and a static
 * map from alert-mode name to the JMS connections opened for that mode's listener. initialize()
 * fills both from the database. Each mode with an implementation class gets a message listener
 * registered, and then each priority is appended to its alert's list. The refresh and remove
 * methods later rebuild or drop one entry of either registry. The singleton must be constructed
 * before priorities are read, because its constructor installs the empty priority map in the
 * cache.
 */
package com.dalrario.alerts;

import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.util.IAlertConstants;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.config.alerts.model.AlertMode;
import com.dalrario.db.config.alerts.model.AlertPriority;
import com.dalrario.db.model.util.DataModelsCacheHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageListener;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class AlertManager implements Serializable, ICacheConstants, IAlertConstants {

	private static final long serialVersionUID = 5763262041903782496L;

	private static AlertManager instance = null;	

	/**
	 * Maps a mode name to the connections opened for that mode's listener; the map is static, so
	 * it is shared by every caller and written by register, unregister and remove.
	 */
	private static Map<String,ArrayList<Connection>> connectionMap =  new HashMap<String,ArrayList<Connection>>();

	public static AlertManager getInstance() {
		// Only creation is synchronized; the second null check inside initializeInstance means two
		// threads that both pass this check still create a single instance.
		if(instance == null) {
			initializeInstance();
		}
		return instance;
	}

	private static synchronized void initializeInstance() {
		if(instance == null) {
			instance = new AlertManager();
		}
	}

	private AlertManager() {
		// Installs an empty priority map in the cache; getAlertPrioritiesMap reads this entry on
		// every call, so priorities can only be added after this has run.
		CacheController.getInstance().storeObject("$alertpriorities$",new HashMap<String,List<AlertPriority>>());
	}

	public Map<String,List<AlertPriority>> getAlertPrioritiesMap() {
		// Unchecked cast of whatever the cache holds under this key at call time.
		return (Map<String,List<AlertPriority>>) CacheController.getInstance().findObject("$alertpriorities$");
	}

	public Map<String,ArrayList<Connection>> getAlertConnectionMap() {
		return this.connectionMap;
	}

	public void initialize() {
		initializeAlertModes();
		initializePriorities();
	}

	
	//###############################################################################################
	// Alert Modes Initialization
	//##############################################################################################
	private void initializeAlertModes() {
		AlertMode alertMode = null;
		AlertMode modelRecord = new AlertMode();
		Collection<Criterion> restrictions = new ArrayList<Criterion>();		
		// Only modes with an implementation class are loaded, since registerAlertListener can only
		// create a listener from that class.
		restrictions.add(Restrictions.isNotNull("implementationClass"));
		List<AlertMode> alertModes = modelRecord.retrieve(restrictions);
		if(alertModes == null) {
			return;
		}
		for(int i = 0; i < alertModes.size(); i++) {
			// Each mode gets its own try, so one failure is logged and the remaining modes are
			// still registered; alertMode keeps the current record for the log message.
			try {
				alertMode = alertModes.get(i);
				initialize(alertMode);
			} catch (Throwable t) {
				Logger.error("Error ["+t.getLocalizedMessage()+"] occurred while initializing the event group = [" + alertMode.getName() + "]",AlertManager.class,t);
			}
		}
	}


	//###############################################################################################
	// Priorities Initialization
	//##############################################################################################
	private void initializePriorities()
	{
		AlertPriority priority = null; 
		List<AlertPriority> priorities = new AlertPriority().searchData();
		if(priorities == null) {
			return;
		}
		final int size = priorities.size();
		for(int i = 0; i < size; i++) {
			try {
				priority = priorities.get(i);
				initialize(priority);
			} catch(Throwable t) {
				Logger.error("Error ["+t.getLocalizedMessage()+"] occurred while initializing the alert = ["+priority.getName()+"]",DataModelsCacheHelper.class,t);
			}			
		}
	}


	private void initialize(AlertPriority priority) {
		if(priority != null) {
			final String alertId = String.valueOf(priority.getAlertId());
			// The alert id is turned into a string key, and the first priority seen for an alert
			// creates its list. For example, priorities 1 and 2 with alertId 7 end up as "7" ->
			// [p1, p2].
			if(getAlertPrioritiesMap().get(alertId) == null) {
				//If list is null then a new list is created , and added into the map
				getAlertPrioritiesMap().put(alertId, new ArrayList<AlertPriority>());
			}	
			List<AlertPriority> priorityList = getAlertPrioritiesMap().get(alertId);
			priorityList.add(priority);
			getAlertPrioritiesMap().put(alertId, priorityList);
		}		
	}

	/**
	 * Maps each priority name of the given alert to the priority id.
	 */
	public Map<String,Long> getPriorityByAlertId(String id) {
		// Returns null, not an empty map, when the id is null or empty or no priorities are cached
		// for it. For example, "7" holding Low (id 1) and High (id 2) gives {Low=1, High=2}; a
		// repeated name keeps the id of the later priority.
		Map priorityMap = null;
		if(!StringUtils.isNull(id)) {
			List<AlertPriority> alertPriorities = getAlertPrioritiesMap().get(id);
			if(alertPriorities != null) {
				Iterator<AlertPriority> it = alertPriorities.iterator();
				priorityMap = new HashMap();
				while(it.hasNext()) {
					AlertPriority p = it.next();
					priorityMap.put(p.getName(), p.getId());
				}
			}
		}
		return priorityMap;
	}	



	//###############################################################################################
	// Common Methods
	//##############################################################################################

	/**
	 * @param alertMode 
	 */
	private void initialize(AlertMode alertMode) {		
		//INITIALIZE CONNECTIONS
		registerAlertListener(alertMode);
	}



	/**
	 * @param alertMode
	 */
	public void registerAlertListener(AlertMode alertMode) {
		if(alertMode != null) {
			//DEREGISTER THE CONNECTION BEFORE REGISTERING
			remove(alertMode.getName());			
			ArrayList<Connection> list = connectionMap.get(alertMode.getName());
			if(list == null) {
				list = new ArrayList<Connection>();
			}
			if(!StringUtils.isNull(alertMode.getImplementationClass())) {
				try {
					final Object instance = ReflectionUtilsWrapper.getInstance().getInstance(alertMode.getImplementationClass());
					// Only a MessageListener gets a consumer on the alert topic, filtered by the
					// mode's message filters; the returned Connection is kept so
					// unRegisterAlertListener can close it later.
					if(instance instanceof MessageListener) {
						list.add (MessagingUtils.registerMessageConsumer("java:comp/env/jms/AlertMessagingTopic",(MessageListener)instance,alertMode.getMessageFilters()));
					}
				} catch (Exception ex) {
					Logger.error("Exception in creating instance for [" + alertMode.getImplementationClass() + "] " ,  AlertManager.class,ex);
				}	
			}
			// The entry is stored even when no connection was created, leaving the name mapped to
			// an empty list.
			connectionMap.put(alertMode.getName(), list);
		}
	}

	/**
	 * @param name
	 */
	public void unRegisterAlertListener (String name) {	 

		// Closes each connection held for the name; a close that throws JMSException is logged and
		// the loop goes on. The map entry is left in place, and remove() is what drops it.
		if(!StringUtils.isNull(name) && connectionMap.get(name) != null) {

			for (Connection connection : connectionMap.get(name)) {

				try {
					if( connection != null) {
						connection.close();
					}
				} catch (JMSException e) {
					Logger.error("Exception in unregistering consumer(closing connetion) ",AlertManager.class,e);		
				}

			}


		}
	}

	/**
	 * @param name
	 */
	public void refresh(String name) {
		if(!StringUtils.isNull(name)) {
			AlertMode alertMode = new AlertMode();
			alertMode.setName(name);
			// The record with only its name set serves as the lookup example; the first match is
			// re-registered, and if nothing matches, any existing connections are left as they
			// are.
			List<AlertMode> alertModes = alertMode.retrieve();
			if(alertModes != null && alertModes.size() > 0) {
				initialize(alertModes.get(0));
			}
		}
	}
	
	
	/**
	 * @param key
	 */
	public void refresh(Long key) {
		// Null or non-positive keys are ignored.
		if(key != null && key > 0) {
			AlertPriority priority = new AlertPriority();
			priority.setAlertId(key);
			List<AlertPriority> alertPriorities = priority.retrieve();
			// The cached list is cleared in place before the priorities are re-added, so reloading
			// does not duplicate them; if none are found, the alert keeps an empty list.
			if(getAlertPrioritiesMap()!=null && getAlertPrioritiesMap().get(key.toString()) != null) {
				getAlertPrioritiesMap().get(key.toString()).clear();
			} 
			if(alertPriorities != null && alertPriorities.size() > 0) {
				for(int i = 0; i < alertPriorities.size(); i++) {
					initialize(alertPriorities.get(i));
				}
			}
		}
	}
	/**
	 * @param name
	 */
	public void remove(String name) {
		if(name != null ) {
			unRegisterAlertListener(name);	
			getAlertConnectionMap().remove(name);	
		}
	}
	
	/**
	 * @param key
	 */
	public void remove(Long key) {
		if(key != null) {
			// Removes by the string form of the key, matching the key built in
			// initialize(AlertPriority).
			getAlertPrioritiesMap().remove(String.valueOf(key));
		}
	}


}
