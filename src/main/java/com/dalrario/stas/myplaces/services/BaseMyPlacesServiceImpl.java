/*
 * Abstract base that leaves every IMyPlacesService method to subclasses.
 */
package com.dalrario.stas.myplaces.services;

public abstract class BaseMyPlacesServiceImpl implements IMyPlacesService {
	
}
