package com.obrerex.db.model;

/**
 * Base of the models holding geographic points. A shape is stored as one row per point: the rows
 * share the id and are numbered by order. The coordinates text ("longitude,latitude,altitude"
 * separated by spaces) holds a whole shape.
 */
public class GeoModel extends BaseModel {
	private static final long serialVersionUID = 2204968457112946745L;

	private Long order = null;

	private Double longitude = null;

	private Double latitude = null;

	private Double altitude = null;

	private String coordinates = null;

	public Long getOrder() {
		return this.order;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getAltitude() {
		return this.altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public String getCoordinates() {
		return this.coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Two points are equal when they are of the same model with the same id and order, which
	 * together form their key. A point without its key equals only itself.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || !object.getClass().equals(this.getClass())) {
			return false;
		}
		GeoModel other = (GeoModel) object;
		if (getId() == null || this.order == null) {
			return false;
		}
		return getId().equals(other.getId()) && this.order.equals(other.order);
	}

	public int hashCode() {
		int hash = getClass().getName().hashCode();
		hash = 31 * hash + (getId() == null ? 0 : getId().hashCode());
		return 31 * hash + (this.order == null ? 0 : this.order.hashCode());
	}
}
