/*
 * Database-style driver over a JMSDataSource; the constructor initializes it at once through an
 * overload that only forwards to the base class.
 */
package com.obrerex.magma.datamashup;

import java.util.List;

public class JMSDataDriver extends BaseDBDataDriver {

	public JMSDataDriver(JMSDataSource datasource) {
		super(datasource);
		initialize(datasource);
	}

	protected void initialize(JMSDataSource dataSource) {
		super.initialize(dataSource);
	}

	public List getData() {
		return null;
	}
}
