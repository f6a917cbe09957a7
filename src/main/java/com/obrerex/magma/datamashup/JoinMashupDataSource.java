package com.obrerex.magma.datamashup;

/**
 * Joins the rows of two generic data sources, named by datasource1 and datasource2. The mapping
 * lists the joined columns as "column1:column2" pairs, separated as StringUtils.split separates them.
 */
public class JoinMashupDataSource extends ScriptableDataSource {

	private static final long serialVersionUID = 7223379323001458031L;

	private String datasource1;

	private String datasource2;

	private String mapping;

	public JoinMashupDataSource() {
	}

	public String getDatasource1() {
		return datasource1;
	}

	public void setDatasource1(String datasource1) {
		this.datasource1 = datasource1;
	}

	public String getDatasource2() {
		return datasource2;
	}

	public void setDatasource2(String datasource2) {
		this.datasource2 = datasource2;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}
}
