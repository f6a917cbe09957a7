package com.dalrario.db.config.alerts.model;

import com.dalrario.db.model.BaseMasterModel;

/**
 * A source of alerts, such as "System".
 */
public class AlertSourceType extends BaseMasterModel {
	private static final long serialVersionUID = 493316678390825904L;
}
