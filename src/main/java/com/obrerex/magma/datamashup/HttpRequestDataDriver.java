/*
 * Builds records from HTTP request parameters held by an HttpRequestDataSource. initialize
 * instantiates the data model class named by the source and parses the "attrs" parameter into
 * name=value pairs, applying each as a setter call; geo artifacts instead hold back the
 * coordinates and attribute name/value keys until after the loop. A geo artifact with coordinates
 * becomes the single record; without coordinates, alarm artifacts looked up in a session replace
 * it. getData returns the list from the last initialize, so initialize must run first.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.magma.designtime.artifact.IGeoArtifact;
import com.obrerex.magma.server.SessionManager;
import com.obrerex.magma.server.util.ArtifactUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequestDataDriver extends BaseGeoDataDriver {
	/**
	 * Records produced by initialize; null until initialize runs with a source, and an empty list
	 * when that source has no parameter map.
	 */
	List dataList = null;

	private static final String PARAM_COORDINATES = "coordinatesStr";
	private static final String PARAM_ATTRIBUTE_NAMES = "attributeNamesStr";
	private static final String PARAM_ATTRIBUTE_VALUES = "attributeValuesStr";

	public HttpRequestDataDriver(HttpRequestDataSource source) {
		super(source);
	}

	public void initialize(IDataSource source) {
		if (source == null) {
			source = getDataSource();
		}

		if (source != null) {
			HttpRequestDataSource dataSource = (HttpRequestDataSource) source;
			dataList = new ArrayList();
			Map params = dataSource.getParameters();
			if (params != null) {
				String className = dataSource.getDataModelName();
				Object newInstance = ReflectionUtilsWrapper.getInstance()
						.getInstance(className);

				String attrs = (String) params.get("attrs");
				// Pairs are separated by "::"; for example "coordinatesStr=1 2::name=x" yields two
				// pairs.
				String[] paramSet = StringUtils.splitAtString(attrs, "::");

				int noOfParams = paramSet == null ? 0 : paramSet.length;
				String param = null;
				String paramValue = null;
				String coordinatesStr = null;
				String[] attributeNames = null;
				String[] attributeValues = null;
				for (int i = 0; i < noOfParams; i++) {
					param = null;
					paramValue = null;

					int colonIndex = paramSet[i].indexOf('=');
					// Splits at the first '=', so a value may itself contain '='. A pair with no
					// '=' or an empty name such as "=x" is ignored, while "a=" sets a to an empty
					// string.
					if (colonIndex > 0) {
						param = paramSet[i].substring(0, colonIndex);
						paramValue = paramSet[i].substring(colonIndex + 1);
						paramValue = (paramValue == null) ? "" : paramValue
								.trim();
					}

					if (!StringUtils.isNull(param)) {
						// Names match ignoring case; the three geo keys are collected here so that
						// attributes and coordinates are applied once, after every pair has been
						// read.
						if (newInstance instanceof IGeoArtifact) {
							if (PARAM_COORDINATES.equalsIgnoreCase(param)) {
								coordinatesStr = paramValue;
							} else if (PARAM_ATTRIBUTE_NAMES
									.equalsIgnoreCase(param)) {
								attributeNames = StringUtils.split(paramValue);
							} else if (PARAM_ATTRIBUTE_VALUES
									.equalsIgnoreCase(param)) {
								attributeValues = StringUtils.split(paramValue);
							} else {
								ReflectionUtilsWrapper.getInstance()
										.executeSetterMethod(newInstance,
												param, paramValue, true);
							}
						} else {
							ReflectionUtilsWrapper.getInstance()
									.executeSetterMethod(newInstance, param,
											paramValue, true);
						}
					}
				}

				if (newInstance instanceof IGeoArtifact) {
					((IGeoArtifact) newInstance).addAttributes(attributeNames,
							attributeValues);
					if (!StringUtils.isNull(coordinatesStr)) {
						((IGeoArtifact) newInstance)
								.setCoordinates(coordinatesStr);
						dataList.add(newInstance);
					} else {
						// Without coordinates the built instance is dropped; the records become
						// the alarm artifacts named by "artefactname" in the session whose id is
						// the "parentecosid" parameter.
						String artefactname = (String) params
								.get("artefactname");
						String parentecosid = (String) params
								.get("parentecosid");

						Map nestedArtifacts = ArtifactUtils.getAlarmArtifacts(
								SessionManager.getInstance().getSession(
										parentecosid), artefactname);

						if (nestedArtifacts != null) {
							dataList.addAll(nestedArtifacts.values());
						}
					}
				} else {
					dataList.add(newInstance);
				}
			}
		}
		super.initialize(source);
	}

	public List getData() {
		return dataList;
	}
}
