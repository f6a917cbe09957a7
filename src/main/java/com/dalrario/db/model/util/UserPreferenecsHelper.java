/*
 * Reads and writes per-user preference rows whose value is XML. Favorites and rubberband regions
 * are unmarshalled with CastorUtils from a UserPreferences row's preference value, changed in
 * memory, marshalled back and saved with insertData or updateData. Reads take lists from
 * DataModelsCacheHelper and filter them by preference type id. setFavorite and setRBRegionData
 * choose delete or add/update from the action and then refresh the UserPreferences entry in
 * DataModelsCache, so later cache reads see the write. Write errors are logged and swallowed, so
 * the caller gets no failure signal except the null returned by the list-based save.
 */
package com.dalrario.db.model.util;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.favorites.Favorite;
import com.dalrario.favorites.Favorites;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * This is UserPreferences Data Model data helper class. This class should have all the 
 * common methods that are related to handling the UserPreferences data model
 */
public final class UserPreferenecsHelper {

	/*
	 * user_preference_type_id values
	 */
	public static final int PREFERENCE_ID_THEME 		= 1;
	/**
	 * Written as the preference type id when saving, and compared with
	 * getPreferenceTypeId().longValue() when reading, to tell favorites rows from rubberband
	 * region rows.
	 */
	public static final int PREFERENCE_ID_FAVORITES 	= 2;
	public static final int PREFERENCE_ID_RBREGIONS 	= 3;
	/**
	 * Compared case-insensitively, so "Delete" also deletes. Any other action, including null,
	 * goes to add or update.
	 */
	public static final String DELETE 					= "delete";
	public static final String MODULE_LIST 				= "moduleList";
	public static final String USER_LIST 				= "userList";
	public static final String SYSTEM_LIST 				= "systemList";

	/**
	 * The cache refresh runs after either branch, even when the write was skipped or failed,
	 * because both helpers catch their own exceptions.
	 */
	public static final void setFavorite(UserPreferences userPref, String action, String favName, String favNameNp, 
			  String xml, boolean insert) {
		// On delete only favName is used, and it may hold several names that deleteFavorite splits
		// with StringUtils.split. favNameNp, xml and insert are ignored.
		if(DELETE.equalsIgnoreCase(action)) {
			deleteFavorite(userPref, favName);
		} else {
			addorUpdateFavorite(userPref, favName, favNameNp, xml, insert);
		}
		DataModelsCache.getInstance().refresh(UserPreferences.class.getName());
	}

	/**
	 * Does nothing unless both names pass StringUtils.isNull. An existing favorite is matched by
	 * favName, not by the name inside the new XML, so a replacement can carry a different name. A
	 * match is replaced at the same index, which keeps the order; otherwise the new favorite is
	 * appended.
	 */
	public static final void addorUpdateFavorite(UserPreferences userPref, String favName, String favNameNp, String favoriteXML, boolean insert) {
		if(!StringUtils.isNull(favName) && !StringUtils.isNull(favNameNp)) {
			try {
				Favorite newFavorite = CastorUtils.unmarshalString(favoriteXML, Favorite.class); 
				Favorites favorites = getUserFavorites(userPref);
				Favorite favObj = null;
				if(favorites != null) {
					Favorite[] list = favorites.getFavorite();
					// A null array from Castor is treated as an empty list.
					int count = list == null ? 0 : list.length;
					for(int i = 0; i < count; i++) {
						if(favName.equals(list[i].getName())) {
							favorites.setFavorite(i, newFavorite);
							favObj = newFavorite;
							break;
						}
					}
				} else {
					favorites = new Favorites();
				}
				// favObj is still null when nothing matched, and also when the container was just
				// created, so in both cases the favorite is appended.
				if(favObj == null) {
					favorites.addFavorite(newFavorite);
				}
				String xml = CastorUtils.marshal(favorites);
				// The type id is set on every save so that an inserted row is tagged as a
				// favorites row and is found by later type-id filters.
				userPref.setPreferenceTypeId((long) PREFERENCE_ID_FAVORITES);
				userPref.setPreferenceValue(xml);
				userPref.setModifiedDate(new Date(System.currentTimeMillis()));
				// The caller chooses insert or update; the helper does not check whether the row
				// already exists.
				if(insert) {userPref.insertData();} else {userPref.updateData();}
			} catch(Exception e) {
				Logger.error("Error occurred while updating the favorites ", UserPreferenecsHelper.class, e);
			}
		}
	}

	public static final void setRBRegionData(UserPreferences userPref, String action, 
			  						 Rubberbandregion rbRegion, boolean insert) {
		// On delete the region's name is passed as the name list that deleteRBRegion splits.
		if(DELETE.equalsIgnoreCase(action)) {
			deleteRBRegion(userPref, rbRegion.getRegionName());
		} else {
			addorUpdateRBRegions(userPref, rbRegion, insert);
		}
		DataModelsCache.getInstance().refresh(UserPreferences.class.getName());
	}

	/**
	 * Matches an existing region by region name only, not by list type, so two regions that share
	 * a name but differ in list type replace each other here. With no stored value, a new empty
	 * container is used and the region is added to it.
	 */
	public static final void addorUpdateRBRegions(UserPreferences userPref, Rubberbandregion rbRegion, boolean insert) {
		if(rbRegion != null) {
			try {
				Rubberbandregions rbRegions = getUserRBRegions(userPref);
				boolean exists = false;
				if(rbRegions == null) {
					rbRegions = new Rubberbandregions();
				}
				Rubberbandregion[] list = rbRegions.getRubberbandregion();
				int count = list == null ? 0 : list.length;
				for(int i = 0; i < count; i++) {
					if(rbRegion.getRegionName().equals(list[i].getRegionName())) {
						list[i] = rbRegion;
						exists = true;
						break;
					}
				}
				if(exists) {
					// Setting the array back makes the in-place replacement take effect whether or
					// not getRubberbandregion returned a copy.
					rbRegions.setRubberbandregion(list);
				} else {
					rbRegions.addRubberbandregion(rbRegion);
				}
				String xml = CastorUtils.marshal(rbRegions);
				userPref.setPreferenceTypeId((long) PREFERENCE_ID_RBREGIONS);
				userPref.setPreferenceValue(xml);
				userPref.setModifiedDate(new Date(System.currentTimeMillis()));
				if(insert) {userPref.insertData();} else{userPref.updateData();}
			} catch(Exception e) {
				Logger.error("Error occurred while updating the RBRegions ", UserPreferenecsHelper.class, e);
			}
		}
	} 

	/**
	 * Each element that is a RubberbandCategory or a Rubberband is updated when its id is non-null
	 * and non-zero, and inserted otherwise. For example, id 0 or null leads to insertData, and id
	 * 42 leads to updateData. Elements of other types are skipped. Returns the same list on
	 * success, and null for a null or empty list or when any save throws. Items saved before the
	 * exception stay saved.
	 */
	public static final List addorUpdateRBRegions(List list) {
		RubberbandCategory rubberbandCategory = null;
		Rubberband rubberband = null;
		if(list != null && list.size() > 0) {
			try {
				for (Object object : list) {
					rubberbandCategory = null;
					rubberband = null;
					if(object instanceof RubberbandCategory){
						rubberbandCategory = (RubberbandCategory)object;
					}
					else if(object instanceof Rubberband){
						rubberband = (Rubberband)object;
					}
					
					// The category and rubberband variables hold only the current item.
					if(rubberbandCategory != null){
						if(rubberbandCategory.getId() != null && 0 != rubberbandCategory.getId().longValue()){
							rubberbandCategory.updateData();
						}
						else{
							rubberbandCategory.insertData();
						}
					}
					else if(rubberband != null){
						if(rubberband.getId() != null && 0 != rubberband.getId().longValue()){
							rubberband.updateData();
						}
						else{
							rubberband.insertData();
						}
					}
	            }
			} catch(Exception e) {
				Logger.error("Error occurred while updating the RBRegions ", UserPreferenecsHelper.class, e);
				return null;
			}
			return list;
		}
		return null;
	}

	/**
	 * nameXregionList is split into names, and every stored region whose name is in that set is
	 * removed. The row is always saved with updateData, so it must already exist. The cache is
	 * refreshed in finally, so this runs even on error and runs again in setRBRegionData.
	 */
	public static final void deleteRBRegion(UserPreferences userPref, String nameXregionList) {
		if(!StringUtils.isNull(nameXregionList)) {
			try {
				String[] names = StringUtils.split(nameXregionList);
				if(names != null && names.length > 0) {
					Rubberbandregions rbRegions = getUserRBRegions(userPref);
					if(rbRegions != null) {
						Rubberbandregion[] list = rbRegions.getRubberbandregion();
						int count = list == null ? 0 : list.length;
						if(count > 0) {
							// Removing by index from the end keeps the unvisited indexes valid.
							// For [A,B,C] with names {A,C}, i=2 removes C, i=1 keeps B and i=0
							// removes A, which leaves [B].
							for(int i = count - 1; i >= 0; i--) {
								if(ArrayUtils.contains(names, list[i].getRegionName())) {
									rbRegions.removeRubberbandregion(i);
								}
							}
							// Written back even when no name matched, which still updates the
							// modified date.
							userPref.setPreferenceValue(CastorUtils.marshal(rbRegions));
							userPref.setModifiedDate(new Date(System.currentTimeMillis()));
							userPref.updateData();
						}
					}
				}
			} catch(Exception e) {
				Logger.error("Error occurred while deleting the Regions ", UserPreferenecsHelper.class, e);
			} finally {
				DataModelsCache.getInstance().refresh(UserPreferences.class.getName());
			}
		}
	}

	/**
	 * Deletes the given list through a BaseDAO built on an empty RubberbandCategory and returns
	 * the DAO's result. A null or empty list returns true without touching the database.
	 */
	public static Boolean deleteRBRegion(List list) {
		if(list != null && list.size() > 0){
			RubberbandCategory rubberbandCategory = new RubberbandCategory();
			BaseDAO baseDAO = new BaseDAO(rubberbandCategory);
			Boolean result = baseDAO.delete(list);
	        return result;
		}
		return true;
	}

	/**
	 * Returns whatever deleteData reports.
	 */
	public static boolean deleteRBCategory(RubberbandCategory rubberbandCategory){
		boolean result = rubberbandCategory.deleteData();
		return result;
	}

	/**
	 * Same backward-removal pattern as deleteRBRegion, but with no cache refresh here; setFavorite
	 * performs the refresh after calling this method.
	 */
	public static final void deleteFavorite(UserPreferences userPref, String nameXfavList) {
		if(!StringUtils.isNull(nameXfavList) && userPref != null) {
			try {
				String[] names = StringUtils.split(nameXfavList);
				if(names != null && names.length > 0) {
					Favorites favorites = getUserFavorites(userPref);
					if(favorites != null) {
						Favorite[] list = favorites.getFavorite();
						int count = list == null ? 0 : list.length;
						if(count > 0) {
							for(int i = count - 1; i >= 0; i--) {
								if(ArrayUtils.contains(names, list[i].getName())) {
									favorites.removeFavorite(i);
								}
							}
							userPref.setPreferenceValue(CastorUtils.marshal(favorites));
							userPref.setModifiedDate(new Date(System.currentTimeMillis()));
							userPref.updateData();
						}
					}
				}
			} catch(Exception e) {
				Logger.error("Error occurred while deleting the favorites", UserPreferenecsHelper.class, e);
			}
		}
	}

	public static final Favorites getUserFavorites(String userId, String region, String dataFeed, String module, String prefType) {
		// Each numeric string is parsed with StringUtils.getInt before delegating to the int
		// overload.
		return getUserFavorites(StringUtils.getInt(userId), StringUtils.getInt(region), StringUtils.getInt(dataFeed), module, StringUtils.getInt(prefType));
	}

	public static final Favorites getUserFavorites(UserPreferences userPrefs) {
		if(userPrefs != null) {
			return getUserFavorites(userPrefs.getPreferenceValue());
		} else {
			return null;
		}
	} 

	public static final Favorites getUserFavorites(int userId, int region, int dataFeed, String module, int prefType) {
		// prefType narrows the cached rows, and PREFERENCE_ID_FAVORITES then picks the favorites
		// row among them.
		return getUserFavorites(getPreferenceValue(userId, region, dataFeed, module, prefType, PREFERENCE_ID_FAVORITES));
	} 

	/**
	 * An empty or null XML string gives null rather than an empty Favorites object, so callers
	 * must check for null.
	 */
	public static final Favorites getUserFavorites(String favXML) {
		Favorites favorites = null;
		if(!StringUtils.isNull(favXML)) {
			favorites = CastorUtils.unmarshalString(favXML, Favorites.class);
		}
		return favorites;
	}

	/**
	 * Flattens the favorites of every matching preference row into one array. Rows whose value is
	 * empty are skipped, and duplicates across rows are kept.
	 */
	public static final Favorite[] getFavorites(int region, int dataFeed) {
		UserPreferences[] prefs = getAllUserPreferences(region, dataFeed, PREFERENCE_ID_FAVORITES);
		ArrayList<Object> famList = new ArrayList<Object>();
		for(int i = 0; i < prefs.length; i++) {
			Favorites favs = getUserFavorites(prefs[i].getPreferenceValue());
			if(favs != null) {
				for(Enumeration<?> en = favs.enumerateFavorite(); en.hasMoreElements();) {
					famList.add(en.nextElement());
				}
			}
		}
		return famList.toArray(new Favorite[0]);
	}

	/**
	 * Returns null when no row matches, and the getUserFavorites and getUserRBRegions overloads
	 * then return null in turn.
	 */
	public static final String getPreferenceValue(int userId, int region, int dataFeed, 
			String module, int prefType, int prefTypeId) {
		UserPreferences userPrefs = getUserPreferences(userId, region, dataFeed, module, prefType, prefTypeId);
		if(userPrefs != null) {
			return userPrefs.getPreferenceValue();
		} else {
			return null;
		}
	}

	public static final UserPreferences getUserPreferences(String userId, String region, String dataFeed, String module, 
						  												   String userPrefId, int prefType) {
		// Argument positions shift here: the parsed userPrefId becomes prefType, and the int
		// prefType becomes prefTypeId of the six-argument overload.
		return getUserPreferences(StringUtils.getInt(userId), StringUtils.getInt(region), StringUtils.getInt(dataFeed),
								  module, StringUtils.getInt(userPrefId), prefType);
	}

	/**
	 * Filters the whole cached list by type id and returns a new list, which is empty when nothing
	 * matches.
	 */
	public static final List<UserPreferences> getUserPreferences(int prefTypeId) {
		List prefs = DataModelsCacheHelper.getUserPreferences();
		List<UserPreferences> finalList = new ArrayList<UserPreferences>();
		for (Iterator iterator = prefs.iterator(); iterator.hasNext();) {
			UserPreferences obj = (UserPreferences) iterator.next();
			if(obj.getPreferenceTypeId().longValue() == prefTypeId){
				finalList.add(obj);
			}
		}
		return finalList;
	}

	public static final UserPreferences getUserPreferences(int userId, int region, int dataFeed, 
													  	   String module, int prefType, int prefTypeId) {
		// A null module is replaced with an empty string before the cache lookup.
		if(module == null) {
			module = "";
		}
		List list = DataModelsCacheHelper.getUserPreferences(userId, region, dataFeed, module, prefType);
		UserPreferences datModelObj = null;
		int count = list == null ? 0 : list.size();
		// Only the first row whose type id equals prefTypeId is returned, even if several match.
		for(int i = 0; i < count; i++) {
			datModelObj = (UserPreferences) list.get(i);
			if(datModelObj.getPreferenceTypeId().longValue()==prefTypeId) {
				return datModelObj;
			}
		}
		return null;
	}
	/**
	 * Returns all user preferences by param UserPrefTypeId. 
	 */
	public static final UserPreferences[] getAllUserPreferences(int userId, int region, int preftypeId, int prefType) {
		// The cache lookup is narrowed by preftypeId, and the rows are then kept only where the
		// preference type id equals prefType.
		List list = DataModelsCacheHelper.getAllUserPreferences(userId, region, preftypeId);
		ArrayList<Object> prefList = new ArrayList<Object>();
		UserPreferences datModelObj = null;
		int count = list == null ? 0 : list.size();
		for(int i = 0; i < count; i++) {
			datModelObj = (UserPreferences) list.get(i);
			if(datModelObj.getPreferenceTypeId().longValue()==prefType) {
				prefList.add(datModelObj);
			}
		}
		return prefList.toArray(new UserPreferences[0]);
	}

	public static final UserPreferences[] getAllUserPreferences(int userId, int region, int prefType) {
		// Same filtering as the four-argument overload, but the cache lookup uses only userId and
		// region.
		List list = DataModelsCacheHelper.getAllUserPreferences(userId, region);
		ArrayList<Object> prefList = new ArrayList<Object>();
		UserPreferences datModelObj = null;
		int count = list == null ? 0 : list.size();
		for(int i = 0; i < count; i++) {
			datModelObj = (UserPreferences) list.get(i);
			if(datModelObj.getPreferenceTypeId().longValue()==prefType) {
				prefList.add(datModelObj);
			}
		}
		return prefList.toArray(new UserPreferences[0]);
	}

	/**
	 * Returns every row of the requested type rather than the first, unlike the six-argument
	 * overload.
	 */
	public static final UserPreferences[] getUserPreferences(int userId, int region, int dataFeed, String module, int prefType) {
		List list = DataModelsCacheHelper.getUserPreferences(userId, region, dataFeed, module);
		int count = list == null ? 0 : list.size();
		ArrayList<Object> prefList = new ArrayList<Object>();
		for(int i = 0; i < count; i++) {
			if(((UserPreferences)list.get(i)).getPreferenceTypeId().longValue() == prefType) {
				prefList.add(list.get(i));
			}
		}
		return prefList.toArray(new UserPreferences[0]);
	}

	/**
	 * Parallel to getUserFavorites: a null row gives null, and otherwise its stored XML is
	 * unmarshalled.
	 */
	public static final Rubberbandregions getUserRBRegions(UserPreferences userPrefs) {
		if(userPrefs != null) {
			return getUserRBRegions(userPrefs.getPreferenceValue());
		} else {
			return null;
		}
	}

	public static final Rubberbandregions getUserRBRegions(String rbregionsXML) {
		Rubberbandregions rbRegions = null;
		if(!StringUtils.isNull(rbregionsXML)) {
			rbRegions = CastorUtils.unmarshalString(rbregionsXML, Rubberbandregions.class);
		}
		return rbRegions;
	}

	public static final Rubberbandregions getUserRubberbandregion(String userId, String region, String dataFeed, String module, 
			  							  					  		  String prefId) {
		// Parses the string ids and reads the rubberband-regions row of that user, region, feed,
		// module and prefId.
		return getUserRBRegions(getPreferenceValue(StringUtils.getInt(userId), StringUtils.getInt(region), StringUtils.getInt(dataFeed), 
								  				   module, StringUtils.getInt(prefId), PREFERENCE_ID_RBREGIONS));
	}

	public static final Rubberbandregions getUserRubberbandregion(int userId, int region, int dataFeed, String module, int prefId) {
		return getUserRBRegions(getPreferenceValue(userId, region, dataFeed, module, prefId, PREFERENCE_ID_RBREGIONS));
	}

	public static final Rubberbandregions[] getAllUserRubberbandregion(int userId, int region, int dataFeed) {
		// Builds one entry per matching row. An entry is null where the row's value is empty.
		UserPreferences[] prefs = getAllUserPreferences(userId, region, dataFeed, PREFERENCE_ID_RBREGIONS);
		ArrayList<Object> rbrList = new ArrayList<Object>();
		for(int i = 0; i < prefs.length; i++) {
			rbrList.add(getUserRBRegions(prefs[i].getPreferenceValue()));
		}
		return rbrList.toArray(new Rubberbandregions[0]);
	}

	/**
	 * Merges the regions of every matching row into one new container. It keeps duplicates and is
	 * empty, never null, when no row matches.
	 */
	public static final Rubberbandregions getUserRubberbandregion(int userId, int region, int dataFeed, String module) {
		UserPreferences[] prefs = getUserPreferences(userId, region, dataFeed, module, PREFERENCE_ID_RBREGIONS);
		Rubberbandregions allRegions = new Rubberbandregions();
		for(int i = 0; i < prefs.length; i++) {
			Rubberbandregions rbRegions = getUserRBRegions(prefs[i].getPreferenceValue());
			for(int j = 0; rbRegions != null && j < rbRegions.getRubberbandregionCount(); j++)
			{
				allRegions.addRubberbandregion(rbRegions.getRubberbandregion(j));
				}
		}
		return allRegions;
	}

	public static Rubberbandregion getUserRubberbandregionByName(int userId, int region, int dataFeed, String module, int prefId, String regionName) {
		Rubberbandregions rbrs;
		// An empty regionName returns null without reading preferences.
		if(!StringUtils.isNull(regionName)) {
			rbrs = getUserRubberbandregion(userId, region, dataFeed, module, prefId);
			return getUserRubberbandregionByNameNListType(rbrs, regionName);
		}
		return null;
	}
	/**
	 * regionName is expected as "name~listType".
	 */
	public static Rubberbandregion getUserRubberbandregionByNameNListType(Rubberbandregions rbrs, String regionName) {
		// Splits "name~listType" on "~". For "Zone1~typeA", both the region name must equal
		// "Zone1" and the list type must equal "typeA" for a region to be returned, and the first
		// such region wins.
		String[] names = StringUtils.split(regionName,"~");
		if(rbrs != null && !StringUtils.isNull(names[0])) {
			int rbCount = rbrs.getRubberbandregionCount();
			Rubberbandregion rb = null;
			for(int i = 0; i < rbCount; i++) {
				rb = rbrs.getRubberbandregion(i);
				if(names[0].equals(rb.getRegionName()) && names[1].equals(rb.getListType())) {
					return rbrs.getRubberbandregion(i);
				}
			}
		}
		return null;
	}
}
