/*
 * Serves rubberband regions kept as database records through RBHelper, with the user always taken
 * from the Flex session attribute "stiUser". getRBRegions combines a user's regions and a module's
 * regions into one list. applyRBRegions turns records into artifact rubberbands and sets them on
 * artifact layers. Add, update and delete delegate to RBHelper and then return the combined list
 * read back from it.
 */
package com.dalrario.stas.rubberband.services;

import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.util.ArrayList;
import java.util.List;

public class RBServiceImpl implements IRBService
{
	/**
	 * Returns null when there is no Flex session or the attribute is not set.
	 */
	private UserBean getUserbean()
	{
		UserBean user = null;
		HttpFlexSession session = (HttpFlexSession) FlexContext.getFlexSession();		
		if (session != null) {
			user = (UserBean) session.getAttribute("stiUser");
		}	
		return user;
		
	}
	
	/**
	 * A user with a unique id is always looked up as user "-1", e.g. userId "42" becomes "-1". The
	 * result is never null: user regions come first, then module regions, and the list is empty
	 * when neither lookup finds any.
	 */
	public List getRBRegions(String moduleId, String userId) {
		
		List<Rubberband> userModuleRBregionList = null;
		List<Rubberband> userRBregionList = null;
		List<Rubberband> moduleRBregionList =  null;
		
		UserBean user = getUserbean();
		if(user != null && user.getUserUniqueId() != null) {
			userId = "-1";
		}
		
		if(userId != null)
		{
			userRBregionList = getRBRegionsByUser(userId, moduleId);
		}
		if(moduleId != null)
		{
			moduleRBregionList = getRBRegionsByModule(moduleId);
		}
		
		if(userRBregionList != null && userRBregionList.size() > 0) {
			userModuleRBregionList = new ArrayList<Rubberband>(userRBregionList);
		} else {
			userModuleRBregionList = new ArrayList<Rubberband>();
		}
		if(moduleRBregionList != null && moduleRBregionList.size() > 0) {
				if(userModuleRBregionList == null ){
					userModuleRBregionList = moduleRBregionList;
				} else {
					userModuleRBregionList.addAll(moduleRBregionList);
				}
		} 
			
		return userModuleRBregionList;
	}
	
	/**
	 * Returns null when moduleId is null or no user is in the session.
	 */
	public List getRBRegionsByModule(String moduleId){
		List<Rubberband> rbregionList = null;
		if(moduleId != null) {
			UserBean user = getUserbean();
			if(user != null)
			{
				rbregionList = RBHelper.getAllRubberbandsbyModule(user.getDomainId(), user.getLanguageId(), 
						Long.valueOf(moduleId));
			}
		}
		return rbregionList;
	}
	
	/**
	 * userId must parse as a long; moduleId is optional and is passed as null when absent.
	 */
	public List getRBRegionsByUser(String userId, String moduleId){
		List<Rubberband> userRubberbandList = null;
		if(userId != null) {
			UserBean user = getUserbean();
			if(user != null) {
				userRubberbandList = RBHelper.getAllRubberbandsByUser(Long.valueOf(userId), user.getDomainId(),
						user.getLanguageId(), moduleId == null ? null : Long.valueOf(moduleId), user.getUserUniqueId());
			}
		 }
		return userRubberbandList;
	}
	
	/**
	 * Sessions and assets are "::"-separated and paired by position. A count mismatch is logged
	 * and nothing changes; a missing user ends the call silently.
	 */
	public void applyRBRegions(String sessions, String assets, List<Rubberband> newRbNames, String analysisType) {
		
		int len = 0;
		String[] s = null;
		String[] a = null;
		
		IArtifactLayer artifactLayer = null;
		s = StringUtils.split(sessions, "::");
		a = StringUtils.split(assets, "::");
		
		int slen = (s == null) ? 0 : s.length;
		int alen = (a == null) ? 0 : a.length;

		if (slen != alen) {
			Logger.error("No of session ids is not equal to the no of artifacts ", RBServiceImpl.class);
			return;
		}
		
		len = (newRbNames == null) ? 0 : newRbNames.size();
		com.obrerex.magma.designtime.artifact.Rubberband[] rbArray = 
				new com.obrerex.magma.designtime.artifact.Rubberband[len];
		Rubberband rb = null;
		for(int i = 0; i < len; i++) {
			rbArray[i] = new com.obrerex.magma.designtime.artifact.Rubberband();
			rb = newRbNames.get(i);
			// The name joins the record's name and list type, e.g. "Top" and "userList" give
			// "Top~userList"; records without a region get no coordinates.
			rbArray[i].setName(rb.getName() + "~" + rb.getListType());
			if(rb.getRubberbandregion() != null) {
				rbArray[i].setRegion(rb.getRubberbandregion().getCoordinates());
			}
		}
		
		UserBean user = getUserbean();
		if (user == null) {
			return;
		}
		for(int i = 0; i < alen; i++) {
			artifactLayer = ArtifactUtils.getArtifactLayer(s[i], URLUtils.decode(a[i], user.getLanguageCharSet())); 
			if(artifactLayer != null) {
				artifactLayer.setRubberBandRegions(rbArray, StringUtils.isNull(analysisType) ? null : IServerConstants.RBAnalysisType.valueOf(analysisType.trim().toUpperCase()));
			}
		}
	
	}


	/**
	 * Any operation other than "delete" goes to addorUpdateRBRegions. With a module id and a
	 * session user the result is the refreshed combined list; otherwise the input list is
	 * returned.
	 */
	private List updateRBRegion(String rbMOduleId, String rbDomainId, String rbLanguageId,
			List rbList, String rbOperation, String analysisType)
	{
			if("delete".equalsIgnoreCase(rbOperation)) {
				RBHelper.deleteRBRegion(rbList);
			} else {
				RBHelper.addorUpdateRBRegions(rbList);
			}
			if(rbMOduleId != null && getUserbean() != null)
			{
				// getRBRegions replaces this id with "-1" for users that have a unique id.
				rbList = getRBRegions(rbMOduleId, String.valueOf(getUserbean().getUserId()));
			} 
			return rbList;
	}

	public List addRBRegions(String rbMOduleId, String rbDomainId, String rbLanguageId, List rubberbandList, String analysisType) {
		return updateRBRegion(rbMOduleId, rbDomainId, rbLanguageId, rubberbandList, "add", analysisType);	
	}


	public List deleteRBRegions(String rbMOduleId, String rbDomainId, String rbLanguageId, List rubberbandList, String analysisType) {
		return updateRBRegion(rbMOduleId, rbDomainId, rbLanguageId, rubberbandList, "delete", analysisType);
		
	}


	/**
	 * "update" is handled by the same add-or-update call as "add".
	 */
	public List updateRBRegions(String rbMOduleId, String rbDomainId, String rbLanguageId, List rubberbandList, String analysisType){
		return updateRBRegion(rbMOduleId, rbDomainId, rbLanguageId, rubberbandList, "update", analysisType);
	}


	
}
