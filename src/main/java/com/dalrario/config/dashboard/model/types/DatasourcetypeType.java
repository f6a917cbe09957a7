package com.dalrario.config.dashboard.model.types;

/**
 * Source of the dashboard data: the artifacts of the layer, a data renderer, an external url or a
 * data table. The configuration names a value by its constant name.
 * <p>
 * Codes returned by {@link #getType()}: 0 artifact, 1 data renderer, 2 external url, 3 data table.
 */
public enum DatasourcetypeType {

	ARTIFACT(0), DATARENDERER(1), EXTERNALURL(2), DATATABLE(3);

	private final int type;

	private DatasourcetypeType(int type) {
		this.type = type;
	}

	/**
	 * @return the int code of this value
	 */
	public int getType() {
		return type;
	}
}
