package com.dalrario.pi;

import com.obrerex.pi.PIData;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.dashboard.search.Filterbean;
import com.dalrario.dashboard.search.Filtercriteria;
import com.dalrario.pi.bean.PIEventGroupBean;

import flex.messaging.io.ArrayCollection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Applies the event filters of a PI event group, as PIEventManager keeps them in the group's
 * bean, to the values of its tags that arrive on the PI event topic:
 * <ul>
 * <li>a group set to any value (or status) change passes every value (each value the PI event
 * service publishes is a change);</li>
 * <li>otherwise a value passes when one of the filters of the group accepts it: a filter of the
 * value, the old (previous) value, the delta to the previous value, the status or the old
 * status, or a change filter (old and new value, or old and new status, both accepted);</li>
 * <li>a group without filters passes every value.</li>
 * </ul>
 * The previous value of each tag of each group is kept here, whether its value passed or not.
 */
public final class PIEventGroupFilter {

	private static final String PROPERTY_VALUE = "Value";

	private static final String PROPERTY_OLD_VALUE = "Old Value";

	private static final String PROPERTY_DELTA = "Delta";

	private static final String PROPERTY_STATUS = "Status";

	private static final String PROPERTY_OLD_STATUS = "Old Status";

	private static final String OPERATOR_BETWEEN = "BETWEEN";

	/** the last value of each tag of each group, by group id and tag */
	private static final Map<String, PIData> lastValues = new ConcurrentHashMap<String, PIData>();

	/** the filters read from the filter XML of the groups, by XML */
	private static final Map<String, Filterbean[]> parsedFilters = new ConcurrentHashMap<String, Filterbean[]>();

	private PIEventGroupFilter() {
	}

	/**
	 * Tells whether a value of a tag of the event group passes the filters of the group. A group
	 * that is not known to PIEventManager has no filters.
	 * 
	 * @param eventGroupId the id of the event group (the message property PIEVENTGROUP_ID)
	 * @param data the value
	 * @return true when the value passes
	 */
	public static boolean accept(String eventGroupId, PIData data) {
		if (data == null) {
			return false;
		}
		PIData previous = remember(eventGroupId, data);
		PIEventGroupBean group = getEventGroup(eventGroupId);
		if (group == null) {
			return true;
		}
		boolean accepted = accept(group, data, previous);
		if (!accepted && Logger.isDebugEnabled(PIEventGroupFilter.class)) {
			Logger.debug("The value " + data + " is dropped by the filters of the event group [" + group.getName() + "]",
					PIEventGroupFilter.class);
		}
		return accepted;
	}

	/**
	 * Tells whether a value passes the filters of the group.
	 * 
	 * @param previous the previous value of the tag, null when none was received
	 */
	private static boolean accept(PIEventGroupBean group, PIData data, PIData previous) {
		if (Boolean.TRUE.equals(group.getonAnyValueChange())) {
			return true;
		}
		Filterbean[] filters = getFilters(group.getFilterConfigXml());
		ArrayCollection changeFilters = group.getFilterValueChangeConfigXml();
		int changeCount = changeFilters == null ? 0 : changeFilters.size();
		if (filters.length == 0 && changeCount == 0) {
			return true;
		}
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] != null && accept(filters[i], data, previous)) {
				return true;
			}
		}
		for (int i = 0; i < changeCount; i++) {
			Object xml = changeFilters.get(i);
			if (xml != null && acceptChange(getFilters(xml.toString()), data, previous)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A change filter holds pairs of an old and a new value (or status) filter; it accepts when
	 * both filters of a pair accept.
	 */
	private static boolean acceptChange(Filterbean[] pairs, PIData data, PIData previous) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i] != null && pairs[i + 1] != null && accept(pairs[i], data, previous)
					&& accept(pairs[i + 1], data, previous)) {
				return true;
			}
		}
		return false;
	}

	private static boolean accept(Filterbean filter, PIData data, PIData previous) {
		String property = filter.getPropertyname() == null ? "" : filter.getPropertyname().trim();
		if (PROPERTY_VALUE.equalsIgnoreCase(property)) {
			return compare(data.getValue(), filter);
		} else if (PROPERTY_OLD_VALUE.equalsIgnoreCase(property)) {
			return previous != null && compare(previous.getValue(), filter);
		} else if (PROPERTY_DELTA.equalsIgnoreCase(property)) {
			return previous != null && compare(Math.abs(data.getValue() - previous.getValue()), filter);
		} else if (PROPERTY_STATUS.equalsIgnoreCase(property)) {
			return compareStatus(data, filter);
		} else if (PROPERTY_OLD_STATUS.equalsIgnoreCase(property)) {
			return previous != null && compareStatus(previous, filter);
		}
		Logger.warn("Unknown property [" + property + "] in a PI event filter", PIEventGroupFilter.class);
		return false;
	}

	/**
	 * Compares a number with the value(s) of the filter; for BETWEEN the first value is the
	 * maximum and the second the minimum, both included. A value that is not a number (a digital
	 * state) passes no value filter.
	 */
	private static boolean compare(double value, Filterbean filter) {
		if (Double.isNaN(value)) {
			return false;
		}
		String operator = filter.getOperator() == null ? "" : filter.getOperator().trim().toUpperCase();
		double comparator = toDouble(filter.getComparatorvalue());
		if (Double.isNaN(comparator)) {
			return false;
		}
		if (OPERATOR_BETWEEN.equals(operator)) {
			double minimum = toDouble(filter.getComparatorvalue2());
			return !Double.isNaN(minimum) && value >= Math.min(minimum, comparator) && value <= Math.max(minimum, comparator);
		} else if ("EQUALS".equals(operator)) {
			return value == comparator;
		} else if ("NOT_EQUALS".equals(operator)) {
			return value != comparator;
		} else if ("GREATER_THAN".equals(operator)) {
			return value > comparator;
		} else if ("GREATER_THAN_EQUALS".equals(operator)) {
			return value >= comparator;
		} else if ("LESSER_THAN".equals(operator)) {
			return value < comparator;
		} else if ("LESSER_THAN_EQUALS".equals(operator)) {
			return value <= comparator;
		}
		Logger.warn("Unknown operator [" + operator + "] in a PI event filter", PIEventGroupFilter.class);
		return false;
	}

	/**
	 * Compares the status of a value with the status of the filter (its text, e.g. Good, or its
	 * number), ignoring case.
	 */
	private static boolean compareStatus(PIData data, Filterbean filter) {
		String status = filter.getComparatorvalue() == null ? "" : filter.getComparatorvalue().trim();
		boolean equal = status.equalsIgnoreCase(data.getStatusDescription())
				|| status.equals(String.valueOf(data.getStatus()));
		String operator = filter.getOperator() == null ? "" : filter.getOperator().trim().toUpperCase();
		if ("EQUALS".equals(operator)) {
			return equal;
		} else if ("NOT_EQUALS".equals(operator)) {
			return !equal;
		}
		Logger.warn("Unknown operator [" + operator + "] in a PI status filter", PIEventGroupFilter.class);
		return false;
	}

	/**
	 * Keeps the value as the last one of its tag in the group.
	 * 
	 * @return the value kept before, null for none
	 */
	private static PIData remember(String eventGroupId, PIData data) {
		if (data.getTag() == null) {
			return null;
		}
		return lastValues.put(String.valueOf(eventGroupId) + '\n' + data.getTag(), data);
	}

	private static PIEventGroupBean getEventGroup(String eventGroupId) {
		if (StringUtils.isNull(eventGroupId)) {
			return null;
		}
		Map<Long, PIEventGroupBean> groups = PIEventManager.getInstance().getEventGroupsCache();
		if (groups == null) {
			return null;
		}
		try {
			return groups.get(Long.valueOf(eventGroupId.trim()));
		} catch (NumberFormatException e) {
			Logger.warn("The PI event group id [" + eventGroupId + "] is not a number", PIEventGroupFilter.class);
			return null;
		}
	}

	private static Filterbean[] getFilters(String xml) {
		if (StringUtils.isNull(xml)) {
			return new Filterbean[0];
		}
		Filterbean[] filters = parsedFilters.get(xml);
		if (filters == null) {
			Filtercriteria criteria = CastorUtils.unmarshalString(xml, Filtercriteria.class);
			filters = (criteria == null || criteria.getFilterbean() == null) ? new Filterbean[0] : criteria.getFilterbean();
			parsedFilters.put(xml, filters);
		}
		return filters;
	}

	private static double toDouble(String text) {
		if (StringUtils.isNull(text)) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
