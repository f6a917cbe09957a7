/*
 * Bridges the Flex client and a REST service for PI AF servers, databases and event groups, and
 * keeps event-group records and their registration status in step. Each REST reply is a Vector
 * whose element 0 is a header of tag strings and whose later elements are Vectors of record
 * Vectors. The retrieve, register and unregister methods read the tag at header index 0 to tell an
 * error, a result flag or data apart. Save and delete persist groups through the event manager;
 * delete unregisters registered groups first. Register and unregister load PIAFEventGroup objects
 * by id, call the base-class service methods, then write the returned status back into the event
 * manager.
 */
package com.dalrario.pi.model.af;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.ReflectionUtils;
import com.dalrario.db.pi.model.PIAFEventGroup;
import com.dalrario.pi.PIAFEventManager;
import com.dalrario.pi.af.Piafeventgroups;
import com.dalrario.pi.bean.PIAFEventGroupBean;
import com.dalrario.security.bean.UserBean;
import com.dalrario.staple.BasePIAFListener;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;
import flex.messaging.io.ArrayCollection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is used for Communication between APP and Middle Tier
 *  
 */
public class PIAFServerDBUtils
	extends BasePIAFDBUtils
{
	/**
	 * Tags compared case-insensitively with header entries of a REST reply: the error and result
	 * markers at index 0, and the group id and name tags that label fields of a result record.
	 */
	public static final String REST_RESPONSE_ERROR = "a:_error";

	public static final String REST_RESPONSE_RESULT = "a:_result";

	public static final String REST_RESPONSE_GROUPID = "a:groupId";

	public static final String REST_RESPONSE_GROUPNAME = "a:groupName";

	public static final String REST_RESPONSE_REGISTERSTATUS = "a:registeredStatus";

	/**
	 * Flag values compared case-insensitively with the text fields of reply records.
	 */
	public static final String RESPONSE_TRUE = "true";

	public static final String RESPONSE_FALSE = "false";

	/**
	 * Returned to the caller in place of a list when the service reports no AF server.
	 */
	public static final String RESPONSE_NO_SERVER_AVAIL = "No server is available.";

	public static final String RESPONSE_NO_JMS_AVAIL = "Error in connectiong to Java Messaging Server.";

	public static final String RESPONSE_SUCCESS = "true";

	/** Param for a PI Server Name. */
	public static final String PARAM_SERVER_NAME = "afServerName";

	/** Response String for error if Db cannot be validated. */
	public static final String REST_RESPONSE_VALIDATE_DB =
		"Please provide valid credentials to authenticate the AF Server.";

	/** Response String for error If cannot register the event group. */
	public static final String REST_RESPONSE_REGISTER =
		"Error registering selected Event Group(s), check Event Group(s) configuration.";

	/** Response String for error If cannot connect to service. */
	public static final String REST_RESPONSE_SERVICE_ERROR = "Error in connecting to service. Please ensure, service is running. ";

	/**
	 *  This method Returns the List of PI AF servers configured
	 * 
	 * @return Collection<String>, or an error message String.
	 */
	public static Object retrieveServerDtls()
	{
		// The list always starts with one empty string, so callers get a blank first entry ahead
		// of the names; a successful reply with no records yields just that entry.
		ArrayCollection list = new ArrayCollection();
		list.add("");
		Vector response = null;
		Vector results = null;
		Vector result = null;

		response = WebserviceUtils.executeRESTService(AdminConfigUtils
			.getSTAPLEAFServiceUrl()
			+ "getAFServers", null);
		// A missing reply is returned as null here, while retrieveDBDtls returns a message
		// instead.
		if (response == null)
		{
			return null;
		}
		for (int i = 0; i < response.size(); i++)
		{
			// With two or more header tags the flag sits at index 1 of the first record in element
			// 1, with a single tag it sits at index 0.
			if (i == 0)
			{
				results = (Vector) response.get(i);
				if (results.size() > 1)
				{
					if (REST_RESPONSE_ERROR.equalsIgnoreCase((String) results.get(0)))
					{
						// For an error header the message is the first field of the first record
						// in element 1.
						return (String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
					}
					else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) results.get(0)))
					{
						String responseStatus =
							(String) ((Vector) ((Vector) response.get(1)).get(0)).get(1);
						if (RESPONSE_FALSE.equalsIgnoreCase(responseStatus))
						{
							return PIAFServerDBUtils.RESPONSE_NO_SERVER_AVAIL;
						}
					}
				}
				else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) results.get(0)))
				{
					String responseStatus =
						(String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
					// A single-tag result whose flag is "true" is also reported as no server
					// available, returning before any record is read.
					if (RESPONSE_TRUE.equalsIgnoreCase(responseStatus))
					{
						return PIAFServerDBUtils.RESPONSE_NO_SERVER_AVAIL;
					}
				}
			}
			// Every later element is a Vector of records; field 0 of each record is skipped and
			// the rest are appended, so a record of three fields adds its second and third.
			if (i != 0)
			{
				result = (Vector) response.get(i);
				for (int j = 0; j < result.size(); j++)
				{
					Vector records = (Vector) result.get(j);
					for (int k = 0; k < records.size(); k++)
					{
						if (k != 0)
						{
							list.add(records.get(k));
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 *  This method Returns the list of PI AF Databse configured within an
	 * AF Server.
	 * 
	 * @param serverName name of AF server.
	 * @param userName user name of AF server.
	 * @param pwd password of Af server.
	 * @return Collection<String> list of Af Databases, or an error message String.
	 */
	public static Object retrieveDBDtls(String serverName, String userName, String pwd)
	{
		ArrayCollection list = new ArrayCollection();
		list.add("");
		Vector response = null;
		Vector result = null;

		// Each query value is URL-encoded in UTF-8 so that values containing & or = cannot split
		// the query string.
		response =
			WebserviceUtils.executeRESTService(AdminConfigUtils.getSTAPLEAFServiceUrl()
				+ "getAFDatabase?" + PARAM_SERVER_NAME + "=" + encodeParam(serverName)
				+ "&username=" + encodeParam(userName) + "&password=" + encodeParam(pwd),
				null, "GET");
		if (response == null)
		{
			return REST_RESPONSE_SERVICE_ERROR;
		}
		for (int i = 0; i < response.size(); i++)
		{

			if (i == 0)
			{
				Vector vec = (Vector) response.get(i);
				if (vec.size() > 1)
				{
					if (REST_RESPONSE_ERROR.equalsIgnoreCase((String) vec.get(0)))
					{
						return (String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
					}
					else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) vec.get(0)))
					{
						Vector vec1 = (Vector) ((Vector) response.get(1)).get(0);
						// Here a "false" flag returns the record's first field as the message
						// rather than a fixed text.
						if (RESPONSE_FALSE.equalsIgnoreCase((String) vec1.get(1)))
						{
							return (String) vec1.get(0);
						}
					}

				}
				else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) vec.get(0)))
				{
					String responseStatus =
						(String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
					if (RESPONSE_TRUE.equalsIgnoreCase(responseStatus))
					{
						return RESPONSE_NO_SERVER_AVAIL;
					}
				}
			}

			if (i != 0)
			{
				result = (Vector) response.get(i);
				for (int j = 0; j < result.size(); j++)
				{
					Vector records = (Vector) result.get(j);
					for (int k = 0; k < records.size(); k++)
					{
						if (k != 0)
						{
							list.add(records.get(k));
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * String.valueOf turns a null argument into the text "null", which is then encoded and sent.
	 * UTF-8 is a charset every Java runtime must support, so the catch is not expected to run.
	 */
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Saves new record
	 * 
	 * @param groups
	 *            bean of the event group to save
	 * @return String
	 *         <ul>
	 *         <li>String "true" - for saved record</li>
	 *         <li>String "false" - for error while saving</li>
	 *         <li>an error message if the listener is invalid</li>
	 *         </ul>
	 */
	public static String save(PIAFEventGroupBean groups)
	{
		// A null bean is rejected with "false" before any field is read.
		if (groups == null)
		{
			return RESPONSE_FALSE;
		}
		PIAFEventGroup obj = new PIAFEventGroup();
		obj.setDescription(groups.getDescription());
		obj.setName(groups.getName());
		obj.setPiServer(groups.getServer());
		obj.setResponceType(groups.getResponceType());
		obj.setDbase(groups.getDbase());
		obj.setUsername(groups.getUsername());
		obj.setPassword(groups.getPassword());
		// The listener is checked by instantiating it after the other fields are copied; an
		// invalid one returns a message and nothing is stored.
		if (!isValidListener(groups.getListener()))
		{
			return "Listener provided is invalid. Please provide valid listener.";
		}

		obj.setListener(groups.getListener());

		// Domain, language and timestamps come from the user bean kept in the Flex session under
		// "stiUser"; without a Flex session they stay unset.
		HttpFlexSession httpFlexSession =
			(HttpFlexSession) FlexContext.getFlexSession();

		if (httpFlexSession != null)
		{
			UserBean securityBean =
				(UserBean) httpFlexSession.getAttribute("stiUser");
			obj.setDomainId(securityBean.getDomainId());
			obj.setLanguageId(securityBean.getLanguageId());
			obj.setCreatedDate(new Date());
			obj.setModifiedDate(new Date());

		}
		// Only a positive id is copied, so a bean with id 0 or below reaches insertOrUpdateData
		// with no id set.
		if (groups.getId() > 0)
			obj.setId(groups.getId());

		if (obj.insertOrUpdateData())
		{
			// After a successful write the event manager is reset with the saved object; a failed
			// write skips the reset and returns "false".
			PIAFEventManager.getInstance().reset(obj);
			return RESPONSE_TRUE;
		}
		else
		{
			return RESPONSE_FALSE;
		}
	}

	/**
	 * @param listener name of the Listener to be validated
	 * @return boolean, true if listener can be instantiated, else false
	 */
	static boolean isValidListener(String listener)
	{
		// Any exception while creating the instance makes the listener invalid, including a class
		// that is not a BasePIAFListener. The instance only serves as proof and is then dropped.
		BasePIAFListener bpsl = null;
		boolean obj = false;
		try
		{
			bpsl = (BasePIAFListener) ReflectionUtils.getInstance(listener);
			obj = true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (bpsl != null)
				bpsl = null;
		}
		return obj;
	}

	/**
	 * method deletes the list of PI event group, unregistering registered ones first.
	 *
	 * @param beans list of event group beans
	 */
	public static boolean delete(List<PIAFEventGroupBean> beans)
	{
		// Registered groups are unregistered one at a time, each in a single-element list, before
		// the whole list goes to the event manager. A null or empty list skips this step and is
		// still passed on.
		if (beans != null && beans.size() > 0)
		{
			for (int i = 0; i < beans.size(); i++)
			{
				if (beans.get(i).isRegisteredService())
				{
					List<PIAFEventGroupBean> vec = new ArrayList<PIAFEventGroupBean>();
					vec.add(beans.get(i));
					unRegisterGrp(vec);
				}
			}
		}
		return PIAFEventManager.getInstance().delete(beans);
	}

	public static Collection retrieveAllGrps()
	{
		// For each cached group the stored record is loaded by id and the manager's status for
		// that id is written back through updatePIAFREGEventStatus. The cache's value collection
		// is then returned.
		Collection groups =
			PIAFEventManager.getInstance().getEventGroupsCache().values();

		for (PIAFEventGroupBean grps : (Collection<PIAFEventGroupBean>) groups)
		{
			PIAFEventGroup obj = retrievePIAFEventGroup(grps.getId());
			Vector registeredstatus =
				PIAFEventManager.getInstance().getStatus(Long.toString(grps.getId()));
			updatePIAFREGEventStatus(registeredstatus, obj);

		}
		return groups;
	}

	//Generating messages for registered event group

	/**
	 * Method for registering Group
	 *
	 * @param Object
	 * @return Object
	 */

	public static Object registerGrp(Object beans)
	{
		// Each bean only supplies an id; the stored group is loaded for it, and
		// generatePIAFEventGroupXML fills eventGroups, which is marshalled and sent by
		// registerGroups.
		Piafeventgroups eventGroups = new Piafeventgroups();

		List<PIAFEventGroup> piaf_eventGroups = new ArrayList<PIAFEventGroup>();

		for (PIAFEventGroupBean groups : (List<PIAFEventGroupBean>) beans)
		{
			piaf_eventGroups.add(retrievePIAFEventGroup(groups.getId()));
		}
		List<Long> registeredStatus = new ArrayList<Long>();
		PIAFEventManager.getInstance().generatePIAFEventGroupXML(piaf_eventGroups,
			registeredStatus, eventGroups);

		Vector response =
			registerGroups(CastorUtils.marshal(eventGroups));

		Vector results = null;
		Vector result = null;
		HashMap<String, String> map = new HashMap<String, String>();
		String regStatus = RESPONSE_FALSE;

		if (response == null)
			return null;
		// results ends as the header; result ends as the first record of the last later element,
		// since each pass overwrites it.
		for (int i = 0; i < response.size(); i++)
		{
			if (i == 0)
			{
				results = (Vector) response.get(i);
			}
			else
			{
				result = (Vector) ((Vector) response.get(i)).get(0);
			}
		}

		// A header with a single tag falls through to null.
		if (results.size() > 1)
		{
			if (REST_RESPONSE_ERROR.equalsIgnoreCase((String) results.get(0)))
			{
				return (String) result.get(0);
			}
			else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) results.get(0)))
			{
				String responseStatus = (String) result.get(0);
				if (RESPONSE_FALSE.equalsIgnoreCase(responseStatus))
				{
					return PIAFServerDBUtils.REST_RESPONSE_REGISTER;
				}
				else if (RESPONSE_TRUE.equalsIgnoreCase(responseStatus))
				{
					// Header tags from index 1 label the fields of result at the same index, and
					// each a:groupId position holds a group id. Example: header [a:_result,
					// a:groupId, a:groupId] with result ["true","12","15"] fetches status for 12
					// and 15 and returns a map such as {12=true, 15=false}.
					for (int i = 1; i < results.size(); i++)
					{
						if (REST_RESPONSE_GROUPID.equalsIgnoreCase((String) results.get(i)))
						{
							Vector registeredstatus =
								PIAFEventManager.getInstance().getStatus((String) result.get(i));

							Iterator it = piaf_eventGroups.iterator();
							while (it.hasNext())
							{
								PIAFEventGroup groups = (PIAFEventGroup) it.next();
								// Ids are compared as text, ignoring case, with each loaded group.
								if (result.get(i).toString().equalsIgnoreCase(
									groups.getId().toString()))
								{
									regStatus =
										updatePIAFREGEventStatus(registeredstatus, groups);
									map.put((String) result.get(i), regStatus);
								}
							}
						}
					}
					return map;
				}
			}
		}
		return null;
	}

	// Updates the register status of a single group from the first status record and returns it.
	private static String updatePIAFREGEventStatus(Vector regstatus,
		PIAFEventGroup groups)
	{
		// Only the first record of the first non-empty later element is read: any "true" field
		// marks the group registered, otherwise unregistered, and that value is returned at once.
		// Example: status [header, [["12","true"]]] gives "true".
		String registeredStatus = RESPONSE_FALSE;

		if (regstatus != null && regstatus.size() > 0)
		{
			for (int i = 0; i < regstatus.size(); i++)
			{
				if (i != 0)
				{
					Vector vec = (Vector) regstatus.get(i);
					for (int j = 0; j < vec.size(); j++)
					{
						Vector res = (Vector) vec.get(j);
						boolean present = false;
						for (int k = 0; k < res.size(); k++)
						{
							if (RESPONSE_TRUE.equalsIgnoreCase((String) res.get(k)))
							{
								present = true;
								break;
							}
						}
						if (present)
						{
							registeredStatus = RESPONSE_TRUE;
							PIAFEventManager.getInstance().updateRegisterStatusById(
								groups.getId(), true);
						}
						else
						{
							registeredStatus = RESPONSE_FALSE;
							PIAFEventManager.getInstance().updateRegisterStatusById(
								groups.getId(), false);
						}
						return registeredStatus;
					}
				}
			}
		}
		// A null or empty status, or one with no record after the header, marks the group
		// unregistered.
		PIAFEventManager.getInstance().updateRegisterStatusById(groups.getId(), false);

		return RESPONSE_FALSE;
	}

	// Applies each status record to all given groups.
	private static void updatePIAFEventStatus(Vector regstatus, List<PIAFEventGroup> groups)
	{
		// Unlike updatePIAFREGEventStatus, every record is applied to all groups, so the last
		// record read decides their final status. Example: records ["true"] then ["false"] leave
		// every group unregistered.
		if (regstatus != null && regstatus.size() > 0)
		{
			for (int i = 0; i < regstatus.size(); i++)
			{
				if (i != 0)
				{
					Vector vec = (Vector) regstatus.get(i);
					for (int j = 0; j < vec.size(); j++)
					{
						Vector res = (Vector) vec.get(j);
						boolean present = false;
						for (int k = 0; k < res.size(); k++)
						{
							if (RESPONSE_TRUE.equalsIgnoreCase((String) res.get(k)))
							{
								present = true;
								break;
							}
						}
						if (present)
						{
							Iterator it = groups.iterator();
							while (it.hasNext())
							{
								PIAFEventGroup group = (PIAFEventGroup) it.next();
								PIAFEventManager.getInstance().updateRegisterStatusById(
									group.getId(), true);
							}
						}
						else
						{
							Iterator it = groups.iterator();
							while (it.hasNext())
							{
								PIAFEventGroup group = (PIAFEventGroup) it.next();
								PIAFEventManager.getInstance().updateRegisterStatusById(
									group.getId(), false);
							}
						}
					}
				}
			}
		}
	}

	public static Object unRegisterGrp(Object regBeans)
	{
		Piafeventgroups eventGroups = new Piafeventgroups();

		List<PIAFEventGroup> piaf_eventGroups = new ArrayList<PIAFEventGroup>();
		for (PIAFEventGroupBean groups : (List<PIAFEventGroupBean>) regBeans)
		{
			piaf_eventGroups.add(retrievePIAFEventGroup(groups.getId()));
		}

		List<Long> registeredStatus = new ArrayList<Long>();
		PIAFEventManager.getInstance().generatePIAFEventGroupXML(piaf_eventGroups,
			registeredStatus, eventGroups);
		// generatePIAFEventGroupXML fills registeredStatus with Long values, which are joined with
		// commas, so [3, 7] becomes "3,7"; the same string is sent to unRegisterGroups and later
		// used to fetch status.
		StringBuffer msgIds = new StringBuffer();
		for (int i = 0; i < registeredStatus.size(); i++)
		{
			msgIds.append(registeredStatus.get(i));
			if (i < registeredStatus.size() - 1)
			{
				msgIds.append(",");
			}
		}

		Vector response = unRegisterGroups(msgIds.toString());

		Vector results = null;

		if (response == null)
			return null;
		// Only the header pass at index 0 acts; later elements are read through response.get(1)
		// within it.
		for (int i = 0; i < response.size(); i++)
		{

			if (i == 0)
			{

				results = (Vector) response.get(i);
				if (results.size() > 1)
				{
					if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) results.get(0)))
					{
						String responseStatus =
							(String) ((Vector) ((Vector) response.get(1)).get(0)).get(1);
						// A "false" flag in a multi-tag result refreshes all groups' status and
						// returns the record's first field as the message.
						if (RESPONSE_FALSE.equalsIgnoreCase(responseStatus))
						{
							Vector registereedStatus =
								PIAFEventManager.getInstance().getStatus(msgIds.toString());
							updatePIAFEventStatus(registereedStatus, piaf_eventGroups);

							return (String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
						}
					}
				}
				else if (REST_RESPONSE_RESULT.equalsIgnoreCase((String) results.get(0)))
				{
					String responseStatus =
						(String) ((Vector) ((Vector) response.get(1)).get(0)).get(0);
					// A single-tag result with a "true" flag refreshes status and returns "true";
					// any other reply returns null without touching status.
					if (RESPONSE_TRUE.equalsIgnoreCase(responseStatus))
					{
						Vector registereedStatus =
							PIAFEventManager.getInstance().getStatus(msgIds.toString());
						updatePIAFEventStatus(registereedStatus, piaf_eventGroups);
						return RESPONSE_TRUE;
					}
				}
			}
		}
		return null;
	}
}
