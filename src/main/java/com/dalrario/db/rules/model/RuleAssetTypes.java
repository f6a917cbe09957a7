package com.dalrario.db.rules.model;

import com.dalrario.db.model.BaseMasterModel;

/**
 * A kind of asset rules apply to (ecosystem, artifact, region).
 */
public class RuleAssetTypes extends BaseMasterModel {
	private static final long serialVersionUID = -977823060434565861L;
}
