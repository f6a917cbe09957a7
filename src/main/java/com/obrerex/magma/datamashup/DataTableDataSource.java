package com.obrerex.magma.datamashup;

/**
 * This is data source class for the data source of type DataTable. This takes
 * data from the given DataTable object. The DataTable can be obtained from
 * other data drivers.
 * 
 *
 */
public class DataTableDataSource extends BaseGeoDataSource {

	private static final long serialVersionUID = -5055050008815074615L;

	/**
	 * Holds the source eco expml name from where data is getting added to
	 * DataTable
	 */
	private String sourceEcoexpmlName;

	/**
	 * Holds the source artifact name from where data is getting added to
	 * DataTable
	 */
	private String sourceArtifactName;

	/**
	 * Holds the source datasource name from where data is getting added to
	 * DataTable
	 */
	private String sourceDatasourceName;

	public String getSourceEcoexpmlName() {
		return sourceEcoexpmlName;
	}

	public void setSourceEcoexpmlName(String sourceEcoexpmlName) {
		this.sourceEcoexpmlName = sourceEcoexpmlName;
	}

	public String getSourceArtifactName() {
		return sourceArtifactName;
	}

	public void setSourceArtifactName(String sourceArtifactName) {
		this.sourceArtifactName = sourceArtifactName;
	}

	public String getSourceDatasourceName() {
		return sourceDatasourceName;
	}

	public void setSourceDatasourceName(String sourceDatasourceName) {
		this.sourceDatasourceName = sourceDatasourceName;
	}
}
