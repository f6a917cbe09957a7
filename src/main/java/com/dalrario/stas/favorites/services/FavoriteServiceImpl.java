/*
 * Reads and edits favorites, which are kept as preference records of type 2 at three scopes: user,
 * module and system. getFavoritesList takes the session user from the servlet session if one was
 * given, else from the Flex session. It then fetches each scope's preferences through the
 * inherited getPreferences, parses the type-2 value into Favorite lists and returns them in a map.
 * updateFavorites loads the three preference lists from SecurityDBUtils, finds or creates the
 * type-2 record in the chosen list and passes the favorite to UserPreferenecsHelper.setFavorite.
 * It then writes the list back into the user bean, stores the bean in the session and fires a
 * "favoriteDataSync" event. The six list fields are instance state shared across calls.
 */
package com.dalrario.stas.favorites.services;

import com.obrerex.magma.renderer.config.BasePreferencesXMLRenderer;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.events.BaseEvent;
import com.dalrario.events.EventUtils;
import com.dalrario.favorites.Favorite;
import com.dalrario.favorites.Favorites;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class FavoriteServiceImpl extends BasePreferencesXMLRenderer
{
	/**
	 * Filled by updateFavorites from the database; a fresh instance holds null until a call with a
	 * user and a non-null module id.
	 */
	private List<UserPreferences> userPrefernceList=null;
	private List<UserPreferences> modulePreferenceList=null;
	private List<UserPreferences> systemPreferenceList=null;
	/**
	 * Set only when a scope has a type-2 record and never cleared, so a later call where a scope
	 * has none returns the list left by an earlier call.
	 */
	private List<Favorite> userFavoritesList = null;
	private List<Favorite> moduleFavoritesList = null;
	private List<Favorite> systemFavoritesList = null;
	/**
	 * Set only by the session constructor; while null, every lookup of "stiUser" goes to the Flex
	 * session instead.
	 */
	private HttpSession httpSession = null;
	
	public FavoriteServiceImpl()
	{
		
	}
	public FavoriteServiceImpl(HttpSession session)
	{	
		httpSession = session;
	}
	
	
	@SuppressWarnings("unchecked")
	public Map<String, List<Favorite>> getFavoritesList(String moduleid){
		String[] fav = {"user", "module", "system"};
		Favorites favorites = null;
		for(String f : fav)
		{
			// The servlet session wins over the Flex session; the user bean is set before
			// getPreferences runs for each scope.
			HttpFlexSession flexSession = (HttpFlexSession) FlexContext.getFlexSession();
			if(httpSession!=null) setUserbean((UserBean) httpSession.getAttribute("stiUser"));
			else if(flexSession != null) setUserbean((UserBean) flexSession.getAttribute("stiUser"));
			List userList = getPreferences(f,moduleid);
			if(userList!=null)
			{
				Iterator ite = userList.iterator();
				while(ite.hasNext())
				{
					UserPreferences up=(UserPreferences) ite.next();
					// preference type 2 holds the favorites
					if(2 == up.getPreferenceTypeId().intValue()){
						// The loop does not break, so if a scope holds several type-2 records the
						// last one decides that scope's list; Arrays.asList gives a fixed-size
						// view of the parsed array.
						favorites = UserPreferenecsHelper.getUserFavorites(up.getPreferenceValue());
						if(f.equals("user"))	
							 userFavoritesList = Arrays.asList(favorites.getFavorite());
						else if(f.equals("module"))
							 moduleFavoritesList = Arrays.asList(favorites.getFavorite());
						else if(f.equals("system"))
							systemFavoritesList = Arrays.asList(favorites.getFavorite());
					}
				}
			}
		}
		// A key maps to null when no type-2 record was ever found for that scope on this instance.
		Map<String, List<Favorite>> map = new HashMap<String, List<Favorite>>();
		map.put("userFavoritesList", userFavoritesList);
		map.put("moduleFavoritesList", moduleFavoritesList);
		map.put("systemFavoritesList", systemFavoritesList);
		return map;
	}
	
	/**
	 * Stores the list in the bean's user or module map under the module id parsed as a Long (a
	 * non-numeric id throws NumberFormatException); any other currentList value changes nothing.
	 */
	private void updateUserBean(UserBean userbean, List userPreferencesList,String currentList,String moduleid) {
		if("userList".equals(currentList)){
			Map userPreferencesMap=userbean.getUserPreferencesMap();
			userPreferencesMap.put(Long.valueOf(moduleid),userPreferencesList);
			userbean.setUserPreferencesMap(userPreferencesMap);
		}else if("moduleList".equals(currentList)){
			Map modulePreferencesMap=userbean.getModulePreferencesMap();
			modulePreferencesMap.put(Long.valueOf(moduleid),userPreferencesList);
			userbean.setModulePreferencesMap(modulePreferencesMap);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void updateFavorites(String moduleid,String domainid,String languageid,String key,String label,String type,String url,String currentList){

		// Marks a record created here, so it is appended to its list after setFavorite.
		boolean isNew = false;
		String userUniqueId = null;
		int userId=0;
		HttpFlexSession flexSession = (HttpFlexSession) FlexContext.getFlexSession();
		UserBean user=null;
		UserPreferences userPreferences=null;
				
		if(httpSession!=null){
			user = (UserBean) httpSession.getAttribute("stiUser");
			setUserbean(user);
		}else if(flexSession != null){
			user = (UserBean) flexSession.getAttribute("stiUser");
			setUserbean(user);
		}
		if(user!=null){
			// Without a user or module id the three lists are not reloaded, and the branches below
			// use whatever a previous call left.
			if(moduleid != null){
				// The result is keyed by module id, so only the entry for this module is kept.
				userPrefernceList = (List<UserPreferences>) SecurityDBUtils.getAllUserPreferences(Long.valueOf(user.getUserId()).longValue(),user.getUserUniqueId(), user.getDomainId().longValue(),user.getLanguageId().longValue(),user.getModules()).get(Long.valueOf(moduleid));
				modulePreferenceList = (List<UserPreferences>) SecurityDBUtils.getAllModulePreferences(user.getUserUniqueId(), user.getDomainId(), user.getLanguageId(), user.getModules()).get(Long.valueOf(moduleid));
				// System preferences are looked up by domain alone, not by module.
				systemPreferenceList = (List<UserPreferences>) SecurityDBUtils.getAllSystemPreferences(StringUtils.getLongObject(domainid));
			}
			userUniqueId = user.getUserUniqueId();
			userId = user.getUserId();
		}
		// Each branch takes the first type-2 record in its list and stops there, unlike
		// getFavoritesList, which keeps the last.
		if("userList".equals(currentList)){
			Iterator iterator=userPrefernceList.iterator();

			while(iterator.hasNext()){
			    UserPreferences current=(UserPreferences)iterator.next();

				if(2 == current.getPreferenceTypeId().intValue()){
					//found it.
					userPreferences=current;
					break;
				}

			}

			if(null==userPreferences){
				//need to create.
				userPreferences=new UserPreferences();
				userPreferences.setDomainId(Long.valueOf(domainid));
				userPreferences.setLanguageId((Long.valueOf(languageid)));
				userPreferences.setModuleId(Long.valueOf(moduleid));
				userPreferences.setPreferenceTypeId(2L);
				userPreferences.setCreatedDate(new Date(System.currentTimeMillis()));

				// With a unique id that is present and not the text "null", the record is keyed by
				// that id and gets user id -1; otherwise it carries the numeric user id.
				if(!StringUtils.isNull(userUniqueId) && !"null".equalsIgnoreCase(userUniqueId))
				{
					userPreferences.setUserUniqueId(userUniqueId);
					userPreferences.setUserId(-1L);
				}
				else
					userPreferences.setUserId((long)userId);
				isNew = true;
			}
			UserPreferenecsHelper.setFavorite(userPreferences, key, label, type, url, isNew);
			if(isNew)
				userPrefernceList.add(userPreferences);

			// The same list object goes back into the bean's map, so later reads of the bean see
			// the new record.
			updateUserBean(user,userPrefernceList,"userList",moduleid);

		}else if("moduleList".equals(currentList)){

			Iterator iterator=modulePreferenceList.iterator();

			while(iterator.hasNext()){
			    UserPreferences current=(UserPreferences)iterator.next();

				if(2 == current.getPreferenceTypeId().intValue()){
					userPreferences=current;
					break;
				}

			}

			if(null==userPreferences){
				//need to create.
				userPreferences=new UserPreferences();
				userPreferences.setDomainId(Long.valueOf(domainid));
				userPreferences.setLanguageId((Long.valueOf(languageid)));
				userPreferences.setModuleId(Long.valueOf(moduleid));
				userPreferences.setPreferenceTypeId(2L);
				userPreferences.setCreatedDate(new Date(System.currentTimeMillis()));

				if(!StringUtils.isNull(userUniqueId) && !"null".equalsIgnoreCase(userUniqueId))
				{
					// Module scope uses -2 when a unique id is present and 0 otherwise; the system
					// branch repeats this rule.
					userPreferences.setUserId(-2L);
				}
				else
					userPreferences.setUserId(0L);
				isNew = true;
			}

			if(null!=userPreferences){
				UserPreferenecsHelper.setFavorite(userPreferences, key, label, type, url, isNew);
			}


			if(isNew){
					modulePreferenceList.add( userPreferences);
			}

			updateUserBean(user,modulePreferenceList,"moduleList",moduleid);

		}else if("systemList".equals(currentList)){

			Iterator ite = systemPreferenceList.iterator();

			while(ite.hasNext()){
			    UserPreferences current=(UserPreferences)ite.next();

				if(2 == current.getPreferenceTypeId().intValue()){
					//found it.
					userPreferences=current;
				    break;
				}

			}

			if(null==userPreferences){
				//need to create.
				userPreferences=new UserPreferences();
				userPreferences.setDomainId(Long.valueOf(domainid));
				// A new system record is tied to no language or module, only to the domain.
				userPreferences.setLanguageId( 0L );
				userPreferences.setModuleId( 0L );
				userPreferences.setPreferenceTypeId(2L);
				userPreferences.setCreatedDate(new Date(System.currentTimeMillis()));

				if(!StringUtils.isNull(userUniqueId) && !"null".equalsIgnoreCase(userUniqueId))
				{
					userPreferences.setUserId(-2L);
				}
				else
					userPreferences.setUserId(0L);
				isNew = true;
			}

			if(null!=userPreferences){
				UserPreferenecsHelper.setFavorite(userPreferences, key, label, type, url, isNew);
			}


			if(isNew){
				// Unlike the other two branches, the system branch does not write into the user
				// bean's maps.
				systemPreferenceList.add( userPreferences);
			}

		}

		// Writes the edited bean back under "stiUser" in whichever session it was read from.
		if(httpSession!=null)
			httpSession.setAttribute("stiUser", user);
		else if(flexSession != null)
			flexSession.setAttribute("stiUser", user);

		// The event is fired even when currentList matched no branch; its data is then null.
		BaseEvent event = new BaseEvent();
		event.setName("favoriteDataSync");
		event.setExtData(userPreferences);
		EventUtils.fireEvent(event, null);
	}
	

	public Class<Favorites> getModelType() {
		return Favorites.class;
	}
	public Object renderModel(Map renderContext) {
		return null;
	}
}
