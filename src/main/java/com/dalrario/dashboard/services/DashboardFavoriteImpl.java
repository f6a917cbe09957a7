/*
 * Manages saved dashboard favorites by building Hibernate criterion lists and passing them to the
 * DashboardFavorites model's retrieve, insertOrUpdateData and deleteData calls. The current user
 * comes from the Flex session. A favorite is scoped either to that user or to the module mapped
 * from its layer through EcoexpmlModuleMap. Saving first runs a duplicate-name check and returns
 * one of the status constants. Marking a default clears existing defaults before setting the new
 * one. Failures are logged and reported as null or false.
 */
package com.dalrario.dashboard.services;

import com.obrerex.util.Logger;
import com.dalrario.dashboard.bean.DashboardFavoritesBean;
import com.dalrario.dashboard.constants.IDashboardFavoriteConstants;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.dashboard.model.DashboardFavorites;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class DashboardFavoriteImpl implements IDashboardFavoriteConstants {

	/**
	 * Returns a list of up to two result lists: first the session user's favorites (by user id
	 * when positive, else by unique id), then those shared through the module mapped from the
	 * layer. A null result is skipped, so the module list can land at index 0. Without a session
	 * user the call on it throws and null is returned.
	 */
	public List<Object> loadFavorites(Long layerId, String dashboardId) {
		DashboardFavorites dashboardFavorites = new DashboardFavorites();
		List<Object> favorites = new ArrayList<Object>();
		List<DashboardFavorites> results = null;
		UserBean userBean = getUserBean();

		Collection<Criterion> criterions = new ArrayList<Criterion>();
		try {
			criterions.add(Restrictions.eq(LAYER_ID, layerId));
			criterions.add(Restrictions.eq(DASHBOARD_ID, dashboardId));
			
			if (userBean.getUserId() > 0) {
				criterions.add(Restrictions.eq(USER_ID, (long) userBean.getUserId()));
			} else {
				criterions.add(Restrictions.eq(USER_UNIQUE_ID, userBean.getUserUniqueId()));				
			}
			results = dashboardFavorites.retrieve(criterions);
			if (results != null)
				favorites.add(results);
			results = null;
			// The list is reused, so clearing is needed; leftover user restrictions would narrow
			// the module query to the user's own favorites.
			criterions.clear();
			
			criterions.add(Restrictions.eq(LAYER_ID, layerId));
			criterions.add(Restrictions.eq(DASHBOARD_ID, dashboardId));
			criterions.add(Restrictions.eq(MODULE_ID, getModuleId(layerId)));
			results = dashboardFavorites.retrieve(criterions);
			if (results != null)
				favorites.add(results);
			
		} catch (Exception exception) {
			Logger.error("Unable to search favorites basis on layer id =" + layerId
					+ ", dashboard id =" + dashboardId + ", user id =" + (userBean != null ? userBean.getUserId() : null) + ", module id =" 
					+ getModuleId(layerId), DashboardFavoriteImpl.class, exception);
			return null;
		}
		return favorites;
	}

	/**
	 * Returns SAVED, ALREADY_EXIST or ALREADY_DELETED, or null when the check or the save fails; a
	 * null check status differs from NOT_EXIST, so it is passed straight back.
	 */
	public String saveFavorites(DashboardFavoritesBean dashboardFavoritesBean) {
		//Check if favorite already exist or not
		String favoriteStatus = isFavAlreadyExist(dashboardFavoritesBean);
		if(!NOT_EXIST.equals(favoriteStatus)){
			return favoriteStatus;
		}

		try {
			DashboardFavorites dashboardFavorites = new DashboardFavorites();
			dashboardFavorites.setName(dashboardFavoritesBean.getName());
			dashboardFavorites.setDashboardId(dashboardFavoritesBean.getDashboardId());
			dashboardFavorites.setLayerId(dashboardFavoritesBean.getLayerId());
			dashboardFavorites.setFavoriteXML(dashboardFavoritesBean.getFavoriteXML());
			dashboardFavorites.setIsDefault(dashboardFavoritesBean.getIsDefault());
			java.util.Date currentTime = new java.util.Date();
			
			UserBean userBean = getUserBean();
			if (userBean != null) {
				dashboardFavorites.setDomainId(userBean.getDomainId());
				dashboardFavorites.setLanguageId(userBean.getLanguageId());
				dashboardFavorites.setCreatedDate(currentTime);
				dashboardFavorites.setModifiedDate(currentTime);
				
				// User-level favorites belong to the session user; shared ones take the user id
				// carried by the bean.
				if (dashboardFavoritesBean.getIsUserLevel()) {
					dashboardFavorites.setUserUniqueId(userBean.getUserUniqueId());
					dashboardFavorites.setUserId((long) userBean.getUserId());
				} else {
					dashboardFavorites.setUserId(dashboardFavoritesBean.getUserId());
				}
			}
			
			// Shared favorites are tied to the module mapped from the layer, which stays unset
			// when no mapping exists.
			if (!dashboardFavoritesBean.getIsUserLevel()) {
				Long moduleId = getModuleId(dashboardFavoritesBean.getLayerId());
				if (moduleId != null) {
					dashboardFavorites.setModuleId(moduleId);
				}				
			} else {
				dashboardFavorites.setModuleId(dashboardFavoritesBean.getModuleId());
			}
			// Only a positive id is copied, so zero or less leaves the entity without an id.
			if(dashboardFavoritesBean.getId() > 0){
				dashboardFavorites.setId(dashboardFavoritesBean.getId());
			}
			
			if(!dashboardFavorites.insertOrUpdateData()){
				return null;
			}
			return SAVED;
		} catch (Exception exception) {
			Logger.error("Unable to save/update the record, " +
					"this record may be already changed/deleted by another user",
					DashboardFavoriteImpl.class, exception);
			return null;
		}
	}

	/**
	 * Reads the logged-in user from the Flex session attribute "stiUser"; null when there is no
	 * Flex session.
	 */
	private UserBean getUserBean() {
		HttpFlexSession httpFlexSession = (HttpFlexSession)FlexContext.getFlexSession();
		if (httpFlexSession != null) {
			//Change this for authentication
			return (UserBean) httpFlexSession.getAttribute("stiUser");
		}
		return null;
	}
	
	/**
	 * Finds the module mapping whose id equals the layer id and returns the first match's module
	 * id, or null when none matches or the lookup fails.
	 */
	private Long getModuleId(Long layerId) {
		List<EcoexpmlModuleMap> results = null;
		EcoexpmlModuleMap ecoMapModule = new EcoexpmlModuleMap();
		Collection<Criterion> criterions = new ArrayList<Criterion>();
		try {
			criterions.add(Restrictions.eq(ID, layerId));
			results = ecoMapModule.retrieve(criterions);
		} catch (Exception exception) {
			Logger.error("Unable to search module id basis on layer id =" + layerId,
					DashboardFavoriteImpl.class, exception);
		}
		if (results != null && results.size() != 0) {
			return results.get(0).getModuleId();
		}
		return null;
	}
	
	private String isFavAlreadyExist(DashboardFavoritesBean dashboardFavoritesBean) {
		List<DashboardFavorites> results = null;
		UserBean userBean = getUserBean();
		DashboardFavorites dashboardFavorites = new DashboardFavorites();
		Collection<Criterion> criterions = new ArrayList<Criterion>();
		
		try {
			// Excluding the favorite's own id lets an edit keep its name; the name match ignores
			// case, so "Sales" clashes with "sales" in the same scope.
			criterions.add(Restrictions.ne(ID, dashboardFavoritesBean.getId()));
			criterions.add(Restrictions.eq(FAVORITE_NAME, dashboardFavoritesBean.getName()).ignoreCase());
			criterions.add(Restrictions.eq(LAYER_ID, dashboardFavoritesBean.getLayerId()));
			criterions.add(Restrictions.eq(DASHBOARD_ID, dashboardFavoritesBean.getDashboardId()));
			if (dashboardFavoritesBean.getIsUserLevel()) {
				if (userBean.getUserId() > 0) {
					criterions.add(Restrictions.eq(USER_ID, (long) userBean.getUserId()));
				} else {
					criterions.add(Restrictions.eq(USER_UNIQUE_ID, userBean.getUserUniqueId()));
				}
			} else {
				criterions.add(Restrictions.eq(MODULE_ID, getModuleId(dashboardFavoritesBean.getLayerId())));
			}
			results = dashboardFavorites.retrieve(criterions);

		} catch (Exception exception) {
			Logger.error("Unable to search favorite based on favorite name =" + dashboardFavoritesBean.getName()
					+ "layer id = "	+ dashboardFavoritesBean.getLayerId(), DashboardFavoriteImpl.class, exception);
			return null;
		}
		
		if(results != null && results.size() > 0){
			return ALREADY_EXIST;
		}else if(dashboardFavoritesBean.getId() > 0){
			 dashboardFavorites.setId(dashboardFavoritesBean.getId());
			 results = dashboardFavorites.retrieve();
			if(results == null || results.size() < 1){
				return ALREADY_DELETED;
			}
		}
		return NOT_EXIST;
	}

	/**
	 * Clears the default flag on every favorite of the layer and dashboard, with no user or module
	 * restriction, then sets it on the favorite with the given id. Returns the final save's
	 * result, or false when that id is not found or an error occurs.
	 */
	public boolean markAsDefaultFavorites(Long favoriteId, Long layerId, String dashboardId) {
		List<DashboardFavorites> results = null;
		DashboardFavorites dashboardFavorites = new DashboardFavorites();
		Collection<Criterion> criterions = new ArrayList<Criterion>();
		try {
			criterions.add(Restrictions.eq(LAYER_ID, layerId));
			criterions.add(Restrictions.eq(DASHBOARD_ID, dashboardId));
			criterions.add(Restrictions.eq(IS_DEFAULT, true));
			results = dashboardFavorites.retrieve(criterions);			
			if(results != null && results.size() > 0){
				for(int i = 0; i < results.size();i++){
					results.get(i).setIsDefault(false);
					dashboardFavorites.insertOrUpdateData(results);
				}
			}
			results = null;
			criterions.clear();
			criterions.add(Restrictions.eq(ID, favoriteId));
			results = dashboardFavorites.retrieve(criterions);
			
			if(results != null && results.size() > 0){
				results.get(0).setIsDefault(true);
				return dashboardFavorites.insertOrUpdateData(results);
			}
		} catch (Exception exception) {
			Logger.error("Unable to set default favorites basis on favorite id =" + favoriteId + 
					", layer id =" + layerId + ", dashboard id =" + dashboardId, DashboardFavoriteImpl.class, exception);
			return false;
		}
		return false;
	}

	/**
	 * Collects the rows for each id with one query per id, then deletes them together. Returns
	 * false for a null or empty list, when no rows match, or on error; a null element fails on
	 * unboxing and also yields false.
	 */
	public boolean deleteFavorites(List<Integer> favoriteIds) {
		if(favoriteIds != null && favoriteIds.size() > 0){
			List<DashboardFavorites> results = new ArrayList<DashboardFavorites>();
			DashboardFavorites dashboardFavorites = new DashboardFavorites();
			Collection<Criterion> criterions = new ArrayList<Criterion>();
			try {
				for(int i = 0; i < favoriteIds.size(); i++){
					criterions.add(Restrictions.eq(ID,(long) favoriteIds.get(i)));
					results.addAll(dashboardFavorites.retrieve(criterions));
					criterions.clear();
				}
				if(results.size() > 0){
					return dashboardFavorites.deleteData(results);
				}
			} catch (Exception exception) {
				Logger.error("Unable to delete favorite basis on favorite id(s) = " + favoriteIds, 
						DashboardFavoriteImpl.class, exception);
				return false;
			}
		}
		return false;
	}

}
