/*
 * Has the same fields as EcoexpmlCategory, a tree node made of a name, module, parent id, order,
 * two styles and an icon URI, but as a separate type, so the type system never mixes the two kinds
 * of rows. Fields start null and the accessors store values exactly as given.
 */
package com.dalrario.db.config.model;

import com.dalrario.db.model.BaseAuditDomainModel;

/**
 * A category of the layer tree of a module.
 */
public class EcoexpmlCategoryModule extends BaseAuditDomainModel {
	private static final long serialVersionUID = 744007360388450722L;

	private String name = null;

	private Long moduleId = null;

	/**
	 * The parent is linked only by id; this class does not check that it names an
	 * EcoexpmlCategoryModule, or that the chain of parents ends.
	 */
	private Long parentCategoryId = null;

	/**
	 * A boxed Long; null and duplicate values are allowed here, so any sort must decide where to
	 * place them.
	 */
	private Long categoryOrder = null;

	private String style = null;

	private String childStyle = null;

	private String iconURI = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getParentCategoryId() {
		return this.parentCategoryId;
	}

	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public Long getCategoryOrder() {
		return this.categoryOrder;
	}

	public void setCategoryOrder(Long categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getChildStyle() {
		return this.childStyle;
	}

	public void setChildStyle(String childStyle) {
		this.childStyle = childStyle;
	}

	public String getIconURI() {
		return this.iconURI;
	}

	public void setIconURI(String iconURI) {
		this.iconURI = iconURI;
	}
}
