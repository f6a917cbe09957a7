/*
 * Reads PI tag values through a PIDataFetcher created from the PI data source during construction.
 * If creating the fetcher fails, a data-source failure event fires and the fetcher stays null, so
 * the first data read fires another event and throws. A read takes a PIInput, and an explicit
 * query is sent unchanged. Otherwise a search criteria object is built from the tag and the
 * optional start and end times, with a time step that spreads the range over about 40 points.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.pi.PIData;
import com.obrerex.pi.PIDataFetcher;
import com.obrerex.pi.PIDataSearchCriteria;
import com.obrerex.util.Logger;
import com.obrerex.util.NumberUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.util.ESystemEventType;
import com.dalrario.util.SystemEvent;
import com.dalrario.util.SystemEventsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PIDataDriver extends BaseDBDataDriver {

	/**
	 * As an instance field, each driver has its own formatter. Start and end strings must match
	 * this pattern to take part in the time step calculation.
	 */
	private SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("d-MMM-yy HH:mm:ss");
	private static final int DEFAULT_NO_OF_DATA_POINTS = 40;
	private static final int DEFAULT_DATA_POINTS_PER_SECOND = 30;
	private PIDataFetcher datafetcher = null;
	private boolean autoCloseConnection = true;
	private boolean checkForDigitalTags = false;

	public PIDataDriver(PIDataSource datasource) {
		super(datasource);
		// This call resolves to the private PIDataSource overload, which creates the fetcher
		// before running the parent initialization.
		initialize(datasource);
	}

	private void initialize(PIDataSource dataSource) {
		if (dataSource != null) {
			try {
				datafetcher = new PIDataFetcher(createDBAccess(dataSource), false);
			} catch (Throwable t) {
				SystemEventsManager.getInstance().fireEvent(
						new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), "PI datasource failure", "SystemEventsAlert", PIDataDriver.class,
								new Date()));
			}
		}
		super.initialize(dataSource);
	}

	public boolean isCheckForDigitalTags() {
		return checkForDigitalTags;
	}

	public void setCheckForDigitalTags(boolean checkForDigitalTags) {
		this.checkForDigitalTags = checkForDigitalTags;
	}

	/**
	 * @return the autoCloseConnection
	 */
	public boolean isAutoCloseConnection() {
		return autoCloseConnection;
	}

	/**
	 * This is used to turn on/off auto close connection features of the dbAccess. This should be used with context. Beware of the connection limitations
	 * posed by the database.
	 * 
	 * @param autoCloseConnection
	 *            the autoCloseConnection to set
	 */
	public void setAutoCloseConnection(boolean autoCloseConnection) {
		this.autoCloseConnection = autoCloseConnection;
		// Without a fetcher, the flag is only stored.
		if (datafetcher != null) {
			datafetcher.setAutoCloseConnection(autoCloseConnection);
		}
	}

	public List getData() {
		return getData(getDataInput());
	}

	public double getPIValue(String tag) {
		PIData pid = getPIData(tag);
		// NaN covers an empty tag, a failed fetch and an empty result.
		return pid == null ? Double.NaN : pid.getValue();
	}

	public PIData getPIData(String tag) {
		List list = getData(tag);
		return list != null && list.size() > 0 ? (PIData) list.get(0) : null;
	}

	public List getData(String tag) {
		try {
			// An empty tag returns null without a fetch; any error is logged and also returns
			// null.
			if (StringUtils.isNull(tag)) {
				return null;
			}
			PIInput pid = new PIInput();
			pid.setTag(tag);
			return getData(pid);
		} catch (Exception e) {
			Logger.error("Error [" + e.getLocalizedMessage() + "] occurred while fetching the value for the pi tag = [" + tag + "]", PIDataDriver.class);
		}
		return null;
	}

	private List getData(IDataInput input) {
		if (datafetcher == null) {
			PIDataSource pids = (PIDataSource) getDataSource();
			SystemEventsManager.getInstance().fireEvent(
					new SystemEvent(ESystemEventType.DATASOURCE_FAILURE.toString(), "The data source '" + pids.getPrimaryDatasource()
							+ "' was not working as expected, check configurations", "SystemEventsAlert", PIDataDriver.class, new Date()));
			throw new EHRuntimeException("The data source '" + pids.getPrimaryDatasource() + "' was not working as expected, check configurations");
		}

		PIData[] pids = null;
		// Any input other than a PIInput, null included, fetches nothing and yields null.
		if (input != null && input instanceof PIInput) {
			PIInput pii = (PIInput) input;
			String query = pii.getQuery();
			if (!StringUtils.isNull(query)) {
				pids = datafetcher.fetchData(query);
			} else {
				Date startTime = null;
				Date endTime = null;
				double totalTime = 0;
				double timeStep = 0;
				int noOfPoints = DEFAULT_NO_OF_DATA_POINTS;
				PIDataSearchCriteria pisf = new PIDataSearchCriteria();
				pisf.setTag(pii.getTag());
				pisf.setCheckForDigitalTags(isCheckForDigitalTags());
				// The raw string always goes to the criteria. Parsing only feeds the time step,
				// and a parse failure is logged and leaves that time unset.
				if (!StringUtils.isNull(pii.getStartTime())) {
					pisf.setStartTime(pii.getStartTime(), 4);
					try {
						startTime = DEFAULT_DATE_FORMAT.parse(pii.getStartTime());
					} catch (Exception e) {
						Logger.error("Time string = [" + pii.getStartTime() + "] not compatible (" + DEFAULT_DATE_FORMAT.toPattern() + ")",
								PIDataDriver.class);
					}
				}
				if (!StringUtils.isNull(pii.getEndTime())) {
					pisf.setEndTime(pii.getEndTime(), 5);
					try {
						endTime = DEFAULT_DATE_FORMAT.parse(pii.getEndTime());
					} catch (Exception e) {
						Logger.error("Time string = [" + pii.getEndTime() + "] not compatible (" + DEFAULT_DATE_FORMAT.toPattern() + ")",
								PIDataDriver.class);
					}
				}
				// When digital checks are on, a non-digital tag gets a status setting on the
				// criteria.
				if (pisf.isCheckForDigitalTags()) {
					if (!datafetcher.isTagDigital(pisf.getTag())) {
						pisf.setStatus(0, 0);
					}
				}
				// totalTime is in seconds. Example: a two-hour range is 7200 s and gives a step of
				// 7200 / 40 = 180 s, while a 20 s range gives 1 s. Under one second, or with an
				// unparsed time, the step stays 0.
				if (startTime != null && endTime != null) {
					totalTime = (endTime.getTime() - startTime.getTime()) / 1000.0d;
					if (totalTime >= 1 && totalTime < noOfPoints) {
						timeStep = 1;
					} else if (totalTime >= noOfPoints) {
						timeStep = totalTime / noOfPoints;
					}
				}
				int renderBy = 0;
				// A step of at least one second switches rendering to time steps; otherwise render
				// mode 0 stays.
				if (timeStep >= 1) {
					renderBy = 1; // by time step
					pisf.setTimeStep(PIDataFetcher.getTimeStepUnit(timeStep), NumberUtils.roundDouble(PIDataFetcher.getTimeStep(timeStep)));
				} else if (Logger.isDebugEnabled(PIDataDriver.class)) {
					Logger.debug("timeStep = [" + timeStep + "]", PIDataDriver.class);
				}
				pisf.setRenderDataBy(renderBy);
				pids = datafetcher.fetchData(pisf);
			}
		}
		return pids != null ? Arrays.asList(pids) : null;
	}

	/**
	 * closes the connection
	 */
	public void closeConnection() {
		// Does nothing when the fetcher was never created.
		if (datafetcher != null) {
			datafetcher.closeConnection();
		}
	}
}
