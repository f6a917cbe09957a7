package com.obrerex.magma.artifact.search;

import com.obrerex.magma.designtime.artifact.ArtefictSearchCriteria;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.Cache;
import com.obrerex.magma.server.util.SearchUtils;
import com.obrerex.util.StringUtils;

import java.util.List;

/**
 * This controller has the basic global search function. This class is used to
 * control all the search functions that used by all visualizations in an
 * application
 */
public final class GlobalSearchController {

	/**
	 * -1, or any value of 0 or less, means no limit. The limit is counted per layer, not across
	 * the whole search.
	 */
	private int maxNoOfResults = -1;
	private static GlobalSearchController instance;

	/**
	 * private constructor because of singleton
	 */
	private GlobalSearchController() {
	}

	/**
	 * This function will give the instance of global search controller. This
	 * follows the singleton pattern
	 * 
	 * @return search controller
	 */
	public static GlobalSearchController getInstance() {
		if (instance == null) {
			instance = new GlobalSearchController();
		}
		return instance;
	}

	/**
	 * Gets the maxNoOfResults to return, if this is -1 then its unlimited.
	 * 
	 */
	public int getMaxNoOfResults() {
		return maxNoOfResults;
	}

	/**
	 * Sets the maxNoOfResults to return, if this is -1 then its unlimited.
	 * 
	 */
	public void setMaxNoOfResults(int maxNoOfResults) {
		this.maxNoOfResults = maxNoOfResults;
	}

	/**
	 * Returns true if the <code>EcoEXPML</code> was configured for global
	 * search
	 * 
	 */
	public boolean isEnableGlobalSearch() {
		String[] ecosystemKeys = EcoexpmlManager.getInstance().getGloballySearchableEcosystemKeys();
		int numberOfEcosystemKeys = ecosystemKeys == null ? 0 : ecosystemKeys.length;
		return numberOfEcosystemKeys > 0;
	}

	/**
	 * Search for searchText specified in applicable canvas's
	 * 
	 * @param searchText
	 *            the search text
	 * @param resultHandler
	 *            the object where to store the search results
	 */
	public void search(String searchText, IGlobalSearchResultHandler resultHandler) {
		if (resultHandler == null) {
			throw new IllegalArgumentException("resultHandler can not be null");
		}

		String ecoexpmlName = null;
		String layerName = null;
		try {
			// Blank text returns before startedSearch, yet the finally block still calls
			// finishedSearch, so handlers may see a finish without a start.
			if (StringUtils.isNull(searchText)) {
				return;
			}

			resultHandler.startedSearch();
			String[] globallySearchableEcosystemKeys = EcoexpmlManager.getInstance().getGloballySearchableEcosystemKeys();
			int numberOfLayers = globallySearchableEcosystemKeys == null ? 0 : globallySearchableEcosystemKeys.length;
			if (numberOfLayers > 0) {
				ArtefictSearchCriteria artefictSearchCriteria = new ArtefictSearchCriteria();
				int extensionLength = ".ecoexpml".length();
				int indexOfEcoexpmlExt = -1;
				for (int i = 0; i < numberOfLayers; ++i) {
					// One criteria object is reused for every layer, so the previous layer's
					// fields are cleared before this layer's are added.
					if (i > 0) {
						artefictSearchCriteria.clearAll();						
					}
					int currentResultCount = 0; 
					String[] searchableFields = EcoexpmlManager.getInstance().getGloballySearchableFields(globallySearchableEcosystemKeys[i]);
					int numberofSearchableFields = searchableFields == null ? 0 : searchableFields.length;
					indexOfEcoexpmlExt = globallySearchableEcosystemKeys[i].indexOf(".ecoexpml");
					// Key example: "sites.ecoexpml_towers" gives "sites.ecoexpml" and "towers";
					// the +1 skips the separator. A key that lacks the extension, or starts with
					// it, keeps the names from the previous key.
					if (indexOfEcoexpmlExt > 0) {
						ecoexpmlName = globallySearchableEcosystemKeys[i].substring(0, indexOfEcoexpmlExt + extensionLength);
						layerName = globallySearchableEcosystemKeys[i].substring(indexOfEcoexpmlExt + extensionLength + 1);
					}
					for (int sf = 0; sf < numberofSearchableFields; sf++) {
						// for every searchable field add one search criteria; a '*' in the text selects match type 2, otherwise 0
						artefictSearchCriteria.addCritirea(searchableFields[sf], searchText.contains("*") ? 2 : 0, searchText);
					}
					resultHandler.beginSearch(ecoexpmlName, layerName, searchableFields);
					// Artifacts are read from the cache under the same key. An uncached layer
					// yields no matches but still gets begin and end calls.
					List<IArtifact> artifacts = (List<IArtifact>) Cache.retrieve(globallySearchableEcosystemKeys[i]);
					int numberOfArtifacts = artifacts == null ? 0 : artifacts.size();
					for (int j = 0; j < numberOfArtifacts; j++) {
						IArtifact item = artifacts.get(j);
						if (SearchUtils.matchesSearchCriteria(artefictSearchCriteria, item, true)){
							resultHandler.matchFound(item);
							++currentResultCount;
							// The counter restarts for each layer, so a limit of 10 over three
							// layers can report up to 30 matches.
							if (this.maxNoOfResults > 0 && currentResultCount >= this.maxNoOfResults) {
								break;
							}							
						}
					}
					resultHandler.endSearch(ecoexpmlName, layerName, searchableFields);
				}
			}
		} finally {
			// Runs on every exit, including exceptions from the handler or the cache.
			resultHandler.finishedSearch();
		}
	}
}
