package com.obrerex.magma.models;

/**
 * Marks a feature drawn as a solid standing on the ground, so its altitude is
 * relative to the ground.
 */
public interface IExtrudedFeature {

}
