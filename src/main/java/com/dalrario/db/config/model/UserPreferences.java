/*
 * One preference row, with audit dates, domain and language inherited from BaseAuditDomainModel
 * and marked as cacheable. DataModelsCacheHelper filters these rows by user, domain, language,
 * module and preference type.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.db.model.ICacheableModel;

/**
 * A preference of a user (or of a module) such as the theme, the favorites or the rubber band
 * regions.
 */
public class UserPreferences extends BaseAuditDomainModel implements ICacheableModel {
	private static final long serialVersionUID = -207970740744392233L;

	/**
	 * getAllUserPreferences reads null as 0 and treats 0 or -2 as a preference that belongs to no
	 * user.
	 */
	private Long userId = null;

	private String userUniqueId = null;

	/**
	 * The helper lookups treat a null module like module 0.
	 */
	private Long moduleId = null;

	private Long preferenceTypeId = null;

	private String preferenceValue = null;

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserUniqueId() {
		return this.userUniqueId;
	}

	public void setUserUniqueId(String userUniqueId) {
		this.userUniqueId = userUniqueId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getPreferenceTypeId() {
		return this.preferenceTypeId;
	}

	public void setPreferenceTypeId(Long preferenceTypeId) {
		this.preferenceTypeId = preferenceTypeId;
	}

	public String getPreferenceValue() {
		return this.preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}
}
