package com.dalrario.pi;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.db.pi.model.PIAFEventGroup;
import com.dalrario.pi.af.Piafeventgroup;
import com.dalrario.pi.af.Piafeventgroups;
import com.dalrario.pi.bean.PIAFEventGroupBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageListener;

/**
 * <p>
 * This class contains the methods through which we initialize, unregister and
 * refresh the events.
 * </p>
 *
 */
public class PIAFEventManager implements Serializable, ICacheConstants, IPIServerConstants {

	private static final long serialVersionUID = -8286516782649428357L;
	
	private static PIAFEventManager instance = null;
	
	/**
	 * registerEventGroupConsumer appends the group id and a closing quote. Id 42 gives the
	 * selector PIEVENTGROUP_ID='42'.
	 */
	public static final String PI_EVENT_GROUP_ID = "PIEVENTGROUP_ID='";
	
	public static final String PI_STAPLEAF_TOPIC = "STAPLEAFMessagingTopic_Publish";

	
	/**
	 * Static and keyed by event group id. Each list holds the JMS connections opened for that
	 * group.
	 */
	private static Map<Long, ArrayList<Connection>> connectionMap = new HashMap<Long, ArrayList<Connection>>();
	
	/**
	 * Checks without locking. initializeInstance re-checks under the class lock so concurrent
	 * first callers build only one instance.
	 */
	public static PIAFEventManager getInstance() {
	    if (instance == null) {
	        initializeInstance();
	    }
		return instance;
	}
	
	private static synchronized void initializeInstance() {
	    if (instance == null) {
	        instance = new PIAFEventManager();
	    }
	}
	
	/**
	 * 
	 * Constructor for PIAFEventManager
	 * 
	 * 
	 */
	private PIAFEventManager() {
	    // Stores a fresh empty map under the cache key, replacing any map already there.
	    CacheController.getInstance().storeObject("$piafeventgroups$", new HashMap<Long, PIAFEventGroupBean>());        
	}
	
	/**
	 * 
	 * This Method gets the map which contains event groups(cache)
	 * 
	 * @return:return the value(s)
	 */
	public Map<Long, PIAFEventGroupBean> getEventGroupsCache() {
		return (Map<Long, PIAFEventGroupBean>)CacheController.getInstance().findObject("$piafeventgroups$");
	}
	
	public Map<Long, ArrayList<Connection>> getEventConnectionMap() {
		return connectionMap;
	}
	
	/**
	 * method to initialize the eventGroups and add them to the cache
	 * for all the eventgroups stored in the database.
	 *
	 */
	public void initialize() {
	    // Declared outside the loop so the catch block can log the group name. A failure in one
	    // group is logged and the loop moves on.
	    PIAFEventGroup eventgrp = null;
		List<PIAFEventGroup> list = new PIAFEventGroup().retrieveAll();
		
		for (int i=0; i<list.size(); i++) {
			try {
			    eventgrp = list.get(i);
				initialize(eventgrp);
			} catch (Throwable t) {
				Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while initializing the event group = [" + eventgrp.getName() + "]", PIAFEventManager.class, t);
			}
		}
	}
	
	/**
	 * 
	 * This method initializes the Eventgroup by adding it to the map and
	 * registering with the listener using its own connection.
	 *
	 * @param: eventGroup(taken from the database)
	 */
	private void initialize(PIAFEventGroup eventGroup)  {
	    PIAFEventGroupBean eventGrpBean = populateEventGroup(eventGroup); //create new instance of PIEventGroup from database version
		// Now create connection and register.
		registerEventGroupConsumer(eventGrpBean);
		Boolean bool = updateRegisterStatus(eventGroup);
		if(null!=bool){
			eventGrpBean.setRegisteredService(bool);
		}
		// Replaces any bean cached under the same id, so refresh and reset overwrite the earlier
		// entry.
		getEventGroupsCache().put(eventGrpBean.getId(), eventGrpBean);
	}

	/**
	 * @param id
	 * @param bool
	 */
	public void updateRegisterStatusById(Object id, boolean bool) {
		// Keys are Long, so an id of another type finds nothing and the next line throws
		// NullPointerException.
		PIAFEventGroupBean eventgrp =  getEventGroupsCache().get(id);
		eventgrp.setRegisteredService(bool);
	}
	
	/**
	 * This method updates the register status value 
	 * @param object
	 * @return
	 * Boolean : returns boolean value
	 */
	public Boolean updateRegisterStatus(Object object) {
		PIAFEventGroup eventgrp =(PIAFEventGroup)object;
		// The first row of the response is skipped. In later rows, the first element of each
		// property vector is skipped and the second decides the result. Returns false when nothing
		// is found.
		Vector vectorResponse =  getStatus(eventgrp.getId().toString());
		if (vectorResponse != null){
			if (vectorResponse != null && vectorResponse.size() > 0){
		        for (int r=0; r<vectorResponse.size(); r++) {
		            if (r == 0) {
		                continue;
		            }
		            Vector vTagNames = (Vector)vectorResponse.get(r);
		            for (int c=0; c<vTagNames.size(); c++) {
		                Vector vTagProp = (Vector) vTagNames.get(c);
		                for (int i=0; i<vTagProp.size(); i++) {
		                    if (i == 0) {
		                        continue;
		                    }
		                    // Returns on the first value it reaches. A non-String value throws
		                    // ClassCastException.
		                    return (RESPONSE_TRUE.equalsIgnoreCase((String)vTagProp.get(i)))?Boolean.TRUE:Boolean.FALSE; 
		                }
		            }
		        }
		    }
		}
		return false;
	}
	
	private PIAFEventGroupBean populateEventGroup(PIAFEventGroup eventGroup) {
		PIAFEventGroupBean eventgrpBean = new PIAFEventGroupBean();
		eventgrpBean.setId(eventGroup.getId());
		eventgrpBean.setDbase(eventGroup.getDbase());
		eventgrpBean.setDescription(eventGroup.getDescription());
		eventgrpBean.setListener(eventGroup.getListener());
		eventgrpBean.setName(eventGroup.getName());
		eventgrpBean.setPassword(eventGroup.getPassword());
		eventgrpBean.setResponceType(eventGroup.getResponceType());
		eventgrpBean.setServer(eventGroup.getPiServer());
		eventgrpBean.setUsername(eventGroup.getUsername());
		return eventgrpBean;
	}
	
	/**
	 * method to register a consumer for a listener of an event group. 
	 *
	 * @param eventGroup the event group
	 */
	public void registerEventGroupConsumer(PIAFEventGroupBean eventGroup) {
        if (eventGroup != null) {
        	// Any existing list is kept; the unregister below empties it before the new connection
        	// is appended.
        	ArrayList<Connection> connectionList = connectionMap.get(eventGroup.getId());
        	if (connectionList == null){
        		connectionList =new ArrayList<Connection>();	
        	}
            // Closes every connection already held for this group before opening a new one.
            unRegisterEventGroupConsumer(eventGroup.getId());
            String listener = eventGroup.getListener();
            if (!StringUtils.isNull(listener)) {
                try {
                    // The listener is a class name instantiated reflectively. Anything that is not
                    // a MessageListener is ignored without a log entry.
                    Object eventListener = ReflectionUtilsWrapper.getInstance().getInstance(listener);
                    if (eventListener instanceof MessageListener) {
                    	Connection connection = 
                    			MessagingUtils.registerMessageConsumer("java:comp/env/jms/" + AdminConfigUtils.getStapleAFTopicName(), 
                    											(MessageListener)eventListener, 
                    											PI_EVENT_GROUP_ID +  eventGroup.getId() + "'");
                    	connectionList.add(connection);
                    }
                } catch (Exception e) {
                    Logger.error("Exception in creating instance for [" + listener + "] ", PIAFEventManager.class, e);
                }
            }
            // The entry is stored even when no listener is set or instantiation failed.
            connectionMap.put(eventGroup.getId(), connectionList);
        }
    }
    
    public void unRegisterEventGroupConsumer(Long groupId) {
    	ArrayList<Connection> list = connectionMap.get(groupId);
    	if (list != null){
    		for (Connection connection : list){
    			  try {
    		        	if (connection != null) {
    		        		connection.close();
    		        	}
    		      }catch (JMSException e) {
    		            // A failed close is logged, and the remaining connections are still
    		            // closed.
    		            Logger.error("Exception in unregistering consumer(closing connetion) ", PIAFEventManager.class, e);
    		      }	
    		}
    		list.clear();
    	}
    	   
    }
	
	/**
	 * 
	 * This method refreshes the Eventgroup by reloading it from the database.
	 *
	 * @param: eventGroupName
	 */
	public void refresh(String eventGroupName) {
	    if (!StringUtils.isNull(eventGroupName)) {
	        PIAFEventGroup searchPiEventGrp = new PIAFEventGroup();
	        searchPiEventGrp.setName(eventGroupName);
	        // Only the first group found with this name is reinitialized.
	        List eventGroupList = searchPiEventGrp.retrieve();
	        if(eventGroupList !=null && eventGroupList.size()>0){
	            PIAFEventGroup searchEventGrp = (PIAFEventGroup)eventGroupList.get(0);
	            initialize(searchEventGrp);   
	        }
	    }
	}
	
	/**
	 * <p>
	 * This method resets the event group.
	 * </p>
	 *
	 * @param eventGroup the event group
	 */	
	public void reset(PIAFEventGroup eventGroup) {
	    if (eventGroup != null ) {
	        initialize(eventGroup);
	    }
	}
	/**
	 * 
	 * This method removes the eventgroup from the cache.
	 *
	 * @param: groupId
	 */
	public void remove(Long groupId) {
		// A null id does nothing.
		if (!StringUtils.isNull(groupId)) {
		    getEventGroupsCache().remove(groupId);
		    unRegisterEventGroupConsumer(groupId);
		    connectionMap.remove(groupId);
		}
	}
	
	/**
	 * 
	 * Deletes the List of Event Groups.
	 *
	 * @param: List of eventGroups
	 * @return: Boolean
	 */
	public static boolean delete(List<PIAFEventGroupBean> eventGroups){
		// Returns true for any non-empty list, even if some rows were not deleted. Only rows
		// actually deleted are removed from the cache and unregistered.
		if(eventGroups!=null &&eventGroups.size()>0){
			for(int i=0;i<eventGroups.size();i++){
				PIAFEventGroup deletingEventGroup = new PIAFEventGroup();
				PIAFEventGroupBean piEventGroup =eventGroups.get(i);			
				
				SearchCriteria searchcriteria = new SearchCriteria();
	            searchcriteria.addCritirea("Id", 0, piEventGroup.getId());
	
				boolean isDelete = (deletingEventGroup.deleteData(searchcriteria)) ? true : false;
	
	            if(isDelete){
	            	PIAFEventManager.getInstance().remove(piEventGroup.getId());
	            }
			}
			return true;
		}
		return false;
	}
	
	/**
	 * @param id
	 * @return
	 * Vector : returns vector object
	 */
	public static Vector getStatus(String id) {
		Properties properties = new Properties();
		// A null id throws NullPointerException here.
		properties.setProperty(PARAM_GROUP_NAME, id.toString());
		String endPoint = AdminConfigUtils.getSTAPLEAFServiceUrl() + "GetRegisterStatus_POST";
		// The service's vector is returned as is and may be null, which updateRegisterStatus
		// treats as false.
		Vector vectorResponse = WebserviceUtils.executeRESTService(endPoint, properties, "POST");
		return vectorResponse;
	}	    
	
	/*************************************************************************************
	 * Model View Methods - The below set of methods help view/display data in a pretty manner 
	 *************************************************************************************/
    	
    /**
     * static method to generate PI event group XML. 
     *
     * @param eventGroupList the event group list
     * @param eventGroupIdList the id list of the event group for which XML needs to be generated.   
     * @param eventGroupXML the xml that needs to be populated in eventGroups format.
     */
    public static void generatePIAFEventGroupXML(List<PIAFEventGroup> eventGroupList, List<Long> eventGroupIdList, Piafeventgroups eventGroupXML) { 
    	PIAFEventGroup tmpEventGroup = null;
        // Does nothing when the group list or target is null. Ids are collected in list order when
        // an id list is given.
        if (eventGroupList != null && eventGroupXML != null) {
            int len = eventGroupList.size();
            for (int i = 0; i < len; i++) {
                tmpEventGroup = eventGroupList.get(i);
                if (eventGroupIdList != null) {
                    eventGroupIdList.add(tmpEventGroup.getId());
                }
                generatePIAFEventGroupXML(eventGroupXML, tmpEventGroup);
            }
        }
    }
    
    /**
     * static method to generate PI event group XML.
     * 
     * @param eventGroupXML the xml in eventGroups format.
     * @param eventGroup the PI event group.
     * @return:Piafeventgroups
     */
    public static Piafeventgroups generatePIAFEventGroupXML(Piafeventgroups eventGroupXML, PIAFEventGroup eventGroup) { 
    	Piafeventgroups eventGroups = eventGroupXML;
        if (eventGroup != null) {
            // A null target gets a new container, and that container is returned.
            if (eventGroups == null) {
            	eventGroups = new Piafeventgroups();
            }
            Piafeventgroup eventgrp = new Piafeventgroup();
            eventgrp.setId(eventGroup.getId());
            eventgrp.setName(eventGroup.getName());
            eventgrp.setDescription(eventGroup.getDescription());
            eventgrp.setAfservername(eventGroup.getPiServer());
            eventgrp.setAfdatabase(eventGroup.getDbase());
            eventgrp.setUsername(eventGroup.getUsername());
            eventgrp.setPassword(eventGroup.getPassword());
            eventgrp.setListener(eventGroup.getListener());
            eventgrp.setListenerresponsetype(eventGroup.getResponceType());
            
            eventGroups.addPiafeventgroup(eventgrp);
        }
        return eventGroups;
    }
    
    /**
     * static method to generate PI event groups XML.
     *
     * @param eventGroup the pi event group
     */
    public static String generatePIAFEventGroupXML(PIAFEventGroup eventGroup) {
      	// Returns null only when eventGroup is null.
      	Piafeventgroups eventGroupXML = generatePIAFEventGroupXML(null, eventGroup);
        if (eventGroupXML != null) {
            return CastorUtils.marshal(eventGroupXML);
        }
        return null;
    }
    
}
