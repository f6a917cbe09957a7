package com.obrerex.magma.datamashup;

/**
 * A geo RSS (or Atom) feed read from its url, with the credentials of BaseAuthGeoDatasource.
 */
public class RSSFeedDataSource extends BaseAuthGeoDatasource {

	private static final long serialVersionUID = 8666167144093009582L;

	private String feedUrl;

	public RSSFeedDataSource() {
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
}
