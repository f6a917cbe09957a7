/*
 * Offers config and data as two remote entry points that both delegate to the inherited execute.
 */
package com.dalrario.services.dashboard;

import java.util.Map;

public class DashboardRemoteService extends BaseDashboardRemoteService {

	public DashboardRemoteService() {
		super();
	}

	public Object config(Map params) {
	    System.out.println();
		return execute(params);
	}
	
	public Object data(Map params) {
		return execute(params);
	}

}
