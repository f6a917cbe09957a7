package com.dalrario.stas.rubberband.services;

import com.dalrario.db.config.model.Rubberband;
import com.dalrario.db.config.model.RubberbandCategory;
import com.dalrario.rubberbandregions.Rubberbandregion;

import java.util.List;
import java.util.Map;

/**
 * This is interface class to Rubberband class. This interface defines the
 * methods defined by the class to extend.
 */
public interface IRubberbandList {
	/**
	 * Get all RBregions based on the USERID and Domain ID
	 * 
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 */
	public void getRubberbandRegions(int domainId, String analysisData);

	/**
	 * Get all RBregions based on the USERID and Domain ID
	 * 
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 * @return
	 */
	public Map<String, List<Rubberbandregion>> getAllRBRegionsList(String domainId, String analysisData);

	/**
	 * Get all RBregions based on the USERID and Domain ID
	 * 
	 * @param analysisData
	 * @return
	 */
	public List<RubberbandCategory> getAllRBRegionsObjectsList(String analysisData);

	/**
	 * <dt>
	 * <b>applyRBRegion</b></dt>
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 * @param coordinates
	 * @param strCoordinateSquence
	 * @param rbAnalysisType
	 *
	 */
	public void applyRBRegion(String domainId, String analysisData, String coordinates, String strCoordinateSquence,
			String rbAnalysisType);

	/**
	 * <dt>
	 * <b>applyRBRegionService</b></dt>
	 * <dd>
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>This method is used to render rubberband lists</dd>
	 * </dl>
	 * </dd> 
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 * @param rubberbandList
	 * @param strCoordinateSquence
	 * @param rendererName
	 *
	 */
	public void applyRBRegionService(String domainId, String analysisData, String strCoordinateSquence,
			List<Rubberband> rubberbandList, String rendererName);

	/**
	 * <dt>
	 * <b>updateRBRegion</b></dt>
	 * <dd>
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>This method is used to update the rubberband list</dd>
	 * </dl>
	 * </dd> 
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 * @param listType
	 * @param jsonRBList
	 * @param strOperation
	 * @param key
	 * @param rendererName
	 *
	 */
	public void updateRBRegion(String domainId, String analysisData, String listType, String jsonRBList,
			String strOperation, String key, String rendererName);

	/**
	 * <dt>
	 * <b>updateRBRegionService</b></dt>
	 * <dd>
	 * <dl>
	 * <dt><b>Description :</b></dt>
	 * <dd>This method is used to update the rubberband list</dd>
	 * </dl>
	 * </dd> 
	 * @param domainId
	 *            Domain ID of the PMVierer User
	 * @param analysisData
	 * @param listType
	 * @param rubberbandList
	 * @param strOperation
	 * @param key
	 * @param rendererName
	 * @return
	 *
	 */
	public List updateRBRegionService(String domainId, String analysisData, String listType,
			List rubberbandList, String strOperation, String key, String rendererName);

}
