/*
 * Reads and writes rubberband regions that are stored as XML in preference entries of type 3, kept
 * in a per-user list and a per-module list. Each public method first finds the user under the
 * "stiUser" attribute, taking the injected HttpSession before the Flex session.
 * getAllRBRegionsList returns both region lists. applyRBRegion merges module regions into user
 * regions and pushes named rubberbands onto artifact layers. updateRBRegion deletes, adds or
 * updates regions, writes the user back to the session and fires an "rbDataSync" event. The two
 * preference-list fields are shared between calls and are only reloaded when a user and module id
 * are known.
 */
package com.dalrario.stas.rubberband.services;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.designtime.artifact.Rubberband;
import com.obrerex.magma.renderer.config.BasePreferencesXMLRenderer;
import com.obrerex.magma.server.DataUpdateHelperServlet;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.obrerex.util.URLUtils;
import com.dalrario.db.config.model.UserPreferences;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.model.util.UserPreferenecsHelper;
import com.dalrario.events.BaseEvent;
import com.dalrario.events.EventUtils;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;
import com.dalrario.security.bean.UserBean;

import flex.messaging.FlexContext;
import flex.messaging.HttpFlexSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class RBRegionServiceImpl extends BasePreferencesXMLRenderer {
	
	/**
	 * Loaded by applyRBRegion or updateRBRegion from the user's preferences for one module; they
	 * stay null until a load happens and are not cleared, so a call without user or module id
	 * works on the lists of an earlier call.
	 */
	private List<UserPreferences> userPrefernceList = null;
	private List<UserPreferences> modulePreferenceList = null;
	/**
	 * getAllRBRegionsList replaces these with fixed-size Arrays.asList views; if a later call
	 * finds no type-3 entry, the previous result is returned again.
	 */
	private List<Rubberbandregion> userRBRegionList = new ArrayList<Rubberbandregion>(); 
	private List<Rubberbandregion> moduleRBRegionList = new ArrayList<Rubberbandregion>();
	/**
	 * When set through the constructor, this session wins over the Flex session both for reading
	 * the user and, in updateRBRegion, for storing it back.
	 */
	private HttpSession httpSession = null;

	public RBRegionServiceImpl()
	{
		
	}
	
	public RBRegionServiceImpl(HttpSession session)
	{
		this.httpSession = session;
	}
	
	
	/**
	 * Runs once for "user" and once for "module", loads the preferences for moduleId with
	 * getPreferences and unmarshals every type-3 entry; if several match, the last one wins. The
	 * map always has exactly the keys "userRBRegionList" and "moduleRBRegionList".
	 */
	public Map<String, List<Rubberbandregion>> getAllRBRegionsList(String moduleId) {

		String [] listTypeArray = {"user", "module"};
		HttpFlexSession session = null;
		for (String listType: listTypeArray) {
			// The user is set again before each getPreferences call.
			session = (HttpFlexSession) FlexContext.getFlexSession();
			if (null != httpSession) { 
				setUserbean((UserBean)httpSession.getAttribute("stiUser"));
			} else if (session != null) {
				setUserbean((UserBean) session.getAttribute("stiUser"));
			}
			List<UserPreferences> uplist = getPreferences(listType, moduleId);
			if (uplist != null) {	
				for(UserPreferences preference: uplist) {
					// preference type 3 holds the rubberband regions
					if(3 == preference.getPreferenceTypeId().intValue()) {
						Rubberbandregions rb = UserPreferenecsHelper.getUserRBRegions(preference.getPreferenceValue());
						if(listType.equals("user")){
							userRBRegionList = Arrays.asList(rb.getRubberbandregion());
						} else if(listType.equals("module")){
							moduleRBRegionList = Arrays.asList(rb.getRubberbandregion());
						}
					}
				}
			}
		}
		Map<String, List<Rubberbandregion>> userModuleRBRegionList = new HashMap<String, List<Rubberbandregion>>();
		userModuleRBRegionList.put("userRBRegionList", userRBRegionList);
		userModuleRBRegionList.put("moduleRBRegionList", moduleRBRegionList);
		return userModuleRBRegionList;
		
	}

	/**
	 * Returns the first type-3 entry, or null when none matches.
	 */
	private UserPreferences getUserPreference(List<UserPreferences> uplist) {
		
		UserPreferences up = null;
		for(UserPreferences preference : uplist) {
			if(3 == preference.getPreferenceTypeId().intValue()) {
				up = preference;
				break;
			}
		}
		return up;
	}

	/**
	 * Replaces the list stored under the module id in the user's user or module preference map;
	 * any listType other than "userList" or "moduleList" changes nothing, and a non-numeric
	 * moduleId throws NumberFormatException.
	 */
	private void updateUserBean(UserBean user, List uplist, String listType, String moduleId) {
		if("userList".equals(listType)) {
			Map uprefMap = user.getUserPreferencesMap();
			uprefMap.put(Long.valueOf(moduleId), uplist);
			user.setUserPreferencesMap(uprefMap);
		} else if ("moduleList".equals(listType)) {
			Map uprefMap = user.getModulePreferencesMap();
			uprefMap.put(Long.valueOf(moduleId), uplist);
			user.setModulePreferencesMap(uprefMap);
		}
		
	}

	/**
	 * Returns null for a null preference or a value StringUtils.isNull rejects; otherwise the
	 * stored XML is unmarshalled with Castor.
	 */
	public static final Rubberbandregions getUserRubberbandregion(UserPreferences up)
	{
		Rubberbandregions bandRegions = null;
		if(up != null)
		{
			if(!StringUtils.isNull(up.getPreferenceValue()))
			{
				bandRegions = CastorUtils.unmarshalString(up.getPreferenceValue(), Rubberbandregions.class);
			}
		}
		return bandRegions;
	}

	/**
	 * All three lists are "::"-separated and paired by position, e.g. sessionIds "s1::s2" with
	 * assetNames "a1::a2" targets layer a1 on canvas s1 and a2 on s2. Every layer gets the same
	 * rubberband array, one per name in rbNames.
	 */
	public void applyRBRegion(String moduleId, String sessionIds, String assetNames, String rbNames, String analysisType)
	{

		String[] sessions = null;
		String[] assets = null;
		String[] newRbNames = null;

		UserPreferences uUp = null;
		UserPreferences mUp = null;
		sessions = StringUtils.split(sessionIds, "::");
		assets = StringUtils.split(assetNames, "::");
		newRbNames = StringUtils.split(rbNames, "::");

		// A null split result counts as zero entries, giving an empty rubberband array.
		int rbLen = (newRbNames == null) ? 0 : newRbNames.length;
		Rubberband[] newRubberand = new Rubberband[rbLen];
		HttpFlexSession session = null;
		
		UserBean user = null;
		session = (HttpFlexSession) FlexContext.getFlexSession();
		if (null != httpSession) { 
			user = (UserBean)httpSession.getAttribute("stiUser");
			setUserbean(user);
		} else if (session != null) {
			user = (UserBean) session.getAttribute("stiUser");
			setUserbean(user);
		}
		// Without a user or module id the preference fields are not reloaded.
		if ((user != null) && (moduleId != null)) {
			userPrefernceList = (List) (SecurityDBUtils.getAllUserPreferences(Long.valueOf(user.getUserId()).longValue(), user.getUserUniqueId(), user.getDomainId().longValue(), user.getLanguageId().longValue(), user.getModules()).get(Long.valueOf(moduleId)));
			modulePreferenceList = (List) (SecurityDBUtils.getAllModulePreferences(user.getUserUniqueId(), user.getDomainId(), user.getLanguageId(), user.getModules()).get(Long.valueOf(moduleId)));
		}

		// Only the first type-3 entry of each list is used.
		if ((userPrefernceList != null) && (userPrefernceList.size() > 0)) {
		for (Iterator iterator = userPrefernceList.iterator(); iterator.hasNext();) {
			UserPreferences preference = (UserPreferences) iterator.next();
			if (3 != preference.getPreferenceTypeId().intValue()) continue;
			uUp = preference;
			break;
		}

	}
	if ((modulePreferenceList != null) && (modulePreferenceList.size() > 0)) {
		for (Iterator iterator = modulePreferenceList.iterator(); iterator.hasNext();) {
			UserPreferences preference = (UserPreferences) iterator.next();
			if (3 != preference.getPreferenceTypeId().intValue()) continue;
			mUp = preference;
			break;
		}
	}

	Rubberbandregions mRb = null;
	Rubberbandregions uRb = null;
	if(null != uUp) {
		uRb = getUserRubberbandregion(uUp);
	}

	if(null != mUp) {
		mRb = getUserRubberbandregion(mUp);
	}

	// If the user has no regions, the module set is used as it is; otherwise non-null module
	// regions are appended to the unmarshalled user set, so lookups by name see both.
	if (mRb != null) {
		Rubberbandregion[] mRbRegion = mRb.getRubberbandregion();

		if ((uRb == null) && (mRb != null)) {
			uRb = mRb;
		} else {
			for (int i = 0; i < mRbRegion.length; i++)
			if (mRbRegion[i] != null)
				uRb.addRubberbandregion(mRbRegion[i]);
		}
	}

	// A name not found in the merged set still yields a rubberband, just without coordinates.
	for (int i = 0; i < rbLen; i++) {
		newRubberand[i] = new Rubberband();
		newRubberand[i].setName(newRbNames[i]);
		if(uRb != null) {
			Rubberbandregion ur = UserPreferenecsHelper.getUserRubberbandregionByNameNListType(uRb, newRbNames[i]);
			if (ur != null) {
				newRubberand[i].setRegion(ur.getCoordinates());
			}
		}

	}

	// The count check runs after the rubberbands are built, and on a mismatch no layer is changed.
	int sessionLen = (sessions == null) ? 0 : sessions.length;
	int assetLen = (assets == null) ? 0 : assets.length;

	if (sessionLen != assetLen) {
		Logger.error("No of session ids is not equal to the no of artifacts ", DataUpdateHelperServlet.class);
		return;
	}

	IArtifactLayer artifactLayer = null;

	// The user is needed here for the charset used to URL-decode asset names.
	if (user == null) {
		Logger.error("No user found in session ", DataUpdateHelperServlet.class);
		return;
	}

	for (int i = 0; i < assetLen; i++) {
	// Missing layers are skipped. analysisType is trimmed and upper-cased before enum lookup, e.g.
	// " foo " becomes "FOO"; a name with no matching constant throws IllegalArgumentException from
	// valueOf.
	artifactLayer = getArtifactLayer(sessions[i], URLUtils.decode(assets[i], user.getLanguageCharSet()));
	if (artifactLayer != null)
		artifactLayer.setRubberBandRegions(newRubberand, StringUtils.isNull(analysisType) ? null : IServerConstants.RBAnalysisType.valueOf(analysisType.trim().toUpperCase()));
	}
  }

	/**
	 * Returns null when layerId is empty or the canvas cannot be found.
	 */
	protected IArtifactLayer getArtifactLayer(String canvasId, String layerId)
	{
		IArtifactLayer artifactLayer = null;
		if(!StringUtils.isNull(layerId))
		{
			ArtifactCanvas ac = getCanvas(canvasId);
			if(ac != null)
			{
				artifactLayer = ac.getLayer(layerId);
			}
		}
	
		return artifactLayer;
	}

	/**
	 * An empty canvasId returns null without a lookup.
	 */
	protected ArtifactCanvas getCanvas(String canvasId)
	{
		ArtifactCanvas ac = null;
		if(!StringUtils.isNull(canvasId))
		{
			ac = ArtifactUtils.getCanvas(canvasId);
		}
		
		return ac;
	}
	
	/**
	 * For "delete", preferenceValue is passed to the helper against the type-3 entry of the list
	 * chosen by listType. Any other operation unmarshals preferenceValue as a region set and
	 * applies each region to the user or module list. At the end one "rbDataSync" event carries
	 * the last preference touched.
	 */
	public void updateRBRegion(String rbMOduleId, String rbDomainId, String rbLanguageId,
			String preferenceValue, String rbOperation, String listType, String rbListType) {

		boolean isNew = false;
		int rbUserId = 0;
		String rbUserUniqueId = null;
		UserBean rbUser = null;
		UserPreferences rbUp = null;
		HttpFlexSession session = null;
		session = (HttpFlexSession) FlexContext.getFlexSession();
		
		if (null != httpSession) { 
			rbUser = (UserBean)httpSession.getAttribute("stiUser");
			setUserbean(rbUser);
		} else if (session != null) {
			rbUser = (UserBean) session.getAttribute("stiUser");
			setUserbean(rbUser);
		}
		
		if(null != rbUser) {
			if (rbMOduleId != null) {
				userPrefernceList = (List) (SecurityDBUtils.getAllUserPreferences(Long.valueOf(rbUser.getUserId()).longValue(), rbUser.getUserUniqueId(), rbUser.getDomainId().longValue(), rbUser.getLanguageId().longValue(), rbUser.getModules()).get(Long.valueOf(rbMOduleId)));
				modulePreferenceList = (List) (SecurityDBUtils.getAllModulePreferences(rbUser.getUserUniqueId(), rbUser.getDomainId(), rbUser.getLanguageId(), rbUser.getModules()).get(Long.valueOf(rbMOduleId)));
			}
			rbUserUniqueId = rbUser.getUserUniqueId();
			rbUserId = rbUser.getUserId();
		}  
		if("delete".equalsIgnoreCase(rbOperation)) {
			if("userList".equals(listType)) {
				// Any listType other than "userList" selects the module list.
				rbUp = getUserPreference(userPrefernceList);
			} else {
				rbUp = getUserPreference(modulePreferenceList);
			}
			UserPreferenecsHelper.deleteRBRegion(rbUp, preferenceValue);
			
		} else {
			Rubberbandregions rbrs = CastorUtils.unmarshalString(preferenceValue, Rubberbandregions.class);
			Rubberbandregion rbr;
				for(int i = 0; i < rbrs.getRubberbandregionCount(); i++) {
					rbr = rbrs.getRubberbandregion(i);
					isNew = false;
					// A non-null rbListType overrides the list type stored on each region.
					String regionListType = (rbListType == null) ? rbr.getListType() : rbListType;
					if("userList".equals(regionListType))
					{
						rbUp = getUserPreference(userPrefernceList);
						if(rbUp == null) {
							rbUp = new UserPreferences();
							rbUp.setDomainId(Long.valueOf(rbDomainId));
							rbUp.setLanguageId(Long.valueOf(rbLanguageId));
							rbUp.setModuleId(Long.valueOf(rbMOduleId));
							rbUp.setPreferenceTypeId(3L);
							rbUp.setCreatedDate(new java.util.Date(System.currentTimeMillis()));
							// The literal text "null" counts as no unique id. Such users get user
							// id -1 together with the unique id; others get their numeric id.
							if (!StringUtils.isNull(rbUserUniqueId) && !"null".equalsIgnoreCase(rbUserUniqueId)) {
								rbUp.setUserUniqueId(rbUserUniqueId);
								rbUp.setUserId(-1L);
							} else {
								rbUp.setUserId((long) rbUserId);
							}
							isNew = true;
						}
						UserPreferenecsHelper.setRBRegionData(rbUp, rbOperation, rbr, isNew);
						// Adding the new entry to the list lets the next region in this loop find
						// it through getUserPreference instead of creating a second type-3 entry.
						if (isNew) userPrefernceList.add(rbUp);
						// The user bean's map is refreshed after each region so the session copy
						// matches the list.
						updateUserBean(rbUser, userPrefernceList, "userList", rbMOduleId);
					} else if ("moduleList".equals(regionListType)) {
						rbUp = getUserPreference(modulePreferenceList);
						if(rbUp == null) {
							rbUp = new UserPreferences();
							rbUp.setDomainId(Long.valueOf(rbDomainId));
							rbUp.setLanguageId(Long.valueOf(rbLanguageId));
							rbUp.setModuleId(Long.valueOf(rbMOduleId));
							rbUp.setPreferenceTypeId(3L);
							rbUp.setCreatedDate(new java.util.Date(System.currentTimeMillis()));
							// New module entries get user id -2 for users with a unique id, 0
							// otherwise.
							if (!StringUtils.isNull(rbUserUniqueId) && !"null".equalsIgnoreCase(rbUserUniqueId)) {
								rbUp.setUserId(-2L);
							} else {
								rbUp.setUserId(0L);
							}
							isNew = true;
						}
						UserPreferenecsHelper.setRBRegionData(rbUp, rbOperation, rbr, isNew);
						if (isNew) modulePreferenceList.add(rbUp);
						updateUserBean(rbUser, modulePreferenceList, "moduleList", rbMOduleId);
					}
					// The user is written back after every region, to the same session it was read
					// from.
					if (httpSession != null) {
						httpSession.setAttribute("stiUser", rbUser);
					} else if (session != null) {
						session.setAttribute("stiUser", rbUser);
					}
				}
			
		}

		// No event fires when no preference entry was resolved, e.g. when every region's list type
		// is neither "userList" nor "moduleList".
		if (rbUp == null) return;
		BaseEvent rbEvent = new BaseEvent();
		rbEvent.setName("rbDataSync");
		// On delete the event's preference carries the deleted value; for other operations its
		// value is set to null.
		if("delete".equalsIgnoreCase(rbOperation)) {
			rbUp.setPreferenceValue(preferenceValue);
		} else {
			rbUp.setPreferenceValue(null);
		}
		rbEvent.setExtData(rbUp);
		EventUtils.fireEvent(rbEvent, null);
	
	}

	/**
	 * Reports Rubberbandregions as the model type; renderModel always returns null.
	 */
	@Override
	public Class<Rubberbandregions> getModelType() {
		return Rubberbandregions.class;
	}

	@Override
	public Object renderModel(Map params) {
		return null;
	}
}
