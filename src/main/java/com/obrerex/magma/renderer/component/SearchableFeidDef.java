/*
 * Holds the name, display type and display name of a searchable field, either parsed from a
 * semicolon-separated definition or given directly; the display name falls back to the name when
 * it is unset.
 */
package com.obrerex.magma.renderer.component;

import com.obrerex.util.StringUtils;

class SearchableFeidDef {
    private String name;
    private String displayType;
    private String displayName;

    public SearchableFeidDef(String searchableFeidDefStr) {
        if(!StringUtils.isNull(searchableFeidDefStr)) {
            // For example "price;currency" gives name "price" and display type "currency"; tokens
            // after the second are ignored, and the display name stays unset.
            String tokens[] = StringUtils.split(searchableFeidDefStr, ';');
            if(tokens.length > 0) {
                setName(tokens[0]);
            }
            if(tokens.length > 1) {
                setDisplayType(tokens[1]);
            }
        }
    }

    public SearchableFeidDef(String name, String displayName, String displayType) {
        setName(name);
        setDisplayName(displayName);
        setDisplayType(displayType);
    }

    public String getDisplayName() {
        return StringUtils.isNull(displayName) ? name : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
