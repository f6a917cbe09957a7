package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.security.model.Group;
import com.dalrario.security.STISecurityManager;
import com.dalrario.security.bean.UserBean;
import com.dalrario.web.common.action.BaseAction;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This Action loads list of groups which have been fetched from Active Directory into combobox.
 * The list also contains groups from magma database group table.
 * Adds listed groups from active directory to magma group table if not present.
 * Remove only orphan groups from magma group table which are not listed in AD.
 * These orphan removal check is based on group mapping with modules.
 * 
 * User of the system defines which group from AD or LDAP has predefined rights to access resources on web.
 */
public class MasterADGroupMapping extends BaseAction {
   
	private static final String COMBOBOX_2 = "combobox2";
	
	/**
	 * :: ::
	 * fromto :LDAP TO 
	 */
	private static final String FROM_TO = "fromto";
	
	/**
	 * :: ::
	 * ldapgroups 
	 */
	private static final String LDAP_GROUPS = "ldapgroups";

	/**
	 * :: ::
	 * dbconfig.err.groupmapped 
	 */
	private static final String MSG_ERR_GRPMAPPED = "dbconfig.err.groupmapped";

	/**
	 * :: ::
	 * dbconfig.msg.groupmapped 
	 */
	private static final String MSG__GRPMAPPED = "dbconfig.msg.groupmapped";
	/**
	 * :: ::
	 * selLdapGroupList 
	 */
	private static final String SEL_LDAP_GRP_LIST = "selLdapGroupList";

	/**
	 * :: ::
	 * groupList 
	 */
	private static final String GROUP_LIST = "groupList";
	
	/**
	 * :: ::
	 * searchString 
	 */
	private static final String SEARCH_STRING = "searchString";
	
	/**
	 * :: ::
	 * operation 
	 */
	private static final String OPERATION = "operation";
	/**
	 * Default struts action implementation.
	 * 
	 * @param mapping is the ActionMapping object holds various declarations of the 'struts-config.xml' file
	 * @param form is the ActionForm object.
	 * @param request is HttpServletRequest
	 * @param response is HttpServletResponse
	 * 
	 * @return ActionForward
	 * @throws Exception 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		if(Logger.isInfoEnabled(MasterADGroupMapping.class)){
			Logger.info("Entered to MasterADGroupMapping: ActionForward execute: Group Sync Module", MasterADGroupMapping.class);
		}
		
		Group grp                         = null;
		List<Group> grpList               = null;
		
		// Requires an existing session: getSession(false) does not create one, and the "stiUser"
		// attribute supplies the domain and language for new groups.
		UserBean userBean                 = (UserBean)request.getSession(false).getAttribute("stiUser");
		
		List<String> grpListAfterRemoved  = null;
		List<String> groupsInStr          = null;

		String[] usersList                = request.getParameterValues(COMBOBOX_2);
		String searchGroup                = request.getParameter(OPERATION);
		String searchString               = "";
		
		grp                               = new Group();

		//get user selected users from multiple combo
		//in this operation, removal is not required for multiple combo data on click of delete button
		if(LDAP_GROUPS.equals(request.getParameter(FROM_TO)) && !"searchGroup".equals(searchGroup)){
			String groups                 = syncGroupTable(usersList, userBean);
			
			if(!StringUtils.isNull(groups)){
				// Each name returned by syncGroupTable carries a trailing comma, so the text is
				// cut at the last one: "A,B," shows as "A,B".
				addBusinessError(MSG_ERR_GRPMAPPED, groups.substring(0, groups.lastIndexOf(",")), request);
			}else{
				addBusinessMessage(MSG__GRPMAPPED, request);
			}
		}
		
		// The group table is read again after the sync so both lists below reflect the inserts and
		// deletions just made.
		grpList                           = grp.searchData();
		
		//get the string list to be removed
		groupsInStr                       = getGroupStr(grpList);

		//Search for user filtered by command symbol
		if(searchGroup != null && searchGroup.equals("searchGroup")) {
			List<String> list             = null;
			
			//if user searched for group
			if(!StringUtils.isNull(request.getParameter(SEARCH_STRING))){
				searchString              = request.getParameter(SEARCH_STRING);
				list                      = STISecurityManager.getAllGroups(searchString);
			}else{
				list                      = STISecurityManager.getAllGroups();
			}
			
			//search for groups
			StringBuffer strBuf           = new StringBuffer();
			// Each name is escaped, so a name holding "<" or "&" cannot break the XML.
			strBuf.append("<").append("groups").append(">");
			
			for (String str : list) {
				strBuf.append("<").append("group").append(">")
					  .append(escapeXml(str))
					  .append("</").append("group").append(">");
			}
			
			strBuf.append("</").append("groups").append(">");
			
			response.setContentType("application/xml");

			OutputStream out              = response.getOutputStream();
			out.write(strBuf.toString().getBytes("UTF-8"));
			out.flush();
			
			// A null forward tells Struts the response has already been written.
			return null;
		}
		
		//get the filtered list after removing few records
		if(StringUtils.isNull(groupsInStr)){
			grpListAfterRemoved           = STISecurityManager.getAllGroups();
		}else{
			grpListAfterRemoved           = getFilterMutliComboList(groupsInStr);
		}
		
		//request object having the group names already stored in the group table
		request.setAttribute(SEL_LDAP_GRP_LIST, groupsInStr);
		
		//request object having the directory groups not yet stored in the group table
		request.setAttribute(GROUP_LIST, grpListAfterRemoved);
		
		if(Logger.isInfoEnabled(MasterADGroupMapping.class)){
			Logger.info("Exit from MasterADGroupMapping: ActionForward execute():", MasterADGroupMapping.class);
		}
		
		return mapping.findForward("success");
	}

	/**
	 * Escapes XML special characters in text content.
	 * @param text
	 * @return
	 */
	private static String escapeXml(String text){
		if(text == null){
			return null;
		}
		// "&" must be replaced first, or the entities added by the later replacements would be
		// escaped again: "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				   .replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Synchronize group table and return if group removed from group table is also mapped in module mapping table. 
	 *  
	 * @param usersList
	 * @param userBean
	 * @return String
	 */
	private String syncGroupTable(String[] usersList, UserBean userBean){
		Group grp                         = null;
		List grpList                      = new ArrayList();
		List<Group> existedGrpList        = null;
		boolean exists                    = false;
		
		
		grp                               = new Group();
		existedGrpList                    = grp.searchData();
		
		String grpsRemoved                = null;
		StringBuffer strbuf               = new StringBuffer();
		String groupName                  = null;
		
		// With no selection, every stored group is a candidate for deletion.
		if(!StringUtils.isNull(usersList)){
			//remove the records
			if(existedGrpList != null && existedGrpList.size() > 0){
				for (Group existingGroup : existedGrpList) {
					for(String newAddedUserId : usersList){
						if(StringUtils.isNull(groupName)){
							groupName = newAddedUserId;
						}
						if(existingGroup.getName().equals(newAddedUserId)){
							exists    = true; //entry exists
							break;
						}
					}
					
					//remove previous entry if not found in new list
					if(!exists){
						grpsRemoved   = deleteGroupMapping(existingGroup);
						
						//add to string buffer to display in message
						if(!StringUtils.isNull(grpsRemoved)){
							strbuf    = strbuf.append(grpsRemoved).append(",");
						}
					}
					// Reset for the next stored group, because the flag is only ever set to true
					// inside the loop.
					exists            = false;
					groupName         = null;
				}
			}
			
			//add the new records
			for(String selUser : usersList){

				//do insert only if record not exists
				grp                   = new Group();
				grp.setName(selUser);
				List grpLst           = grp.retrieve();

				// Only an empty result means the name is new. A null result inserts nothing.
				if(grpLst != null && grpLst.size() == 0){
					grp.setDomainId(userBean.getDomainId());
					grp.setLanguageId(userBean.getLanguageId());

					grpList.add(grp);
				}
			}
		}else{
			grpsRemoved               = deleteGroupMapping(existedGrpList);
			
			//add to string buffer to display in message
			if(!StringUtils.isNull(grpsRemoved)){
				strbuf                = strbuf.append(grpsRemoved);
			}
		}
		
		//insert group list
		grp.insertData(grpList);
		
		//return the orphan group records
		return strbuf.toString();
	}
	
	/**
	 * Converts List<Group> into String List of Group's name. 
	 * @param grpList
	 * @return
	 */
	private List getGroupStr(List<Group> grpList){
		// Returns null rather than an empty list when there are no groups.
		if(!StringUtils.isNull(grpList)){
			List grpArrList               = new ArrayList();
			
			for(Group groupElement : grpList){
				grpArrList.add(groupElement.getName());
			}
			
			return grpArrList;
		}
			
		return null;
	}
	
	/**
	 * Delete orphan records from group table.
	 * If an orphan record is bound with module mapping then server side validation is done.
	 *  
	 * @param 
	 * @return
	 */
	@SuppressWarnings("unused")
	private String deleteGroupMapping(List<Group> grp){
		
		ModuleGroupMap modMap             = null;
		List modGrpLst                    = null;
		StringBuffer strbuf               = new StringBuffer();
		
		modMap                            = new ModuleGroupMap();
		modGrpLst                         = null;

		for(Group iterators : grp){
			
			modMap.setGroupId(iterators.getId());
			modGrpLst                     = modMap.searchData();

			if(modGrpLst != null && modGrpLst.size() > 0){
				strbuf                    = strbuf.append(iterators.getName()).append(",");
				continue;
			}
			
			iterators.deleteData();
		}
		
		return strbuf.toString();
	}
	
	/**
	 * Delete record if orphan record is bound with any mapping.
	 * @param grp
	 * @return
	 */
	private String deleteGroupMapping(Group grp){
		String grpStr                     = "";

		ModuleGroupMap modMap             = new ModuleGroupMap();
		List modGrpLst                    = null;
		
		modMap.setGroupId(grp.getId());
		modGrpLst                         = modMap.searchData();
		
		if(modGrpLst != null && modGrpLst.size() > 0){
			grpStr                        = grp.getName();
		}else{
			grp.deleteData();
		}
		
		return grpStr;
 	}
	
	/**
	 * filters the List<String> into multiple combo box
	 * @param grpList
	 * @return
	 */
	private List getFilterMutliComboList(List grpList){
		List operList                     = null;
		
		operList                          = STISecurityManager.getAllGroups();
		
		String groupName                  = "";
		
		// Removes each stored name from the directory list, leaving only directory groups not yet
		// in the table. remove(Object) drops just the first match.
		for(int i = grpList.size() - 1; i > -1; i--){
			groupName                     = (String) grpList.get(i);
			System.out.println("");
			
			if(operList.contains(groupName)){
				operList.remove(groupName);
			}
		}
		
		return operList;
	}
}
