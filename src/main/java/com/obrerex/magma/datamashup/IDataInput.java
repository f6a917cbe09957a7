/*
 * Marker type for driver inputs; it declares no methods and only tags implementations passed to
 * setDataInput.
 */
package com.obrerex.magma.datamashup;

public interface IDataInput {
}
