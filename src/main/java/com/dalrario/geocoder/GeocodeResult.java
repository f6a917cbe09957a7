package com.dalrario.geocoder;

import com.obrerex.magma.models.util.Coordinate;

import java.io.Serializable;

/**
 * The location found for an address: the point and the address as the service wrote it.
 */
public class GeocodeResult implements Serializable {

	private static final long serialVersionUID = 7705406155939542417L;

	private Coordinate point;
	private String address;

	public GeocodeResult(Coordinate point, String address) {
		this.point = point;
		this.address = address;
	}

	public Coordinate getPoint() {
		return point;
	}

	public String getAddress() {
		return address;
	}
}
