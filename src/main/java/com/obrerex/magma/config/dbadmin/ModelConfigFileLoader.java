/*
 * Loads the DB admin UI configuration XML once, into a singleton, and answers model and field
 * questions from it. buildQuery turns semicolon-separated search entries into a string of " and
 * ..." clauses. buildNamedParam turns the same entries into the date values for the named
 * placeholders in those clauses, so both must get the same input for the names to line up.
 * getFieldDetails and getFieldOperations describe a model's fields for search and edit screens.
 * constructReturnObject turns a page from an EntityManager into display rows, using
 * getDisplayValueByID to swap drop-down keys for their captions or labels.
 */
package com.obrerex.magma.config.dbadmin;

import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.db.util.HibernateUtils;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.dbadmin.tags.ModelTag;
import com.obrerex.magma.config.dbadmin.types.UisourceTypeType;
import com.obrerex.magma.server.admin.ConfigurationHelper;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.FileNameFilter;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.type.BooleanType;
import org.hibernate.type.DateType;
import org.hibernate.type.DoubleType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.TimestampType;
import org.hibernate.type.Type;

/**
 * The Class ModelConfigFileLoader.
 */
public class ModelConfigFileLoader {

	// =================================================================
	// Static Variables
	// =================================================================

	/** The Constant DBADMIN_UI_CONFIG. */
	private static final String DBADMIN_UI_CONFIG = "dbadminuiconfig";

	/** The config instance. */
	private static ModelConfigFileLoader configInstance = new ModelConfigFileLoader();

	// =================================================================
	// Instance variables
	// =================================================================

	/** The config. */
	private Uiconfiguration config = null;

	/** The restricted fields. */
	private List restrictedFields;

	// =================================================================
	// Constructors
	// =================================================================

	/**
	 * Instantiates a new model config file loader.
	 * 
	 */
	private ModelConfigFileLoader() {

		// The list holds property names that getFieldDetails never offers for search; with the two
		// names added below, domainId and languageId are always skipped.
		restrictedFields = new ArrayList();
		// This runs while the class initialises through configInstance. EHRuntimeException must be
		// unchecked to leave this constructor, so a load failure surfaces as an
		// ExceptionInInitializerError on first use of the class.
		loadDBXMLFile();
		restrictedFields.add("domainId");
		restrictedFields.add("languageId");
	}

	// =================================================================
	// Static methods
	// =================================================================

	/**
	 * Method declaration.
	 * 
	 * @return config instance object
	 */
	public static ModelConfigFileLoader getInstance() {
		// Returns the instance created when the class was loaded; nothing reloads the files
		// afterwards, so later edits to them are not seen.
		return configInstance;
	}

	// =================================================================
	// Methods
	// =================================================================

	/**
	 * The loadDBXMLFile.
	 * 
	 * <p>
	 * Loads the DBADMIN UI configuration XML files from the default config
	 * directory using castor. The models of every file after the first are
	 * added to the configuration of the first file.
	 * </p>
	 */
	private void loadDBXMLFile() {
		Uiconfiguration uiconfig = null;
		String file = null;
		File f = null;
		FileNameFilter filter = null;
		int size = 0;
		int msize = 0;
		Uimodel[] models = null;
		try {
			// Resolves the default config directory through FileUtils and lists the files that
			// match the prefix followed by a wildcard. A missing directory makes listFiles return
			// null, which counts as zero files and leaves config null.
			file = FileUtils.getResource(ConfigurationHelper
					.getDefaultConfigDirectory());
			f = new File(file);
			filter = new FileNameFilter(DBADMIN_UI_CONFIG + "*");
			File[] flist = f.listFiles(filter);
			size = flist == null ? 0 : flist.length;
			// File.listFiles guarantees no order, so which file supplies the base Uiconfiguration,
			// with all its non-model settings, depends on the listing; only the models of the
			// other files are carried over.
			for (int i = 0; i < size; i++) {
				uiconfig = CastorUtils.unmarshal(flist[i]
						.getAbsolutePath(), Uiconfiguration.class);
				// Files after the first add their models to the configuration taken from the first
				// file; a later file that unmarshals to null adds nothing.
				if (i > 0) {
					if (uiconfig != null) {
						models = uiconfig.getUimodel();
						msize = models == null ? 0 : models.length;
						for (int j = 0; j < msize; j++) {
							config.addUimodel(models[j]);
						}
					}
				}
				// For the first file the merge block above is skipped, so setting config after it
				// is still correct.
				if (i == 0) {
					config = uiconfig;
				}
			}
		} catch (Exception e) {
			// Any failure, including a parse error in a single file, aborts the whole load rather
			// than skipping that file.
			throw new EHRuntimeException(DBADMIN_UI_CONFIG
					+ " can not be loaded", e);
		}
	}

	/**
	 * Method declaration.
	 * 
	 * @param modelName
	 * 
	 * @return Uimodel object
	 */
	public Uimodel getModel(String modelName) {
		Uimodel uiModel = null;
		if (config != null) {
			Uimodel[] uimodels = config.getUimodel();
			if (modelName != null) {
				for (int i = 0; i < uimodels.length; i++) {
					// Class names are compared ignoring case and the first match wins; a null name
					// or an unloaded configuration gives null.
					if (modelName.equalsIgnoreCase(uimodels[i].getClassName())) {
						uiModel = uimodels[i];
						break;
					}
				}
			}
		}
		return uiModel;
	}

	/**
	 * Getting all models.
	 * 
	 * @return the all models
	 */
	public Uimodel[] getAllModel() {
		// Unlike getModel this does not check config for null, so at least one configuration file
		// must have been loaded.
		return (config.getUimodel());
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldType
	 * @param operator
	 * @param fieldValue
	 * @param fieldName
	 * 
	 * @return criteria as a string
	 */
	private String getCriteriaText(String fieldType, String operator,
			String fieldValue, String fieldName) {
		// fieldType is not consulted here: every operator produces a text comparison with a quoted
		// literal, and an unrecognised operator produces an empty string.
		StringBuffer criteria = new StringBuffer("");
		// Single quotes are doubled before the value goes into a quoted literal, e.g. it's becomes
		// it''s, so the value cannot close the literal early.
		fieldValue = escapeLiteral(fieldValue);
		if ("=".equals(operator)) {
			criteria.append(fieldName).append(" = '").append(fieldValue)
					.append("'");
		}
		else if ("!=".equals(operator)) {
			criteria.append(fieldName).append(" != '").append(fieldValue)
					.append("'");
		}
		else if ("starts with".equals(operator)) {
			// Example: name, starts with, abc gives name like 'abc%' .
			criteria.append(fieldName).append(" ").append("like").append(" '")
					.append(fieldValue).append("%' ");
		}
		else if ("ends with".equals(operator)) {
			criteria.append(fieldName).append(" like").append(" '%")
					.append(fieldValue).append("' ");
		}
		else if ("contains".equals(operator)) {
			criteria.append(fieldName).append(" like").append(" '%").append(
					fieldValue).append("%'");
		}
		else if ("contains ignore case".equals(operator)) {
			// The column is wrapped in lower() and the value is lower-cased in Java, so both sides
			// compare in lower case, e.g. AbC gives lower(name) like '%abc%'. A null value throws
			// NullPointerException here.
			criteria.append(" lower(").append(fieldName).append(") like")
					.append(" '%").append(fieldValue.toLowerCase()).
					append("%' ");
		}
		else if ("does not contain".equals(operator)) {
			criteria.append(fieldName).append(" not like").append(" '%")
					.append(fieldValue).append("%' ");
		}
		else if ("is empty".equals(operator)) {
			// The value is ignored; the clause matches a null column or one that is blank after
			// trimming.
			criteria.append(" ( ").append(fieldName).append(" is null ").
					append("or length(trim(").append(fieldName).
					append(")) = 0 ) ");
		}
		return criteria.toString();
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldType
	 * @param operator
	 * @param fieldValue
	 * @param fieldName
	 * @param extra
	 * 
	 * @return criteria as a string
	 */
	private String getCriteriaText(String fieldType, String operator,
			String fieldValue, String fieldName, int extra) {
		StringBuffer criteria = new StringBuffer("");
		// The clause form is chosen by fieldType, using the names getDBFieldType produces (string,
		// number, date, boolean); any other type gives an empty string.
		if ("string".equals(fieldType)) {
			fieldValue = escapeLiteral(fieldValue);
			if ("=".equals(operator)) {
				criteria.append(fieldName).append(" = '").append(fieldValue)
						.append("'");
			}
			else if ("!=".equals(operator)) {
				criteria.append(fieldName).append(" != '").append(fieldValue)
						.append("'");
			}
			else if ("starts with".equals(operator)) {
				criteria.append(fieldName).append(" ").append("like").append(
						" '").append(fieldValue).append("%' ");
			}
			else if ("ends with".equals(operator)) {
				criteria.append(fieldName).append(" like").append(" '%")
						.append(fieldValue).append("' ");
			}
			else if ("contains".equals(operator)) {
				criteria.append(fieldName).append(" like").append(" '%")
						.append(fieldValue).append("%'");
			}
			else if ("contains ignore case".equals(operator)) {
				criteria.append(" lower(").append(fieldName).append(") like")
						.append(" '%").append(fieldValue.toLowerCase()).
						append("%' ");
			}
			else if ("does not contain".equals(operator)) {
				criteria.append(fieldName).append(" not like").append(" '%")
						.append(fieldValue).append("%' ");
			}
			else if ("is empty".equals(operator)) {
				criteria.append(" ( ").append(fieldName).append(" is null ")
						.append("or length(trim(").append(fieldName).append
								(")) = 0 ) ");
			}
		}
		else if ("number".equals(fieldType)) {
			if ("is empty".equals(operator)) {
				criteria.append(fieldName).append(" is null ");
			}
			else {
				// Numbers are not quoted, so comparisonOperator and valueLiteral check the
				// operator and value and throw IllegalArgumentException otherwise. Example: price,
				// >=, " 10.5 " gives price >= 10.5, while contains throws.
				criteria.append(fieldName).append(" ").append(
						comparisonOperator(operator)).append(" ").append(
						valueLiteral(fieldValue));
			}
		}
		else if ("date".equals(fieldType)) {
			if ("is empty".equals(operator)) {
				criteria.append(fieldName).append(" is null ");
			}
			else if (operator.equals("=")) {
				criteria.append(fieldName).append(" ").append(">").append(
						" :").append(fieldName + extra).append(" and ");

				// extra is a local copy, so this increment only names the second parameter;
				// buildQuery advances its own counter to match.
				extra++;
				criteria.append(fieldName).append(" ").append("<").append(" :")
						.append(fieldName + extra).append("");
			}
			else if (operator.equals("!=")) {
				// "!=" is the outside of the same range, e.g. ( created < :created3 or created >
				// :created4 ).
				criteria.append(" ( ").append(fieldName).append(" ").append("<").append(" :")
						.append(fieldName + extra).append(" or ");

				extra++;
				criteria.append(fieldName).append(" ").append(">").append(" :")
						.append(fieldName + extra).append(" ) ");
			}
			else {
				// Any other operator uses one parameter, e.g. created <= :created3, still limited
				// to the symbols comparisonOperator accepts.
				criteria.append(fieldName).append(" ").append(
						comparisonOperator(operator)).append(" :").append(
						fieldName + extra).append("");
			}
		}
		else if ("boolean".equals(fieldType)) {
			if ("is empty".equals(operator)) {
				criteria.append(fieldName).append(" is null ");
			}
			else {
				// No spaces are added, e.g. active, =, TRUE gives active=TRUE; valueLiteral would
				// also let a number through here.
				criteria.append(fieldName).append(comparisonOperator(operator))
						.append(valueLiteral(fieldValue));
			}
		}
		return (criteria.toString());
	}

	/**
	 * Doubles the single quotes of a value used inside a quoted literal.
	 * 
	 * @param value
	 * 
	 * @return the value for a quoted literal
	 */
	private static String escapeLiteral(String value) {
		// Only single quotes are changed; every other character goes into the literal as it is.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Checks that the operator is a comparison operator.
	 * 
	 * @param operator
	 * 
	 * @return the operator
	 */
	private static String comparisonOperator(String operator) {
		// Only these seven symbols pass; word operators such as contains are rejected, so nothing
		// but a comparison symbol reaches the clause text.
		if ("=".equals(operator) || "!=".equals(operator)
				|| "<>".equals(operator) || "<".equals(operator)
				|| ">".equals(operator) || "<=".equals(operator)
				|| ">=".equals(operator)) {
			return operator;
		}
		throw new IllegalArgumentException("Unsupported operator: "
				+ operator);
	}

	/**
	 * Checks that the value is a numeric or boolean literal.
	 * 
	 * @param value
	 * 
	 * @return the literal
	 */
	private static String valueLiteral(String value) {
		// A null value becomes empty text, which BigDecimal rejects, so null ends in
		// IllegalArgumentException; surrounding spaces are dropped.
		String text = value == null ? "" : value.trim();
		// true or false in any letter case is returned as typed, e.g. TRUE stays TRUE.
		if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
			return text;
		}
		try {
			// BigDecimal only validates; the trimmed text is returned unchanged, so forms such as
			// 1e3 or -0.5 go into the clause as written.
			new BigDecimal(text);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid value: " + value);
		}
		return text;
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldNode
	 * @param fieldValue
	 * @param fieldName
	 * @param fieldType
	 * @param extra
	 * 
	 * @return query String
	 */
	private String compileSubQuery(Uifieldname fieldNode, String fieldValue,
			String fieldName, String fieldType, int extra) {
		// As compileReferenceQuery calls it, fieldValue holds the operator and fieldName holds the
		// search text, and they reach getCriteriaText in its operator and value positions.
		StringBuffer query = new StringBuffer();
		String modelName = fieldNode.getUisource().getQuery().getModelName();
		String valueCol = fieldNode.getUisource().getQuery().getValueColumn();
		String displayCol = fieldNode.getUisource().getQuery().getDisplayColumn
				();
		// The condition is placed on the display column of the referenced model, so the search
		// text is matched against what users see, not against the stored key.
		String criteria = getCriteriaText(fieldType, fieldValue, fieldName,
				displayCol, extra);

		/* and model in (select valueCol from modelname where criteria) */
		query.append(" and ").append(fieldNode.getName()).append(" in ");
		// Example: customerId, source model Customer with value column id and display column name,
		// contains ab gives and customerId in ( select id from Customer Where name like '%ab%' ).
		query.append("( select ").append(valueCol).append(" from ")
				.
				append(modelName).append(" Where ").append(criteria).
				append(" ) ");
		return query.toString();
	}

	/**
	 * Builds the named param.
	 * 
	 * @param queryInput
	 * @param modelName
	 * 
	 * @return the map
	 */
	public Map<String, Object> buildNamedParam(String queryInput,
			String modelName) {
		// Must be given the same queryInput as buildQuery so that the keys created here match the
		// :name placeholders in that text.
		String fieldName = "";
		String fieldOperator = "";
		String fieldValue = "";
		ClassMetadata class1 = HibernateUtils.getClassMetaData(modelName);

		// Entries are separated by semicolons and have the form name:type:operator:value. An entry
		// with fewer than four parts throws ArrayIndexOutOfBoundsException, a value containing a
		// colon is cut at it, and the type part is not read here.
		String fieldInputs[] = queryInput.split(";");
		Map<String, Object> myMap = new HashMap<String, Object>();

		Type type = null;
		Date date = null;
		// count goes up once per field, plus once more for "=" and "!=" timestamps and dates.
		int count = 1;
		for (String fieldDetails : fieldInputs) {

			String queryField[] = fieldDetails.split(":");
			fieldName = queryField[0];

			fieldOperator = queryField[2];
			fieldValue = queryField[3];

			type = class1.getPropertyType(fieldName);
			// The type is compared by exact class name, so only timestamp and date properties get
			// a parameter. Other types, including subclasses of these types, get no entry.
			if (type.getClass().getName().equals(TimestampType.class.getName())
					|| type.getClass().getName().equals(DateType.class.getName())) {
				try {
					// The value is parsed as MM/dd/yyyy and stored under fieldName plus count,
					// matching the first placeholder of that field's date clause.
					date = formatDate("MM/dd/yyyy", fieldValue);
					myMap.put(fieldName + String.valueOf(count), date);
					// For "=" and "!=" the date from DateUtils.getFutureDate(date, 1) also fills
					// the next key as the upper bound. Example: created at count 3 fills created3
					// and created4, and count is 4 before the increment at the loop's end.
					if (fieldOperator.equals("=") || fieldOperator.equals("!=")) {
						date = DateUtils.getFutureDate(
								formatDate("MM/dd/yyyy", fieldValue), 1L);
						count = count + 1;
						myMap.put(fieldName + String.valueOf(count), date);
					}
					else if (fieldOperator.equals(">")
							|| fieldOperator.equals("<=")) {
						// For ">" and "<=" the value just stored is replaced, under the same key,
						// by that later date; "<" and ">=" keep the parsed date.
						date = DateUtils.getFutureDate(
								formatDate("MM/dd/yyyy", fieldValue), 1L);
						myMap.put(fieldName + String.valueOf(count), date);
					}
				} catch (Exception e) {
					// A parse failure is only printed, so nothing is stored for this entry and its
					// placeholder gets no value.
					System.out.println(e);
				}
			}
			// Every entry uses one counter value, whether or not it is a date, in step with
			// count++ in buildQuery.
			count = count + 1;
		}
		return myMap;
	}

	/**
	 * Builds the query.
	 * 
	 * @param queryInput
	 * @param modelName
	 * 
	 * @return the string
	 */
	public String buildQuery(String queryInput, String modelName) {
		String fieldName = "";
		String fieldType = "";
		String fieldOperator = "";
		String fieldValue = "";
		Uimodel model = getModel(modelName);
		ClassMetadata class1 = HibernateUtils.getClassMetaData(modelName);
		StringBuffer query = new StringBuffer();

		// An empty input still yields one empty entry, which throws ArrayIndexOutOfBoundsException
		// at queryField[1].
		String fieldInputs[] = queryInput.split(";");

		int count = 1;
		for (String fieldDetails : fieldInputs) {

			String queryField[] = fieldDetails.split(":");
			fieldName = queryField[0];
			fieldType = queryField[1];
			fieldOperator = queryField[2];
			fieldValue = queryField[3];

			// count++ passes the current value as the parameter suffix, so the first entry uses
			// suffix 1, as in buildNamedParam.
			query.append(compileQueryBasisField(fieldName, model, class1,
					fieldOperator, fieldValue, fieldType, count++));
			// Date "=" and "!=" clauses use two parameters, so one more counter value is skipped.
			// This test reads the type part of the input, while buildNamedParam reads the
			// Hibernate type, so the two must agree for each field.
			if ("date".equals(fieldType)
					&& (fieldOperator.equals("=") || fieldOperator.equals("!="))) {
				count++;
			}
		}
		// Each clause starts with " and ", so the result can only follow a condition that is
		// already there.
		return query.toString();
	}

	/**
	 * Method declaration.
	 * 
	 * @param format
	 * @param dateString
	 * 
	 * @return the date
	 * 
	 * @throws Exception
	 */
	private Date formatDate(String format, String dateString)
			throws Exception {
		// A new formatter per call; SimpleDateFormat is lenient by default, so an out-of-range
		// month or day rolls over instead of failing.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date ret = formatter.parse(dateString);
		return ret;
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldName
	 * @param fieldOperator
	 * @param fieldValue
	 * @param fieldType
	 * @param extra
	 * 
	 * @return query as a string
	 */
	private String compileUserInputQuery(String fieldName,
			String fieldOperator, String fieldValue, String fieldType,
			int extra) {
		// An unknown operator or type still yields " and " with nothing after it.
		StringBuffer query = new StringBuffer();

		/* and model tyoe op value */
		query.append(" and ")
				.append(getCriteriaText(fieldType, fieldOperator, fieldValue,
						fieldName, extra));

		return query.toString();
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldName
	 * @param uiWindow
	 * @param class1
	 * @param fieldOperator
	 * @param fieldValue
	 * @param fieldType
	 * @param extra
	 * 
	 * @return query as a string
	 */
	private String compileQueryBasisField(String fieldName,
			Uimodel uiWindow, ClassMetadata class1, String fieldOperator,
			String fieldValue, String fieldType, int extra) {
		String query = null;
		// The field is looked up ignoring case. Configured fields use their configured name in the
		// clause, and unconfigured ones use the name as given.
		Uifieldname fieldNode2 = getFieldNode(uiWindow, fieldName);

		if (fieldNode2 != null) {
			// Only DropDown fields (compared ignoring case) go through their source; every other
			// display type becomes a plain condition on the column.
			if (fieldNode2.getDisplayType().toString().equalsIgnoreCase
					("DropDown") == false) {
				query = compileUserInputQuery(fieldNode2
						.getName(), fieldOperator, fieldValue, fieldType,
						extra);
			}
			else {
				query = compileReferenceQuery(fieldNode2, fieldOperator,
						fieldValue, fieldType, extra);
			}
		}
		else {
			query = compileUserInputQuery(fieldName, fieldOperator,
					fieldValue, fieldType, extra);
		}
		return query;
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldNode
	 * @param fieldOperator
	 * @param fieldValue
	 * @param fieldType
	 * @param extra
	 * 
	 * @return query as a string
	 */
	private String compileReferenceQuery(Uifieldname fieldNode,
			String fieldOperator, String fieldValue, String fieldType,
			int extra) {
		String query = "";

		// "is empty" is checked before the source type, so it works for every kind of drop-down. A
		// source type other than the three below gives an empty string and adds no condition.
		if ("is empty".equals(fieldOperator)) {
			query = " and " + fieldNode.getName() + " is null ";
		}
		else if (fieldNode.getUisource().getType() == UisourceTypeType.STATIC) {
			// The operator and then the value go into the parameters named fieldValue and
			// fieldName.
			query = compileStaticQuery(fieldNode, fieldOperator,
					fieldValue, fieldType);
		}
		else if (fieldNode.getUisource().getType() == UisourceTypeType.QUERY) {
			query = compileSubQuery(fieldNode, fieldOperator, fieldValue,
					fieldType, extra);
		}
		else if (fieldNode.getUisource()
				.getType() == UisourceTypeType.COMBOPROVIDER) {
			query = compileProviderQuery(fieldNode, fieldOperator,
					fieldValue, fieldType);
		}
		return query;
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldNode
	 * @param fieldValue
	 * @param fieldName
	 * @param fieldType
	 * 
	 * @return query as a string
	 */
	private String compileStaticQuery(Uifieldname fieldNode, String fieldValue,
			String fieldName, String fieldType) {
		StringBuffer query = new StringBuffer();

		// For numbers, every static entry whose caption passes checkText(operator, search text,
		// caption) adds ",value", and the list is closed with " )".
		if ("number".equals(fieldType)) {
			for (int i = 0; i < fieldNode.getUisource()
					.getStatic().getEntryCount(); i++) {
				String value = fieldNode
						.getUisource().getStatic().getEntry()[i].getValue();
				String label = fieldNode
						.getUisource().getStatic().getEntry()[i].getCaption();
				if (checkText(fieldValue, fieldName, label)) {
					query.append(",").append(value);
				}
			}
			query.append(" )");
		}
		else if ("string".equals(fieldType)) {
			query.append(" and ");
			// String fields compare the stored column itself with the search text through the
			// four-argument getCriteriaText.
			query.append(getCriteriaText(fieldType, fieldValue, fieldName,
					fieldNode.getName())).append(" ");
		}
		return query.toString();
	}

	/**
	 * Method declaration.
	 * 
	 * @param fieldNode
	 * @param fieldValue
	 * @param fieldName
	 * @param fieldType
	 * 
	 * @return query as a string
	 */
	private String compileProviderQuery(Uifieldname fieldNode,
			String fieldValue, String fieldName, String fieldType) {
		StringBuffer query = new StringBuffer();

		// The IN list starts with -100 so it is never empty even when no label matches. Example:
		// labels Red (key 1) and Reed (key 2) with starts with Re give status in ( -100 ,1,2 ).
		query.append(" and ").append(fieldNode.getName())
				.append(" in ( -100 ");
		try {
			Map map = getComboMap(fieldNode);
			Iterator t1 = map.entrySet().iterator();

			while (t1.hasNext()) {
				Map.Entry ent = (Map.Entry) t1.next();
				String p_id = (String) ent.getKey();
				// Labels are tested in Java by checkText, and matching keys are appended without
				// quotes.
				if (checkText(fieldValue, fieldName, (String) ent
						.getValue())) {
					query.append(",").append(p_id);
				}
			}
		} catch (Exception ex) {
			// Any failure is logged and the list is still closed, leaving only -100 in it.
			Logger.error("Provider search failed" + ex.getMessage(),
					ModelConfigFileLoader.class);
		}
		query.append(" )");
		return query.toString();
	}

	/**
	 * Method declaration.
	 * 
	 * @param operator
	 * @param constant
	 * @param literal
	 * 
	 * @return true/false value
	 */
	private boolean checkText(String operator, String constant, String literal) {
		// constant is the search text and literal is the label. Matching is case-sensitive except
		// for contains ignore case, which upper-cases both. "is empty" and unknown operators give
		// false, and a null label throws NullPointerException.
		boolean output = false;
		if ("=".equals(operator)) {
			output = literal.equals(constant);
		}
		else if ("!=".equals(operator)) {
			output = !literal.equals(constant);
		}
		else if ("starts with".equals(operator)) {
			output = literal.startsWith(constant);
		}
		else if ("ends with".equals(operator)) {
			output = literal.endsWith(constant);
		}
		else if ("contains".equals(operator)) {
			output = literal.indexOf(constant) >= 0;
		}
		else if ("contains ignore case".equals(operator)) {
			output = literal.toUpperCase().indexOf(constant.toUpperCase()) >= 0;
		}
		else if ("does not contain".equals(operator)) {
			output = literal.indexOf(constant) < 0;
		}

		return output;
	}

	/**
	 * Method declaration.
	 * 
	 * @param modelName
	 * 
	 * @return the field details
	 */
	public Map getFieldDetails(String modelName) {
		// Maps each field name to "type;label", e.g. "string;Customer Name". The type comes from
		// getDBFieldType, so a field of an unmapped Hibernate type gets "null;label".
		Uimodel uiWindow = getModel(modelName);
		Map<String, String> map = new HashMap<String, String>();
		String modelField = "";
		ClassMetadata class1 = HibernateUtils.getClassMetaData(modelName);
		// The identifier fields are added because getPropertyNames leaves out the identifier.
		String fieldNames[] = ArrayUtils.add(class1
				.getPropertyNames(), getCompositeFields(class1));
		String label = "";

		for (int i = 0; i < fieldNames.length; i++) {
			// Restricted names are skipped whether or not they are configured.
			if (restrictedFields.contains(fieldNames[i])) {
				continue;
			}
			Uifieldname fieldNode = getFieldNode(uiWindow, fieldNames[i]);
			if (fieldNode != null) {
				// Configured fields marked as not searchable are skipped; unconfigured fields are
				// always offered.
				if (!fieldNode.getSearchable()) {
					continue;
				}

				if (fieldNode.getDisplayType().toString()
						.equalsIgnoreCase("DropDown")) {
					if (fieldNode.getUisource()
							.getType() == UisourceTypeType.STATIC) {
						// Static and provider drop-downs report string because the search text is
						// matched against their captions or labels, not the stored value.
						modelField = "string";
					}
					else if (fieldNode.getUisource()
							.getType() == UisourceTypeType.QUERY) {
						// Query drop-downs report the type of the referenced model's display
						// column, which is the column compileSubQuery filters on.
						modelField = getQueryFieldType(fieldNode, class1);
					}
					else if (fieldNode.getUisource()
							.getType() == UisourceTypeType.COMBOPROVIDER) {
						modelField = "string";
					}
					label = fieldNode.getUicaption() == null ? fieldNames[i]
							: fieldNode.getUicaption().getContent();
				}
				else {
					modelField = getDBFieldType(class1.getPropertyType(
							fieldNode.getName()));
					label = fieldNode.getUicaption() == null ? fieldNames[i]
							: fieldNode.getUicaption().getContent();
				}
			}
			else {
				// Unconfigured fields use their Hibernate type, and their raw name as the label.
				modelField = getDBFieldType(class1.getPropertyType(
						fieldNames[i]));
				label = fieldNames[i];
			}
			map.put(fieldNames[i], modelField + ";" + label);
		}
		return map;
	}

	/**
	 * Method declaration.
	 * 
	 * @param class1
	 * 
	 * @return model fields that are mapped to identifier columns.
	 */
	private String[] getCompositeFields(ClassMetadata class1) {
		String[] fields = null;
		String[] propertyFields = null;
		String[] modelFields = null;
		// Only SingleTableEntityPersister metadata is inspected; any other metadata, or no match,
		// leaves the result null.
		if (class1 instanceof SingleTableEntityPersister) {
			propertyFields = ((SingleTableEntityPersister) class1)
					.getIdentifierColumnNames();
			// Starts from the entity class's private field names, passed through ArrayUtils.filter
			// with the property names. It keeps those whose mapped columns ArrayUtils.contains
			// finds among the identifier columns.
			modelFields = ArrayUtils.filter(ReflectionUtilities
					.getPrivateFieldNames(class1.getEntityName()), class1
							.getPropertyNames());
			for (int i = 0, count = modelFields == null ? 0 : modelFields
					.length; i < count; i++) {
				if (ArrayUtils.contains(propertyFields,
						((SingleTableEntityPersister) class1)
								.getPropertyColumnNames(modelFields[i]))) {
					fields = ArrayUtils
							.add(fields, modelFields[i]);
				}
			}
		}
		return fields;
	}

	/**
	 * Method declaration.
	 * 
	 * @param uiFieldNode
	 * @param class1
	 * 
	 * @return field type as a string
	 */
	private String getQueryFieldType(Uifieldname uiFieldNode,
			ClassMetadata class1) {
		Type type = null;
		// The metadata passed in is replaced by that of the source query's model, so the result is
		// the type of that model's display column.
		class1 = HibernateUtils.getClassMetaData(uiFieldNode.getUisource()
				.getQuery().getModelName());
		type = class1.getPropertyType(uiFieldNode.getUisource()
				.getQuery().getDisplayColumn());
		return getDBFieldType(type);
	}

	/**
	 * Method declaration.
	 * 
	 * @param type
	 * 
	 * @return field type
	 */
	private String getDBFieldType(Type type) {
		String fieldType;
		fieldType = null;
		// Types are matched by exact class name, so subclasses and any other type, such as a
		// big-decimal property, give null; a null type throws NullPointerException.
		if (type.getClass().getName().equals(TimestampType.class.getName())
				|| type.getClass().getName().equals(DateType.class.getName())) {
			fieldType = "date";
		}
		else if (type.getClass().getName().equals(StringType.class.getName())) {
			fieldType = "string";
		}
		else if (type.getClass().getName().equals(IntegerType.class.getName())
				|| type.getClass().getName().equals(LongType.class.getName())
				|| type.getClass().getName().equals(DoubleType.class.getName())) {
			fieldType = "number";
		}
		else if (type.getClass().getName()
				.equals(BooleanType.class.getName())) {
			fieldType = "boolean";
		}
		return fieldType;
	}

	/**
	 * Method declaration.
	 * 
	 * @param uiWindow
	 * @param fieldName
	 * 
	 * @return Uifieldname object
	 */
	private Uifieldname getFieldNode(Uimodel uiWindow, String fieldName) {
		Uifieldname fieldNode = null;
		// The first field whose name equals fieldName ignoring case wins, and no match gives null;
		// a configured field without a name throws here, while getUifieldNode skips it.
		for (Uifieldname field : uiWindow.getUifieldname()) {
			if (field.getName().equalsIgnoreCase(fieldName)) {
				fieldNode = field;
				break;
			}
		}
		return fieldNode;
	}

	/**
	 * <p>Method declaration. </p>
	 * 
	 * @param modelName
	 * @param mode
	 * @param manager
	 * 
	 * @return the field operations
	 */
	public Map<String, String> getFieldOperations(String modelName,
			String mode, EntityManager manager) {
		// Gives each field a view mode for this mode: the view mode of a configured operation
		// named mode, else Read, or Hide for the identifier property. Example: identifier id,
		// properties name and code, with name configured for mode gives id=Hide, name=its
		// configured mode, code=Read.
		Uimodel uiWindow = getModel(modelName);
		Map<String, String> map = new HashMap<String, String>();
		ClassMetadata class1 = HibernateUtils.getClassMetaData(modelName);
		String fieldNames[] = class1.getPropertyNames();
		String identifier = class1.getIdentifierPropertyName();
		String[] compositeFileds = null;
		// Composite key fields from the manager are used only when the model has no single
		// identifier property.
		if (manager != null)
			compositeFileds = manager.getCompositeFields();
		List<String> fieldMap = new ArrayList<String>(Arrays.asList(fieldNames));
		if (!StringUtils.isNull(identifier)) {
			fieldMap.add(0, identifier);
		}
		else if (compositeFileds != null) {
			for (int i = 0; i < compositeFileds.length; i++) {
				// Composite names go to the front in their own order, just as the identifier does
				// above.
				fieldMap.add(i, compositeFileds[i]);
			}
		}
		// Configured fields are put even when they are not model properties. If a field has
		// several operations named mode, the last one wins. remove is case-sensitive, so a
		// property configured in other case keeps its own default entry beside the configured one.
		for (int i = 0; i < uiWindow.getUifieldname().length; i++) {
			String fieldName = uiWindow.getUifieldname()[i].getName();
			if (uiWindow.getUifieldname()[i].getUioperations() != null) {
				Uioperation[] operation = uiWindow.getUifieldname()[i]
						.getUioperations().getUioperation();
				for (int j = 0; j < operation.length; j++) {
					if (operation[j].getName().toString().equals(mode)) {
						map.put(fieldName, operation[j].getViewmode()
								.toString());
						fieldMap.remove(fieldName);
					}
				}
			}
		}
		if (!StringUtils.isNull(fieldMap) && fieldMap.size() > 0) {
			for (int i = 0; i < fieldMap.size(); i++) {
				// Every field left in the list defaults to Read, except the identifier, which is
				// hidden.
				if (fieldMap.get(i).equals(identifier))
					map.put(fieldMap.get(i), "Hide");
				else
					map.put(fieldMap.get(i), "Read");
			}
		}
		return map;
	}

	/**
	 * Method declaration.
	 * 
	 * @param modelName
	 * @param pageNumber
	 * @param request
	 * @param manager
	 * 
	 * @return the 2-dimensional array object
	 */
	public List[][] constructReturnObject(String modelName, int pageNumber,
			HttpServletRequest request, EntityManager manager) {
		// Builds one header row plus one row per record on the page. [0][0] holds column labels
		// and [0][1] stays null; each record row holds cell texts in [r][0] and one true per
		// marked cell in [r][1]. Columns are the fields getModeForTheField allows in View mode.
		List<String> fieldName = new ArrayList();
		ArrayList<String> rowName = new ArrayList();
		Uimodel uiWindow = getModel(modelName);
		int flag = 0;
		GenericTable dataSet = manager.getPage(pageNumber);
		String fieldNames[] = dataSet.getFieldNames();
		// The cached list holds the key values (id values or composite key strings) of rows to
		// mark; no cache entry means no row is marked.
		List columnHide = (List) Cache.retrieve("Master_" + modelName);
		ArrayList[][] masterArray = null;
		String[] compositeFileds = manager.getCompositeFields();
		if (!StringUtils.isNull(compositeFileds) && compositeFileds.length > 0) {
			// With a composite key, the first header is the key field names joined with '#', e.g.
			// orderId#lineNo, and each row's first cell is its values joined the same way, e.g.
			// 12#3.
			rowName.add(getStringByStr(compositeFileds, '#'));
		}
		for (int i = 0; i < fieldNames.length; i++) {
			if (getModeForTheField(uiWindow, fieldNames[i], "View")) {
				Uifieldname node = getUifieldNode(uiWindow, fieldNames[i]);
				String valueToDisplay = "";
				if ((node != null) && (node.getUicaption() != null)) {
					valueToDisplay = node.getUicaption().getContent();
				}
				// The header label comes from DbConfigPropertyUtil, given the field's caption, or
				// empty text when the field has no caption.
				rowName.add(DbConfigPropertyUtil.getDisplayField(request
						.getSession(), modelName, valueToDisplay));
				fieldName.add(fieldNames[i]);
			}

		}
		masterArray = new ArrayList[dataSet.getSize() + 1][2];

		masterArray[0][0] = rowName;

		for (int i = 1; i < dataSet.getSize() + 1; i++) {
			flag = 0;
			masterArray[i][0] = new ArrayList();
			masterArray[i][1] = new ArrayList();
			if (!StringUtils.isNull(compositeFileds)
					&& compositeFileds.length > 0) {
				// The composite key is added before any other cell so that the list's toString is
				// exactly [key], which the comparison below relies on; a cached 12#3 matches the
				// list [12#3].
				masterArray[i][0].add(getCompositKeyValue(compositeFileds,
						dataSet, '#', i));
				if (columnHide != null && columnHide.size() > 0) {
					for (Object comp : columnHide) {
						if (("[" + comp + "]").toString().equals(
								masterArray[i][0].toString())) {
							flag = 1;
							break;
						}
					}
				}
			}
			for (int j = 0; j < fieldName.size(); j++) {
				String displayValue = null;
				String fieldNameValue = fieldName.get(j);
				if (getModeForTheField(uiWindow, fieldNameValue, "View")) {
					// Row r of the array reads record r-1 of the page.
					Object cellValue = dataSet.getFieldValue(i - 1,
							fieldNameValue);
					displayValue = getDisplayValueByID(uiWindow, cellValue,
							fieldNameValue, null);

					// With no display value (a plain field or an unmatched lookup) the raw value
					// is shown, with null as empty text. The lookup failure marker becomes empty
					// text; == matches it because getRecordBasisModelId returns the same interned
					// literal.
					if (StringUtils.isNull(displayValue)) {
						masterArray[i][0].add(cellValue == null ? ""
								: cellValue);
					}
					else if (displayValue == "$No data found$") {
						masterArray[i][0].add("");
					}
					else {
						masterArray[i][0].add(displayValue == null ? ""
								: displayValue);
					}

					// For the id field, the row is flagged in the second
					// list when its value is in the cached list.
					if (fieldNameValue.trim().equals("id")) {
						if (columnHide != null && columnHide.size() > 0) {
							if (columnHide.contains(cellValue)) {
								masterArray[i][1].add(true);
							}
						}
					}
					else if (uiWindow
							.getClassName().
							equals("com.dalrario.db.config.model.LanguageMaster")
							&& fieldNameValue.trim().equals("languageId")) {
						// For one specific model class, languageId is checked against the cached
						// list in the same way as id.
						if (columnHide != null && columnHide.size() > 0) {
							if (columnHide.contains(cellValue)) {
								masterArray[i][1].add(true);
							}
						}
					}
					else if (flag == 1) {
						// Any other cell in a row whose composite key was found in the cache gets
						// a true.
						masterArray[i][1].add(true);
					}
				}
			}
		}
		return masterArray;
	}

	/**
	 * Method declaration.
	 * 
	 * @param uiWindow
	 * @param fieldName
	 * 
	 * @return the custom class for field
	 */
	public String getCustomClassForField(Uimodel uiWindow, String fieldName) {
		Uifieldname node = getUifieldNode(uiWindow, fieldName);
		// A field with no configured node has no custom class, so null is returned.
		if (!(StringUtils.isNull(node))) {
			return node.getCustomClass();
		}
		return null;
	}

	/**
	 * Gets the display value by id.
	 * 
	 * @param uiWindow
	 * @param cellValue
	 * @param fieldName
	 * @param mode
	 * 
	 * @return the display value by id
	 */
	public String getDisplayValueByID(Uimodel uiWindow, Object cellValue,
			String fieldName, String mode) {
		Uifieldname node = getUifieldNode(uiWindow, fieldName);
		// In VIEW_SPECIFIC_REC mode, password fields are masked with five asterisks before any
		// lookup.
		if (!StringUtils.isNull(mode) && mode.equals("VIEW_SPECIFIC_REC")) {
			if (!StringUtils.isNull(node)) {
				String dType = node.getDisplayType().toString();
				if (dType.equalsIgnoreCase("Password"))
					return "*****";
			}
		}
		// Only DropDown fields, compared with exact case here, are translated; every other field
		// returns null, which makes constructReturnObject show the raw value.
		if (!StringUtils.isNull(node)
				&& node.getDisplayType().toString().equals("DropDown")) {
			// A Query source looks up the record whose value column equals the cell and returns
			// its display column. When ignorePrimaryKey is set, none of the branches match, so
			// null is returned.
			if (node.getUisource()
					.getType().toString().equals("Query")
					&& (node.getUisource().getQuery().getIgnorePrimaryKey() == false))
				return getRecordBasisModelId(node
						.getUisource().getQuery().getModelName(),
						node.getUisource().getQuery().getValueColumn(),
						cellValue,
						node.getUisource().getQuery().getDisplayColumn());
			else if (node.getUisource()
					.getType().toString().equals("Static"))
				return getStaticData(node, cellValue);
			else if (node.getUisource()
					.getType().toString().equals("ComboProvider"))
				return cellValue == null ? null
						: getValueBasisKey(node, cellValue.toString());
		}
		return null;
	}

	/**
	 * Gets the static data.
	 * 
	 * @param node
	 * @param cellValue
	 * 
	 * @return the static data
	 */
	private String getStaticData(Uifieldname node, Object cellValue) {
		Static static1 = null;
		Entry[] entry = null;
		if (node != null) {
			static1 = node.getUisource().getStatic();
			entry = static1.getEntry();
			if (entry != null && entry.length > 0)
				for (int i = 0; i < entry.length; i++) {
					Entry entr = entry[i];
					// The cell is compared as String.valueOf, so an Integer 2 matches entry value
					// "2" and a null cell compares as "null"; the first match's caption is
					// returned, else null.
					if (entr.getValue().equals(String.valueOf(cellValue))) {
						return entr.getCaption();
					}
				}
		}
		return null;
	}

	/**
	 * Gets the uifield node.
	 * 
	 * @param uiWindow
	 * @param fieldName
	 * 
	 * @return the uifield node
	 */
	private Uifieldname getUifieldNode(Uimodel uiWindow, String fieldName) {
		Uifieldname[] uifieldNode = uiWindow.getUifieldname();
		for (int i = 0; i < uifieldNode.length; i++) {
			// The first name match ignoring case wins; a node with a null name is just skipped.
			if (fieldName.equalsIgnoreCase(uifieldNode[i].getName()))
				return uifieldNode[i];
		}
		return null;
	}

	/**
	 * Gets the mode for the field.
	 * 
	 * @param uiWindow
	 * @param fieldName
	 * @param mode
	 * 
	 * @return the mode for the field
	 */
	private boolean getModeForTheField(Uimodel uiWindow, String fieldName,
			String mode) {
		// A configured field with operations is shown only if an operation named mode has view
		// mode Read. A field named as the model's creat or updat field with no operations is
		// hidden. Any other field, configured or not, is shown; e.g. an unconfigured property
		// price gives true.
		boolean flag = false;
		Uifieldname node = getUifieldNode(uiWindow, fieldName);
		if (!StringUtils.isNull(node)
				|| (uiWindow.getCreatFieldName() != null && uiWindow
						.getCreatFieldName().equals(fieldName))
				|| (uiWindow.getUpdatFieldName() != null && uiWindow
						.getUpdatFieldName().equals(fieldName))) {
			if (!StringUtils.isNull(node) && node.getUioperations() != null) {
				Uioperation[] operation = node.getUioperations()
						.getUioperation();
				for (int i = 0; i < operation.length; i++) {
					Uioperation opr = operation[i];
					if (opr.getName().toString().equals(mode)) {
						if (opr.getViewmode().toString().equals("Read")) {
							flag = true;
						}
					}
				}
			}
			else {
				if ((uiWindow.getCreatFieldName() != null && uiWindow
						.getCreatFieldName().equals(fieldName))
						|| (uiWindow.getUpdatFieldName() != null && uiWindow
								.getUpdatFieldName().equals(fieldName))) {
					// flag is still false here, so these two fields are hidden.
					return flag;
				}
				flag = true;
			}
		}
		else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Gets the value basis key.
	 * 
	 * @param node
	 * @param key
	 * 
	 * @return the value basis key
	 */
	private static String getValueBasisKey(Uifieldname node, String key) {
		// A missing key gives null; a failure while building the map is logged and leaves empty
		// text.
		String value = "";
		try {
			Map map = getComboMap(node);
			value = (String) map.get(key);
		} catch (Exception e) {
			Logger.error("Error in getting data from Drop down" + e.toString(),
					ModelConfigFileLoader.class);
		}
		return value;
	}

	/**
	 * Gets the record basis model id.
	 * 
	 * @param modelName
	 * @param idColumn
	 * @param value
	 * @param userDisplayColumn
	 * 
	 * @return the record basis model id
	 */
	private static String getRecordBasisModelId(String modelName,
			String idColumn, Object value, String userDisplayColumn) {
		// Null or empty values skip the database lookup and give null.
		if (value == null || value.equals(""))
			return null;
		Collection collections = new ArrayList();
		// A single equality criterion on the value column. The EntityManager gets the model, this
		// criterion and 1, and only the first row of page 1 is read.
		Criterion criterion = Restrictions.eq(idColumn, value);
		collections.add(criterion);
		String s;
		try {
			EntityManager entitymanager = new EntityManager(modelName,
					collections, 1);
			GenericTable table = entitymanager.getPage(1);
			if (StringUtils.isNull(table))
				return null;
			// The value is cast to String, so a display column that is not text throws
			// ClassCastException; like any other failure, that yields the marker $No data found$.
			s = (String) table.getFieldValue(0, userDisplayColumn);
		} catch (Exception exception) {
			s = "$No data found$";
		}
		return s;

	}

	// =================================================================
	// The Customized Field Helper Functions
	// =================================================================

	/**
	 * Gets the value or custome value.
	 * 
	 * @param fieldName
	 * @param uiWindow
	 * @param cellValue
	 * @param mode
	 * 
	 * @return the value or custome value
	 */
	public Object getValueOrCustomeValue(String fieldName, Uimodel uiWindow,
			Object cellValue, String mode) {
		// A fresh instance of the configured class is taken on each call. Only an ICustomeField
		// changes the value; otherwise, or with no class configured, the cell is returned
		// unchanged.
		String customclass = getCustomClassForField(uiWindow, fieldName);
		if (!StringUtils.isNull(customclass)) {
			ReflectionUtilsWrapper refObj = ReflectionUtilsWrapper
					.getInstance();
			Object customClass = refObj.getInstance(customclass);
			if (customClass instanceof ICustomeField) {
				cellValue = ((ICustomeField) customClass).getValue(
						cellValue, mode);
			}
		}

		return cellValue;
	}

	/**
	 * Gets the string by str.
	 * 
	 * @param strings
	 * @param spliter
	 * 
	 * @return the string by str
	 */
	private static String getStringByStr(String[] strings, char spliter) {
		// {"a","b","c"} with '#' gives a#b#c; a null or empty array gives empty text.
		int count = strings == null ? 0 : strings.length;
		StringBuffer result = new StringBuffer("");
		for (int j = 0; j < count; j++) {
			result.append(strings[j]);
			if (j != count - 1)
				result.append(spliter);
		}
		return result.toString();
	}

	/**
	 * Gets the compositkey value.
	 * 
	 * @param strings
	 * @param userData
	 * @param spliter
	 * @param i
	 * 
	 * @return the compositkey value
	 */
	private static String getCompositKeyValue(String[] strings,
			GenericTable userData, char spliter, int i) {
		int count = strings == null ? 0 : strings.length;
		StringBuffer result = new StringBuffer("");
		for (int j = 0; j < count; j++) {
			// Callers pass 1-based rows, so row i-1 of the page is read; a null field value is
			// appended as the text null.
			result.append(userData.getFieldValue(i - 1, strings[j]));
			if (j != count - 1)
				result.append(spliter);
		}
		return result.toString();
	}

	/**
	 * Gets the combo map.
	 * 
	 * @param uifieldNode
	 * 
	 * @return the combo map
	 * 
	 * @throws Exception
	 */
	public static Map getComboMap(Uifieldname uifieldNode)
			throws Exception {

		// Gives an empty map when the source has no provider class or ReflectionUtilsWrapper
		// cannot resolve it.
		Map uimap = new HashMap();
		String key = null;
		Providerclass pClass = null;

		pClass = uifieldNode.getUisource().getProviderclass();

		if (pClass != null) {
			Class cClass = null;
			cClass = ReflectionUtilsWrapper.getInstance().getClass(
					pClass.getName());

			if (cClass != null) {
				try {
					// The provider needs a no-argument constructor. The method named by
					// comboDataMapMethod is called with null as its arguments and must return a
					// Map of String keys to String labels.
					Object obj = cClass.newInstance();
					String executerMap = pClass.getComboDataMapMethod();
					Map returnedValues = null;
					returnedValues = (Map) ReflectionUtilsWrapper
							.getInstance().executeMethod(obj,
									executerMap, null);
					String fk_value = null;
					Iterator iter = returnedValues.entrySet().iterator();

					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();

						key = (String) entry.getKey();
						fk_value = (String) entry.getValue();

						// A null key or label aborts the copy, and the exception replaces the map,
						// so entries already copied are never returned.
						if (key == null || fk_value == null) {
							throw new Exception(
									"Value/Label should not be null !!");
						}

						uimap.put(key, fk_value);

					}
				} catch (Exception e) {
					// Every failure, including a non-String entry (ClassCastException), is logged
					// and rethrown with a fixed message and without its cause, so the real reason
					// appears only in the log.
					Logger.error("Error while rendering the class provider",
							ModelTag.class, e);
					throw new EHRuntimeException(
							"Please check the project name");
				}
			}
		}

		return uimap;
	}

}
