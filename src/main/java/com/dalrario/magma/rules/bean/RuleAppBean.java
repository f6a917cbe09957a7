/*
 * Pairs one rule application name with an array of ruleset names. The setter stores the array and
 * the getter returns that same reference, so later changes to it show here.
 */
package com.dalrario.magma.rules.bean;

public class RuleAppBean 
{
    private String ruleApplicationName; 
    private String[] rulesetName = null;

    public String getRuleApplicationName() {
        return ruleApplicationName;
    }

    public void setRuleApplicationName(String ruleApplicationName) {
        this.ruleApplicationName = ruleApplicationName;
    }

    public String[] getRulesetName() {
        return rulesetName;
    }

    public void setRulesetName(String[] rulesetName) {
        this.rulesetName = rulesetName;
    }

}
