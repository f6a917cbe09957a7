/*
 * Exposes an RSS feed as geo data. Initialization opens the feed from the data source's URL and
 * credentials and derives field metadata from the feed's attribute names and types. Records are
 * then read as a list, with values taken per column and coordinates served as an extra column.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.conversion.rss.RSSFeed;
import com.obrerex.conversion.rss.RSSFeedRecord;
import com.obrerex.data.DataField;

import java.util.List;

public class RSSFeedDataDriver extends BaseGeoDataDriver {

	private RSSFeed feed = null;

	public RSSFeedDataDriver(RSSFeedDataSource dataSource) {
		super(dataSource);
	}

	/**
	 * @see com.obrerex.data.BaseDataDriver#initialize(com.obrerex.data.IDataSource)
	 */
	@Override
	public void initialize(IDataSource dataSource) {
		// A null argument falls back to the driver's own data source, which is also what the
		// parent initialization receives.
		if (dataSource == null) {
			dataSource = getDataSource();
		}
		if (dataSource != null) {
			RSSFeedDataSource rssFeedDataSource = ((RSSFeedDataSource) dataSource);
			feed = new RSSFeed(rssFeedDataSource.getFeedUrl(), rssFeedDataSource.getUserId(), rssFeedDataSource.getPassword(),
					rssFeedDataSource.getAuthenticationType());
			DataField[] fields = getDataMetaData(feed.getAttributeNames(), feed.getAttributeTypes());
			setDataMetaData(fields);
		}
		super.initialize(dataSource);
	}

	/**
	 * @see com.obrerex.magma.datamashup.BaseGeoDataDriver#getDataElementValue(java.lang.String, java.lang.Object)
	 */
	@Override
	public Object getDataElementValue(String columnName_colid, Object data) {
		if (data != null && columnName_colid != null && data instanceof RSSFeedRecord) {
			// The name coordinates is answered from the record's coordinates rather than its
			// attributes, matching the extra column added below.
			if ("coordinates".equals(columnName_colid)) {
				return ((RSSFeedRecord) data).getCoordinates();
			}
			return ((RSSFeedRecord) data).getAttributeValue(columnName_colid);
		}
		// Returns null for a missing argument or for data that is not an RSS feed record.
		return null;
	}

	/**
	 * @see com.obrerex.magma.datamashup.BaseGeoDataDriver#setDataTableColumnDefinitions(com.obrerex.data.DataField[],
	 *      boolean)
	 */
	@Override
	protected void setDataTableColumnDefinitions(DataField[] dataFields, boolean addAsJSON) {
		super.setDataTableColumnDefinitions(dataFields, addAsJSON);
		// The coordinates column is added after the parent's columns.
		this.addDataTableColumnDefinition("coordinates", String.class);
	}

	/**
	 * @see com.obrerex.data.IDataReader#getData()
	 */
	@Override
	public List getData() {
		// Returns null until initialize has created the feed.
		return feed != null ? feed.getRecordsAsList() : null;
	}

}
