/*
 * Serves helper data for PI dashboards, chosen by the datatype parameter. pisystems lists the
 * configured datasources of PI database type. pitagsearch lists the tags matching the pitag
 * parameter in one named datasource. Any other datatype produces an empty body under the
 * pitagshelperdata root.
 */
package com.obrerex.magma.renderer.dashboard;

import com.obrerex.magma.datamashup.DBDataSource;
import com.obrerex.magma.datamashup.IDataSource;
import com.obrerex.pi.PITagMetaData;
import com.obrerex.pi.PITagMetaDataLoader;
import com.obrerex.util.StringUtils;
import com.dalrario.stas.datasource.GenericDatasourceManager;
import com.dalrario.stas.datasource.IDatasourceConstants;

import java.util.List;
import java.util.Map;

public class PITagsHelperXmlRenderer extends BaseDashboardRenderer {
	public static final String PARAM_DATA_TYPE = "datatype";
	// data types
	public static final String DATA_TYPE_PI_SYSTEMS = "pisystems";
	public static final String DATA_TYPE_PI_TAG_SEARCH = "pitagsearch";

	private static final String ELEMENT_ROOT = "pitagshelperdata";
	private static final String ELEMENT_PI_SYSTEM = "pisystem";	
	private static final String ELEMENT_TAG = "tag";
	
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_DESCRIPTION = "desc";

	// parameters
	public static final String PARAM_PI_DATASOURCE_NAME = "pidatasourcename";
	public static final String PARAM_PI_TAG = "pitag";
	
	protected StringBuffer render(Map paramMap) {
		StringBuffer sb = new StringBuffer();
		String dataType = (String) paramMap.get(PARAM_DATA_TYPE);
		if (DATA_TYPE_PI_SYSTEMS.equals(dataType)) {
			String[] piSystems = GenericDatasourceManager.getInstance()
					.getDatasourceNamesByDatabaseType(
							IDatasourceConstants.DATABASE_TYPES_PI);
			int count = piSystems == null ? 0 : piSystems.length;
			// A blank-label entry is written first, so two PI datasources give three pisystem
			// elements.
			addStartTag(sb, ELEMENT_PI_SYSTEM,  false);
			addAttribute(sb, ATTRIBUTE_LABEL, "");
			addEndTag(sb);
			for(int index = 0; index < count; index++) { 
				addStartTag(sb, ELEMENT_PI_SYSTEM,  false);
				addAttribute(sb, ATTRIBUTE_LABEL, piSystems[index]);
				addEndTag(sb);
			}
		} else if (DATA_TYPE_PI_TAG_SEARCH.equals(dataType)) {
			String dataSourceName = (String) paramMap.get(PARAM_PI_DATASOURCE_NAME);
			String searchTag = (String) paramMap.get(PARAM_PI_TAG);
			// The search runs only for a named datasource that resolves to a DBDataSource;
			// otherwise the body stays empty.
			if (!StringUtils.isNull(dataSourceName)) {
				IDataSource dataSource = GenericDatasourceManager.getInstance().getDriverDataSource(dataSourceName);
				if (dataSource instanceof DBDataSource) {
					DBDataSource dbDataSource = (DBDataSource) dataSource;
					// The loader connects with the driver name, URL and credentials taken from the
					// datasource definition.
					PITagMetaDataLoader loader = new PITagMetaDataLoader(dbDataSource.getDriverName(), dbDataSource.getUrl(), dbDataSource.getUserId(), dbDataSource.getPassword());
					List<PITagMetaData> tagList = loader.searchByTag(searchTag);
					int count = tagList == null ? 0 : tagList.size();
					PITagMetaData tagData = null;
					for(int index = 0; index < count; index++) {
						tagData = tagList.get(index);
						addStartTag(sb, ELEMENT_TAG,  false);
						// Each matching tag becomes a tag element with name and desc attributes.
						addAttribute(sb, ATTRIBUTE_NAME, tagData.getTag());
						addAttribute(sb, ATTRIBUTE_DESCRIPTION, tagData.getDescription());
						addEndTag(sb);
					}
				}
			}
		}
		return sb;
	}
	
	protected String getRootNode() {
		return ELEMENT_ROOT;
	}
}
