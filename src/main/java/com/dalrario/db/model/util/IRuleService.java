/*
 * Shared rule constants: integer asset type ids, string keys naming asset, ecosystem, ruleset,
 * rule and application fields, and display labels. It extends ICacheConstants, so implementers
 * inherit those constants too.
 */
package com.dalrario.db.model.util;

import com.dalrario.cache.ICacheConstants;

/**
 * @description Rule service interface
 */
public interface IRuleService extends ICacheConstants {

	/** Rule assetype id constants */
	public static final int RULE_ASSET_TYPE_ECOSYSTEM = 1;
	/**
	 * Asset type ids run from 1 to 3, with the ecosystem as 1.
	 */
	public static final int RULE_ASSET_TYPE_ARTIFACT = 2;
	public static final int RULE_ASSET_TYPE_RUBBERBAND_REGION = 3;


	/**
	 * Each key's value equals its constant name.
	 */
	public static final String ASSET_NAME = "ASSET_NAME";
	public static final String ASSET_TYPE_ID = "ASSET_TYPE_ID";
	public static final String ECOSYSTEM_NAME = "ECOSYSTEM_NAME";
	public static final String RULESET_NAME = "RULESET_NAME";
	public static final String RULE_NAME = "RULE_NAME";
	public static final String RULESET_VERSION = "RULESET_VERSION";
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String APPLICATION_VERSION = "APPLICATION_VERSION";
	public static final String RULE_APPLICATION_ID = "RULE_APPLICATION_ID";

	/**
	 * Label text differs from the constant name for RULENAME ("RULE NAME") and
	 * RUBBERBANDING_REGION ("RUBBERBANDING REGION").
	 */
	public static final String PARAM_FLEX_LABEL_ECOSYSTEM = "ECOSYSTEM";
	public static final String PARAM_FLEX_LABEL_ARTIFACT = "ARTIFACT";
	public static final String PARAM_FLEX_LABEL_RULESET = "RULESET";
	public static final String PARAM_FLEX_LABEL_RULENAME = "RULE NAME";
	public static final String PARAM_FLEX_LABEL_RUBBERBANDING_REGION = "RUBBERBANDING REGION";

}
