/*
 * Links a rule application, by id, to an asset named by a string, with the asset's type id and an
 * ecosystem name.
 */
package com.dalrario.db.rules.model;

import com.obrerex.db.model.BaseModel;

/**
 * Applies a rule application to an asset.
 */
public class RulesetAssetMap extends BaseModel {
	private static final long serialVersionUID = -76242923437908379L;

	/**
	 * Holds the rule application's id, not the object, so nothing in this class checks that the
	 * row exists.
	 */
	private Long ruleApplicationId = null;

	private String assetName = null;

	private Long assetTypeId = null;

	/**
	 * ecosystemName is a string, not an id.
	 */
	private String ecosystemName = null;

	public Long getRuleApplicationId() {
		return this.ruleApplicationId;
	}

	public void setRuleApplicationId(Long ruleApplicationId) {
		this.ruleApplicationId = ruleApplicationId;
	}

	public String getAssetName() {
		return this.assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public Long getAssetTypeId() {
		return this.assetTypeId;
	}

	public void setAssetTypeId(Long assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public String getEcosystemName() {
		return this.ecosystemName;
	}

	public void setEcosystemName(String ecosystemName) {
		this.ecosystemName = ecosystemName;
	}
}
