/*
 * Holds one category node with a name, a description, a list type, a parent category id, owner ids
 * as both a Long and a String, and a module id, all null until set. Unlike Rubberband, which holds
 * its category as an object, this class refers to its parent only by id, so walking up the tree
 * takes one lookup per level, done outside this class.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A category grouping rubber band regions; categories nest through the parent id.
 */
public class RubberbandCategory extends BaseAuditDomainModel {
	private static final long serialVersionUID = 521320957166069376L;

	private String name = null;

	private String description = null;

	private String listType = null;

	/**
	 * May be null; nothing here checks that the parent exists or that following parents never
	 * loops back.
	 */
	private Long parentCategoryId = null;

	/**
	 * Kept alongside userUniqueId with no rule linking the two values.
	 */
	private Long userId = null;

	private String userUniqueId = null;

	private Long moduleId = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getListType() {
		return this.listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public Long getParentCategoryId() {
		return this.parentCategoryId;
	}

	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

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
}
