package com.obrerex.magma.datamashup;

public class XMLDataSource extends FileDataSource {
	private static final long serialVersionUID = -6404260180859861574L;

	/**
	 * XPath that selects the elements returned as data rows.
	 */
	private String dataElementXPath;

	// When this is true, the 'input' string will be considered as contents instead of file name
	private boolean isContent;

	public XMLDataSource() {
		super();
	}

	public String getDataElementXPath() {
		return dataElementXPath;
	}

	public void setDataElementXPath(String dataElementXPath) {
		this.dataElementXPath = dataElementXPath;
	}

	public boolean isContent() {
		return isContent;
	}

	public void setContent(boolean isContent) {
		this.isContent = isContent;
	}
}
