/*
 * Holds one shape file mapping row: the file path, the name of the target model, the owning domain
 * and language, and the mapping definition stored as XML text. getMappingObject and
 * setMappingObject convert between the Shape2DBMappingDef object and that XML with CastorUtils.
 */
package com.dalrario.db.config.model;

import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.shape2dbmapping.model.Shape2DBMappingDef;
import com.obrerex.util.CastorUtils;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.db.model.ILocaleModel;

/**
 * How the records of a shape file are stored as rows of a model.
 */
public class ShpToDBMapping extends BaseModel implements IDomainModel, ILocaleModel {
	private static final long serialVersionUID = -547834131595613769L;

	private String filePath = null;

	private String dbModelName = null;

	/**
	 * Mapping definition as marshalled XML. A null or blank value means there is no definition.
	 */
	private String mappingXml = null;

	private Long domainId = null;

	private Long languageId = null;

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDbModelName() {
		return this.dbModelName;
	}

	public void setDbModelName(String dbModelName) {
		this.dbModelName = dbModelName;
	}

	public Long getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getLanguageId() {
		return this.languageId;
	}

	public void setLanguageId(Long languageId) {
		this.languageId = languageId;
	}

	/**
	 * The mapping definition, read from the XML it is stored as.
	 */
	public Shape2DBMappingDef getMappingObject() {
		// Whitespace-only XML counts as empty, so it never reaches the unmarshaller, and the
		// method returns null instead.
		if (this.mappingXml == null || this.mappingXml.trim().length() == 0) {
			return null;
		}
		return CastorUtils.unmarshalString(this.mappingXml, Shape2DBMappingDef.class);
	}

	/**
	 * Stores the mapping definition as XML.
	 */
	public void setMappingObject(Shape2DBMappingDef mappingObject) {
		// A null definition clears the stored XML instead of being marshalled, so a later
		// getMappingObject returns null.
		this.mappingXml = mappingObject == null ? null : CastorUtils.marshal(mappingObject);
	}
}
