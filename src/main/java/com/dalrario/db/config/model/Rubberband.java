/*
 * Holds one named region with a label, description, list type, owner ids, module id, creator and
 * modifier names, a category object, and the region itself as XML text. Each call to
 * getRubberbandregion parses that text through CastorUtils and keeps only the first region of the
 * resulting Rubberbandregions, so a document with several regions yields just one. The XML string
 * remains the only stored form, and the parsed result is neither cached nor written back.
 */
package com.dalrario.db.config.model;

import com.obrerex.util.CastorUtils;
import com.dalrario.db.model.BaseAuditDomainModel;
import com.dalrario.rubberbandregions.Rubberbandregion;
import com.dalrario.rubberbandregions.Rubberbandregions;

/**
 * A rubber band region of a user, a module or the system; the region itself is kept as XML.
 */
public class Rubberband extends BaseAuditDomainModel {
	private static final long serialVersionUID = 504090766500080668L;

	private String name = null;

	private String label = null;

	private String description = null;

	private String listType = null;

	/**
	 * Two owner identifiers, this Long and the String userUniqueId below, are kept independently
	 * and nothing ties them together.
	 */
	private Long userId = null;

	private String userUniqueId = null;

	private Long moduleId = null;

	/**
	 * Free-form names stored exactly as given; this class does not fill them in.
	 */
	private String createdBy = null;

	private String modifiedBy = null;

	/**
	 * The only stored form of the region, parsed on demand by getRubberbandregion.
	 */
	private String valueXML = null;

	/**
	 * Held as an object reference rather than an id, unlike parentCategoryId in
	 * RubberbandCategory; it is null until set.
	 */
	private RubberbandCategory rubberbandCategory = null;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return this.modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getValueXML() {
		return this.valueXML;
	}

	public void setValueXML(String valueXML) {
		this.valueXML = valueXML;
	}

	public RubberbandCategory getRubberbandCategory() {
		return this.rubberbandCategory;
	}

	public void setRubberbandCategory(RubberbandCategory rubberbandCategory) {
		this.rubberbandCategory = rubberbandCategory;
	}

	/**
	 * The region kept in valueXML (a rubberbandregions document holding one region), or null
	 * when there is none.
	 */
	public Rubberbandregion getRubberbandregion() {
		// Null, empty and whitespace-only XML all count as no region, so a value such as "   "
		// returns null without calling the parser.
		if (this.valueXML == null || this.valueXML.trim().length() == 0) {
			return null;
		}
		// A null result from the parser is handled on the next line; how it reacts to malformed
		// text is up to CastorUtils.
		Rubberbandregions regions = CastorUtils.unmarshalString(this.valueXML, Rubberbandregions.class);
		// Guards both levels, so a null wrapper and a null array each end in a null result.
		Rubberbandregion[] list = regions == null ? null : regions.getRubberbandregion();
		// Only index 0 is returned: a document with three regions yields the first and drops the
		// other two, and an empty array yields null.
		return (list == null || list.length == 0) ? null : list[0];
	}
}
