/*
 * Holds the grouping, selected and aggregate fields that engine-specific query builders turn into
 * a query. Each list is an array that starts as null. The add and remove methods replace the array
 * with ArrayUtils' result and ignore null arguments. clear() resets all three lists, so one
 * builder can be reused for another query, and subclasses read the lists through the getters.
 */
package com.dalrario.analytics;

import com.obrerex.data.AggregateDataField;
import com.obrerex.data.DataField;
import com.obrerex.util.ArrayUtils;

/**
 * Provides the basic capability related to queries all specific engines .
 */
public abstract class BaseQueryBuilder implements IQueryBuilder {

	/**
	 * Null means no field of that kind has been added or set yet, so the getters can return null
	 * and callers must check for it.
	 */
	private DataField[] groupFields = null;
	private DataField[] selectFields = null;
	private AggregateDataField[] aggregateFields = null;

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#addAggregateField(com.obrerex
	 * .data.AggregateDataField)
	 */
	public void addAggregateField(final AggregateDataField field) {
		if (field != null) {
			// The array ArrayUtils returns replaces the field, so the builder's state is always
			// that returned array.
			aggregateFields = ArrayUtils.add(aggregateFields, field);
		}

	}

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#addGroupField(com.obrerex
	 * .data.DataField)
	 */
	public void addGroupField(final DataField field) {
		if (field != null) {
			groupFields = ArrayUtils.add(groupFields, field);
		}

	}

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#addSelectField(com.obrerex.data
	 * .DataField)
	 */
	public void addSelectField(final DataField field) {
		if (field != null) {
			selectFields = ArrayUtils.add(selectFields, field);
		}

	}

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#removeAggregateField(com.obrerex
	 * .data.AggregateDataField)
	 */
	public void removeAggregateField(final AggregateDataField field) {
		if (field != null) {
			aggregateFields = ArrayUtils.remove(aggregateFields, field);
		}

	}

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#removeGroupField(com.obrerex.
	 * data.DataField)
	 */
	public void removeGroupField(final DataField field) {
		if (field != null) {
			groupFields = ArrayUtils.remove(groupFields, field);
		}

	}

	/*
	 * @see
	 * com.dalrario.analytics.IQueryBuilder#removeSelectField(com.obrerex
	 * .data.DataField)
	 */
	public void removeSelectField(final DataField field) {
		if (field != null) {
			selectFields = ArrayUtils.remove(selectFields, field);
		}

	}

	public void setSelectFields(final DataField[] fields) {
		// The caller's array is stored as the reference itself and replaces any fields added
		// before, so later changes to that array show up here.
		this.selectFields = fields;

	}

	public AggregateDataField[] getAggregateFields() {
		return aggregateFields;
	}

	public DataField[] getGroupFields() {
		return groupFields;
	}

	public DataField[] getSelectFields() {
		return selectFields;
	}

	/*
	 * @see com.dalrario.analytics.IQueryBuilder#clear()
	 */
	public void clear() {
		groupFields = null;
		selectFields = null;
		aggregateFields = null;
	}
}
