/*
 * Runs a scheduled job that registers or unregisters event groups with a STAPLE service, for
 * either PI AF groups or PI groups. executeCustomTask copies the job parameters into a map and
 * checks the required keys; eventGroups then turns groupNames into either a null list, meaning
 * every group, or a comma-split list of names. The private eventGroups loads all groups of the
 * chosen type and keeps those whose registration state and name fit the request.
 * registerEventGroups sends them to the AF utilities or the PI server and turns the result into a
 * log line or an EHRuntimeException, using the label left in the group field.
 */
package com.dalrario.pi.jobs;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.dalrario.config.scheduler.Parameters;
import com.dalrario.magma.job.CustomJobTask;
import com.dalrario.pi.bean.PIAFEventGroupBean;
import com.dalrario.pi.bean.PIEventGroupBean;
import com.dalrario.pi.model.af.PIAFServerDBUtils;
import com.dalrario.pi.services.PIServerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class STAPLERegisterJob implements CustomJobTask {

	/**
	 * Keys read from the job parameters; groupNames holds a comma-separated list of names or
	 * "all", and every value is compared ignoring case.
	 */
	public static final String PARAM_GROUP_NAME = "groupNames";

	public static final String PARAM_GROUP_TYPE = "groupType";

	/**
	 * Accepted values of groupType; any other value makes the private eventGroups log and throw.
	 */
	public static final String PARAM_PIAFEVENTGROUP = "PIAFEventGroup";

	public static final String PARAM_PIEVENTGROUP = "PIEventGroup";

	public static final String PARAM_ISREGISTER = "isRegister";

	public static final String PARAM_ALLGROUPS = "all";

	public static final String PARAM_VALUE_TRUE = "true";

	/**
	 * Labels stored in group and used in log and error messages.
	 */
	public static final String STAPLE = "STAPLE";

	public static final String STAPLE_AF = "STAPLE AF";

	public static final String PARAM_RE_REGISTER = "reRegister";

	/**
	 * Written by the private eventGroups before any service call and read by registerEventGroups;
	 * the shown code reaches both only through the synchronized eventGroups(HashMap).
	 */
	public String group;

	/**
	 * Returns true whenever no exception escapes, including when params is null and nothing runs;
	 * any failure, including the EHRuntimeExceptions thrown below, is rethrown as a new
	 * EHRuntimeException carrying only the message.
	 */
	public boolean executeCustomTask(Parameters params) {
		HashMap configParams = new HashMap();
		// reRegister is a required parameter. If it is true, the groups are
		// unregistered before they are registered again.
		try {
			if (params != null) {
				for (int i = 0; i < params.getParameterCount(); i++) {
					// A repeated parameter name keeps its last value.
					configParams.put(params.getParameter(i).getName(), params
							.getParameter(i).getValue());
				}
				if (validateParams(configParams))
					eventGroups(configParams);
			}
		} catch (Exception e) {
			throw new EHRuntimeException(e.getMessage());
		}
		return true;
	}

	/**
	 * Only checks that the keys are present, and throws on the first missing one, so it returns
	 * true whenever it returns; bad values for groupType or isRegister are rejected later.
	 */
	private boolean validateParams(HashMap configParams) {
		if (!configParams.containsKey(PARAM_GROUP_TYPE))
			throw new EHRuntimeException("Group Type is required");
		if (!configParams.containsKey(PARAM_GROUP_NAME))
			throw new EHRuntimeException("Group Name is required");
		if (!configParams.containsKey(PARAM_ISREGISTER))
			throw new EHRuntimeException("isRegister needs to be specified");
		if (!configParams.containsKey(PARAM_RE_REGISTER))
			throw new EHRuntimeException("reRegister needs to be specified");
		return true;
	}

	synchronized void eventGroups(HashMap params) {
		ArrayList groupList = new ArrayList();
		if (params.containsKey(PARAM_GROUP_NAME)) {
			// "all" in any case passes a null list, which the private overload reads as every
			// group of the type.
			if (params.get(PARAM_GROUP_NAME).toString()
					.equalsIgnoreCase(PARAM_ALLGROUPS)) {
				eventGroups((String) params.get(PARAM_GROUP_TYPE), null,
						(String) params.get(PARAM_ISREGISTER),
						(String) params.get(PARAM_RE_REGISTER));
			} else {
				groupList = eventGroupList((String) params.get(PARAM_GROUP_NAME));
				eventGroups((String) params.get(PARAM_GROUP_TYPE), groupList,
						(String) params.get(PARAM_ISREGISTER),
						(String) params.get(PARAM_RE_REGISTER));
			}
		}
	}

	/**
	 * With isRegister true it picks groups not yet registered, or every group when reRegister is
	 * true; with false it picks registered groups. A non-null groupList also limits the pick to
	 * confirmed names. Example: A registered and B not, isRegister true, reRegister false: no list
	 * gives [B]; the list "A" gives an empty list, which is still sent.
	 */
	private void eventGroups(String type, ArrayList groupList, String isRegister, String reRegister) {
		Object response = null;
		ArrayList eventGroups = new ArrayList();
		ArrayList validGroupList = new ArrayList();
		if (type.equalsIgnoreCase(PARAM_PIAFEVENTGROUP)) {
			group = STAPLE_AF;
			Collection afGrps = PIAFServerDBUtils.retrieveAllGrps();
			if(groupList!=null)
			 validGroupList = parameterEventGroupList(afGrps,groupList);
			Iterator it = afGrps.iterator();
			while (it.hasNext()) {
				PIAFEventGroupBean bean = (PIAFEventGroupBean) it.next();
				// isRegister is checked inside the loop, so an invalid value throws only when at
				// least one group was loaded.
				if (isRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
					if (!bean.isRegisteredService() || reRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
						if(groupList !=null){
						Object obj = registerEventGroupList(bean, validGroupList); 
						if(obj!=null)
							eventGroups.add((PIAFEventGroupBean)obj);}
						else
							eventGroups.add(bean);
					}
				} else if (isRegister.equalsIgnoreCase("false")) {
					if (bean.isRegisteredService()){
						if(groupList!=null){
						Object obj = registerEventGroupList(bean, validGroupList);
						if(obj!=null)
							eventGroups.add((PIAFEventGroupBean)obj);}
						else eventGroups.add(bean);} 
				}
				else
					throw new EHRuntimeException("isRegister can take true/false as value");
			}
			registerEventGroups(type, isRegister, null, eventGroups, reRegister);
		} else if (type.equalsIgnoreCase(PARAM_PIEVENTGROUP)) {
			group = STAPLE;
			// The same server instance goes to registerEventGroups, which makes its calls on it.
			PIServerImpl server = new PIServerImpl();
			Collection siGrps = server.retrieveAllPIEventGroups();
			if(groupList!=null)
			 validGroupList = parameterEventGroupList(siGrps,groupList);
			Iterator it = siGrps.iterator();
			while (it.hasNext()) {
				PIEventGroupBean bean = (PIEventGroupBean) it.next();
				if (isRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
					if (!bean.getIsRegisteredService()
							|| reRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
						if(groupList !=null){
						Object obj = registerEventGroupList(bean, validGroupList);
						if(obj!=null)
							eventGroups.add((PIEventGroupBean)obj);}
						else eventGroups.add(bean);
					}
				} else if (isRegister.equalsIgnoreCase("false")) {
					if (bean.getIsRegisteredService()){
						if(groupList!=null){
						Object obj = registerEventGroupList(bean, validGroupList);
						if(obj!=null)
							eventGroups.add((PIEventGroupBean)obj);}
						else eventGroups.add(bean);}
				}
				else
				{
					Logger.error("isRegister can take true/false as value",STAPLERegisterJob.class);
					throw new EHRuntimeException("isRegister can take true/false as value");
				}
			}
			registerEventGroups(type, isRegister, server, eventGroups, reRegister);
		} 
		else
		{
			Logger.error("groupType can take PIEventGroup/PIAFEventGroup as value",STAPLERegisterJob.class);
			throw new EHRuntimeException(
					"groupType can take PIEventGroup/PIAFEventGroup as value");
		}
	}

	/**
	 * Returns bean when its name equals any listed name ignoring case, otherwise null; null also
	 * comes back for any other bean type, and callers skip a group on null.
	 */
	private Object registerEventGroupList(Object bean, ArrayList groupList) {
		if (bean instanceof PIAFEventGroupBean) {
			for (int i = 0; i < groupList.size(); i++) {
				if ((groupList.get(i)).toString().equalsIgnoreCase(
						 (((PIAFEventGroupBean) bean).getName()))){
					return bean;
				}
			}
		} else if (bean instanceof PIEventGroupBean) {
			for (int i = 0; i < groupList.size(); i++) {
				if ((groupList.get(i)).toString().equalsIgnoreCase(
						 (((PIEventGroupBean) bean).getName()))){
					return bean;
				}
			}
		}
		return null;
	}

	private void registerEventGroups(String type, String isRegister, Object server, ArrayList eventGroups,String reRegister) {
		// Holds the service result that the checks at the end turn into success or an exception.
		Object obj = null;
		if (type.equalsIgnoreCase(PARAM_PIAFEVENTGROUP)) {
			if (isRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
				if (reRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)){
					Logger.warn("Re-registering the groups",STAPLERegisterJob.class);
					obj = PIAFServerDBUtils.unRegisterGrp(eventGroups);}
				// Registration runs only when the preceding unregister did not fail; otherwise the
				// unregister result is checked below.
				if (!reRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)
						|| (obj != null && !(obj instanceof String && ((String) obj).contains("JMS"))))
					obj = PIAFServerDBUtils.registerGrp(eventGroups);
			} else {
				obj = PIAFServerDBUtils.unRegisterGrp(eventGroups);
			}
		} else if (type.equalsIgnoreCase(PARAM_PIEVENTGROUP)) {
			// If server is not a PIServerImpl, obj stays null and the final check throws.
			if (server instanceof PIServerImpl) {
				if (isRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)) {
					// The result of this unregister call is not kept; only the register result
					// decides the outcome.
					if (reRegister.equalsIgnoreCase(PARAM_VALUE_TRUE)){
						((PIServerImpl)server).unRegisterEventGroup(eventGroups);
						Logger.warn("Re-registering the groups",STAPLERegisterJob.class);
					}
					obj = ((PIServerImpl) server)
							.registerEventGroup(eventGroups);
				} else {	
					// The unregister result is not inspected; this placeholder makes the final
					// check report success.
					obj = new Object();
					((PIServerImpl)server).unRegisterEventGroup(eventGroups);
				}
			}
			
		}
		// A String containing "JMS" throws, "true" in any case logs success, and any other String
		// ends with no log line or exception; a null result throws as a service failure.
		if (obj instanceof String) {
			if (((String) obj).contains("JMS")){
				Logger.error(((String) obj),STAPLERegisterJob.class);
				throw new EHRuntimeException(group + " job for register = "
						+ isRegister
						+ " failed.[JMS is not working.Please start JMS.] "
						+ obj);
			}
			else if (((String) obj).equalsIgnoreCase(PARAM_VALUE_TRUE))
				Logger.warn(group + " job for register = " + isRegister
						+ " executed successfully.",STAPLERegisterJob.class);
		} else {
			if (obj == null) {
				Logger.error("["+group+"Service is not working.Please restart the service]",STAPLERegisterJob.class);
				throw new EHRuntimeException("["+group+"Service is not working.Please restart the service]");
			} else
				Logger.warn(group + " job for register = " + isRegister
						+ " executed successfully.",STAPLERegisterJob.class);
		}
	}

	private ArrayList eventGroupList(String groups) {
		ArrayList list = new ArrayList();
		// Empty items between adjacent commas are skipped, and items keep any spaces around them,
		// so "A, B" gives "A" and " B".
		StringTokenizer st = new StringTokenizer(groups, ",");
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return list;
	}

	// Returns the requested group names that match an existing group; the
	// others are logged as invalid.
	private ArrayList parameterEventGroupList(Collection allGroups,
			ArrayList groups) {
		ArrayList groupList = new ArrayList();
		ArrayList invalidGroupList = new ArrayList();
		// flag stays true for the rest of one name's scan once it matches and is reset after it; a
		// name is put in invalidGroupList before its match and removed once matched. Example:
		// request [A, X] with groups [A, B] returns [A] and logs [X]; a repeated name is kept
		// once. With no groups loaded, no name is listed anywhere and the error below is thrown.
		boolean flag =false;;
		for (int i = 0; i < groups.size(); i++) {
			String group = (String) groups.get(i);
			Iterator it = allGroups.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof PIAFEventGroupBean) {
					PIAFEventGroupBean bean = (PIAFEventGroupBean) obj;
					if (group.equalsIgnoreCase(bean.getName()))
							flag=true;
				} else if (obj instanceof PIEventGroupBean) {
					PIEventGroupBean bean = (PIEventGroupBean) obj;
					if (group.equalsIgnoreCase(bean.getName()))
							flag=true;
				}
				if(flag){
					if(!groupList.contains(group))
						groupList.add(group);
					if(invalidGroupList.contains(group))
							invalidGroupList.remove(group);
				}
				else
				{
					if(!invalidGroupList.contains(group))
					invalidGroupList.add(group);
				}
			}flag=false;
		}
		if(invalidGroupList!=null && invalidGroupList.size()>0)
			Logger.warn("Invalid group List:"+invalidGroupList.toString(),STAPLERegisterJob.class);
		if(groupList.size()<=0)
			{
			Logger.error("All group names specified in the list are invalid.Please specify valid group names.",STAPLERegisterJob.class);
			throw new EHRuntimeException("All group names specified in the list are invalid.Please specify valid group names.");
			}
		return groupList;
	}
}
