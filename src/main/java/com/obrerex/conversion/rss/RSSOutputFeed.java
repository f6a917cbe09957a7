/*
 * Holds a title and the records, in insertion order, for RSSFeedUtils.write.
 */
package com.obrerex.conversion.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed to write (see {@link RSSFeedUtils#write}): its title and items.
 */
public class RSSOutputFeed {

	private Object title;
	private List<RSSOutputFeedRecord> records = new ArrayList<RSSOutputFeedRecord>();

	public RSSOutputFeed(Object title) {
		this.title = title;
	}

	public Object getTitle() {
		return title;
	}

	public void addRecord(RSSOutputFeedRecord record) {
		// Null records are dropped; getRecords returns a new array each call.
		if (record != null) {
			records.add(record);
		}
	}

	public RSSOutputFeedRecord[] getRecords() {
		return records.toArray(new RSSOutputFeedRecord[records.size()]);
	}
}
