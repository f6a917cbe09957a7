package com.dalrario.magma.rules.bean;

import java.io.Serializable;

/**
 * A mapping of a rule application to an asset: the mapping id, the rule application id,
 * the asset name and the asset type id.
 */
public class RulesetAssetMapBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mapId;
	private int ruleApplicationId;
	private String assetName;
	private int assetTypeId;

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getRuleApplicationId() {
		return ruleApplicationId;
	}

	public void setRuleApplicationId(int ruleApplicationId) {
		this.ruleApplicationId = ruleApplicationId;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public int getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(int assetTypeId) {
		this.assetTypeId = assetTypeId;
	}
}
