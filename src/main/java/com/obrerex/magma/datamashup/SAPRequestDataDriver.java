package com.obrerex.magma.datamashup;

import java.util.List;

public class SAPRequestDataDriver extends BaseGeoDataDriver
{
	/**
	 * Named values for setDeepTraceRFC, so that callers pass a readable name instead of a bare
	 * true or false.
	 */
	public final static boolean DEEP_TRACE_FUNCTION	= true;
	public final static boolean NO_DEEP_TRACE_FUNCTION = false;

	/**
	 * Off unless setDeepTraceRFC is called.
	 */
	private boolean deepTraceRFC	= false;
	List dataList					= null;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public SAPRequestDataDriver(SAPRequestDataSource source) {
		super(source);
	}

	/**
	 * Are we to tell the RFC Driver to run in a debug mode
	 */
	public boolean isDeepTraceRFC() {
		return deepTraceRFC;
	}

	/**
	 * Are we to tell the RFC Driver to run in a debug mode
	 */
	public void setDeepTraceRFC(boolean b) {
		deepTraceRFC = b;
	}

	public List getData() 
	{ 
		return dataList;
	}
}
