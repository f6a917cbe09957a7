package com.obrerex.magma.server.util;

/**
 * Constants of the server.
 */
public interface IServerConstants {

	/**
	 * Where a cached data table is kept: for the whole application, the user's http session or one
	 * ecosystem session.
	 */
	public enum ECacheScope {
		Application, HttpSession, EcosystemSession;
	}

	/**
	 * How the rubber band regions of a layer select its artifacts: no selection, the union of the
	 * regions, its complement, the artifacts inside all regions, or inside any region.
	 */
	public enum RBAnalysisType {
		NONE, UNION, UNIONCOMPLEMENT, INTERSECTIONALL, INTERSECTIONANY;
	}
}
