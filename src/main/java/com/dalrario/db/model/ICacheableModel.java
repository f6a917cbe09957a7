package com.dalrario.db.model;

/**
 * Marker for models whose rows are loaded into the data models cache at startup.
 */
public interface ICacheableModel {
}
