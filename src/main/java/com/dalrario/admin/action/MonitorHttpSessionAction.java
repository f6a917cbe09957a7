/*
 * Builds a monitoring view of live server sessions for one of three tabs. execute walks every
 * session id known to the SessionManager and looks at the first layer of each session's artifact
 * canvas. For each session whose first layer has a non-blank name, it records a per-session row
 * and adds to artifact and session totals keyed both by artifact name and by login. The remembered
 * tab then picks which list goes into the request: the session rows directly, or a summary that
 * constructDataByArtifact or constructDataByUser builds from the matching pair of maps.
 */
package com.dalrario.admin.action;

import com.obrerex.magma.designtime.artifact.ArtifactCanvas;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.server.Session;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.dalrario.admin.bean.MonitorArtifactBean;
import com.dalrario.admin.bean.MonitorSessionBean;
import com.dalrario.admin.bean.MonitorUserBean;
import com.dalrario.security.bean.UserBean;
import com.dalrario.web.common.action.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MonitorHttpSessionAction extends BaseAction {

	/**
	 * TAB_ID and REFRESH_RATE are used both as request parameter names and as session attribute
	 * keys; SESSION, ARTIFACT and USER are the tab values that execute compares against.
	 */
	public static final String TAB_ID = "tabId";
	public static final String SESSION = "session";
	public static final String ARTIFACT = "artifact";
	public static final String USER = "user";
	public static final String REFRESH_RATE = "refreshRate";
	/**
	 * Refresh rate used when neither the session nor the request supplies one; it is kept as a
	 * string because it is stored in and read back from a session attribute.
	 */
	public static final String REFRESH_RATE_VALUE = "60";

	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		HttpSession httpSession = request.getSession(false);

		List<MonitorSessionBean> sessionData = null;
		List<MonitorArtifactBean> artifactData = null;
		List<MonitorUserBean> userData = null;

		String tabId = null;

		// A tabId parameter overrides the stored tab and is saved in the session, so later
		// requests without the parameter stay on the same tab.
		if(request.getParameter(TAB_ID)!=null)
		{
			httpSession.setAttribute(TAB_ID, request.getParameter(TAB_ID));

		}

		// If no tab has been chosen yet, the session tab is used and stored.
		if(httpSession.getAttribute(TAB_ID)==null)
		{
			httpSession.setAttribute(TAB_ID, SESSION);
			tabId = SESSION;
		}
		else
		{
			tabId = (String)httpSession.getAttribute(TAB_ID);
		}

		// The request parameter wins over the stored session value, which wins over the default of
		// 60; the chosen value is written back so it carries over to later requests.
		String refreshRate = (String)httpSession.getAttribute(REFRESH_RATE);

		if(refreshRate==null)
		{
			refreshRate = REFRESH_RATE_VALUE;
		}

		if(request.getParameter(REFRESH_RATE)!=null)
		{
			refreshRate = request.getParameter(REFRESH_RATE);
		}

		httpSession.setAttribute(REFRESH_RATE, refreshRate);

		setLocaleInformation(request);
		Session session = null;
		String sessionId = null;
		String artifactName = null;
		int noOfArtifacts = 0;
		UserBean userBean = null;
		String loginId = null;

		// A null id array from the manager is treated as zero sessions.
		String sessionIds[]=SessionManager.getInstance().getSessionIds();
		int sessionIdsCount = sessionIds==null ? 0 : sessionIds.length;
		MonitorSessionBean monitorSessionBean = null;

		Map totalNoOfArtifactsByArtifact = new HashMap();
		Map totalNoOfSessionsByArtifact = new HashMap();

		Map totalNoOfArtifactsByUser = new HashMap();
		Map totalNoOfSessionsByUser = new HashMap();
		Integer totalNoOfSessions = 0;
		int totalNoOfArtifacts = 0;

		for(int i=0; i<sessionIdsCount; i++)
		{
			sessionId = sessionIds[i];
			// Both are reset on each pass, so the counting block below sees a non-blank
			// artifactName only when this session's first layer supplied one.
			loginId = "";
			artifactName = "";

			ArtifactCanvas artifactCanvas = ArtifactUtils.getCanvas(sessionId);

			if(artifactCanvas!=null)
			{
				IArtifactLayer[] artifactLayers = artifactCanvas.getLayers();

				if(artifactLayers!=null && artifactLayers.length>=1)
				{
					monitorSessionBean = new MonitorSessionBean();

					// Only the first layer is examined; any further layers are ignored.
					artifactName= artifactLayers[0].getName();
					if(artifactName!=null && artifactName.trim().length()>0)
					{
						session = SessionManager.getInstance().getSession(sessionId);
						userBean = session==null ? null : (UserBean)session.get("stiUser");

						loginId = userBean==null ? "" : userBean.getLoginId();

						// A session with no UserBean under stiUser yields an empty login, and
						// empty logins are grouped under the label Internal User.
						if(loginId!=null && loginId.trim().length()==0)
							loginId = "Internal User";

						noOfArtifacts = artifactLayers[0].getNoOfArtifacts();

						monitorSessionBean.setSessionId(sessionId);
						monitorSessionBean.setArtifactName(artifactName);
						monitorSessionBean.setNoOfArtifacts(noOfArtifacts);

						if(sessionData==null)
						{
							sessionData = new ArrayList();
						}

						sessionData.add(monitorSessionBean);

						// These are running totals: for example, two sessions on artifact X
						// holding 3 and 2 artifacts, both under login u, leave X=5 in the
						// by-artifact map and u=5 in the by-user map.
						if(totalNoOfArtifactsByArtifact.containsKey(artifactName)){
							totalNoOfArtifacts = (Integer)totalNoOfArtifactsByArtifact.get(artifactName);
						}else{
							totalNoOfArtifacts = 0;
						}

						totalNoOfArtifacts = totalNoOfArtifacts+noOfArtifacts;

						totalNoOfArtifactsByArtifact.put(artifactName, totalNoOfArtifacts);

						if(totalNoOfArtifactsByUser.containsKey(loginId)){
							totalNoOfArtifacts = (Integer)totalNoOfArtifactsByUser.get(loginId);
						}else{
							totalNoOfArtifacts = 0;
						}

						totalNoOfArtifacts = totalNoOfArtifacts+noOfArtifacts;

						totalNoOfArtifactsByUser.put(loginId, totalNoOfArtifacts);
					}
				}
			}

			// Session counts use the same non-blank-name condition as the artifact totals, so
			// every key here also exists in the matching artifact map; in the example above, X and
			// u both reach 2.
			if(artifactName!=null && artifactName.trim().length()>0)
			{
				if(totalNoOfSessionsByArtifact.containsKey(artifactName)){
					totalNoOfSessions = (Integer)totalNoOfSessionsByArtifact.get(artifactName);
				}else{
					totalNoOfSessions = 0;
				}

				if(null == totalNoOfSessions)
					totalNoOfSessions = 0;

				totalNoOfSessions++;
				totalNoOfSessionsByArtifact.put(artifactName, totalNoOfSessions);

				totalNoOfSessions = (Integer)totalNoOfSessionsByUser.get(loginId);

				if(totalNoOfSessions==null)
				{
					totalNoOfSessions = 0;
				}

				totalNoOfSessions++;

				totalNoOfSessionsByUser.put(loginId, totalNoOfSessions);

			}

		}

		// Only the list for the current tab is put in the request, and when that list is null no
		// attribute is set.
		if(tabId.equals(SESSION))
		{
			if(sessionData!= null)
				request.setAttribute("listMonitorBySession", sessionData);
		}
		else if(tabId.equals(ARTIFACT))
		{
			artifactData	= constructDataByArtifact(totalNoOfSessionsByArtifact, totalNoOfArtifactsByArtifact);
			if(artifactData!= null)
				request.setAttribute("listMonitorByArtifacts", artifactData);
		}
		else if(tabId.equals(USER))
		{
			userData   =constructDataByUser(totalNoOfSessionsByUser, totalNoOfArtifactsByUser);
			if(userData!= null)
				request.setAttribute("listMonitorByUser", userData);
		}

		return mapping.findForward("return");
	}

	/**
	 * Turns the per-artifact maps into one bean per artifact name, in HashMap iteration order. It
	 * returns null rather than an empty list when sessionMap is null or empty. artifactMap.get is
	 * unboxed into an int, which relies on both maps sharing the same keys, as execute ensures.
	 */
	private List constructDataByArtifact(Map<String, Integer> sessionMap, Map<String, Integer> artifactMap)
	{
		List artifactData = null;
		String artifactName = null;
		MonitorArtifactBean monitorArtifactBean = null;

		if(sessionMap!=null && sessionMap.size()>0)
		{
			Iterator<Entry<String, Integer>> itr = sessionMap.entrySet().iterator();

			while(itr.hasNext())
			{
				if(artifactData==null)
				{
					artifactData = new ArrayList();
				}
				monitorArtifactBean = new MonitorArtifactBean();

				Map.Entry<String, Integer> entry = itr.next();

				artifactName = entry.getKey();
				monitorArtifactBean.setArtifactName(artifactName);
				monitorArtifactBean.setNoOfArtifacts(artifactMap.get(artifactName));
				monitorArtifactBean.setNoOfSessions(sessionMap.get(artifactName));
				artifactData.add(monitorArtifactBean);
			}
		}

		return artifactData;
	}

	/**
	 * Does the same conversion keyed by login. userMap is not checked for null, so an empty map
	 * gives null and a null map throws.
	 */
	private List constructDataByUser(Map<String, Integer> userMap, Map<String, Integer> artifactMap)
	{
		List userData = null;
		String loginId = null;
		MonitorUserBean monitorUserBean = null;

		Iterator<Entry<String, Integer>> itr = userMap.entrySet().iterator();

		while(itr.hasNext())
		{
			if(userData==null)
			{
				userData = new ArrayList();
			}

			monitorUserBean = new MonitorUserBean();

			Map.Entry<String, Integer> entry = itr.next();

			loginId = entry.getKey();
			monitorUserBean.setLoginId(loginId);
			monitorUserBean.setNoOfSessions(userMap.get(loginId));
			monitorUserBean.setNoOfArtifacts(artifactMap.get(loginId));

			userData.add(monitorUserBean);
		}

		return userData;
	}

}
