/*
 * Reads an .xls file named by the filename parameter into a Multineedlemeterdata model, with one
 * Propertiesdef per accepted data row. Each cell's text is set on the Propertiesdef through
 * ReflectionUtilsWrapper, using the setter named by that column's header. The file is opened only
 * when its name ends in .xls or filetype is xls. A missing filename returns null instead of a
 * model.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.excel.ExcelFile;
import com.obrerex.magma.renderer.IXMLModelRenderer;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.dalrario.config.Multineedlemeterdata;
import com.dalrario.config.Propertiesdef;
import com.dalrario.security.bean.UserBean;

import java.util.Map;

public class MultiNeedleExcelDataXMLRenderer implements IXMLModelRenderer {
	protected static final String PARAM_FILE_NAME = "filename";
	protected static final String PARAM_FILE_TYPE = "filetype";
	private UserBean userbean;
	protected String[] headerNames = null;

	public String getErrorXML(Throwable error) {
		return null;
	}

	public String getErrorXML(Throwable error, String message) {
		return null;
	}

	public String getErrorXML(String message) {
		return null;
	}

	public Class getModelType() {
		return null;
	}

	public Object renderModel(Map paramMap) {
		String filename = (String) paramMap.get(PARAM_FILE_NAME);
		String filetype = (String) paramMap.get(PARAM_FILE_TYPE);
		if (StringUtils.isNull(filename)) {
			return null;
		}
		ExcelFile excelFile = null;
		Multineedlemeterdata root = new Multineedlemeterdata();
		Propertiesdef properties = null;
		if (filename.toLowerCase().trim().endsWith(".xls")
				|| (filetype != null && filetype.toLowerCase().equals("xls"))) {
			excelFile = new ExcelFile(filename, 0);
			headerNames = excelFile.getHeaderNames();
		}
		int headerCount = headerNames == null ? 0 : headerNames.length;
		if (headerCount > 0) {
			Object data[] = null;
			String headerValue = null;
			int iCount = 0;
			for (; excelFile.hasMoreElements();) {
				data = excelFile.nextElement();
				if (data == null) {
					continue;
				}
				// Only columns present in both the row and the header list are read: a 5-cell row
				// under 3 headers sets at most 3 properties.
				iCount = data.length < headerCount ? data.length : headerCount;
				properties = new Propertiesdef();
				for (int i = 0; i < iCount; i++) {
					// Columns with a blank header are ignored rather than mapped to a setter.
					if (StringUtils.isNull(this.headerNames[i])) {
						continue;
					}
					headerValue = (data[i] == null ? null : data[i].toString());
					// a row with an empty value in a named column is skipped
					if (StringUtils.isNull(headerValue)) {
						// Clearing properties drops the whole row. For example, with headers name
						// and value and the row ["a", null], name is set, then the null value ends
						// the loop and nothing is added.
						properties = null;
						break;
					}
					ReflectionUtilsWrapper.getInstance().executeSetterMethod(
							properties, this.headerNames[i], headerValue);
				}
				if (!StringUtils.isNull(properties)) {
					root.addPropertiesdef(properties);
				}
			}
		}
		return root;
	}

	public void setUserbean(UserBean userbean) {
		this.userbean = userbean;
	}
}
