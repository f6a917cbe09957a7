/*
 * Mashup result pairing field metadata with its list of data records.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;

import java.util.List;

public interface IMashupData {

	public DataField[] getMetaData();

	public List getData();
}
