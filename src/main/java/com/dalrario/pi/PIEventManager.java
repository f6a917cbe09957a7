package com.dalrario.pi;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.alerts.util.MessagingUtils;
import com.dalrario.cache.CacheController;
import com.dalrario.cache.ICacheConstants;
import com.dalrario.dashboard.search.Filterbean;
import com.dalrario.dashboard.search.Filtercriteria;
import com.dalrario.db.pi.model.PIServerGroup;
import com.dalrario.db.pi.model.PiEventGroup;
import com.dalrario.pi.bean.PIEventGroupBean;
import com.dalrario.pi.bean.PIServerGroupBean;
import com.dalrario.pi.filters.Deltavaluefilter;
import com.dalrario.pi.filters.Deltavaluerangefilter;
import com.dalrario.pi.filters.Oldstatusfilter;
import com.dalrario.pi.filters.Oldvaluefilter;
import com.dalrario.pi.filters.Oldvaluerangefilter;
import com.dalrario.pi.filters.Pieventfilter;
import com.dalrario.pi.filters.Pieventfilters;
import com.dalrario.pi.filters.Statuschangefilter;
import com.dalrario.pi.filters.StatuseventfilterChoiceSequence;
import com.dalrario.pi.filters.Statusfilter;
import com.dalrario.pi.filters.Valuechangefilter;
import com.dalrario.pi.filters.ValueeventfilterChoiceSequence;
import com.dalrario.pi.filters.Valuefilter;
import com.dalrario.pi.filters.Valuerangefilter;
import com.dalrario.pi.tags.Pitags;
import com.dalrario.staple.CachePIEventListener;

import flex.messaging.io.ArrayCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageListener;

/**
 * Single manager for event-driven PI groups. Event group and server group beans live in the shared
 * cache under "$pieventgroups$" and "$piservergroups$". The JMS connections opened for each event
 * group are kept in a static map keyed by group id.
 */
public class PIEventManager implements Serializable, ICacheConstants, IPIServerConstants {

	/**
	 * The PI Event Manager takes care of all of the Event Driven Tags that
	 * tags were found
	 */
	private static final long serialVersionUID = -8286516782649428357L;

	/**
	 * Since we have only one instance for the Manager, we need to make this
	 * Class a Singleton
	 */
	private static PIEventManager instance = null;

	/**
	 * Private constructor; sets up the event group and server group caches.
	 */
	private PIEventManager() {
		// Fresh empty maps are stored under the keys that the cache getters read back, so both
		// must keep the same names.
		CacheController.getInstance().storeObject("$pieventgroups$", new HashMap<Long, PIEventGroupBean>());
		CacheController.getInstance().storeObject("$piservergroups$", new HashMap<Long, PIServerGroupBean>());
	}

	public static final String PI_EVENT_GROUP_ID = "PIEVENTGROUP_ID='";

	/**
	 * Map that stores all of the connections for each PI Event Group based on
	 * the group id.
	 */
	private static Map<Long, ArrayList<Connection>> connectionMap = new HashMap<Long, ArrayList<Connection>>();

	/**
	 * Logic to return the single instance of the PIEventManager
	 * 
	 * @return INSTANCE
	 */
	public static PIEventManager getInstance() {
		if (instance == null) {
			initializeInstance();
		}

		return instance;
	}

	/**
	 * Logic to initialize the instance
	 */
	private static synchronized void initializeInstance() {
		// Rechecked under the lock so two callers that both saw null still create only one
		// instance.
		if (instance == null) {
			instance = new PIEventManager();
		}
	}

	/**
	 * Returns the map of EventGroupsCache, stored in cache
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  Map<Long ,PIEventGroupBean> getEventGroupsCache(){
		return (Map<Long ,PIEventGroupBean>)CacheController.getInstance().findObject("$pieventgroups$");
	}
	
	/**
	 * Returns the map of ServerGroupsCache, stored in cache
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  Map<Long ,PIServerGroupBean> getServerGroupsCache(){
		return (Map<Long ,PIServerGroupBean>)CacheController.getInstance().findObject("$piservergroups$");
	}
	
	public Map<Long, ArrayList<Connection>> getEventConnectionMap() {
		return connectionMap;
	}

	/**
	 * Initialization method for the Manager
	 */
	public void initialize() {
		// Declared outside the loop so the catch can log the group name. A failing group does not
		// stop the others.
		PiEventGroup goo = null;
		List eventGroups = new PiEventGroup().retrieveAll();
		for (int i = 0; i < eventGroups.size(); i++) {
			try {
				goo = (PiEventGroup) eventGroups.get(i);
				initialize(goo);
			} catch (Throwable t) {
				Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while initializing the event group = [" + goo.getName() + "]", PIEventManager.class, t);
			}
		}
	}

	private void initialize(PiEventGroup goo) {

		// The order here matters. Parsing the tags first sets the default-consumer flag that
		// registration reads. The bean is cached before the registration lookup, which writes the
		// active server name into the bean cached under this id. The
		// cache put must come before updateIsRegisteredServer, which reads this bean back out of
		// the cache.
		PIEventGroupBean eventGroupBean = populateEventGroup(goo);
		registerEventGroupConsumer(eventGroupBean);
		getEventGroupsCache().put(eventGroupBean.getId(), eventGroupBean);

		/**
		 * Staple needs to be called to get the registered status of each event
		 * group
		 */
		Boolean isRegister = updateRegisterStatus(goo);
		if (isRegister != null) {
			eventGroupBean.setIsRegisteredService(isRegister);
		}

		// updateRegisterStatus always returns TRUE or FALSE, never null, so the value passed on is
		// always unboxable.
		getEventGroupsCache().put(eventGroupBean.getId(), eventGroupBean);

		/**
		 * Updates isRegisterSevere cache element
		 */
		updateIsRegisteredServer(isRegister, goo.getId());
	}

	public void initializePIServerGrps() {
		PIServerGroup pIServerGroup = null;
		List piServerGroups = new PIServerGroup().retrieveAll();
		for (int i = 0; i < piServerGroups.size(); i++) {
			try {
				pIServerGroup = (PIServerGroup) piServerGroups.get(i);
				initializePIServerGrps(pIServerGroup);
			} catch (Throwable t) {
				Logger.error("Error [" + t.getLocalizedMessage() + "] occurred while initializing the PI Server Groups = [" + pIServerGroup.getName() + "]", PIEventManager.class, t);
			}
		}
	}

	private void initializePIServerGrps(PIServerGroup pIServerGroup) {
		PIServerGroupBean bean = populateServerGroup(pIServerGroup);
		getServerGroupsCache().put(bean.getId(),bean);
	}

	/**
	 * The argument must be a Long id here: it is the cache key and is cast to Long. Nothing
	 * changes if the returned status is null.
	 */
	public void updateRegisterStatusById(Object pieventGroupOrId) {
		Boolean isRegister = updateRegisterStatus(pieventGroupOrId);
		if (isRegister != null) {
			PIEventGroupBean eventGroupBean = getEventGroupsCache().get(pieventGroupOrId);
			eventGroupBean.setIsRegisteredService(isRegister);

			// Updates isRegisterSevere cache element
			updateIsRegisteredServer(isRegister, (Long)pieventGroupOrId);
		}
	}

	/**
	 * 
	 * @param the
	 *            id or an PiEventGroup
	 * @return Boolean value for servers registration
	 */
	public Boolean updateRegisterStatus(Object pieventGroupOrId) {
		Properties props = new Properties();

		Long lcPiEventGroup = null;
		if (pieventGroupOrId instanceof PiEventGroup) {
			PiEventGroup peevGrp = (PiEventGroup) pieventGroupOrId;
			lcPiEventGroup = peevGrp.getId();
		} else {
			lcPiEventGroup = (Long) pieventGroupOrId;
		}

		props.setProperty("groupId", lcPiEventGroup.toString());
		Vector response = WebserviceUtils.executeRESTService(AdminConfigUtils.getStapleWebServiceUrl() + "GetStatus", props, "GET");

		// The first element of the response is skipped. Each later element is a vector of
		// server-info vectors. The method returns on the first server-info whose first entry is
		// not "false". The inner loop always breaks or returns on its first pass.
		if ((response != null && response.size() > 0)) {

			// lc server info , Ex:.>
			// [, [, instanceName, PIServer2, "false"],[success]]
			Vector serverInfo = null;
			for (int i = 0; i < response.size(); i++) {

				// server info
				if (i == 0) {
					continue;
				}

				Vector info = (Vector) response.get(i);
				for (int j = 0; j < info.size(); j++) {
					serverInfo = (Vector) info.get(j);
					for (int k = 0; k < serverInfo.size(); k++) {
						if (k == -1) {
							continue;
						}

						if ("false".equals(serverInfo.get(0))) {
							break;
						} else {
							Boolean lcKeyexists = ((getEventGroupsCache() != null) && getEventGroupsCache().get(lcPiEventGroup) != null);
							// If size is 3 then there is active server
							if (serverInfo.size() == 3 && lcKeyexists) {
								PIEventGroupBean bean = getEventGroupsCache().get(lcPiEventGroup);
								bean.setActiveServerName((String) serverInfo.get(1));
							} else {
								if (lcKeyexists) {
									PIEventGroupBean bean = getEventGroupsCache().get(lcPiEventGroup);
									bean.setActiveServerName("Not Registered");
								}
							}
							// Registration comes only from the last entry. For example, [x,
							// PIServer2, "0"] has size 3, so "PIServer2" becomes the active server
							// and TRUE is returned. Any last entry other than "0"
							// (case-insensitive) gives FALSE.
							return ("0".equalsIgnoreCase((String) serverInfo.get(serverInfo.size() - 1)) ? Boolean.TRUE : Boolean.FALSE);
						}
					}
				}
			}
		}
		
		/**
		 * If server is not registered then the active server name of the group
		 * is set to "Not Registered".
		 */
		PIEventGroupBean bean = getEventGroupsCache().get(lcPiEventGroup);
		if (bean != null) {
			bean.setActiveServerName("Not Registered");
		}
		// Reached on an empty or null response, or when every server-info starts with "false".
		return false;
	}

	private PIEventGroupBean populateEventGroup(PiEventGroup pieventGroup) {
		PIEventGroupBean eventGroupBean = new PIEventGroupBean();
		eventGroupBean.setId(pieventGroup.getId());
		eventGroupBean.setIsValue(pieventGroup.getIsValue());
		eventGroupBean.setName(pieventGroup.getName());
		eventGroupBean.setDescription(pieventGroup.getDescription());
		eventGroupBean.setPiServerId(pieventGroup.getPiServerId());
		eventGroupBean.setActualTagsXML(pieventGroup.getPiTagsXml());
		generateTagsXML(pieventGroup.getPiTagsXml(), eventGroupBean);

		eventGroupBean.setActualFilterConfigXML(pieventGroup.getFilterConfigXml());
		generateFilterTagXML(pieventGroup.getFilterConfigXml(), eventGroupBean);

		return eventGroupBean;
	}

	private PIServerGroupBean populateServerGroup(PIServerGroup piServerGroup) {
		PIServerGroupBean pIServerGroupBean = new PIServerGroupBean();
		pIServerGroupBean.setId(piServerGroup.getId());
		pIServerGroupBean.setName(piServerGroup.getName());
		pIServerGroupBean.setServerDtls(piServerGroup.getServerDtls());
		// Server groups start unregistered. Only updateIsRegisteredServer changes the flag.
		pIServerGroupBean.setIsRegistered(false);
		return pIServerGroupBean;
	}

	// TODO - Since this one is creating a new connection for
	// every single time we call, need to see what is the best way of handling
	// multiple connections
	public void registerEventGroupConsumer(PIEventGroupBean eventGroupBean) {

		if (eventGroupBean == null) {
			return;
		}
		// The existing list is reused. The unregister call closes and clears its connections, and
		// new ones are appended to it.
		ArrayList<Connection> connection = connectionMap.get(eventGroupBean.getId());

		if (connection == null) {
			connection = new ArrayList<Connection>();
		}

		// Closes every connection already open for this group, so re-initializing does not leave
		// duplicate consumers on the topic.
		unRegisterEventGroupConsumer(eventGroupBean.getId());

		ArrayCollection xmls = eventGroupBean.getPiEvtConsumerXml();
		if (xmls != null && xmls.size() > 0) {
			Iterator xmlItr = xmls.iterator();

			while (xmlItr.hasNext()) {
				Object xml = xmlItr.next();
				if (StringUtils.isNull(xml)) {
					continue;
				}

				try {
					// Each entry is a class name created by reflection. Objects that are not a
					// MessageListener are skipped without a log. A failure is logged and the next
					// entry is still tried.
					Object listnerObj = ReflectionUtilsWrapper.getInstance().getInstance((String) xml);
					if (listnerObj instanceof MessageListener) {
						// The selector limits the consumer to this group's messages. For id 42 it
						// reads PIEVENTGROUP_ID='42'.
						Connection newconn = MessagingUtils.registerMessageConsumer("java:comp/env/jms/" + AdminConfigUtils.getStapleTopicName(),
								(MessageListener) listnerObj, PI_EVENT_GROUP_ID + eventGroupBean.getId() + "'");
						connection.add(newconn);
					}
				}

				catch (Exception e) {
					Logger.error("Exception in creating instance for [" + xml + "] ", PIEventManager.class, e);
				}
			}
		}

		// Added the Default Cache Consumer if the value is set to true
		if (eventGroupBean.getIsDefaultConsumer()) {
			// The cache listener is registered here rather than in the loop, because
			// generateTagsXML removes it from the consumer list and only sets the flag.
			Connection newconn = MessagingUtils.registerMessageConsumer("java:comp/env/jms/" + AdminConfigUtils.getStapleTopicName(), CachePIEventListener.getInstance(),
					PI_EVENT_GROUP_ID + eventGroupBean.getId() + "'");
			connection.add(newconn);
		}
		connectionMap.put(eventGroupBean.getId(), connection);
	}

	public void unRegisterEventGroupConsumer(Long eventGroupId) {
		// Connections are closed and cleared from the list, which stays in the map. A JMSException
		// on one connection is logged and the rest are still closed.
		if (connectionMap.get(eventGroupId) != null) {
			ArrayList<Connection> connection = connectionMap.get(eventGroupId);
			Iterator<Connection> itr = connection.iterator();
			while (itr.hasNext()) {
				try {
					Connection conn = itr.next();
					if (conn != null) {
						conn.close();
					}
				} catch (JMSException e) {
					Logger.error("Exception in unregistering consumer(closing connetion) ", PIEventManager.class, e);
				}

			}
			connection.clear();
		}
	}
	/**
	 * Service method that is called to initialize a specific event group
	 * 
	 * @param eventGroupName
	 */
	public void refresh(String eventGroupName) {
		// Only the first group matching the name is re-initialized.
		if (StringUtils.isNull(eventGroupName)) {
			return;
		}

		PiEventGroup go = new PiEventGroup();
		go.setName(eventGroupName);

		List egs = go.retrieve();

		if (egs != null && egs.size() > 0) {
			initialize((PiEventGroup) egs.get(0));
		}
	}

	/**
	 * Service method that is called to reset the state of an Event Group
	 * 
	 * @param eventGroup
	 */
	public void reset(PiEventGroup eventGroup) {
		if (eventGroup != null) {
			initialize(eventGroup);
		}
	}

	/**
	 * Service method that is called when an Event Groups is removed from the
	 * server
	 * 
	 * @param id
	 */
	public void remove(Long id) {
		if (StringUtils.isNull(id)) {
			return;
		}

		getEventGroupsCache().remove(id);
		unRegisterEventGroupConsumer(id);
		connectionMap.remove(id);

	}

	/**
	 * Makes the Tags XML to be generated
	 * 
	 * @param xml
	 * @param pieventGroupBean
	 */
	private void generateTagsXML(String xml, PIEventGroupBean pieventGroupBean) {
		// With null or empty XML the tag, input class and consumer collections are left unset on
		// the bean.
		if (!StringUtils.isNull(xml)) {
			Pitags pitags = CastorUtils.unmarshalString(xml, Pitags.class);
			String[] tags = pitags.getTag();
			ArrayCollection nameTags = new ArrayCollection();
			if (tags != null) {

				for (int x = 0; x < tags.length; x++) {
					if (!StringUtils.isNull(tags[x])) {
						nameTags.add(tags[x]);
					}
				}
			}
			pieventGroupBean.setPiTagsXml(nameTags);

			String[] inputclasses = pitags.getTaginputclass();
			ArrayCollection nameClasses = new ArrayCollection();
			if (inputclasses != null) {

				for (int x = 0; x < inputclasses.length; x++) {
					if (!StringUtils.isNull(inputclasses[x])) {
						nameClasses.add(inputclasses[x]);
					}
				}
			}
			pieventGroupBean.setPiTagsInputXml(nameClasses);

			String[] piEventConsumers = pitags.getPieventconsumer();
			ArrayCollection nameEvtConsumerClasses = new ArrayCollection();
			if (piEventConsumers != null) {

				for (int x = 0; x < piEventConsumers.length; x++) {
					// The default cache listener is matched by class name, ignoring case. It is
					// kept out of the consumer list so it is registered only once.
					if (CachePIEventListener.class.getName().equalsIgnoreCase(piEventConsumers[x])) {
						pieventGroupBean.setIsDefaultConsumer(true);
					} else if (!StringUtils.isNull(piEventConsumers[x])) {
						nameEvtConsumerClasses.add(piEventConsumers[x]);
					}
				}
			}
			pieventGroupBean.setPiEvtConsumerXml(nameEvtConsumerClasses);
		}

	}

	/**
	 * Generates the Filter XML String
	 * 
	 * @param xml
	 * @param eventGroupBean
	 */
	private void generateFilterTagXML(String xml, PIEventGroupBean eventGroupBean) {
		// No filter XML means every tag is selected, so any value change counts.
		if (!StringUtils.isNull(xml)) {
			Filtercriteria filterCriteria = new Filtercriteria();

			/**
			 * Unmarshalling the XML
			 */
			Pieventfilters pieventfilters = CastorUtils.unmarshalString(xml, Pieventfilters.class);

			// Filters from the XML
			Pieventfilter[] pieventfilter = pieventfilters.getPieventfilter();

			// The list that we collect the filter criteria's
			List<Filterbean> filterBeanList = new ArrayList<Filterbean>();

			// Holds one marshalled Filtercriteria per value-change or status-change array. These
			// stay separate from the flat filter list.
			ArrayCollection statusChange = new ArrayCollection();

			if (pieventfilter != null) {
				for (int i = 0; i < pieventfilter.length; i++) {
					if (pieventfilter[i].getValueeventfilter() != null) {

						ValueeventfilterChoiceSequence valueEvtFilterSequence = pieventfilter[i].getValueeventfilter().getValueeventfilterChoiceSequence();

						// The status filter below also sets this flag. When both are present, the
						// status setting wins, and across the array the last element wins.
						eventGroupBean.setonAnyValueChange(pieventfilter[i].getValueeventfilter().getOnanyvaluechange());

						if (valueEvtFilterSequence != null) {
							// Value Range
							createValueRangeFilterCriteria(valueEvtFilterSequence.getValuerangefilter(), filterBeanList);

							// Value Change
							createValueChangeFilterCriteria(valueEvtFilterSequence.getValuechangefilter(),statusChange);

							// Delta value filter
							createDeltaValueFilterCriteria(valueEvtFilterSequence.getDeltavaluefilter(), filterBeanList);

							// Delta Value Range
							createDeltaValueRangeFilterCriteria(valueEvtFilterSequence.getDeltavaluerangefilter(), filterBeanList);

							// Old Value Range
							createOldValueRangeFilterCriteria(valueEvtFilterSequence.getOldvaluerangefilter(), filterBeanList);

							// Old Value filter
							createOldValueFilterCriteria(valueEvtFilterSequence.getOldvaluefilter(), filterBeanList);

							// New Value filter
							createValueFilterCriteria(valueEvtFilterSequence.getValuefilter(), filterBeanList);

						}
					}

					if (pieventfilter[i].getStatuseventfilter() != null) {

						eventGroupBean.setonAnyValueChange(pieventfilter[i].getStatuseventfilter().getOnanystatuschange());
						StatuseventfilterChoiceSequence statusEvtFiltSequence = pieventfilter[i].getStatuseventfilter().getStatuseventfilterChoiceSequence();

						if (statusEvtFiltSequence != null) {

							// Status Change
							createStatusChangeFilterCriteria(statusEvtFiltSequence.getStatuschangefilter(),statusChange);

							// New Status
							if (statusEvtFiltSequence.getStatusfilter() != null && statusEvtFiltSequence.getStatusfilter().length > 0)
								createStatusFilter(statusEvtFiltSequence.getStatusfilter(), filterBeanList);

							// Old Status
							if (statusEvtFiltSequence.getOldstatusfilter() != null && statusEvtFiltSequence.getOldstatusfilter().length > 0)
								createOldStatusFilter(statusEvtFiltSequence.getOldstatusfilter(), filterBeanList);

						}
					}
				}
			}

			// Bean property for Filter
			eventGroupBean.setFilterValueChangeConfigXml(statusChange);

			// The criteria is marshalled even when no beans were collected.
			if (filterBeanList != null && filterBeanList.size() > 0) {
				Filterbean[] filterbeans = new Filterbean[filterBeanList.size()];
				for (int i = 0; i < filterBeanList.size(); i++) {
					filterbeans[i] = filterBeanList.get(i);
				}
				filterCriteria.setFilterbean(filterbeans);
			}
			eventGroupBean.setFilterConfigXml(CastorUtils.marshal(filterCriteria));
		} else {
			// When we select all the tags there will not be any filters
			eventGroupBean.setonAnyValueChange(true);
		}
	}

	/**
	 * All entries of one array go into a single Filtercriteria as old/new status pairs. Each entry
	 * needs both sub-filters, which are dereferenced without a null check.
	 */
	private void createStatusChangeFilterCriteria(Statuschangefilter[] statusChangeFilter, ArrayCollection statusObjects) {
		if (statusChangeFilter != null) {
			Filtercriteria filterCriteria = new Filtercriteria();
			for (int i = 0; i < statusChangeFilter.length; i++) {
				Oldstatusfilter oldstatusfilter = statusChangeFilter[i].getOldstatusfilter();

				filterCriteria.addFilterbean(generateFilterBean("Old Status", oldstatusfilter.getStatus(), oldstatusfilter.getStatuscomparator(), null));

				Statusfilter statusFilter = statusChangeFilter[i].getStatusfilter();

				filterCriteria.addFilterbean(generateFilterBean("Status", statusFilter.getStatus(), statusFilter.getStatuscomparator(), null));
			}
			statusObjects.add(CastorUtils.marshal(filterCriteria));
		}
	}

	/**
	 * Same pairing as the status change, using old and new values. Each entry needs both
	 * sub-filters.
	 */
	private void createValueChangeFilterCriteria(Valuechangefilter[] valueChangeFilter, List valueObjects) {
		if (valueChangeFilter != null) {
			Filtercriteria filterCriteria = new Filtercriteria();
			for (int i = 0; i < valueChangeFilter.length; i++) {
				Oldvaluefilter oldFilterValue = valueChangeFilter[i].getOldvaluefilter();
				filterCriteria.addFilterbean(generateFilterBean("Old Value", oldFilterValue.getValue(), oldFilterValue.getValuecomparator(), null));

				Valuefilter newFilterValue = valueChangeFilter[i].getValuefilter();
				filterCriteria.addFilterbean(generateFilterBean("Value", newFilterValue.getValue(), newFilterValue.getValuecomparator(), null));
			}
			valueObjects.add(CastorUtils.marshal(filterCriteria));
		}
	}

	private void createValueRangeFilterCriteria(Valuerangefilter[] valueRangeFilter, List<Filterbean> beanList) {
		if (valueRangeFilter != null && valueRangeFilter.length > 0) {
			for (int i = 0; i < valueRangeFilter.length; i++) {
				double max = valueRangeFilter[i].getMax();
				double min = valueRangeFilter[i].getMin();

				// BETWEEN stores max first and min second. For max 100 and min 10 this gives
				// comparator values "100.0" and "10.0".
				beanList.add(generateFilterBean("Value", max, "BETWEEN", min));
			}
		}
	}

	private void createDeltaValueRangeFilterCriteria(Deltavaluerangefilter[] deltaValue, List<Filterbean> beanList) {
		if (deltaValue != null) {
			for (int i = 0; i < deltaValue.length; i++) {
				double max = deltaValue[i].getMax();
				double min = deltaValue[i].getMin();
				// Written under the property name "Delta", the same as the plain delta filter.
				beanList.add(generateFilterBean("Delta", max, "BETWEEN", min));
			}
		}
	}

	private void createOldValueRangeFilterCriteria(Oldvaluerangefilter[] oldFilterValue, List<Filterbean> beanList) {
		if (oldFilterValue != null) {
			for (int i = 0; i < oldFilterValue.length; i++) {
				double max = oldFilterValue[i].getMax();
				double min = oldFilterValue[i].getMin();

				// Written under "Old Value", so it is told apart from a current-value
				// range.
				beanList.add(generateFilterBean("Old Value", max, "BETWEEN", min));
			}
		}
	}

	private void createValueFilterCriteria(Valuefilter[] valueFilter, List<Filterbean> beanList) {
		if (valueFilter != null) {
			for (int i = 0; i < valueFilter.length; i++) {
				beanList.add(generateFilterBean("Value", valueFilter[i].getValue(), valueFilter[i].getValuecomparator(), null));
			}
		}
	}

	private void createDeltaValueFilterCriteria(Deltavaluefilter[] deltaFilterValue, List<Filterbean> beanList) {
		if (deltaFilterValue != null) {
			for (int i = 0; i < deltaFilterValue.length; i++) {
				beanList.add(generateFilterBean("Delta", deltaFilterValue[i].getValue(), deltaFilterValue[i].getValuecomparator(), null));
			}
		}
	}

	private void createOldValueFilterCriteria(Oldvaluefilter[] oldValueFilter, List<Filterbean> beanList) {
		if (oldValueFilter != null) {
			for (int i = 0; i < oldValueFilter.length; i++) {
				beanList.add(generateFilterBean("Old Value", oldValueFilter[i].getValue(), oldValueFilter[i].getValuecomparator(), null));
			}
		}
	}

	private void createStatusFilter(Statusfilter[] statusFilter, List<Filterbean> beanList) {
		if (statusFilter != null) {
			for (int i = 0; i < statusFilter.length; i++) {
				beanList.add(generateFilterBean("Status", statusFilter[i].getStatus(), statusFilter[i].getStatuscomparator(), null));
			}
		}
	}

	private void createOldStatusFilter(Oldstatusfilter[] oldStatusFilter, List<Filterbean> beanList) {
		if (oldStatusFilter != null) {
			for (int i = 0; i < oldStatusFilter.length; i++) {
				beanList.add(generateFilterBean("Old Status", oldStatusFilter[i].getStatus(), oldStatusFilter[i].getStatuscomparator(), null));
			}
		}
	}

	private List<Filterbean> createStatusChangeFilter(Statuschangefilter statusChangeFilter) {
		if (statusChangeFilter != null) {
			List<Filterbean> beanList = new ArrayList<Filterbean>();
			String logicOperator = null;

			beanList.add(generateFilterBean("Old Status", statusChangeFilter.getOldstatusfilter().getStatus(), statusChangeFilter.getOldstatusfilter().getStatuscomparator(), null));
			beanList.add(generateFilterBean("Status", statusChangeFilter.getStatusfilter().getStatus(), statusChangeFilter.getStatusfilter().getStatuscomparator(), null));

			return beanList;
		}
		return null;
	}

	/**
	 * 
	 * @param property
	 * @param value
	 * @param operator
	 * @param value2
	 * @return
	 */
	private Filterbean generateFilterBean(String property, Object value, Object operator, Object value2) {
		// operator must be non-null because toString is called on it. A null value becomes the
		// string "null".
		Filterbean filterBean = new Filterbean();
		filterBean.setPropertyname(property);
		filterBean.setOperator(operator.toString());
		filterBean.setComparatorvalue(String.valueOf(value));

		// The second comparator is set only when value2 is present, which in this class is only
		// for ranges.
		if (!StringUtils.isNull(value2)) {
			filterBean.setComparatorvalue2(String.valueOf(value2));
		}

		return filterBean;
	}

	/**
	 * Updates the isRegistered flag of the server group cache element that
	 * belongs to the given event group
	 * 
	 */
	private void updateIsRegisteredServer(Boolean isRegister, Long eventGroupId) {
		Collection<PIEventGroupBean> eventGroupBean = null;
		Long serverId = null;
		PIServerGroupBean serverGroup = null;

		// isRegister is unboxed, so it must not be null. TRUE marks the group's server as
		// registered. FALSE recomputes the flag: the server stays registered if any cached group
		// on the same server is registered. For example, with groups 1 and 2 on server 5, group 1
		// FALSE and group 2 TRUE leaves server 5 TRUE.
		if (isRegister) {
			serverId = (getEventGroupsCache().get(eventGroupId)).getPiServerId();
			// The server group must already be cached. That means initializePIServerGrps has to
			// run before event groups are initialized, or this call fails and the caller's catch
			// logs the group.
			serverGroup = getServerGroupsCache().get(serverId);
			serverGroup.setIsRegistered(isRegister);
		} else {
			eventGroupBean = PIEventManager.getInstance().getEventGroupsCache().values();

			serverId = (getEventGroupsCache().get(eventGroupId)).getPiServerId();

			for (PIEventGroupBean bean : eventGroupBean) {
				if (serverId.longValue() == bean.getPiServerId()) {
					if (bean.getIsRegisteredService()) {
						isRegister = bean.getIsRegisteredService();
					}
				}
			}

			serverGroup = getServerGroupsCache().get(serverId);
			serverGroup.setIsRegistered(isRegister);
		}
	}
}
