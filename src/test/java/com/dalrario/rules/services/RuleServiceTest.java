package com.dalrario.rules.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.db.model.util.IRuleService;
import com.dalrario.magma.job.CacheRulesMetadataJob;
import com.dalrario.magma.rules.bean.RuleApplicationMapBean;
import com.dalrario.magma.rules.bean.StiRuleApplicationBean;
import com.dalrario.services.RemoteServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rule sets mapped to assets through the BlazeDS destination ruleService: the mapping is stored
 * in the rule tables, and read back with the rules the rule metadata job has cached.
 */
public class RuleServiceTest {

	private static final int ASSET_TYPE_ECOSYSTEM = IRuleService.RULE_ASSET_TYPE_ECOSYSTEM;

	private static RemoteServices services;

	@BeforeClass
	public static void connect() throws Exception {
		services = new RemoteServices();
	}

	@AfterClass
	public static void close() {
		services.close();
	}

	@Test
	public void mapsARulesetToAnAsset() throws Exception {
		services.call("ruleService.addRulesetsByAsset", safetyRules(), ASSET_TYPE_ECOSYSTEM, "testsites", null);

		// the rule metadata job caches the rule applications
		new CacheRulesMetadataJob().executeCustomTask(null);
		List mapped = (List) services.call("ruleService.getAllRulesetsByAsset", ASSET_TYPE_ECOSYSTEM, "testsites", null);
		assertEquals(1, mapped.size());
		StiRuleApplicationBean ruleset = (StiRuleApplicationBean) mapped.get(0);
		assertEquals("Safety", ruleset.getApplicationName());
		assertEquals("HighPressure", ruleset.getRuleName());
		// the asset has no unmapped rules left
		assertEquals(0, ((List) services.call("ruleService.getAllUnMappedRuleAssetApplications", ASSET_TYPE_ECOSYSTEM,
				"testsites", null)).size());
	}

	@Test
	public void unmapsARulesetFromOneAssetOnly() throws Exception {
		services.call("ruleService.addRulesetsByAsset", safetyRules(), ASSET_TYPE_ECOSYSTEM, "keptsites", null);
		services.call("ruleService.addRulesetsByAsset", safetyRules(), ASSET_TYPE_ECOSYSTEM, "droppedsites", null);
		new CacheRulesMetadataJob().executeCustomTask(null);
		List mapped = (List) services.call("ruleService.getAllRulesetsByAsset", ASSET_TYPE_ECOSYSTEM, "droppedsites", null);

		RuleApplicationMapBean unmap = new RuleApplicationMapBean();
		unmap.setId(((StiRuleApplicationBean) mapped.get(0)).getId());
		unmap.setAssetTypeId(ASSET_TYPE_ECOSYSTEM);
		unmap.setAssetName("droppedsites");
		List<RuleApplicationMapBean> unmaps = new ArrayList<RuleApplicationMapBean>();
		unmaps.add(unmap);
		List left = (List) services.call("ruleService.deleteRulesetsByAsset", unmaps, ASSET_TYPE_ECOSYSTEM, "droppedsites", null);
		assertTrue(left == null || left.isEmpty());
		// the other asset keeps its mapping
		assertEquals(1, ((List) services.call("ruleService.getAllRulesetsByAsset", ASSET_TYPE_ECOSYSTEM, "keptsites", null)).size());
	}

	/**
	 * One rule of the Safety application, not yet mapped to an asset.
	 */
	private static List<RuleApplicationMapBean> safetyRules() {
		RuleApplicationMapBean rule = new RuleApplicationMapBean();
		rule.setApplicationName("Safety");
		rule.setRulesetName("Pressure");
		rule.setRuleName("HighPressure");
		List<RuleApplicationMapBean> rules = new ArrayList<RuleApplicationMapBean>();
		rules.add(rule);
		return rules;
	}
}
