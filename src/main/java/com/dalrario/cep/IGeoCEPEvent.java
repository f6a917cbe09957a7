package com.dalrario.cep;

import com.obrerex.magma.models.util.Coordinate;

/**
 * A complex event that happens at a location.
 */
public interface IGeoCEPEvent extends ICEPEvent {

	public void setLocation(Coordinate location);

	public Coordinate getLocation();
}
