package com.obrerex.magma.ecoweb.upload.tag;

import com.obrerex.magma.ecoweb.upload.common.UploadHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class RenderUploadField extends TagSupport {

	private static final long serialVersionUID = -3866001645319973767L;
	
	private String fileName = null;
	private boolean parseSupport =false;
	
	
	public boolean isParseSupport() {
		return parseSupport;
	}
	public void setParseSupport(boolean parseSupport) {
		this.parseSupport = parseSupport;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Start processing the tag. Generate the input file field using the dojo
	 * FileInput widget, plus hidden fields for the uploaded file name and the parse flag.
	 */
	@Override
	public int doStartTag() throws JspException {
		
		try{
			JspWriter out = pageContext.getOut();
			StringBuffer varString = new StringBuffer();

			varString.append("<input  dojoType='dojox.form.FileInput' " +
					"id='").append(getFileName()).append("' name='");
			varString.append(getFileName()).append("' " +
				"onChange='").append(getOnChangeScript()).append("'/>").append("<br/>");
			varString.append("<input type='hidden' name='").append(
					UploadHelper.formUploadFileName(getFileName()));
			varString.append("' id='").append(UploadHelper.formUploadFileName(getFileName()))
					.append("'/>").append("");
			
			varString.append("<input type='hidden' name='").append(
					UploadHelper.formParseFlag(getFileName())).append("' value='");
				varString.append(isParseSupport()).append("'/>").append("");

			out.println(varString.toString());

		} catch (Exception e) {
			throw new JspException(e);
		}
		return super.doStartTag();
	}
	
	/**
	 * Returns the onChange script that copies the selected file name into the hidden upload field.
	 * @return
	 */
	private String getOnChangeScript(){
		StringBuffer onChangeScript = new StringBuffer();
		
		onChangeScript.append("document.getElementById(\"").append(UploadHelper.formUploadFileName(getFileName()));
		onChangeScript.append("\").value=document.getElementById(\"").append(getFileName());
		onChangeScript.append("\").value");	
		return onChangeScript.toString();
	}
}
