package com.dalrario.stas.rubberband.services;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.artifact.util.GeometryBuilder;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.util.IServerConstants;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.db.config.model.Rubberband;
import com.dalrario.events.BaseEvent;
import com.dalrario.events.EventUtils;
import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * RubberbandRegionService - Base service for applying, adding, updating, deleting and
 * retrieving rubber band regions through a renderer.<br>
 */
public class BaseRBRegionServiceImpl {

	/**
	 * Variable added for RBService Impl Renderer <b>default_renderer</b>
	 */
	private static final String DEFAULT_RENDERER = "com.dalrario.stas.rubberband.services.RBServiceImpl";

	/**
	 * Variable added for crude operation <b>RB_ADD</b>
	 */
	private static final String RB_ADD = "add";

	/**
	 * Variable added for crude operation <b>RB_DELETE</b>
	 */
	private static final String RB_DELETE = "delete";

	/**
	 * Variable added for crude operation <b>RB_UPDATE</b>
	 */
	private static final String RB_UPDATE = "update";

	/**
	 * Error code used when a listener rejects the RubberbandRegions operation
	 */
	public static final int RB_SERVER_EVENT_ERROR_CODE = 1001;
	
	/**
	 * This constant used as a error code for RubberBand Intersection Error code
	 */
	public static final int RB_SERVER_EVENT_ERROR_INTERSECTION = 1002;

	/**
	 * This method gets the value of renderer, renders the RBRegion list
	 * 
	 * @param listener
	 *            Name of the listener
	 * @param rubberbandList
	 *            List of Rubberbandobjects
	 * @param renderer
	 *            Name of the renderer class.
	 * @param coordinateSquence
	 *            Rubberband analysis type
	 * 
	 * @exception EHRuntimeException
	 */
	public void applyRBRegionService(String userId, String analysisData, List<Rubberband> rubberbandList,
			String coordinateSquence, String renderer, String listener) {
		
		// The geometry check runs outside the try block, so its intersection error (code 1002)
		// reaches the caller unlogged here, before any renderer is loaded or listener is called.
		checkValidGeometry(rubberbandList, coordinateSquence);		
		try {
			IRBService rbServiceImpl = getRBServerImpl(renderer);
			// A null listener, or the literal text "null" in any case, skips all callbacks, and
			// the regions are applied with no chance of a veto.
			if (StringUtils.isNull(listener) || "null".equalsIgnoreCase(listener)) {
				rbServiceImpl.applyRBRegions(userId, analysisData, rubberbandList, coordinateSquence);
			} else {
				IRubberbandEventsListener eventListener = getRbServerEventsListener(listener);
				// If beforeRBApply returns false, nothing is applied and the listener's message is
				// thrown with code 1001; afterRBApply runs only after a successful apply.
				if (!eventListener.beforeRBApply(rubberbandList)) {
					throw createServerEventException(RB_SERVER_EVENT_ERROR_CODE, eventListener.getMessage());
				} else {
					rbServiceImpl.applyRBRegions(userId, analysisData, rubberbandList, coordinateSquence);
					eventListener.afterRBApply(rubberbandList);
				}
			}
		} catch (EHRuntimeException rex) {
			// EHRuntimeException is rethrown unchanged so error codes such as 1001 still reach the
			// caller; any other exception is wrapped without a code.
			Logger.error("Could not find the renderer [" + renderer + "] or not find the " + "listener [" + listener
					+ "]" + " or permissions are false.", BaseRBRegionServiceImpl.class, rex);
			throw rex;
		} catch (Exception ex) {
			Logger.error("Could not find the renderer [" + renderer + "] or not find the " + "listener " + "[" + listener
					+ "] or permissions are false.", BaseRBRegionServiceImpl.class, ex);
			throw new EHRuntimeException(ex);
		}

	}
	
	/**
	 * Fires "rbDataSync" with the operation name as description and the result list as extended
	 * data; callers pass analysisData as the module id.
	 */
	private void dataSynchUpdate(String actionType, List rbList, String moduleUniqueId, String userUniqueId) {
		BaseEvent event = new BaseEvent();
		event.setName("rbDataSync");		
		event.setDescription(actionType);
		event.setExtData(rbList);
		Map context = new HashMap();
		context.put("MODULE_ID", moduleUniqueId);
		context.put("USER_ID", userUniqueId);
		EventUtils.fireEvent(event, context);
	}

	/**
	 * <dd>This method gets the value of renderer, and crude operation on the
	 * RBRegion list
	 * 
	 * @param listener
	 *            Name of the listener
	 * @param rubberbandlist
	 *            List of Rubberbandobjects
	 * @param strOperation
	 *            add,delete,update operations are performed.
	 * 
	 * @param renderer
	 *            Name of the renderer class.
	 * @exception EHRuntimeException
	 */
	public List updateRBRegionService(String userId, String analysisData, String strListType, String strRBCategory,
			List rubberbandlist, String strOperation, String key, String renderer, String listener) {

		try {
			IRBService rbServiceImpl = getRBServerImpl(renderer);

			if (StringUtils.isNull(listener) || "null".equalsIgnoreCase(listener)) {
				// An operation other than add, update or delete yields a null list, and the sync
				// event still fires with it.
				List rbList = crudeOperation(analysisData, strListType, strRBCategory, rubberbandlist, strOperation,
						key, rbServiceImpl);
				// Fire an event on the crude operation
				dataSynchUpdate(strOperation, rbList, analysisData, userId);
				return rbList;
			} else {
				IRubberbandEventsListener eventListener = getRbServerEventsListener(listener);
				// bpass starts false, so with a listener an unknown operation is rejected with
				// code 1001 before any data changes.
				boolean bpass = false;

				// listener events
				if (RB_ADD.equals(strOperation)) {
					bpass = eventListener.beforeRBAdd(rubberbandlist);
				} else if (RB_UPDATE.equals(strOperation)) {
					bpass = eventListener.beforeRBEdit(rubberbandlist);
				} else if (RB_DELETE.equals(strOperation)) {
					bpass = eventListener.beforeRBDelete(rubberbandlist);
				}
				if (!bpass) {
					throw createServerEventException(RB_SERVER_EVENT_ERROR_CODE, eventListener.getMessage());
				} else {
					List rbList = crudeOperation(analysisData, strListType, strRBCategory, rubberbandlist,
							strOperation, key, rbServiceImpl);
					// After-callbacks receive the list returned by the renderer, not the list that
					// was passed in.
					if (RB_ADD.equals(strOperation)) {
						eventListener.afterRBAdd(rbList);
					} else if (RB_UPDATE.equals(strOperation)) {
						eventListener.afterRBEdit(rbList);
					} else if (RB_DELETE.equals(strOperation)) {
						eventListener.afterRBDelete(rbList);
					}
					// Fire an event on the crude operation
					dataSynchUpdate(strOperation, rbList, analysisData, userId);
					return rbList;
				}
			}
		} catch (EHRuntimeException rex) {
			Logger.error("Could not find the renderer [" + renderer + "] or not find the " + "listener [" + listener
					+ "]" + " or permissions are false.", BaseRBRegionServiceImpl.class, rex);
			throw rex;
		} catch (Exception ex) {
			Logger.error("Could not find the renderer [" + renderer + "] or not find the " + "listener " + "[" + listener
					+ "] or permissions are false.", BaseRBRegionServiceImpl.class, ex);
			throw new EHRuntimeException(ex);
		}
	}

	/**
	 * Get all RBregions based on the USERID
	 * 
	 * @param userId
	 *            User Id of the PMViewer User
	 * @param analysisData
	 * @param renderer
	 *            Name of the renderer class.
	 * @return RBRegion List, or null if the renderer fails
	 */
	public List getAllRBRegionsObjectsList(String userId, String analysisData, String renderer) {

		try {
			IRBService rbServiceImpl = getRBServerImpl(renderer);
			return rbServiceImpl.getRBRegions(analysisData, userId);
		} catch (Exception ex) {
			Logger.error("Could not find the renderer [" + renderer + "]", BaseRBRegionServiceImpl.class,ex);
			return null;
		}
	}

	/**
	 * This method gets the value of renderer, renders the RBRegion list
	 * 
	 * @param renderer
	 *            Name of the renderer class.
	 * @exception EHRuntimeException
	 */
	private IRBService getRBServerImpl(String renderer) throws EHRuntimeException {
		IRBService rbService = null;
		try {
			// A null or "null" renderer falls back to DEFAULT_RENDERER; a load failure becomes an
			// EHRuntimeException with no error code.
			if (StringUtils.isNull(renderer) || "null".equalsIgnoreCase(renderer)) {
				renderer = DEFAULT_RENDERER;
			}

			// A class that does not implement IRBService fails at this cast, and the catch below
			// wraps that failure as well.
			rbService = (IRBService)ReflectionUtilsWrapper.getInstance().getInstance(renderer);

		} catch (Exception ex) {
			Logger.error("Could not find the renderer [" + renderer + "]", BaseRBRegionServiceImpl.class,ex);
			throw new EHRuntimeException("Could not find the renderer [" + renderer + "]", ex);
		}

		return rbService;
	}

	/**
	 * This method for the creating the Sever Error Message
	 * 
	 * @param code
	 *            RBRegion Error Code
	 * @param msg
	 *            Message String
	 * @return EHRuntimeException class value.
	 */
	private EHRuntimeException createServerEventException(int code, String msg) {
		// The code lets callers tell a listener rejection (1001) from an invalid geometry (1002).
		EHRuntimeException runtimeEx = new EHRuntimeException(msg);
		runtimeEx.setErrorCode(code);

		return runtimeEx;
	}

	/**
	 * @param listener
	 *            Class of the listener
	 * @return IRubberband.
	 * @exception Exception
	 */
	private IRubberbandEventsListener getRbServerEventsListener(String listener) throws Exception {
		// Unlike the renderer, the listener has no default, so callers test for null or "null"
		// before calling this.
		IRubberbandEventsListener event = (IRubberbandEventsListener)ReflectionUtilsWrapper.getInstance().getInstance(listener);

		return event;
	}

	/**
	 * This method for add/update/delete the RBRegion list
	 * 
	 * @param analysisData
	 * @param strListType
	 * @param strRBCategory
	 * @param rubberbandList
	 *            List of Rubberbandobjects
	 * @param strOperation
	 * @param key
	 * @param rbServiceImpl
	 * @return return the respective RBRegion List values
	 */
	private List crudeOperation(String analysisData, String strListType, String strRBCategory, List rubberbandList,
			String strOperation, String key, IRBService rbServiceImpl) {

		// return value for add/update/delete operation
		List rbList = null;

		// Operation names are compared case-sensitively, so "Add" matches nothing and the result
		// is null.
		if (RB_ADD.equals(strOperation)) {
			rbList = rbServiceImpl.addRBRegions(analysisData, strListType, strRBCategory, rubberbandList, key);
		} else if (RB_UPDATE.equals(strOperation)) {
			rbList = rbServiceImpl.updateRBRegions(analysisData, strListType, strRBCategory, rubberbandList, key);
		} else if (RB_DELETE.equals(strOperation)) {
			rbList = rbServiceImpl.deleteRBRegions(analysisData, strListType, strRBCategory, rubberbandList, key);
		}
		return rbList;
	}
	
/**
	 * This method checks for valid geometry
	 * 
	 * @param rubberbandList
	 * @param coordinatesequence
	 */
	private void checkValidGeometry(List<Rubberband> rubberbandList, String coordinatesequence) {
		// Null, empty and single-region lists are not checked, because an intersection needs at
		// least two regions.
		if (rubberbandList == null || rubberbandList.size() <= 1) {
			return;
		}

		/**
		 * Check for the ANY or ALL rubberband analysis domain setting
		 */
		if (IServerConstants.RBAnalysisType.INTERSECTIONALL.toString().equalsIgnoreCase(coordinatesequence)
				|| IServerConstants.RBAnalysisType.INTERSECTIONANY.toString().equalsIgnoreCase(coordinatesequence)) {
			Geometry geom = null;
			int count = 0;
			Geometry tmpGeom = null;
			/**
			 * Always recommended not to use try catch in loop, but needed to get the valid/invalid status of the geometry
			 * If the geometry itself is not valid it will throw error, which we want to show to the user
			 */
			for (Rubberband rb : rubberbandList) {
				try {
					String coordinate = rb.getRubberbandregion().getCoordinates();
					// The first region seeds the running geometry and each later one is
					// intersected into it; for regions A, B and C it becomes (A ∩ B) ∩ C.
					if (count == 0) {
						geom = GeometryBuilder.toPolygon(CoordinateUtils.getCoordinates(coordinate, false));
					} else {
						tmpGeom = GeometryBuilder.toPolygon(CoordinateUtils.getCoordinates(coordinate, false));
						// JTS intersection may throw on invalid polygons such as self-intersecting
						// rings, and the catch reports that as the user-facing error.
						geom = geom.intersection(tmpGeom);
					}
					count++;
				} catch (Exception e) {
					String error = " One or more Rubber Band regions found self intersecting which is not "
							+ "supported, please delete self intersecting regions and recreate";
					String rootCauseMessage = ExceptionUtils.getRootCauseMessage(e);
					Logger.error(error + rootCauseMessage, BaseRBRegionServiceImpl.class);
					// The root-cause text always goes to the log, but it is added to the user
					// message only when JS error debugging is enabled.
					if (AdminConfigUtils.isJSErrorDebugEnabled()) {
						error = error + ":" + rootCauseMessage;
					}
					throw createServerEventException(RB_SERVER_EVENT_ERROR_INTERSECTION, error);
				}
			}

		}
	}

}
