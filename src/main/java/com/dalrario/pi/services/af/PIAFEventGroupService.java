/*
 * Each static method passes an AF event group request straight to PIAFServerDBUtils and returns
 * its result unchanged, so the class holds no state and needs no call order.
 */
package com.dalrario.pi.services.af;

import com.dalrario.pi.bean.PIAFEventGroupBean;
import com.dalrario.pi.model.af.PIAFServerDBUtils;

import java.util.Collection;
import java.util.List;

public class PIAFEventGroupService {  
    
	public static String savePiAFEventGroupDetails(PIAFEventGroupBean PiAFEventgroup){
         
		    return PIAFServerDBUtils.save(PiAFEventgroup);
		 
	}


	public static Object retrieveAFServersDetails(){
		return PIAFServerDBUtils.retrieveServerDtls();
	}
	
	/**
	 * The three strings go to retrieveDBDtls in the same order, unchecked.
	 */
	public static Object retrieveAFDBasesDetails(String dbServerName,String afServerCache,String icPage){
		return PIAFServerDBUtils.retrieveDBDtls(dbServerName,afServerCache,icPage);
	}

	public static Collection retrieveAFGrps(){
			return PIAFServerDBUtils.retrieveAllGrps();
	}


	public static Object registerAFEventGroup(Object grpObject) {
			  return PIAFServerDBUtils.registerGrp(grpObject);
	}
	

	public static Object unRegisterAFEventGroup(Object grpObject) {
			  return PIAFServerDBUtils.unRegisterGrp(grpObject);
	}

	/**
	* Deletes the given PIAFEventGroup objects.
	*
	*@param pieventAFGroupIds -Collection of event groups which need to be deleted
	*@return -result of the delete.
    */
	public static boolean deletePiAFEventGroupDetails(List pieventAFGroupIds){
             // The list goes to delete as given, with no null or empty check here, and its boolean
             // is returned directly.
             return PIAFServerDBUtils.delete(pieventAFGroupIds);
	}

}
