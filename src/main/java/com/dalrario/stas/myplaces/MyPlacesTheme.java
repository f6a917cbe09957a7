/*
 * Holds one named theme as three growable lists of strings (datasources, features and dashboards),
 * which ThemeManager fills one item at a time while parsing the theme XML, and hands them back as
 * arrays.
 */
package com.dalrario.stas.myplaces;

import java.util.ArrayList;

public class MyPlacesTheme {
    private String name;
    private ArrayList<String> datasources;
    private ArrayList<String> features;
    private ArrayList<String> dashboards;

    public MyPlacesTheme(String name) {
        this.name = name;
        datasources = new ArrayList<String>();
        features = new ArrayList<String>();
        dashboards = new ArrayList<String>();
    }

    public String[] getDatasources() {
        // toArray with an empty array allocates a new array on each call, so callers can change
        // the result without touching the list.
        return datasources.toArray(new String[] {});
    }

    public void addDatasources(String datasource) {
        this.datasources.add(datasource);
    }

    public String[] getFeatures() {
        return features.toArray(new String[] {});
    }

    public void addFeatures(String feature) {
        this.features.add(feature);
    }

    public String[] getDashboards() {
        return dashboards.toArray(new String[] {});
    }

    public void addDashboards(String dashboard) {
        this.dashboards.add(dashboard);
    }

    public String getName() {
        return name;
    }
}
