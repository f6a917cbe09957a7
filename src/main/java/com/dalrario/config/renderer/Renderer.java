/*
 * Renders the saved properties of one config type as HTML table rows from a JSP tag. doStartTag
 * calls renderFields, which finds the config type by name in the ConfigXMLWrapper singleton and
 * loads the saved properties through DBDelegate for the session user's language and domain. Each
 * property becomes a caption cell, a hidden input holding its name, and a value cell. renderRow
 * picks the value cell's control from the matching config property's UI control, and a plain text
 * box is used when no match is found. All controls share one id counter, and setConfigTypeName
 * must be called before doStartTag.
 */
package com.dalrario.config.renderer;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.dbadmin.Uifieldname;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.config.ConfigXMLWrapper;
import com.dalrario.config.Configproperty;
import com.dalrario.config.Configurations;
import com.dalrario.config.Configurationtype;
import com.dalrario.config.Entries;
import com.dalrario.config.Query;
import com.dalrario.config.Valuefield;
import com.dalrario.db.compliance.model.ComplianceConfiguration;
import com.dalrario.security.bean.UserBean;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that renders the saved properties of a generic config type as HTML
 * table rows.
 */
public class Renderer extends TagSupport {

	private static final long serialVersionUID = -4718055211028223013L;

	/**
	 * Only setRenderMode and getRenderMode touch this value; the rendered markup does not depend
	 * on it.
	 */
	private String renderMode = null;

	private String createAction = null;

	/**
	 * Every hidden name input and every value control reuses these two names, so rows are told
	 * apart only by the ids that generateId appends.
	 */
	private final String PROPERTY_NAME = "propName";

	private final String PROPERTY_VALUE = "propValue";

	/**
	 * Suffix counter shared by every generateId call in one rendering. For the first row it yields
	 * propName0 for the hidden input and propValue1 for the value control, and the second row gets
	 * propName2 and propValue3.
	 */
	private int count = 0;

	private Configurations config;

	/**
	 * Set by renderFields when a wrapper type's name matches configTypeName, and read by
	 * renderRow.
	 */
	private Configurationtype configType;

	private String configTypeName;

	public Renderer() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// Any failure while building or writing the rows is logged, then rethrown as a
		// JspException so the page sees the error.
		try {
			((Writer) pageContext.getOut()).write(renderFields());
			// Resets ids so the next use of this tag instance starts again at 0. The reset happens
			// only after a successful write.
			count = 0;
		} catch (Exception e) {
			Logger.error("Error While Rendering generic config source",
					Renderer.class, e);
			throw new JspException(e);
		}
		// The tag body is never evaluated; all output comes from renderFields.
		return SKIP_BODY;
	}

	/**
	 * Gets mode in which field is getting rendered
	 * 
	 * @return
	 */
	public String getRenderMode() {
		return renderMode;
	}

	/**
	 * Sets mode with which field has to be rendered
	 * 
	 * @param renderMode
	 */
	public void setRenderMode(String renderMode) {
		this.renderMode = renderMode;
	}

	/**
	 * Gets the create action
	 * 
	 * @return create action
	 */
	public String getCreateAction() {
		return createAction;
	}

	/**
	 * Sets the create action
	 * 
	 * @param createAction
	 */
	public void setCreateAction(String createAction) {
		this.createAction = createAction;
	}

	/**
	 * Returns the value field of the matching config property as string
	 * 
	 * @param instrProperty
	 * @return
	 * @throws Exception
	 */
	private String renderRow(ComplianceConfiguration instrProperty)
			throws Exception {
		// Scans every config property of the current type and matches its name to the saved
		// property's name, ignoring case. Each match appends the control for its UI control type,
		// so two matching properties give two controls. An unknown control type adds nothing, and
		// no match returns an empty string, which renderFields treats as the signal to fall back.
		// Every control is built with isEditableField false, so the non-editable dojo attribute
		// variants are used.
		StringBuffer sb = new StringBuffer();
		Configurationtype configType = getConfigType();
		for (int i = 0; i < configType.getConfigpropertyCount(); i++) {
			Configproperty configProperty = configType.getConfigproperty()[i];

			if (instrProperty.getPropName().equalsIgnoreCase(
					configProperty.getNamefield().getName())) {

				Valuefield valueFied = configProperty.getValuefield();
				configProperty.getNamefield();
				String result = null;

				String propValue = instrProperty.getPropValue();
				// Control names are compared ignoring case, so a config value of "text" or "time"
				// selects the same branch as "Text" or "TIME".
				if (valueFied.getUicontrol().equalsIgnoreCase("Text")) {
					result = renderTextField(false, configProperty, propValue);
				} else if (valueFied.getUicontrol().equalsIgnoreCase("DropDown")) {
					result = renderDropDown(false, configProperty, propValue);
				} else if (valueFied.getUicontrol().equalsIgnoreCase("Date")) {
					result = renderDate(false, configProperty, propValue);
				} else if (valueFied.getUicontrol().equalsIgnoreCase("TextArea")) {
					result = renderTextArea(false, configProperty, propValue);
				} else if (valueFied.getUicontrol().equalsIgnoreCase("TIME")) {
					result = renderTime(false, configProperty, propValue);
				}
				if (result != null)
					sb.append(result);
			}
		}
		return sb.toString();
	}

	/**
	 * @param fieldName
	 * @param fieldValue
	 * @return
	 * @throws Exception
	 */
	private String renderPropNameHidden(String fieldName, String fieldValue)
			throws Exception {
		// fieldName is written without escaping, while fieldValue is escaped; the only caller
		// passes the PROPERTY_NAME constant as the name.
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='hidden'");
		sb.append(" name='").append(fieldName).append("'");
		sb.append(" id='").append(generateId(fieldName)).append("'");
		sb.append(" value='").append(escapeHtml(fieldValue)).append("'/>");
		return sb.toString();
	}

	/**
	 * Renders one table row per saved property of the config type
	 */
	private String renderFields() throws Exception {
		// Output row order follows the list returned by DBDelegate, and the list index j becomes
		// part of each row's id.
		StringBuffer sb = new StringBuffer();
		Writer out = null;
		// The config type name is a precondition; without it nothing is rendered and an
		// EHRuntimeException is raised.
		if (getConfigTypeName() == null)
			throw new EHRuntimeException("Config Type name not found");

		ConfigXMLWrapper wrapper = ConfigXMLWrapper.getInstance();
		boolean hasConfigType = false;
		// The loop does not stop at a match, so if several wrapper types match ignoring case, the
		// last one is kept.
		for (int i = 0; i < wrapper.getConfigType().length; i++) {
			if (wrapper.getConfigType()[i].getName().equalsIgnoreCase(
					getConfigTypeName())) {
				setConfigType(wrapper.getConfigType()[i]);
				hasConfigType = true;
			}
		}

		// The query uses configTypeName even when no XML type matched. The language and domain
		// come from the UserBean stored in the session.
		List properties = DBDelegate.getConfigurationProperties(configTypeName,
				getLanguageId(), getDomainId());

		for (int j = 0; j < properties.size(); j++) {
			ComplianceConfiguration propertyObj = (ComplianceConfiguration) properties
					.get(j);

			// The row id savedPropRow plus j matches the id that surroundWithTD puts into the
			// remove icon's onclick, so that icon removes exactly this row.
			sb.append("<tr id ='savedPropRow" + j + "'>");
			// Position -1 with "caption" takes the label branch of surroundWithTD, which truncates
			// and escapes the name.
			sb.append(surroundWithTD(propertyObj.getPropName(), "right",
					"caption", -1));
			sb
					.append(renderPropNameHidden(PROPERTY_NAME, propertyObj
							.getPropName()));
			String row = "";
			// Properties with a null model name get only the caption and the hidden input, with no
			// value cell.
			if (propertyObj.getModelName() != null) {
				if (!hasConfigType) {
					row = renderTextFieldForDB(false, propertyObj);
				} else {
					row = renderRow(propertyObj);
					// An empty result also occurs when the matched control type is unknown or when
					// renderDropDown returns "".
					if (row.length() == 0) {
						// no matching property in the config type
						row = renderTextFieldForDB(false, propertyObj);
					}
				}
				sb.append(surroundWithTD(row, "left", "fieldview", j));

			}

			sb.append("</tr>");
		}

		return sb.toString();
	}

	/**
	 * Render Input Text Field
	 * 
	 * @param isEditableField
	 * @param configproperty
	 * @param fieldValue
	 * @throws Exception
	 */
	private String renderTextField(boolean isEditableField,
			Configproperty configproperty, String fieldValue) throws Exception {
		// Double and Long data types, compared ignoring case, get a dojo NumberTextBox; every
		// other type gets a ValidationTextBox. A null value is written as an empty value
		// attribute, and any other value is escaped.
		StringBuffer sb = new StringBuffer();
		sb
				.append("<input type=\"text\" width=\"60px\" style=\"height:1.7em\" ");
		sb.append(" name='").append(PROPERTY_VALUE).append("'");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("'");

		if (configproperty.getValuefield().getDatatype().equalsIgnoreCase(
				"Double")
				|| configproperty.getValuefield().getDatatype()
						.equalsIgnoreCase("Long")) {
			sb.append(insertDOJONumberTextBoxSupport(isEditableField, 0));
		} else {
			sb.append(insertDOJOTextBoxSupport(isEditableField, 0));
		}
		sb.append(" value='").append(fieldValue == null ? "" : getFieldValue(fieldValue))
				.append("'/>");
		return sb.toString();
	}

	/**
	 * Render Input Text Field
	 * 
	 * @param isEditableField
	 * @param pconFigproperty
	 * @throws Exception
	 */
	private String renderTextFieldForDB(boolean isEditableField,
			ComplianceConfiguration pconFigproperty) throws Exception {
		// Used when the config type does not describe the property: a fixed 200px box holding the
		// escaped stored value. The size 25 reaches the markup only as maxLength in the editable
		// variant.
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"text\" style=\"width:200px;height:1.7em\" ");
		sb.append(" name='").append(PROPERTY_VALUE).append("'");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("'");
		sb.append(insertDOJOTextBoxSupport(isEditableField, 25));
		sb.append(" value='").append(escapeHtml(pconFigproperty.getPropValue())).append(
				"'/>");
		return sb.toString();
	}

	/**
	 * Render Input Text Area
	 * 
	 * @param isEditableField
	 * @param configproperty
	 * @param fieldValue
	 * @throws Exception
	 */
	private String renderTextArea(boolean isEditableField,
			Configproperty configproperty, String fieldValue) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb
				.append("<textarea dojoType=\"dijit.form.Textarea\" class=\"txtareamedium\" ");
		sb.append(" name='").append(PROPERTY_VALUE).append("'");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("'");
		// Unlike the input fields, the value is written as escaped element content between the
		// textarea tags.
		sb.append(">");
		sb.append(getFieldValue(fieldValue));
		sb.append("</textarea>");
		return sb.toString();
	}

	/**
	 * Render Input Drop Down
	 * 
	 * @param isEditableField
	 * @param configProperty
	 * @param fieldValue
	 * @throws Exception
	 */
	private String renderDropDown(boolean isEditableField,
			Configproperty configProperty, String fieldValue) throws Exception {
		// Starts the select with a blank option, then adds one option per source entry. Entries
		// come from static XML entries or, for type Query, from getQuerySourceMap. When the
		// datasource type is neither, the partly built markup is dropped and "" is returned. The
		// validation handlers and the registration script are emitted only when isEditableField is
		// true.
		StringBuffer sb = new StringBuffer();
		sb.append("<select ");
		if (isEditableField) {
			sb.append(" onchange=\"validateForm(this)\" onblur=\"validateForm(this)\"");
		}
		sb.append(" name='").append(PROPERTY_VALUE).append("'");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("'");
		sb.append(" value='").append(getFieldValue(fieldValue)).append("'>");
		sb.append(surroundWithOption("", "\"\"", false));
		Map sourceMap = null;
		if (configProperty.getValuefield().getDatasource().getType()
				.equalsIgnoreCase("Static")) {
			sourceMap = getStaticSourceMap(configProperty.getValuefield()
					.getDatasource().getEntries());
		} else if (configProperty.getValuefield().getDatasource().getType()
				.equalsIgnoreCase("Query")) {
			sourceMap = getQuerySourceMap(configProperty.getValuefield()
					.getDatasource().getQuery());
		}
		if (sourceMap == null) {
			return "";
		}
		Iterator it = null;
		String key = null;
		String value = null;
		Map.Entry m = null;

		// Options follow the map's iteration order, which for static sources is the order of the
		// XML entries.
		it = sourceMap.entrySet().iterator();
		while (it.hasNext()) {
			m = (Map.Entry) it.next();
			key = (String) m.getKey();
			value = (String) m.getValue();
			// The stored value selects an option when it equals the key, ignoring case.
			sb.append(surroundWithOption(value, key, key
					.equalsIgnoreCase(fieldValue)));
		}
		sb.append("</select>");
		if (isEditableField) {
			sb
					.append("<script> dojo.addOnLoad(loadFormValues); selectObjectArray.push({name:'"
							+ configProperty.getNamefield().getName()
							+ "'}); </script>");
		}
		return sb.toString();
	}

	/**
	 * @param display
	 * @param value
	 * @param selected
	 * @return
	 */
	private String surroundWithOption(String display, String value,
			boolean selected) {
		// Writes display and value exactly as given; only the selected flag changes the markup.
		StringBuffer sb = new StringBuffer();
		sb.append(" \n\r <Option value=\"").append(value).append("\"").append(
				(selected ? " selected " : "")).append(">").append(display)
				.append("</Option>");
		return sb.toString();
	}

	private String renderLabel(Writer out, Uifieldname uiFieldName) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<span");

		sb.append(" name='").append(PROPERTY_VALUE).append("'");
		sb.append(" id='").append(PROPERTY_VALUE).append("'");
		sb.append(">").append(getFieldValue(uiFieldName.getName()))
				.append("</span>");

		return sb.toString();
	}

	/**
	 * Routes every displayed value through escapeHtml, so null stays null and markup characters
	 * become entities.
	 */
	private String getFieldValue(String fieldValue) {
		
		return escapeHtml(fieldValue);
	}

	/**
	 * Null passes through unchanged. The five characters that could close a quoted attribute or
	 * start markup are replaced, so "a<b" becomes "a&lt;b". Single quotes matter because the
	 * attributes here are single-quoted.
	 */
	private String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param isEditableField
	 * @param configproperty
	 * @param fieldValue
	 * @throws Exception
	 */
	private String renderDate(boolean isEditableField,
			Configproperty configproperty, String fieldValue) throws Exception {
		// The stored string is written as is, after escaping, without date reformatting. When
		// StringUtils.isNull reports the value, an empty value attribute is written.
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(PROPERTY_VALUE).append("' ");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("' ");
		sb.append(insertDOJODateFormatSupport(isEditableField));
		if (!StringUtils.isNull(fieldValue)) {
			sb.append(" value='").append(escapeHtml(fieldValue)).append("'/>");
		} else
			sb.append(" value=''/>");

		return sb.toString();
	}

	/**
	 * Produces the same markup as renderDate for the given string.
	 */
	private String renderDateFromTimestamp(String type,
			boolean isEditableField, String fieldValue) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(PROPERTY_VALUE).append("' ");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("' ");
		sb.append(insertDOJODateFormatSupport(isEditableField));
		if (!StringUtils.isNull(fieldValue)) {
			sb.append(" value='").append(escapeHtml(fieldValue)).append("'/>");
		} else
			sb.append(" value=''/>");

		return sb.toString();
	}

	/**
	 * 
	 * @param out
	 * @param uiFieldName
	 * @param isEditableField
	 * @throws Exception
	 */
	private String renderEmailField(Writer out, Uifieldname uiFieldName,
			boolean isEditableField) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb
				.append("<input type=\"text\"  style=\"height:1.7em\" ");
		sb.append(" name='").append(uiFieldName.getName()).append("'");
		// maxlength is written only for a positive maximum length.
		if (uiFieldName.getMaxLength() > 0)
			sb.append(" maxlength='").append(
					getTxtMaxLength(uiFieldName.getMaxLength())).append("'");
		sb.append(" id='").append(uiFieldName.getName()).append("'");
		sb.append(insertDOJOEmailSupport(isEditableField, uiFieldName
				.getMaxSize()));
		sb.append(" value='").append(getFieldValue(uiFieldName.getName()).toString())
				.append("'/>");
		return sb.toString();
	}

	private String formatDate(Date date) {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between callers.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	private String getFormatedDateFromTimestamp(Timestamp ts) {
		// The timestamp's milliseconds are formatted as yyyy-MM-dd in the default time zone, so
		// any time of day is dropped.
		return formatDate(new java.sql.Date(ts.getTime()));
	}

	private String getFormatedTimeFromTimestamp(Timestamp ts) {
		java.sql.Date d = new java.sql.Date(ts.getTime());
		DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		// The T prefix gives the ISO 8601 time form, such as T14:05:09.
		return "T" + formatter.format(d);
	}

	/**
	 * Render Time
	 * 
	 * @param isEditableField
	 * @param configProperty
	 * @param fieldValue
	 */
	private String renderTime(boolean isEditableField,
			Configproperty configProperty, String fieldValue) {
		// Uses a dojo TimeTextBox with an HH:mm:ss pattern; the stored value is escaped and
		// written unchanged.
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(PROPERTY_VALUE).append("' ");
		sb.append(" id='").append(generateId(PROPERTY_VALUE)).append("' ");
		sb.append(insertDOJOTimeFormatSupport(isEditableField));
		if (!StringUtils.isNull(fieldValue)) {
			sb.append(" value='").append(escapeHtml(fieldValue)).append("'/>");
		} else
			sb.append(" value=''/>");

		return sb.toString();
	}

	/**
	 * The fieldview branch writes componentHTML unescaped because it is already markup. A position
	 * other than -1 adds a remove icon that targets the row savedPropRow plus position in
	 * propSavedTable. Any other nameOrField writes a label whose text is escaped.
	 */
	private String surroundWithTD(String componentHTML, String alignment,
			String nameOrField, int position) {
		StringBuffer sb = new StringBuffer();
		sb.append(
				"  \n\r <td style=\"width:200px\" align=\"").append(alignment)
				.append("\" nowrap=\"nowrap\">");

		if (nameOrField.equalsIgnoreCase("fieldview")) {
			if (position != -1) {
				sb
						.append(componentHTML)
						.append(
								"<img src='/magma/images/minus.png' width='9px' height='9px' style='cursor:pointer' onclick=\"removeNewPropertyRow('savedPropRow"
										+ position + "', 'propSavedTable');\" />")
						.append("</td>");
			} else {
				sb.append(componentHTML).append(" </td>");
			}
		} else {
			String componentHTML2 = componentHTML;
			// Truncation happens on the raw text before escaping, so a 30-character name shows its
			// first 24 characters followed by " : ". Truncating first means an entity is never cut
			// in half, and the title attribute keeps the full escaped name.
			if (componentHTML.length() > 24) {
				componentHTML2 = componentHTML2.substring(0, 24);
			}
			sb.append("<label class=\"label\" style=\"width:200px\" title='")
					.append(escapeHtml(componentHTML)).append("'>").append(escapeHtml(componentHTML2))
					.append(" : </label></td>");
		}
		return sb.toString();
	}

	/**
	 * Provides Data for Specific Source
	 * 
	 * @param staticSource
	 * @return Map containing Keys and data
	 */
	private Map getStaticSourceMap(Entries staticSource) {
		// Keys are entry values and map values are display texts. Because LinkedHashMap keeps
		// insertion order, a repeated entry value keeps its first position but takes the last
		// display text.
		Map returnData = new LinkedHashMap();
		for (int i = 0; i < staticSource.getEntry().length; i++) {
			returnData.put(staticSource.getEntry()[i].getValue(), staticSource
					.getEntry()[i].getDisplay());
		}
		return returnData;
	}

	/**
	 * Provides data for Query Source in the form of Map
	 * 
	 * @param querySource
	 * @return
	 */
	private Map getQuerySourceMap(Query querySource) throws Exception {
		DBDelegate delegate = new DBDelegate();
		return new HashMap();
	}

	/**
	 * Helper Method for testing
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		create();
	}

	/**
	 * Builds a tag instance by hand for config type cnftype1, prints the rendered rows, and also
	 * writes them wrapped in html and body tags to a file.
	 */
	public static void create() throws Exception {
		Renderer renderer = new Renderer();
		renderer.setRenderMode("Create");

		PrintWriter pw = new PrintWriter(new File("c:/out.html"));
		pw.println("<html><body>");

		renderer.setConfigTypeName("cnftype1");

		String result = renderer.renderFields();
		System.out.println(result);

		pw.println(result);
		pw.println("</body></html>");
		pw.close();
	}

	/**
	 * The editable variant adds required and a date prompt. renderRow always passes false, so
	 * saved rows get the plain DateTextBox.
	 */
	private String insertDOJODateFormatSupport(boolean isEditableField) {

		if (!isEditableField)
			return " dojoType='dijit.form.DateTextBox'";

		return " dojoType='dijit.form.DateTextBox' required='true' promptMessage='mm/dd/yyyy' ";
	}

	private String insertDOJOTimeFormatSupport(boolean isEditableField) {

		if (!isEditableField)
			return " dojoType='dijit.form.TimeTextBox' constraints=\"{timePattern:'HH:mm:ss'}\"  invalidMessage=\"That is an invalid Time\"   ";

		return " dojoType='dijit.form.TimeTextBox' constraints=\"{timePattern:'HH:mm:ss'}\"  required='true' invalidMessage=\"Invalid time. Use HH:mm:ss where HH is 00 - 23 hours.\"   ";
	}

	private String insertDOJOTextAreaSupport(boolean isEditableField) {

		if (!isEditableField)
			return " dojoType='dijit.form.Textarea' ";

		return " dojoType='dijit.form.Textarea' required='true' trim='true' invalidMessage='Please provide value' ";
	}

	private String insertDOJODropDownSupport(boolean isEditableField) {

		if (!isEditableField)
			return "";
		return "";
	}

	/**
	 * size appears only as maxLength in the editable variant. renderTextFieldForDB passes 25 and
	 * renderTextField passes 0.
	 */
	private String insertDOJOTextBoxSupport(boolean isEditableField, int size) {

		if (!isEditableField)
			return " dojoType='dijit.form.ValidationTextBox' ";

		return " dojoType='dijit.form.ValidationTextBox' maxLength=\""
				+ size
				+ "\"   trim='true' required='true' invalidMessage='Please provide value' ";
	}

	private String insertDOJONumberTextBoxSupport(boolean isEditableField,
			int size) {

		if (!isEditableField)
			return " dojoType='dijit.form.NumberTextBox' ";

		return " dojoType='dijit.form.NumberTextBox' trim='true' required='true' invalidMessage='Please provide value' ";
	}

	private String insertDOJOEmailSupport(boolean isEditableField, int size) {

		if (!isEditableField)
			return " dojoType='dijit.form.ValidationTextBox' regExpGen='dojox.regexp.emailAddress' trim='true'  invalidMessage='Invalid Email Address.'";

		return " dojoType='dijit.form.ValidationTextBox' regExpGen='dojox.regexp.emailAddress' trim='true' required='true'  invalidMessage='Invalid Email Address.'";
	}

	/**
	 * The red asterisk is emitted only for editable fields; name does not affect the output.
	 */
	private String insertMandatoryAstrick(String name, boolean isEditableField) {
		return isEditableField ? "<span style='color:red;font-size:12px'>*</span>"
				: "";
	}

	private String getLocaleStr() {
		return getLocale().toString();
	}

	/**
	 * Reads the locale that Struts stores in the session under its standard attribute key.
	 */
	private Locale getLocale() {
		return (Locale) pageContext.getSession().getAttribute(
				"org.apache.struts.action.LOCALE");
	}

	/**
	 * A zero size falls back to 10 columns; getTxtAreaRowSize applies the same default to rows.
	 */
	private int getTxtAreaColSize(int txtColMax) {
		if (txtColMax == 0)
			return 10;
		return txtColMax;
	}

	private int getTxtAreaRowSize(int txtRowMax) {
		if (txtRowMax == 0)
			return 10;
		return txtRowMax;
	}

	private int getTxtAreaMaxLength(int textAreaMaxLength) {
		return textAreaMaxLength;
	}

	private int getTxtMaxLength(int textMaxLength) {
		return textMaxLength;
	}

	/**
	 * A zero maximum falls back to 25, which is the same default that getDropDownWidth uses.
	 */
	private int getTxtMaxSize(int textMaxSize) {
		if (textMaxSize == 0)
			return 25;
		return textMaxSize;
	}

	private int getDropDownWidth(int ddWidth) {
		if (ddWidth == 0)
			return 25;
		return ddWidth;
	}

	private Configurationtype getConfigType() {
		return configType;
	}

	private void setConfigType(Configurationtype configType) {
		this.configType = configType;
	}

	public String getConfigTypeName() {
		return configTypeName;
	}

	public void setConfigTypeName(String configTypeName) {
		this.configTypeName = configTypeName;
	}

	private void clearStringBuffer(StringBuffer sb) {
		sb.delete(0, sb.length() - 1);
	}

	/**
	 * Uses the current counter and then increments it. With count at 3, generateId("propValue")
	 * returns propValue3 and leaves count at 4.
	 */
	private String generateId(String key) {
		StringBuffer sb = new StringBuffer(key);
		String id = "";
		id = sb.toString() + String.valueOf(count++);
		return id;
	}

	private Long getLanguageId() {
		// The session attribute stiUser holds the logged-in UserBean, and its language and domain
		// scope the properties query.
		UserBean user = (UserBean) pageContext.getSession().getAttribute(
				"stiUser");
		return user.getLanguageId();
	}

	private Long getDomainId() {
		UserBean user = (UserBean) pageContext.getSession().getAttribute(
				"stiUser");
		return user.getDomainId();
	}

}
