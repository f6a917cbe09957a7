package com.dalrario.masterdata.util;

import com.obrerex.db.model.BaseModel;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.OsUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.db.config.model.EcoexpmlCategoryModule;
import com.dalrario.db.model.IAuditModel;
import com.dalrario.masterdata.Attribute;
import com.dalrario.masterdata.Hql;
import com.dalrario.masterdata.Insert;
import com.dalrario.masterdata.Model;
import com.dalrario.masterdata.Row;
import com.dalrario.masterdata.Value;

import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The <b>MasterDataHelper</b> class provides io support for model.
 * 
 */
public class MasterDataHelper {
	/**
	 * Dates are written with a hyphen between the date and the time parts.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
	private static final String MASTERDATA_FILE_PREFIX = "masterdata_";
	private BaseModel[] models = null;
	private boolean isReloadable = false;
	private String destinationDirectory = null;
	private String fileName = null;
	/**
	 * By default the id field is left out of every exported row.
	 */
	private boolean excludeId = true;
	private Writer writer = null;
	private OutputStream oStream = null;
	private IReferentialMasterDataHelper referentialDataHelper;
	private String[] referenceFields = null;
	/**
	 * Shared fallback, used whenever the configured helper gives no query.
	 */
	private static GenericReferentialMasterDataHelper DEFAULT_DATA_HELPER = new GenericReferentialMasterDataHelper();
	private String orderByClause;
	private String whereClause;
	private Insert insert;

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>model</i>,
	 * <i>destinationDirectory</i> and <i>fileName</i>.
	 * 
	 * @param model The model for which the io has to be provided.
	 * @param destinationDirectory The destinationDirectory to which generated
	 *            xml file will be write to.
	 * @param fileName The fileName to which generated xml file will be write
	 *            to.
	 */
	public MasterDataHelper(BaseModel model, String destinationDirectory, String fileName) {
		this(new BaseModel[] {model}, destinationDirectory, fileName);
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>models</i>,
	 * <i>destinationDirectory</i> and <i>fileName</i>.
	 * 
	 * @param models The model for which the io has to be provided.
	 * @param destinationDirectory The destinationDirectory to which generated
	 *            xml file will be write to.
	 * @param fileName The fileName to which generated xml file will be write
	 *            to.
	 */
	public MasterDataHelper(BaseModel[] models, String destinationDirectory, String fileName) {
		this.models = models;
		this.destinationDirectory = destinationDirectory;
		this.fileName = fileName;
		// The fields are assigned before this check. It also throws when the directory cannot be
		// created, not only on a null argument.
		if (StringUtils.isNull(destinationDirectory) || StringUtils.isNull(fileName) || !FileUtils.createDirectory(destinationDirectory)) {
			throw new IllegalArgumentException("Destination directory = [" + destinationDirectory + "] or filename = [" + fileName + "] can not be null");
		}
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>model</i> and
	 * <i>writer</i>.
	 * 
	 * @param model The model for which the io has to be provided.
	 * @param writer The writer used to generate xml data.
	 */
	public MasterDataHelper(BaseModel model, Writer writer) {
		this(new BaseModel[] {model}, writer);
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>models</i> and
	 * <i>writer</i>.
	 * 
	 * @param models The model for which the io has to be provided.
	 * @param writer The writer used to generate xml data.
	 */
	public MasterDataHelper(BaseModel[] models, Writer writer) {
		this.models = models;
		this.writer = writer;
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>model</i>.
	 * 
	 * @param model The model for which the io has to be provided.
	 */
	public MasterDataHelper(BaseModel model) {
		this(new BaseModel[] {model});
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>models</i>.
	 * 
	 * @param models The model for which the io has to be provided.
	 */
	public MasterDataHelper(BaseModel[] models) {
		this.models = models;
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>model</i> and
	 * <i>OutputStream</i>.
	 * 
	 * @param model The model for which the io has to be provided.
	 * @param oStream OutputStream used to generate xml data.
	 */
	public MasterDataHelper(BaseModel model, OutputStream oStream) {
		this(new BaseModel[] {model}, oStream);
	}

	/**
	 * The <code>MasterDataHelper</code> constructor instantiates a new
	 * <code>MasterDataHelper</code> instance with <i>models</i> and
	 * <i>OutputStream</i>.
	 * 
	 * @param models The model for which the io has to be provided.
	 * @param oStream OutputStream used to generate xml data.
	 */
	public MasterDataHelper(BaseModel[] models, OutputStream oStream) {
		this.models = models;
		this.oStream = oStream;
	}

	/**
	 * @return true if models is reloadable else false.
	 */
	public boolean isReloadable() {
		return isReloadable;
	}

	/**
	 * @param isReloadable The isReloadable to set.
	 */
	public void setReloadable(boolean isReloadable) {
		this.isReloadable = isReloadable;
	}

	/**
	 * @return Returns the destinationDirectory.
	 */
	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	/**
	 * @param destinationDirectory The destinationDirectory to set.
	 */
	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
	}

	/**
	 * @return Returns the fileName.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return Returns the excludeId.
	 */
	public boolean isExcludeId() {
		return excludeId;
	}

	/**
	 * @param excludeId The excludeId to set.
	 */
	public void setExcludeId(boolean excludeId) {
		this.excludeId = excludeId;
	}

	/**
	 * @return Returns the referentialDataHelper.
	 */
	public IReferentialMasterDataHelper getReferentialDataHelper() {
		return referentialDataHelper;
	}

	/**
	 * @param referentialDataHelper The referentialDataHelper to set.
	 */
	public void setReferentialDataHelper(IReferentialMasterDataHelper referentialDataHelper) {
		this.referentialDataHelper = referentialDataHelper;
	}

	/**
	 * @return Returns the whereClause.
	 */
	public String getWhereClause() {
		return whereClause;
	}

	/**
	 * @param whereClause The whereClause to set.
	 */
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * The <code>generate()</code> method generates the xml data for the
	 * models.
	 */
	public void generate() {
		// Each call discards earlier results. Null or empty models give an empty insert, and
		// models for which getModel returns null are skipped.
		insert = new Insert();
		insert.setReloadable(isReloadable());
		int modelCount = models == null ? 0 : models.length;
		Model model = null;
		if (modelCount > 0) {
			for (int i = 0; i < modelCount; i++) {
				model = getModel(models[i]);
				if (model != null) {
					insert.addModel(model);
				}
			}
		}
	}

	/**
	 * The <code>hasResults</code> method returns the <code>boolean</code>
	 * value.
	 * 
	 * @return The <code>true</code> value if any data generated else
	 *         <code>false</code> value.
	 */
	public boolean hasResults() {
		if (insert != null && insert.getModelCount() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * The <code>writeResults()</code> method writes the generated data to the
	 * target.
	 */
	public void writeResults() {
		if (insert != null && insert.getModelCount() > 0) {
			// Target precedence is the writer, then the stream, then a file in
			// destinationDirectory.
			if (writer != null) {
				CastorUtils.marshal(writer, insert);
			} else if (oStream != null) {
				CastorUtils.marshal(oStream, insert);
			} else {
				// The file name gains .xml only once, and the change is kept. For example, "roles"
				// becomes masterdata_roles.xml, and a second call does not add the suffix again.
				if (!fileName.endsWith(".xml")) {
					fileName = fileName + ".xml";
				}
				CastorUtils.marshal(destinationDirectory + OsUtils.getFileSeparator() + MASTERDATA_FILE_PREFIX + fileName, insert);
			}
		} else {
			Logger.warn("No rows to export for [" + models + "]", MasterDataHelper.class);
		}
	}

	/**
	 * @return Returns the orderByClause.
	 */
	public String getOrderByClause() {
		return orderByClause;
	}

	/**
	 * @param orderByClause The orderByClause to set.
	 */
	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	protected String getDefaultOrderByClause(BaseModel model) {
		String orderByClause = null;
		String modelName = model.getClass().getName();
		// Only EcoexpmlCategoryModule gets a default ordering. Other types are retrieved without
		// order by unless an order-by clause is set.
		if (EcoexpmlCategoryModule.class.getName().equals(modelName)) {
			orderByClause = " order by parentCategoryId, Id";
		}
		return orderByClause;
	}

	/**
	 * The <code>getModel()</code> method returns the generated <i>model</i>
	 * data.
	 * 
	 * @param model The model for which the io has to be provided.
	 * @return The generated <i>model</i> data.
	 */
	public Model getModel(BaseModel model) {
		Model xmlModel = null;
		String whereClause = getWhereClause();
		// Builds, for example, " from com.x.Foo where active = 1 order by name" from the where
		// clause and the order-by clause.
		StringBuffer hql = new StringBuffer(" from " + model.getClass().getName());
		hql.append(' ');
		if (!StringUtils.isNull(whereClause)) {
			whereClause = whereClause.trim();
			// This check is case-sensitive. A clause already starting with where is appended
			// unchanged.
			if (!whereClause.startsWith("where")) {
				hql.append("where ");
			}
			hql.append(whereClause);
		}
		// A where clause that already contains order by suppresses both the set ordering and the
		// default ordering.
		if (hql.indexOf("order by") < 0) {
			String orderByClause = getOrderByClause();
			if (StringUtils.isNull(orderByClause)) {
				orderByClause = getDefaultOrderByClause(model);
			}
			if (!StringUtils.isNull(orderByClause)) {
				hql.append(' ');
				hql.append(orderByClause);
			}
		}
		List result = model.retrieve(hql.toString());
		int resultCount = result == null ? 0 : result.size();
		if (resultCount > 0) {
			BaseModel result1 = null;
			String[] fields = ReflectionUtilities.getPrivateFieldNames(model, true);
			int fieldCount = fields == null ? 0 : fields.length;
			if (fieldCount < 0) {
				Logger.warn("No fields exists to for [" + model.getClass().getName() + "]", MasterDataHelper.class);
				return null;
			}
			// Fields removed here never appear in any row.
			if (isExcludeId()) {
				fields = ArrayUtils.remove(fields, "id");
				fieldCount = fields == null ? 0 : fields.length;
			}
			if (model instanceof IAuditModel) {
				fields = ArrayUtils.remove(fields, new String[] {"createdDate", "modifiedDate"});
				fieldCount = fields == null ? 0 : fields.length;
			}
			String modelName = model.getClass().getName();
			Attribute attribute = null;
			Hql xmlHql = null;
			Value value = null;
			Row row = null;
			Object fieldValue = null;
			String hqlQuery = null;
			Date dateValue = null;
			String stringValue = null;
			if (resultCount > 0) {
				xmlModel = new Model();
				xmlModel.setName(modelName);
				for (int i = 0; i < resultCount; i++) {
					row = new Row();
					result1 = (BaseModel) result.get(i);
					for (int j = 0; j < fieldCount; j++) {
						hqlQuery = null;
						fieldValue = ReflectionUtilsWrapper.getInstance().executeGetterMethod(result1, fields[j]);
						// A null value produces no attribute at all.
						if (fieldValue != null) {
							attribute = new Attribute();
							attribute.setName(fields[j]);
							// A resolved reference is written as an Hql element in place of the
							// plain value.
							if (isReferenceField(fields[j])) {
								hqlQuery = getHqlQuery(modelName, fields[j], fieldValue);
							}
							if (StringUtils.isNull(hqlQuery)) {
								if (fieldValue instanceof Date) {
									dateValue = (Date) fieldValue;
									stringValue = DateUtils.format(dateValue, SDF);
								} else {
									stringValue = fieldValue.toString();
								}
								if (!StringUtils.isNull(stringValue)) {
									value = new Value();
									value.setContent(stringValue);
									attribute.setValue(value);
								} else {
									// Empty text also drops the attribute. The row itself is still
									// added, even if it ends up with no attributes.
									continue;
								}
							} else {
								xmlHql = new Hql();
								xmlHql.setContent(hqlQuery);
								attribute.setHql(xmlHql);
							}
							row.addAttribute(attribute);
						}
					}
					xmlModel.addRow(row);
				}
			}
		}
		return xmlModel;
	}

	private boolean isReferenceField(String field) {
		// When no reference fields are set, every field is tried as a reference.
		return referenceFields == null || ArrayUtils.contains(referenceFields, field);
	}

	/**
	 * @return Returns the referenceFields.
	 */
	public String[] getReferenceFields() {
		return referenceFields;
	}

	/**
	 * @param referenceFields The referenceFields to set.
	 */
	public void setReferenceFields(String[] referenceFields) {
		this.referenceFields = referenceFields;
	}

	/**
	 * The configured helper wins. The default helper is consulted when the configured one is
	 * absent or returns a null or empty query.
	 */
	private String getHqlQuery(String modelName, String field, Object object) {
		String hql = null;
		if (referentialDataHelper != null) {
			hql = referentialDataHelper.getReferentialHql(modelName, field, object);
		}
		if (StringUtils.isNull(hql)) {
			return DEFAULT_DATA_HELPER.getReferentialHql(modelName, field, object);
		} else {
			return hql;
		}
	}

	/**
	 * @return Returns the writer.
	 */
	public Writer getWriter() {
		return writer;
	}

	/**
	 * @param writer The writer to set.
	 */
	public void setWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * @return Returns the OStream.
	 */
	public OutputStream getOStream() {
		return oStream;
	}

	/**
	 * @param stream The OStream to set.
	 */
	public void setOStream(OutputStream stream) {
		oStream = stream;
	}
}
