package com.dalrario.stas.rubberband.services;

import com.dalrario.db.config.model.Rubberband;

import java.util.List;

/**
 * IRBService - This interface specifies all the operations on CRUD Operation
 * <br>
 */
public interface IRBService {

	/**
	 * Get all RBRegion list values based on the analysis data and User ID.
	 * 
	 * @param analysisData
	 * @param userId
	 *            User ID of the PMViewer Users
	 * @return RBRegionList class value.
	 * @exception EHRuntimeException
	 */
	List getRBRegions(String analysisData, String userId);
	
	/**
	 * This method takes no user id, so its result can depend only on analysisData.
	 */
	List getRBRegionsByModule(String analysisData);
	
	/**
	 * The argument order here is userId then analysisData, the reverse of getRBRegions; both are
	 * strings, so a swapped call still compiles.
	 */
	List getRBRegionsByUser(String userId, String analysisData);

	/**
	 * Apply the RBRegions for the user.
	 * 
	 * @param userId
	 *            User ID of PMViewerUser
	 * @param analysisData
	 * @param rubberbandList
	 *            RBRegion Objects
	 * @param strRegionType
	 *            Informs type of region
	 * @exception EHRuntimeException
	 */
	public void applyRBRegions(String userId, String analysisData, List<Rubberband> rubberbandList,
			String strRegionType);

	/**
	 * 
	 * @method addRBRegions
	 * @param analydisData
	 * @param strListType
	 * @param strRBCategory
	 * @param motions
	 *            RBRegion Objects
	 * @param strListName
	 *            Name of the List.
	 * 
	 * @exception EHRuntimeException
	 * @return RBRegionList class value.
	 */

	List addRBRegions(String analydisData, String strListType, String strRBCategory, List motions, String strListName);

	/**
	 * @param analysisData
	 * @param strListType
	 * @param strRBCategory
	 * @param motions
	 *            RBRegion Objects
	 * @param strListName
	 *            Name of the List.
	 * @exception EHRuntimeException
	 */
	List updateRBRegions(String analysisData, String strListType, String strRBCategory, List motions,
			String strListName);

	/**
	 * @param analysisData
	 * @param strListType
	 * @param strRBCategory
	 * @param motions
	 *            RBRegion Objects
	 * @param strListName
	 *            Name of the List.
	 * @exception EHRuntimeException
	 */
	List deleteRBRegions(String analysisData, String strListType, String strRBCategory, List motions,
			String strListName);
}
