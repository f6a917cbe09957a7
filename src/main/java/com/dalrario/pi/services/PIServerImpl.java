package com.dalrario.pi.services;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.dalrario.db.pi.model.PIServerGroup;
import com.dalrario.db.pi.model.PiEventGroup;
import com.dalrario.magma.dbadmin.ModelMaintenanceBean;
import com.dalrario.pi.PIEventManager;
import com.dalrario.pi.bean.PIEventGroupBean;
import com.dalrario.pi.bean.PIServerGroupBean;
import com.dalrario.pi.groups.Pieventgroups;
import com.dalrario.pi.groups.Piservergroup;
import com.dalrario.pi.services.crudimpl.PIServerCrudImpl;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;
import flex.messaging.io.ArrayCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * PIServerImpl provides methods related to PI Server details Retrieval,Creation and Configuration
 */

public class PIServerImpl extends BasePIServiceImpl {

    /**
    * Retrieves All Server Group details available.
	*
	*@return  collection of PIServerGroupBean held in the server group cache.
    */
	public Collection retrieveServerGroupDetails(){
		return PIEventManager.getInstance().getServerGroupsCache().values();
	}
	/**
     * Used to save or update PiEventGroup object details
	*
	*@param criterion -PI Event Group  details bean object to be made persistent
      * @return String object, which represent success/failure of taskExecuted.
    */
	public String savePiEventGroupDetails(PIEventGroupBean criterion){
		PiEventGroup pieventGroup = null;
		if(null == criterion)
			return "false";
		// Before Creation check if already Exist
		if(checkPiEventGroupAlreadyExist(criterion.getName()) && criterion.getId() <=0){
			return "false";
		}
 		 pieventGroup = new PiEventGroup();
		 pieventGroup.setDescription(criterion.getDescription());
		 pieventGroup.setName(criterion.getName());
		 pieventGroup.setPiServerId(criterion.getPiServerId());
		 pieventGroup.setIsValue(criterion.getIsValue());
         HttpFlexSession session=(HttpFlexSession)FlexContext.getFlexSession();
            // Without a Flex session the domain, language and dates stay unset.
            if (session !=null) {
			UserBean userBean = (UserBean) session.getAttribute("stiUser");
            pieventGroup.setDomainId(userBean.getDomainId());
            pieventGroup.setLanguageId(userBean.getLanguageId());
            pieventGroup.setCreatedDate(new java.util.Date());
            pieventGroup.setModifiedDate(new java.util.Date());
        }

		String xml = generateTagsXML(criterion.getPiTagsXml(),criterion.getPiTagsInputXml(),criterion.getPiEvtConsumerXml(),criterion.getIsDefaultConsumer());
		// A null tag XML means the listener setup was rejected. This message is returned instead
		// of "false".
		if(xml == null){
			return "Listener(s) provided is invalid.Please provide valid listener.";
		}
        pieventGroup.setPiTagsXml(xml);
		String filterXml = generateFilterConfigXml(criterion.getIsValue(),criterion.getonAnyValueChange(),criterion.getFilterConfigXml(),criterion.getFilterValueChangeConfigXml());
        pieventGroup.setFilterConfigXml(filterXml);
        if(criterion.getId() > 0)
            pieventGroup.setId(criterion.getId());
         boolean suceeed=pieventGroup.insertOrUpdateData();
		 //On Success of Saving update the cache
		 if(suceeed)
         PIEventManager.getInstance().reset(pieventGroup);
		 // "true" or "false" unless an earlier check returned a message.
		 return Boolean.valueOf(suceeed).toString();
    }

	/* @param tagName - tag Name based on which search should be performed
	 * @param serverGroupId - name given to the server group sent to the web service
	 * @param serverName - servers from which the server list is populated
	* @param startIndex - Value of the start index of list of tags needs to be retrieved
	* @param endIndex - Value of the end index of the list of tags needs to be retrieved
	* @param tagType - Type of the tag
	 */	
 	public Object searchTags(String tagName, String serverGroupId,String serverName,String startIndex,String endIndex,String tagType) {
		// Populate the web service parms and to return the search result to front end
        Piservergroup serverList = new Piservergroup();
		// serverGroupId is sent as the group name in the request.
		serverList.setName(serverGroupId);
		serverList.setPiserver(populateServerArray(serverName));
		// Call the list of tags webservice here.   
        String xml=CastorUtils.marshal(serverList);
    	Properties props = new Properties();
     	props.setProperty("serverName",xml);
        props.setProperty("inputChars",tagName);     
        props.setProperty("startIndex",startIndex);     
        props.setProperty("endIndex",endIndex);  
		props.setProperty("tagType",tagType);  
        int c=0; 
        Collection collection = new ArrayCollection();
        Vector returnVector=null;
		returnVector= WebserviceUtils.executeRESTService(AdminConfigUtils.getStapleWebServiceUrl()+"GetTags",props,"GET");
     	// With no response the caller gets null, so the result is null, a String message or a
     	// collection.
     	if(null==returnVector){
  			return null;
        }
		//store the data for the return result
		for(int i=0;i < returnVector.size();i++){
			// The first entry is a header row, and its "a:_result" marker decides whether entry 1
			// is a status row instead of tag data.
			if(i==0){
				Vector tempReturnVector=(Vector)returnVector.get(i);
				String returnValue="";
				// With two or more header fields, a status row whose second field is "false" ends
				// the search and returns its first field as the message.
				if(tempReturnVector.size() > 1){
					returnValue = (String)tempReturnVector.get(1);
					if("a:_result".equalsIgnoreCase(returnValue)){
						tempReturnVector=(Vector)returnVector.get(1);
						tempReturnVector=(Vector)tempReturnVector.get(0);
						returnValue=(String)tempReturnVector.get(1);
						if("false".equalsIgnoreCase(returnValue)){
							return (String)tempReturnVector.get(0);
						}
					}
				}
				else{
					// With a single header field, a status row whose first field is "true" means
					// nothing matched.
					returnValue = (String)tempReturnVector.get(0);
					if("a:_result".equalsIgnoreCase(returnValue)){
						tempReturnVector=(Vector)returnVector.get(1);
						tempReturnVector=(Vector)tempReturnVector.get(0);
						returnValue=(String)tempReturnVector.get(0);
						if("true".equalsIgnoreCase(returnValue)){
							return "No tags available";
						}
					}
				}
				
			}
			// Every entry after the header is flattened cell by cell into one list, so a status
			// row that did not end the search is added too.
			if(i != 0 )
			{
			
				Vector<Vector<String>> vector = (Vector<Vector<String>>)returnVector.get(i);
				for(int j= 0;j< vector.size();j++)
				{
					Vector ds = vector.get(j);
					for(c=0;c< ds.size();c++)
					{
					    collection.add(ds.get(c));
					}
				}
			}
		}
		return collection;

	 }


	/**
	* Retrieves all PIEvent Group details from the cache and refreshes their register status.
	*
	*@return  collection of PIEventGroupBean.
    */
	public Collection retrieveAllPIEventGroups(){
		Collection pieventGroups = PIEventManager.getInstance().getEventGroupsCache().values();
					
		// Register status is refreshed for each cached group before the collection is returned.
		for(Iterator i = pieventGroups.iterator();i.hasNext();){
			PIEventGroupBean pieventGroupBean = (PIEventGroupBean)i.next();
			PIEventManager.getInstance().updateRegisterStatusById(pieventGroupBean.getId());
		}
		return pieventGroups;
    }

	/**
	* Deletes the given PiEventGroup objects, removes them from the cache and unregisters them.
	*
	*@param pieventGroupIds -Collection of PIEventGroupBean which need to be deleted
	*@return -always true.
    */
	public static boolean deletePiEventGroupDetails(List <PIEventGroupBean>pieventGroupIds){
		List  <Long> ids = new ArrayList <Long> ();
		// A null or empty list does nothing.
		if(null != pieventGroupIds && pieventGroupIds.size()>0){
			for(int i = 0; i<pieventGroupIds.size();i++){
				PiEventGroup pieventGroup = null;
			 	pieventGroup = new PiEventGroup();
				PIEventGroupBean pieventGroupBean = pieventGroupIds.get(i);
				SearchCriteria criteria = new SearchCriteria();
				criteria.addCritirea("Id", 0, pieventGroupBean.getId());
				boolean suceeed=pieventGroup.deleteData(criteria);
		        // Only groups whose row was deleted leave the cache and are unregistered. Failures
		        // are skipped silently and the method still returns true.
		        if(suceeed){
                PIEventManager.getInstance().remove(pieventGroupBean.getId());
					 ids.add(pieventGroupBean.getId());
				}
			}
			unregisterGroups(ids);
		}
		return true;
	}
		
	/**
	* From UI Front end This method is used to Delete all the Server Groups from the UI
	*
	*@param pieServerGroupIds -Collection of PIServerGrpupBean.
	*@return -true/false based on success and failure.
    */
	public static boolean deletePIServerGroupDetails(List <PIServerGroupBean> pieServerGroupIds){
		 
            PIServerGroup pieServerGroup = null;
		      int   success=0;
			
            ModelMaintenanceBean mmb=null;
			PIServerCrudImpl behImpl=null;
             behImpl=new PIServerCrudImpl();
			if(null != pieServerGroupIds && pieServerGroupIds.size()>0){
				for(int i = 0; i<pieServerGroupIds.size();i++){
			 	     pieServerGroup = new PIServerGroup();
           		     mmb=new ModelMaintenanceBean();

			         PIServerGroupBean pieServerGroupBean = pieServerGroupIds.get(i);
					  pieServerGroup.setId(pieServerGroupBean.getId());
             		 pieServerGroup.setName(pieServerGroupBean.getName());
					  pieServerGroup.setServerDtls(pieServerGroupBean.getServerDtls());
             		 mmb.setBaseModel(pieServerGroup);
               
               mmb=behImpl.beforeDelete(mmb);
                boolean suceeed=false;
                                     
                 // A group that beforeDelete flags with an error is not deleted and counts as a
                 // failure.
                 if(mmb.getErrorObject()==null){
				      SearchCriteria criteria = new SearchCriteria();
				      criteria.addCritirea("Id", 0, pieServerGroupBean.getId());

			 	      suceeed=pieServerGroup.deleteData(criteria);
                  }    
				
		        if(suceeed){
					success=success+1;
                   // The cache is keyed by group id and changes only for rows actually deleted.
                   PIEventManager.getInstance().getServerGroupsCache().remove(pieServerGroupBean.getId());
				}

			}
		
	   }
		// True only when every group was deleted. A null list gives false and an empty list gives
		// true.
		if(null != pieServerGroupIds && success==pieServerGroupIds.size()){
			return true;
		}else{
			return false;
		}
		
	}	

	public Object registerEventGroup(List egBeans){
		List  <PiEventGroup> egList = new ArrayList <PiEventGroup>();
		 PIEventGroupBean weg=null;
		 Vector v=null;
		 Vector header=null;
		 Vector st=null;
		String result="";
		HashMap regDtls=null;
		for(Iterator i=egBeans.iterator();i.hasNext();){
			weg= (PIEventGroupBean)i.next();
			// Groups are reloaded by id rather than taken from the passed beans.
			egList.add(retrievePIEventGroup(weg.getId()));				
		}
		Pieventgroups peg=new Pieventgroups();
		List <Long> ids = new ArrayList <Long>();
		generatePiEventGroupXML(egList,ids,peg);
		// One group without tags ends the whole call before anything is registered.
		for(int i=0;i < peg.getPieventgroupCount();i++){
			if(peg.getPieventgroup(i).getTagCount() <= 0){
				result = peg.getPieventgroup(i).getEventgroupname();
				return "No valid tags are defined in "+result;
			}
		}		

		result = CastorUtils.marshal(peg);
		v=registerGroups(result);
		// Register status is refreshed for every group sent, whatever the service answered.
		updateRegisterStatus(ids);
		if(v!=null && v.size() > 0){
			regDtls=new HashMap();			
			// first entry holds the field names, the following ones the values
			for(int i=0;i<v.size();i++){
				// Only the last value entry survives this loop, so only its first row is read
				// below.
				if(i==0)
					header= (Vector)v.get(i);
				else		
					st=(Vector) ((Vector)v.get(i)).get(0);
			}
			if("a:_error".equalsIgnoreCase((String)header.get(0)))
				 return (String)(st.get(0));

		
			for(int i=0;i<header.size();i++){
				// The cell after each "a:_groupId" column holds that group's value: header
				// [a:_groupId, x] with row ["12", "ok"] gives the map {"12" -> "ok"}.
				if("a:_groupId".equalsIgnoreCase((String)header.get(i))){
					regDtls.put((String)st.get(i),(String)st.get(i+1)); 
				}
			}
		}
		// Null when the service returned no rows.
		return regDtls;		
	}

	private static void updateRegisterStatus(List<Long> ids) {
		if(ids!=null){
			for(Long id: ids){
				
				PIEventManager.getInstance().updateRegisterStatusById(id);
			}
		}
		
	}
	 
	public void unRegisterEventGroup(List egBeans){
		PIEventGroupBean weg=null;
		
		if(egBeans!=null && egBeans.size() > 0){
			List <Long> egIds=new ArrayList();
			for(Iterator i=egBeans.iterator();i.hasNext();){
				weg= (PIEventGroupBean)i.next();
				egIds.add(retrievePIEventGroup(weg.getId()).getId());
			}
			// Each group is unregistered on the service first, then its status is refreshed.
			PIServerImpl.unregisterGroups(egIds);
			updateRegisterStatus(egIds);
		}

	}

	

 	
 	


/**
 * Sends one Unregister call per id and ignores the responses. A null list sends nothing.
 */
public static void unregisterGroups(List<Long> egIds)  {
	Properties props = null;
	if(egIds!=null){
		for(Long id: egIds){
			props = new Properties();
		props.setProperty("groupId",id.toString());
			WebserviceUtils.executeRESTService(AdminConfigUtils.getStapleWebServiceUrl()+"Unregister",props,"GET");
		}
	}
	

  	
 }
    /**
	* Updates the time interval of auto refresh for PIMonitor page based on end user configuration
	* 
	*@param interval for auto refresh; when empty the stored interval is returned
	* @return configured interval else "1" is default  
    */
  public static String updateRefreshInterval(String interval){
  		HttpFlexSession session=(HttpFlexSession)FlexContext.getFlexSession();
		// An empty interval reads the session value, and "1" is returned when none is stored or
		// there is no session.
		if(StringUtils.isNull(interval)){
   			if(session!=null){
   				String time=(String)session.getAttribute("pimonitorInterval");
	   			if(time==null){	   				
	   					return "1";
	   			}else{
	   				return time;
					}
  					}  
  		 }
   		else{
 			// Without a session the given interval is not stored and "1" is returned.
 			if(session!=null){
   				session.setAttribute("pimonitorInterval", interval);
   				return (String)session.getAttribute("pimonitorInterval");}
    		}
   	
 	return "1";
  	}

	/**
	* Cancel the running PI tag search operation.
	**/
	
	public void cancelSearch(){
		Properties props = new Properties();
    	// No parameters are sent, so the call is not tied to a particular search.
    	WebserviceUtils.executeRESTService(AdminConfigUtils.getStapleWebServiceUrl()+"CancelGetTagsOperation",props,"GET");
	}

    /**
      * Used to save or update PIServerGroup object details
	  *
	  *@param criterion -PI Server Group details. bean object to be made persistent
      * @return Boolean object, which represent success/failure of taskExecuted.
      */
	

 public Boolean saveOrUpdatePIServerGroupDetails(PIServerGroupBean criterion){
		 PIServerGroup pieserverGroup = null;
	
 		 pieserverGroup = new PIServerGroup();
		 if(criterion.getId() > 0)
			pieserverGroup.setId(criterion.getId());
		 pieserverGroup.setName(criterion.getName());
		 pieserverGroup.setServerDtls(criterion.getServerDtls());
		 
		 
         HttpFlexSession session=(HttpFlexSession)FlexContext.getFlexSession();
            if (session !=null) {
			UserBean userBean = (UserBean) session.getAttribute("stiUser");
            pieserverGroup.setDomainId(userBean.getDomainId());
            pieserverGroup.setLanguageId(userBean.getLanguageId());
		    pieserverGroup.setCreatedDate(new java.util.Date());
        }
            boolean suceeed=pieserverGroup.insertOrUpdateData();
		if(suceeed){
			   // After a save the server groups are reloaded and the manager re-initialized,
			   // instead of one cache entry being patched.
			   PIEventManager.getInstance().initializePIServerGrps();
               PIEventManager.getInstance().initialize();
		}
	
		return suceeed;
		
		
   }


	
}
