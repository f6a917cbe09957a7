/*
 * Renders a JSP custom tag as an HTML form table for creating or editing one record of a
 * configured model. doStartTag reads the session user, the request-scoped Uimodel, the record id
 * and the composite key names, then hands control to renderFields. renderFields pairs each
 * column's ModelDTO metadata from DBDelegate with the Uifieldname config of the same name, picks a
 * renderer by display type, and writes the finished markup in one call. Outside Create mode the
 * record is loaded into fieldValues first, and renderers read it through getFieldValue. renderMode
 * must be set before any rendering, because isCreateOperation calls equals on it.
 */
package com.obrerex.magma.config.dbadmin.tags;

import com.obrerex.magma.config.dbadmin.DbConfigPropertyUtil;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uifieldname;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.Uioperation;
import com.obrerex.magma.config.dbadmin.bd.DBDelegate;
import com.obrerex.magma.config.dbadmin.bd.ModelDTO;
import com.obrerex.magma.config.dbadmin.types.UioperationNameType;
import com.obrerex.magma.config.dbadmin.types.UioperationViewmodeType;
import com.obrerex.magma.config.dbadmin.types.UisourceTypeType;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.security.bean.UserBean;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag attributes arrive through the public setters. The other fields hold state for one render
 * pass and are overwritten by doStartTag and renderFields, except fieldList, which only grows, and
 * domainId, which is replaced only when a user is in session.
 */
public class ModelTag extends TagSupport {

	private static final long serialVersionUID = 5396809318447746588L;
	/**
	 * Exactly "Create" selects create behaviour. "Update" is also checked by the password branch,
	 * and any other value is treated as a non-create mode.
	 */
	private String renderMode = null;
	/**
	 * Name of the request attribute that holds the Uimodel to render.
	 */
	private String requestScopedModelName = null;
	private String themeName = null;
	private String createAction = null;
	/**
	 * Taken from the request in doStartTag, or injected with setUimodel by the static create and
	 * update helpers.
	 */
	private Uimodel uimodel = null;
	/**
	 * Field names judged mandatory during rendering, each stored once.
	 */
	private ArrayList fieldList = null;
	/**
	 * From the selectedRecordId request parameter. It keys the record lookup and becomes the value
	 * of the primary key's hidden input.
	 */
	private String selectedRecordId = null;
	/**
	 * Passed to the record lookup. When non-empty, the compsitKeyName and compsitKeyValue hidden
	 * inputs are emitted.
	 */
	private String compositeFiledsNames=null;
	/**
	 * Column name to stored value for the record being edited. It stays null in Create mode, and
	 * it is null after a lookup that finds nothing.
	 */
	private Map fieldValues = null;
	/**
	 * ModelDTO entries for the model in the current render mode. Their order sets the row order of
	 * the form.
	 */
	List<Object> fieldMetaDataList = null;
	/**
	 * Scopes query-based drop-down lookups in getQuerySourceMap. It stays 0 unless a user bean was
	 * found.
	 */
	private long domainId = 0;
	
	/**
	 * Collects request state and renders the form. Any exception, including one raised when no
	 * session exists, is logged and rethrown as a JspException. It returns SKIP_BODY, so the tag
	 * body is never evaluated.
	 */
	public int doStartTag() throws JspException {

		try {
			// Get Session Objects
			JspWriter out;
			out = pageContext.getOut();
			HttpSession session = ((HttpServletRequest) pageContext.getRequest()).getSession(false);

			// The same user bean later supplies the language code that turns on email regex
			// validation.
			UserBean userBean = (UserBean) session.getAttribute("stiUser");
			if(!StringUtils.isNull(userBean)){
				domainId = userBean.getDomainId();
			}
			// Get UiModel from Request Objects
			uimodel = (Uimodel) pageContext.getRequest().getAttribute(this.getRequestScopedModelName());
			// Both parameters must be read before renderFields, because the record lookup uses
			// them.
			setSelectedRecordId(pageContext.getRequest().getParameter("selectedRecordId"));
			setCompositeFiledsNames(pageContext.getRequest().getParameter("compositeFiledNames"));
			// Render Fields
			this.renderFields(out, uimodel.getClassName(), userBean);

		} catch (Exception e) {
			Logger.error("Error While Rendering generic data source",
					ModelTag.class, e);
			throw new JspException(e);
		}
		return Tag.SKIP_BODY;
	}

	public String getRenderMode() {
		return renderMode;
	}

	public void setRenderMode(String renderMode) {
		this.renderMode = renderMode;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getCreateAction() {
		return createAction;
	}

	public void setCreateAction(String createAction) {
		this.createAction = createAction;
	}

	/**
	 * Builds the whole table in a StringBuffer and writes it only at the end, so an exception
	 * part-way through writes nothing. Field rows are produced only when the mode and the lookup
	 * result agree. For example, Update with an id that finds no record gives only the table
	 * skeleton, a "Record may be Deleted" message and a script that disables the buttons.
	 */
	private void renderFields(Writer writer, String modelName, UserBean userBean) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<table   border=\"0\" width=\"70%\" align=\"left\">");
		String fieldStr = null;
		// Get field metadata on basis of Mode
		fieldMetaDataList = DBDelegate.getClassModelMetadata(modelName, this.getRenderMode());

		boolean isApplicationSpecific = false;

		// Only the exact code en_US sets the flag. It adds the Dojo email regex to email fields.
		if(!StringUtils.isNull(userBean)  && "en_US".equals(userBean.getLanguageCd())){
			isApplicationSpecific = true;
		}

		// Any mode other than Create loads the record, and the result may be null.
		if (!this.isCreateOperation()) {
			this.setFieldValues(DBDelegate.getRecordBasisModelId(modelName,
					this.selectedRecordId, this.getLocaleStr(), this.compositeFiledsNames));
		}

		// Case-insensitive maps are not used, so a config name must match the metadata column name
		// exactly.
		Map uiModelTagsMap = new HashMap();
		// Fields are rendered for a loaded record in a non-create mode, or for no record in Create
		// mode. Update with a missing record falls through to the message below.
		if ((this.fieldValues != null && !this.isCreateOperation())
				|| (this.fieldValues == null && this.isCreateOperation())) {
			// Indexes UI config by field name so that each metadata column can find its settings.
			// With duplicate names, the later entry wins.
			for (int i = 0; i < this.uimodel.getUifieldname().length; i++) {
				Uifieldname uifieldname = uimodel
						.getUifieldname()[i];
				uiModelTagsMap.put(uifieldname.getName(),
						uifieldname);
			}
			// Three cases follow for each column: audit-style named columns become hidden,
			// configured columns follow their display type, and unconfigured columns get a generic
			// input.
			for (int m = 0; m < this.fieldMetaDataList.size(); m++) {

				ModelDTO modelDTO = (ModelDTO) fieldMetaDataList.get(m);
				boolean mandatory = false;
				Uifieldname uifieldname = (Uifieldname) uiModelTagsMap
						.get(modelDTO.getFieldName());

				// Check whether Field is mandatory
				if (modelDTO.isMandatory()
						|| (!StringUtils.isNull(uifieldname) && uifieldname
								.getRequired()
								.toString()
								.equalsIgnoreCase("true"))) {
					// A field counts as mandatory if either the metadata or the config
					// (required="true", any case) says so. The flag drives the asterisk and the
					// client-side validation attributes.
					addFieldToRequiredList(modelDTO.getFieldName());
					mandatory = true;
				}

				// Columns named by the model's getCreatFieldName or getUpdatFieldName always
				// become plain hidden inputs with their stored value, whatever their UI config
				// says.
				if ((!StringUtils.isNull(uimodel.getCreatFieldName()) && uimodel
						.getCreatFieldName()
						.equals(modelDTO.getFieldName()))
						|| (!StringUtils.isNull(uimodel.getUpdatFieldName()) && uimodel
								.getUpdatFieldName()
								.equals(modelDTO.getFieldName()))) {
					fieldStr = renderHiddenForID(writer, modelDTO);
					sb.append(fieldStr);
				} else if (uiModelTagsMap.containsKey(modelDTO.getFieldName())) {

					// Display type Hidden, or a HIDE viewmode for the current operation, produces
					// a hidden input with no visible row.
					if (uifieldname
							.getDisplayType()
							.toString()
							.equalsIgnoreCase("Hidden")
							|| !isVisibleBasisOperation(uifieldname)) {
						fieldStr = renderHidden(writer, uifieldname);
						sb.append(fieldStr);
					} else {
						// Adding the name again is harmless, because addFieldToRequiredList skips
						// names already present.
						if (uifieldname
								.getRequired()
								.toString()
								.equalsIgnoreCase("true")) {
							addFieldToRequiredList(uifieldname.getName());
						}
						sb.append("<tr> ");
						// The caption source is the configured uicaption content when present,
						// otherwise the column name. Both are resolved through getDisplayField.
						if(uifieldname.getUicaption()==null){
							sb.append(surroundWithTD(DbConfigPropertyUtil.getDisplayField(pageContext.getSession(),modelName,modelDTO.getFieldName())
									+ insertMandatoryAstrick(
											null,
											mandatory), "right", "caption"));
						}else{
							sb.append(surroundWithTD(DbConfigPropertyUtil.getDisplayField(pageContext.getSession(),modelName,uifieldname.getUicaption().getContent())
								+ insertMandatoryAstrick(
										null,
										mandatory), "right", "caption"));
						}
						// Display types are compared without regard to case. Each renderer returns
						// only the input markup, which is wrapped in a td after the chain.
						if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("Text")) {
							fieldStr = renderTextField(writer, uifieldname,mandatory, modelDTO);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("DropDown")) {
							fieldStr = renderDropDown(writer, uifieldname, mandatory);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("Label")) {
							fieldStr = renderLabel(writer, uifieldname);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("TextArea")) {
							fieldStr = renderTextArea(writer, uifieldname, mandatory);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase(
										"Password")) {
							// Password builds its own cell and row here, so that the confirmation
							// and hidden rows can follow it. That is why the common append below
							// skips Password.
							fieldStr = renderPassword(writer,
									uifieldname, mandatory);
							sb.append("<td> ");
							sb.append(fieldStr);
							sb.append("</td></tr>"
									+ "<tr><td height=\"13px\"></td></tr>");

							// The extra password rows appear only in the Create and Update modes.
							if (getRenderMode().equals("Create")
									|| getRenderMode().equals(
											"Update")) {

								// the stored password stays on the server: the page shows as many '*'
								String virtualPassword = com.dalrario.db.model.util.SecurityDBUtils.getVirtualPassword((String) getFieldValue(uifieldname.getName()));
								
								// getConfirmPassReq is null-checked before it is unboxed, so a
								// model without the setting gets no confirmation row.
								if (!StringUtils.isNull(uimodel.getConfirmPassReq()) && uimodel.getConfirmPassReq()) {
									sb.append("<tr> ");
									sb.append(surroundWithTD("Confirm Password"
											+ insertMandatoryAstrick(
													null,
													mandatory), "right", "caption"));
									sb.append("<td>");
									sb.append("<input type='password'");
									sb.append(insertDOJOTextBoxSupport(true, 50));
									sb.append(" name=").append("'confPass'").append(" id = 'confPass'");
									sb.append(" value='").append(escapeHtml(virtualPassword)).append("'");
									// In Update the confirmation box cannot be edited and shows
									// the same masked value.
									if(getRenderMode().equals("Update"))
										sb.append(" readonly ");
									sb.append("/>");

									sb.append("</td></tr>");									
								}
								// encryptedPassword starts empty. virtualPassword carries the
								// masked value that was also placed in the visible boxes.
								sb.append("<tr><td height=\"13px\">"
										+ "<input type=\"hidden\" name=\"encryptedPassword\" id=\"encryptedPassword\" value=\"\"/>"
										+ "<input type=\"hidden\" name=\"virtualPassword\" id=\"virtualPassword\" value=\""
										+ escapeHtml(virtualPassword)
										+ "\"/>" + "</td></tr>");
							}							
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("Date")) {
							fieldStr = renderDate(writer, uifieldname,
									mandatory);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase(
										"Timestamp")) {
							fieldStr = renderTimestamp(writer,
									uifieldname.getName(), mandatory);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase(
										"CheckBox")) {
							fieldStr = renderCheckBox(writer,
									uifieldname);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase(
										"RadioButton")) {
							fieldStr = renderRadioButtons(writer,
									uifieldname, mandatory);
						} else if (uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("Email")) {
							fieldStr = renderEmailField(
									writer, uifieldname, mandatory,isApplicationSpecific);
						}
						// After this wrap, fieldStr holds a complete td for the value column.
						fieldStr = surroundWithTD(
								fieldStr, "left", "fieldview");
						// Password rows were already appended inside their branch.
						if (!(uifieldname
								.getDisplayType()
								.toString()
								.equalsIgnoreCase("Password"))) {
							sb.append(fieldStr);
							sb.append("</tr>"
									+ "<tr><td height=\"13px\"></td></tr>");
						}
					}

				} else {
					// Columns without UI config are routed by metadata. A column whose type is
					// exactly "timestamp" gets separate date and time inputs.
					if (modelDTO.getFieldType().equals("timestamp")) {
						sb.append("<tr>");

						sb.append(surroundWithTD(
								DbConfigPropertyUtil.getDisplayField(pageContext.getSession(),modelName,modelDTO.getFieldName()) + insertMandatoryAstrick(null, mandatory), "right", "caption"));

						fieldStr = renderTimestamp(writer, modelDTO.getFieldName(),mandatory);
						fieldStr = surroundWithTD(
								fieldStr, "left", "fieldview");

						sb.append(fieldStr);

						sb.append("</tr>" + "<tr><td height=\"13px\"></td></tr>");
					} else if (!modelDTO.isPrimary()) {
						// Other non-primary columns without config get a generic text box. Primary
						// keys get no visible row.
						sb.append("<tr>");
						sb.append(surroundWithTD(DbConfigPropertyUtil.getDisplayField(pageContext.getSession(),modelName,modelDTO.getFieldName())
								+ insertMandatoryAstrick(
										null,
										mandatory), "right", "caption"));
						// getFieldValue never returns null, so toString is safe here. A missing
						// value becomes "".
						String fieldvalue = "";
						if (!this.isCreateOperation()) {
							fieldvalue = this.getFieldValue(modelDTO.getFieldName()).toString();
						}
						
						// The value is stored on the DTO because renderTextFieldForDB reads it
						// from there.
						modelDTO.setFieldValue(fieldvalue);
						fieldStr = surroundWithTD(renderTextFieldForDB(writer, modelDTO, mandatory),"left", "fieldview");
						sb.append(fieldStr);

						sb.append("</tr>" + "<tr><td height=\"13px\"></td></tr>");
					}

					// Runs after the visible-row branches and only when the request carried a
					// record id.
					if (modelDTO.isPrimary()
							&& !StringUtils.isNull(this.selectedRecordId)) {
						modelDTO.setFieldValue(this.selectedRecordId);
						fieldStr = renderHiddenForID(writer, modelDTO);
						sb.append(fieldStr);
					}

					// The names and values come from the loaded record map under the keys
					// compsitKeyName and compsitKeyValue. They are emitted once for each column
					// that has no UI config.
					if (!StringUtils.isNull(this.compositeFiledsNames)) {
						sb.append(renderHiddenForComposite(
								this.getFieldValues(), "compsitKeyName"));
						sb.append(renderHiddenForComposite(
								this.getFieldValues(), "compsitKeyValue"));
					}

				}

			}
		}
		// Closing rows and two hidden inputs send the screen category and the model name along
		// with the form.
		sb.append("<tr ><td>&nbsp;</td><td>&nbsp;</td></tr>");
		sb.append("<tr ><td align=\"right\" colspan=\"2\" >");
		sb.append("</td></tr>");
		sb.append("<input type='hidden' name='").append("screenCategory").append("' value='").append(this.uimodel.getCategory()).append("'/>");
		sb.append("<input type='hidden' name='").append("KEY_REQUEST_PARAMETER_MODELNAME").append("' value='").append(modelName).append("'  />");
		sb.append("</table>");

		// This status row sits after the closing table tag.
		sb.append("<tr ><td align=\"left\" class=\"redtitle1\">");
		// Reached when a non-create lookup returned no record.
		if (this.fieldValues == null && !this.isCreateOperation()) {
			sb.append("Record may be Deleted or not Present");
			sb.append("<script>");

			// After the page loads, the script disables the widgets with ids submitBtn and
			// resetBtn, the ids renderButton uses. Errors are swallowed, so the message still
			// shows if the buttons are absent.
			sb.append("dojo.addOnLoad(disableModifyButton);"
							+ "function  disableModifyButton(){"
							+ "\ttry {"
							+ "\tdijit.byId('submitBtn').setAttribute('disabled', true);"
							+ "dijit.byId('resetBtn').setAttribute('disabled', true)"
							+ "}catch(er){}}");

			sb.append("</script>");
		}

		sb.append("</td></tr>");

		// This is the only write to the output.
		writer.write(sb.toString());
	}

	public String getRequestScopedModelName() {
		return requestScopedModelName;
	}

	public void setRequestScopedModelName(String requestScopedModelName) {
		this.requestScopedModelName = requestScopedModelName;
	}

	/**
	 * The HTML maxlength comes from the configured maxLength, and defaults to 50 when that is zero
	 * or negative. The Dojo maxLength uses maxSize, and insertDOJOTextBoxSupport adds it only for
	 * mandatory fields. For mandatory fields, the name is pushed into the client-side textBoxArray
	 * inside a try, so the page still works without that array.
	 */
	private String renderTextField(Writer writer, Uifieldname uifieldname, boolean mandatory, ModelDTO modelDTO)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"text\" style=\"height:1.7em\" ");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		// maxlength, 50 by default
		if (uifieldname.getMaxLength() > 0)
			sb.append(" maxlength='").append(this.getTxtMaxLength(uifieldname.getMaxLength())).append("'");
		else
			sb.append(" maxlength='50'");

		sb.append(" id='").append(uifieldname.getName()).append("'");

		appendReadOnlyMarker(uifieldname, sb);

		// Exactly "integer" or "double" switches to a NumberTextBox. Any other type gets a
		// ValidationTextBox.
		if(modelDTO.getFieldType().equals("integer") || modelDTO.getFieldType().equals("double")){
			sb.append(insertDOJONumberTextBoxSupport(mandatory, uifieldname.getMaxSize()));
		}	
		else{		
			sb.append(insertDOJOTextBoxSupport(mandatory, uifieldname.getMaxSize()));
		}

		sb.append(" value='")
				.append(
						escapeHtml(this.getFieldValue(uifieldname.getName()).toString()))
				.append("'/>");
		if (mandatory)
			sb.append("<script> try { textBoxArray.push({name:'"+modelDTO.getFieldName()+"'}); }catch(er){}</script> ");
		return sb.toString();
	}

	/**
	 * A generic input for unconfigured columns. Its value is read from the DTO, not from
	 * fieldValues, and the Dojo length is fixed at 25.
	 */
	private String renderTextFieldForDB(Writer writer, ModelDTO modelDTO, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"text\" style=\"height:1.7em\" ");
		sb.append(" name='").append(modelDTO.getFieldName()).append("'");
		sb.append(" id='").append(modelDTO.getFieldName()).append("'");		
		if(modelDTO.getFieldType().equals("integer") || modelDTO.getFieldType().equals("double")){
			sb.append(insertDOJONumberTextBoxSupport(mandatory, 25));
		}	
		else{
			sb.append(insertDOJOTextBoxSupport(mandatory, 25));
		}		
		sb.append(" value='").append(escapeHtml(modelDTO.getFieldValue())).append("'/>");
		return sb.toString();
	}

	/**
	 * While the user types, imposeMaxLength is called with the configured maxLength unchanged,
	 * which is 0 when it is not configured. Mandatory areas register their name and display label
	 * in selectObjectArray, with the label falling back to the field name.
	 */
	private String renderTextArea(Writer writer, Uifieldname uifieldname, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<span ><textarea "
				+"dojoType=\"dijit.form.SimpleTextarea\" style=\"width: 200px\" rows=\"5\" cols=\"30\" ");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		sb.append(" id='").append(uifieldname.getName()).append("'");
		
		// Limit the text length while typing
		sb.append("onkeyup=\"return imposeMaxLength(this, "
				+ getTxtMaxLength(uifieldname.getMaxLength()) + ");" +
				"\"");
		appendReadOnlyMarker(uifieldname, sb);
		sb.append(">");
		sb.append(escapeHtml(this.getFieldValue(uifieldname.getName())));
		sb.append("</textarea></span>");
		if (mandatory)
			sb.append("<script> dojo.addOnLoad(loadFormValues); selectObjectArray.push({name:'" + uifieldname.getName() + "',displayLabel:'" + (uifieldname.getUicaption() == null ? uifieldname.getName() : uifieldname.getUicaption().getContent()) + "'}); </script>");
		return sb.toString();
	}

	/**
	 * Options come from one of three sources chosen by type: static config entries, a DBDelegate
	 * query, or ModelConfigFileLoader's combo map. A failing combo provider is logged and does not
	 * abort the page. Instead, a script is added that puts the escaped error text into the element
	 * ctl00_mainbody_lblError, with backslashes and line breaks escaped for a JavaScript string.
	 */
	private String renderDropDown(Writer writer, Uifieldname uifieldname, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		/** Render Drop drop Item start */
		sb.append("<select dojoType=\"dijit.form.FilteringSelect\" ");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		sb.append(" id='").append(uifieldname.getName()).append("'");
		sb.append(" value='").append(escapeHtml(this.getFieldValue(uifieldname.getName()))).append("'");
		sb.append(">");
		/** Render Drop drop Items */
		Map dropDownMap = null;
		String errorScript = "";
		if (uifieldname.getUisource().getType() == UisourceTypeType.STATIC) {
			/** Render static values of source tag */
			dropDownMap = getStaticSourceMap(uifieldname);
		} else if (uifieldname.getUisource().getType() == UisourceTypeType.QUERY) {
			/** Render Values from Query of source tag */
			dropDownMap = getQuerySourceMap(uifieldname);
		} else if (uifieldname.getUisource().getType() == UisourceTypeType.COMBOPROVIDER) {
			try {
				dropDownMap = ModelConfigFileLoader.getComboMap(uifieldname);
			} catch (Exception e) {
				Logger.error("Exception in getting all the WBS Names from primveera " + e.getLocalizedMessage(), ModelTag.class, e);
				errorScript = "<script>dojo.addOnLoad(setErrorValues); "
						+ "dojo.byId('" + uifieldname.getName() + "').vaue='';"
						+ "function setErrorValues(){ "
						+ "document.getElementById('ctl00_mainbody_lblError').innerHTML = \"" + escapeHtml(e.getMessage()).replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n") + "\";" + " }</script>";
			}

		}

		// A null or empty source map yields a single "No data available" option instead of the
		// placeholder and entries.
		if (dropDownMap != null && dropDownMap.size() > 0) {
			sb.append(surroundWithOption("--select--", "\"\"", false));

			Map.Entry entry = null;
			String dropDownKey = null;
			String dropDownValue = null;
			
			//Entries sorted by value in ascending order
			for(Object obj : getSortedMap(dropDownMap))
		     {
				entry = (Map.Entry) obj;
				dropDownKey = (String) entry.getKey();
				dropDownValue = (String) entry.getValue();

				// Keys are trimmed before comparison with the stored value's string. For example,
				// stored 5 selects key " 5". In Create mode the stored value is "", so no entry
				// with a non-blank key is selected.
				if (!StringUtils.isNull(dropDownKey) && dropDownKey.trim().equals(this.getFieldValue(uifieldname.getName()).toString()))
					sb.append(surroundWithOption(escapeHtml(dropDownValue), escapeHtml(dropDownKey), true));
				else
					sb.append(surroundWithOption(escapeHtml(dropDownValue), escapeHtml(dropDownKey),	false));
		     }
		} else {
			sb.append(surroundWithOption("No data available", "\"\"", false));
		}
		sb.append("</select>");
		sb.append(errorScript);
		/** Render Drop drop options end */

		if (mandatory)
			sb.append("<script> dojo.addOnLoad(loadFormValues); selectObjectArray.push({name:'" + uifieldname.getName() + "',displayLabel:'" + (uifieldname.getUicaption() == null ? uifieldname.getName() : uifieldname.getUicaption().getContent()) + "'}); </script>");
		return sb.toString();
	}
	
	  /**
	   * Returns the map's entries, not a map, sorted by the string form of each value. For
	   * example, {1=Beta, 2=Alpha} becomes [2=Alpha, 1=Beta]. Collections.sort is stable, so equal
	   * captions keep the map's order.
	   */
	  private ArrayList getSortedMap(Map souceMap)
	  {
	    ArrayList sortedMap = new ArrayList(souceMap.entrySet()); 
	    	Collections.sort(sortedMap,new Comparator() {   
	        public int compare(Object o1, Object o2) {
	            Map.Entry<Object,Object> entry1 = (Map.Entry<Object,Object>) o1;
	            Map.Entry<Object,Object> entry2 = (Map.Entry<Object,Object>) o2;
                    Object value1=entry1.getValue();
                    Object value2=entry2.getValue();
	            return (value1.toString())
						.compareTo(value2.toString());
	        }});
	    return sortedMap;
	  } 	

	/**
	 * Radio buttons use only the STATIC and QUERY sources. Any other source returns "", so nothing
	 * is rendered. Buttons follow the map's own order, which is config order for static sources. A
	 * button is checked when the stored value equals its key under Object.equals, so a non-String
	 * stored value checks nothing.
	 */
	private String renderRadioButtons(Writer writer, Uifieldname uifieldname, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();

		String dropDownKey = null;
		String dropDownValue = null;

		Map dropDownMap = null;
		if (uifieldname.getUisource().getType() == UisourceTypeType.STATIC) {
			/** Render static values of source tag */
			dropDownMap = getStaticSourceMap(uifieldname);
		} else if (uifieldname.getUisource().getType() == UisourceTypeType.QUERY) {
			/** Render Values from Query of source tag */
			dropDownMap = getQuerySourceMap(uifieldname);
		}

		if (dropDownMap == null) {
			return "";
		}

		/** Render radio buttons */

		for ( Map.Entry keyVal : (Set<Map.Entry>) dropDownMap.entrySet()) {
				dropDownKey = (String) keyVal.getKey();
				dropDownValue = (String) keyVal.getValue();
	
				sb.append("<INPUT TYPE = \"RADIO\" ");
				sb.append(" name='").append(uifieldname.getName()).append("'");
				sb.append(" value='").append(escapeHtml(dropDownKey)).append("'");
				if (this.getFieldValue(uifieldname.getName()) != null)
					sb.append(
							this.getFieldValue(uifieldname.getName()).equals(
									dropDownKey) ? " checked='checked' " : "");
				sb.append("/>");
				sb.append(escapeHtml(dropDownValue));
		}
		return sb.toString();
	}

	/**
	 * The label and value go in unescaped, so callers must escape them first.
	 */
	private String surroundWithOption(String label, String value,
			boolean selectedFlag) {
		StringBuffer sb = new StringBuffer();
		sb.append(" \n\r <Option value=\"").append(value).append("\"").append((selectedFlag == true ? " selected " : ""))
				.append(">").append(label).append("</Option>");

		return sb.toString();
	}

	/**
	 * A read-only span showing the escaped stored value. Nothing is submitted for it.
	 */
	private String renderLabel(Writer writer, Uifieldname uifieldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<span");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		sb.append(" id='").append(uifieldname.getName()).append("'");
		sb.append(">")
				.append(
						escapeHtml(this.getFieldValue(uifieldname.getName()))).append("</span>");
		return sb.toString();
	}

	/**
	 * Unlike the text field, the Dojo length here comes from maxLength, not maxSize. The box shows
	 * the masked value from getVirtualPassword, not the stored one.
	 */
	private String renderPassword(Writer writer, Uifieldname uifieldname, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='password'");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		sb.append(insertDOJOTextBoxSupport(mandatory, uifieldname.getMaxLength()));
		sb.append(" id='").append(uifieldname.getName()).append("'");
		String virtualPassword = com.dalrario.db.model.util.SecurityDBUtils.getVirtualPassword((String) getFieldValue(uifieldname.getName()));
		appendReadOnlyMarker(uifieldname, sb);
		sb.append(
			" value='")
			.append(escapeHtml(virtualPassword)).append("'/>");
		return sb.toString();
	}

	/**
	 * In update modes the stored value is used. In Create mode the configured uivalue content is
	 * the default, falling back to getFieldValue, which is "" in that mode.
	 */
	private String renderHidden(Writer writer, Uifieldname uifieldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='hidden'");
		if (uifieldname != null && uifieldname.getName() != null){
			sb.append(" name='").append(uifieldname.getName()).append("'");
			sb.append(" id='").append(uifieldname.getName()).append("'");
			if (!this.isCreateOperation()) {
				sb.append(" value='")
						.append(
								escapeHtml(this.getFieldValue(uifieldname.getName())))
						.append("'/>");
			} else {
				sb.append(" value='")
				.append(escapeHtml(uifieldname == null
								|| uifieldname.getUivalue() == null ? this
								.getFieldValue(uifieldname.getName())
								: uifieldname.getUivalue().getContent()))
				.append("'/>");
			}
		}

		return sb.toString();
	}

	/**
	 * Carries only a name attribute, no id. The value comes from fieldValues through
	 * getFieldValue, not from the DTO.
	 */
	private String renderHiddenForID(Writer writer, ModelDTO modelDTO)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='hidden'");
		sb.append(" name='").append(modelDTO.getFieldName()).append("'");
		sb.append(" value='")
				.append(escapeHtml(this.getFieldValue(modelDTO.getFieldName())))
				.append("'/>");
		return sb.toString();
	}

	/**
	 * The map key doubles as the input name. When the map is null or lacks the key, the value is
	 * empty.
	 */
	private String renderHiddenForComposite(Map compositValObjects, String name)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='hidden'");
		sb.append(" name='").append(name).append("'");
		if (compositValObjects != null
				&& compositValObjects.get(name) != null)
			sb.append(" value='")
					.append(escapeHtml(compositValObjects.get(name)))
					.append("'/>");
		else
			sb.append(" value=''/>");
		return sb.toString();
	}

	/**
	 * The stored value is cast to java.sql.Date and shown as yyyy-MM-dd. A stored value of any
	 * other type makes the cast throw, which doStartTag reports as a JspException.
	 */
	private String renderDate(Writer writer, Uifieldname uifieldname, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(uifieldname.getName()).append("' ");
		sb.append(" id='").append(uifieldname.getName()).append("' ");
		sb.append(insertDOJODateFormatSupport(mandatory));
		if (!this.isCreateOperation()) {
			Object oldDate = getFieldValue(uifieldname.getName());
			java.sql.Date currDate = null;
			if (!StringUtils.isNull(oldDate))
				currDate = (java.sql.Date) oldDate;
			if (!StringUtils.isNull(currDate))
				sb.append(" value='").append(formatDate(currDate)).append("'/>");
			else
				sb.append(" value=''/>");
		} else
			sb.append(" value=''/>");
		return sb.toString();
	}

	/**
	 * Uses the same input shape as renderDate, but for a java.sql.Timestamp, keeping only the date
	 * part. The input is named after the field itself.
	 */
	private String renderDateFromTimestamp(Writer writer, String fieldName, boolean mandatory)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(fieldName).append("' ");
		sb.append(" id='").append(fieldName).append("' ");
		sb.append(insertDOJODateFormatSupport(mandatory));
		if (!this.isCreateOperation()) {
			Object oldDate = getFieldValue(fieldName);
			java.sql.Timestamp currDate = null;
			if (!StringUtils.isNull(oldDate))
				currDate = (java.sql.Timestamp) oldDate;
			if (!StringUtils.isNull(currDate))
				sb.append(" value='")
						.append(getFormatedDateFromTimestamp(currDate))
						.append("'/>");
			else
				sb.append(" value=''/>");
		} else
			sb.append(" value=''/>");
		return sb.toString();
	}

	/**
	 * Unlike renderTextField, no maxlength attribute is emitted when maxLength is not positive.
	 */
	private String renderEmailField(Writer writer, Uifieldname uifieldname, boolean mandatory,boolean isApplicationSpecific)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"text\"  style=\"height:1.7em\" ");
		sb.append(" name='").append(uifieldname.getName()).append("'");
		// maxlength only when configured
		if (uifieldname.getMaxLength() > 0)
			sb.append(" maxlength='")
					.append(
							this.getTxtMaxLength(uifieldname.getMaxLength()))
					.append("'");
		sb.append(" id='").append(uifieldname.getName()).append("'");
		appendReadOnlyMarker(uifieldname, sb);
		sb.append(insertDOJOEmailSupport(mandatory, uifieldname.getMaxSize(),isApplicationSpecific));
		sb.append(" value='")
				.append(
						escapeHtml(this.getFieldValue(uifieldname.getName()).toString()))
				.append("'/>");
		return sb.toString();
	}

	/**
	 * A new SimpleDateFormat is created per call, in the JVM's default time zone.
	 */
	private String formatDate(java.sql.Date currentDate) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		String formattedTime = fmt.format(currentDate);
		return formattedTime;
	}

	private String getFormatedDateFromTimestamp(java.sql.Timestamp currentTime) {
		java.sql.Date currDate = new java.sql.Date(currentTime.getTime());
		return formatDate(currDate);
	}

	/**
	 * The java.sql.Date wrapper keeps the full millisecond value, so the time of day survives the
	 * formatting. The T prefix gives the ISO time form that Dojo TimeTextBox values use.
	 */
	private String getFormatedTimeFromTimestamp(java.sql.Timestamp currentTime) {
		java.util.Date time = new java.sql.Date(currentTime.getTime());
		DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String formattedTime = "T" + formatter.format(time);
		return formattedTime;
	}

	/**
	 * Two inputs are produced: the date under the field name and the time under the field name
	 * plus "TIME". The server side has to combine the two parts.
	 */
	private String renderTimestamp(Writer writer, String fieldName, boolean mandatory)
			throws Exception {

		String renderedDate = renderDateFromTimestamp(writer, fieldName, mandatory);
		String renderedTimestamp = renderTime(writer, fieldName, mandatory);
		StringBuffer sb = new StringBuffer();
		sb.append(renderedDate);
		sb
				.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		sb.append(renderedTimestamp);
		return sb.toString();

	}

	/**
	 * The stored value must be a java.sql.Timestamp in non-create modes, and an empty value yields
	 * an empty box.
	 */
	private String renderTime(Writer writer, String fieldName, boolean mandatory) {

		StringBuffer sb = new StringBuffer();
		sb.append("<input type='text' ");
		sb.append(" name='").append(fieldName).append("TIME").append("' ");
		sb.append(" id='").append(fieldName).append("TIME").append("' ");
		sb.append(insertDOJOTimeFormatSupport(mandatory));
		if (!this.isCreateOperation()) {
			Object oldDate = getFieldValue(fieldName);
			java.sql.Timestamp currTimestamp = null;
			if (!StringUtils.isNull(oldDate))
				currTimestamp = (java.sql.Timestamp) oldDate;
			if (!StringUtils.isNull(currTimestamp))
				sb.append(" value='").append(getFormatedTimeFromTimestamp(currTimestamp)).append("'/>");
			else
				sb.append(" value=''/>");
		} else
			sb.append(" value=''/>");
		return sb.toString();
	}

	/**
	 * A visible checkbox named "ch" plus the field name. A hidden input under the real name
	 * carries "true" or "false", and the checkbox's onChange keeps it in step. In Create mode the
	 * default is the uivalue content, compared without regard to case. In update modes the stored
	 * value's string must equal "true" exactly, so Boolean.TRUE checks the box and "TRUE" does
	 * not.
	 */
	private String renderCheckBox(Writer writer, Uifieldname uifieldname)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		String check = getFieldValue(uifieldname.getName()).toString();
		if(isCreateOperation()){			
			if(uifieldname.getUivalue() != null && "true".equalsIgnoreCase(uifieldname.getUivalue().getContent())){
				check = "true";
			}else{
				check = "false";
			}			
		}		
		sb.append("<label class=\"label\"> ");
		sb.append("<input type='checkbox'  dojotype='dijit.form.CheckBox' ");
		sb.append(" name='").append("ch" + uifieldname.getName()).append("' ");
		sb.append(" id='").append("ch" + uifieldname.getName()).append("' ");
		if (check != null && check.equals("true"))
				sb.append(" checked ");
			sb.append(" onChange=\"document.getElementById('").append(uifieldname.getName()).append("').value=(this.checked==true)?'true':'false';\" />");
		sb.append("<input type='hidden' ");
		sb.append(" name='").append(uifieldname.getName()).append("' ");
		sb.append(" id='").append(uifieldname.getName()).append("' ");
		if (check != null && check.equals("true"))
				sb.append(" value='true' ");
			else
				sb.append(" value='false' ");
		sb.append("/>");
		sb.append("</label>");

		return sb.toString();
	}

	/**
	 * The "fieldview" type puts the value straight into the cell. Any other type wraps it in a
	 * label with a trailing " : " for captions.
	 */
	private String surroundWithTD(String tdValue, String aligin, String type) {
		String tdStart = "  \n\r <td align=\"" + aligin + "\" >";
		String tdEnd = "";
		if (type.equalsIgnoreCase("fieldview"))
			tdEnd = tdValue + "  </td>";
		else
			tdEnd = "<label class=\"label\">" + tdValue + " : </label></td>";
		return tdStart + tdEnd;
	}

	/**
	 * The Back, Create/Modify and Reset buttons take localized text from DbConfigPropertyUtil. The
	 * ids submitBtn and resetBtn match the script in renderFields that disables them.
	 */
	private String renderButton() {
		StringBuffer sb = new StringBuffer();
		sb.append("<button dojoType=\"dijit.form.Button\" type=\"button\" onclick=\"gotoBack()\">"+DbConfigPropertyUtil.getString("dbconfig.back",this.getLocale())+"</button>");
		sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		sb.append("<button dojoType=\"dijit.form.Button\" type=\"button\" id='submitBtn' >");
		if (this.isCreateOperation())
			sb.append(DbConfigPropertyUtil.getString("dbconfig.create",this.getLocale()));
		if ((this.isCreateOperation()) == false)
			sb.append(DbConfigPropertyUtil.getString("dbconfig.modify",this.getLocale()));
		sb.append("</button>");
		sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		sb.append("<button dojoType=\"dijit.form.Button\" id='resetBtn' type=\"reset\" >"+DbConfigPropertyUtil.getString("dbconfig.reset",this.getLocale())+"</button>");		
		sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		return sb.toString();
	}

	/**
	 * Creates the list on first use and uses a linear contains check to keep each name once.
	 */
	private void addFieldToRequiredList(String fieldName) {
		if (this.fieldList == null)
			fieldList = new ArrayList();
		if (!fieldList.contains(fieldName))
			fieldList.add(fieldName);
	}

	/**
	 * The first operation that matches the current mode, CREATE in Create mode and UPDATE
	 * otherwise, decides the result: HIDE hides the field. With no operations, or none matching,
	 * the field is visible. Because && binds tighter than ||, the test reads (create and CREATE)
	 * or (not create and UPDATE).
	 */
	private boolean isVisibleBasisOperation(Uifieldname uifieldname) {
		if (uifieldname.getUioperations() != null) {
			for (int i = 0; i < uifieldname.getUioperations()
					.getUioperation().length; i++) {
				Uioperation uioperation = uifieldname.getUioperations()
						.getUioperation()[i];
				if (this.isCreateOperation()
						&& UioperationNameType.CREATE.equals(uioperation.getName())
						|| !this.isCreateOperation()
						&& UioperationNameType.UPDATE.equals(uioperation.getName())) {
					return !UioperationViewmodeType.HIDE.equals(uioperation.getViewmode());
				}
			}
		}
		return true;
	}

	/**
	 * Unlike isVisibleBasisOperation, every matching operation with viewmode READ is checked. So
	 * readonly may be appended more than once, which browsers treat the same as once.
	 */
	private void appendReadOnlyMarker(Uifieldname uifieldname, StringBuffer sb) {
		if (uifieldname.getUioperations() != null) {
			for (int i = 0; i < uifieldname.getUioperations().getUioperation().length; i++) {
				Uioperation uioperation = uifieldname.getUioperations().getUioperation()[i];
				if ((this.isCreateOperation() && UioperationNameType.CREATE.equals(uioperation.getName()) || !this.isCreateOperation() && UioperationNameType.UPDATE.equals(uioperation.getName())) && UioperationViewmodeType.READ.equals(uioperation.getViewmode()))
					sb.append(" readonly ");
			}
		}
	}

	/**
	 * Returns a map of key,values where key of each entry is the value as
	 * configured in the uiModel.xml<br>
	 * Value is the caption as configured in the uiModel.xml
	 */
	private Map getStaticSourceMap(Uifieldname uifieldname) {
		// LinkedHashMap keeps config order. A repeated value keeps its first position but takes
		// the later caption.
		Map staticSourceMap = new LinkedHashMap();
		for (int i = 0; i < uifieldname.getUisource().getStatic().getEntryCount(); i++) {
			staticSourceMap.put(uifieldname.getUisource().getStatic().getEntry()[i].getValue(), uifieldname.getUisource().getStatic().getEntry()[i].getCaption());
		}
		return staticSourceMap;
	}

	/**
	 * Returns a map of key,values where key of each entry is the value as derived from the query<br>
	 * Value is the caption as derived from the query
	 */
	private Map getQuerySourceMap(Uifieldname uifieldname) throws Exception {
		// The lookup gets the query settings plus the session locale and the user's domainId.
		return DBDelegate.getDropDownMap(uifieldname.getUisource().getQuery().getModelName(), uifieldname.getUisource().getQuery().getValueColumn(), uifieldname.getUisource().getQuery().getDisplayColumn(), uifieldname.getUisource().getQuery().getCriteria(), uifieldname.getUisource().getQuery().getHqlQuery(), this.getLocaleStr(),domainId);
	}

	private Uimodel getUimodel() {
		return uimodel;
	}

	private void setUimodel(Uimodel uimodel) {
		this.uimodel = uimodel;
	}

	/**
	 * Writes the Create form for a test model to a fixed file path.
	 */
	public static void main(String[] args) throws Exception {
		ModelTag.create("c:/out.html");
	}

	/**
	 * Renders without a servlet container: the mode and model are set directly and renderFields is
	 * called with a PrintWriter, passing no user. The finally block closes the file even when
	 * rendering fails.
	 */
	public static void create(String fileName) throws Exception {
		ModelTag dtag = new ModelTag();
		dtag.setRenderMode("Create");
		PrintWriter out = new PrintWriter(new File(fileName));
		try {
			out.println("<html><body>");
			dtag.setUimodel(ModelConfigFileLoader.getInstance().getModel("com.obrerex.magma.test.TestDbschema"));
			dtag.renderFields(out, "com.obrerex.magma.test.TestDbschema", null);
			out.println("</body></html>");
		} finally {
			out.close();
		}

	}

	/**
	 * Same as create but in Update mode with a fixed record id, so renderFields performs a record
	 * lookup.
	 */
	public static void update(String fileName) throws Exception {
		PrintWriter out = new PrintWriter(new File(fileName));
		try {
			ModelTag dtag = new ModelTag();
			dtag.setRenderMode("Update");
			dtag.setSelectedRecordId("8");
			dtag.setUimodel(ModelConfigFileLoader.getInstance().getModel("com.obrerex.magma.test.TestDbschema"));
			dtag.renderFields(out, "com.obrerex.magma.test.TestDbschema", null);
			out.println("</body></html>");
		} finally {
			out.close();
		}

	}

	/**
	 * The comparison is case-sensitive: "create" is not treated as Create mode.
	 */
	public boolean isCreateOperation() {
		if (this.getRenderMode().equals("Create"))
			return true;
		return false;
	}

	private Map getFieldValues() {
		return fieldValues;
	}

	private void setFieldValues(Map fieldValues) {
		this.fieldValues = fieldValues;
	}

	/**
	 * Callers can rely on a non-null result. Create mode always gives "", and in update modes a
	 * missing or null entry also gives "".
	 */
	private Object getFieldValue(String name) {
		if (this.isCreateOperation())
			return "";
		else {
			return (getFieldValues().get(name) == null ? "" : getFieldValues()
					.get(name));
		}
	}

	private String getSelectedRecordId() {
		return selectedRecordId;
	}

	private void setSelectedRecordId(String selectedRecordId) {
		this.selectedRecordId = selectedRecordId;
	}

	/**
	 * Mandatory dates also get required and a prompt message.
	 */
	private String insertDOJODateFormatSupport(boolean mandatory) {
		if (mandatory == false)
			return " dojoType='dijit.form.DateTextBox'";
		else
			return " dojoType='dijit.form.DateTextBox' required='true' promptMessage='mm/dd/yyyy' ";

	}

	/**
	 * Both variants constrain input to HH:mm:ss. Mandatory ones add required and a more detailed
	 * invalid message.
	 */
	private String insertDOJOTimeFormatSupport(boolean mandatory) {
		if (mandatory == false)
			return " dojoType='dijit.form.TimeTextBox' constraints=\"{timePattern:'HH:mm:ss'}\"  invalidMessage=\"That is an invalid Time\"   ";
		else
			return " dojoType='dijit.form.TimeTextBox' constraints=\"{timePattern:'HH:mm:ss'}\"  required='true' invalidMessage=\"Invalid time. Use HH:mm:ss where HH is 00 - 23 hours.\"   ";

	}

	private String insertDOJOTextAreaSupport(boolean mandatory) {
		if (mandatory == false)
			return " dojoType='dijit.form.Textarea' ";
		else
			return " dojoType='dijit.form.Textarea' required='true' trim='true' invalidMessage='Please provide value' ";

	}

	private String insertDOJODropDownSupport(boolean mandatory) {
		return "";
	}

	/**
	 * The length is written as Dojo maxLength only in the mandatory variant. Optional boxes carry
	 * no length limit from this helper.
	 */
	private String insertDOJOTextBoxSupport(boolean mandatory, int length) {
		if (mandatory == false)
			return " dojoType='dijit.form.ValidationTextBox' ";
		else
			return " dojoType='dijit.form.ValidationTextBox' maxLength=\"" + length + "\"   trim='true' required='true' invalidMessage='Please provide value' ";
	}
	
	/**
	 * Only the mandatory flag changes the result, and the length argument plays no part.
	 */
	private String insertDOJONumberTextBoxSupport(boolean mandatory, int length) {
		if (mandatory == false)
			return " dojoType='dijit.form.NumberTextBox' ";
		else
			return " dojoType='dijit.form.NumberTextBox' trim='true' required='true' invalidMessage='Please provide value' ";
	}
	
	/**
	 * The regExpGen attribute is added only for the en_US case decided in renderFields. Otherwise
	 * only trimming and the required flag apply.
	 */
	private String insertDOJOEmailSupport(boolean mandatory, int length, boolean isApplicationSpecific) {
		StringBuffer sb = new StringBuffer();
		if (mandatory == false) {
			sb.append(" dojoType='dijit.form.ValidationTextBox'  "
							+ "trim='true'  invalidMessage='Invalid Email Address.'");
		} else {
			sb.append(" dojoType='dijit.form.ValidationTextBox'  "
							+ "trim='true' required='true'   invalidMessage='Invalid Email Address.'");
		}
		
		if(isApplicationSpecific)
			sb.append(" regExpGen='dojox.regexp.emailAddress'");
		
		return sb.toString();
	}

	/**
	 * Escapes the five characters that can end a quoted attribute of either kind or start markup.
	 * For example, a<b' becomes a&lt;b&#39;. String.valueOf turns null into the text "null".
	 */
	private String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * labelProp plays no part. Only the flag decides whether the red asterisk appears.
	 */
	private String insertMandatoryAstrick(String labelProp, boolean mandatory) {
		if (mandatory == true)
			return "<span style='color:red;font-size:12px'>*</span>";
		return "";
	}

	private String getLocaleStr() {
		return this.getLocale().toString();
	}

	/**
	 * The locale is read from the session attribute under which Struts stores the user's locale.
	 * It feeds both the record and drop-down lookups and the button captions.
	 */
	private Locale getLocale() {
		return (Locale) pageContext.getSession().getAttribute(
				"org.apache.struts.action.LOCALE");
	}

	/**
	 * Zero falls back to 10. Other values, including negatives, pass through unchanged.
	 */
	private int getTxtAreaColSize(int cols) {
		if (cols == 0)
			return 10;
		return cols;
	}

	private int getTxtAreaRowSize(int rows) {
		if (rows == 0)
			return 10;
		return rows;
	}

	private int getTxtAreaMaxLength(int mLen) {
		return mLen;
	}

	private int getTxtMaxLength(int mLen) {
		return mLen;
	}

	/**
	 * Zero falls back to 25, the same size renderTextFieldForDB uses.
	 */
	private int getTxtMaxSize(int mSize) {
		if (mSize == 0)
			return 25;
		return mSize;
	}

	private int getDropDownWidth(int width) {
		if (width == 0)
			return 25;
		return width;
	}

	public String getCompositeFiledsNames() {
		return compositeFiledsNames;
	}

	public void setCompositeFiledsNames(String compositeFiledsNames) {
		this.compositeFiledsNames = compositeFiledsNames;
	}	
}
