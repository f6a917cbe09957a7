/*
 * Extends the database input with latitude, longitude and order column names, plus a mapping from
 * attribute names to database columns. The mapping arrives as one string through setColumnmapping,
 * which keeps the raw text and parses it into columnAttributeMap. geDatabaseColumn then answers
 * lookups from that map.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.util.StringUtils;

import java.util.HashMap;

public class GeoDBDataInput extends DBDataInput implements IGeoDBDataInput{
    
    private String   latitudeColumn     = null;
    private String   longitudeColumn    = null;
    private String   orderColumn        = null;

    private String   columnmapping      = null;
    private HashMap<String, String> columnAttributeMap = null;
    
    
    public GeoDBDataInput() {
        super();
    }

    public String getLatitudeColumn() {
        return this.latitudeColumn;
    }

    public void setLatitudeColumn(String latitudeColumn) {
        this.latitudeColumn = latitudeColumn;
    }

    public String getLongitudeColumn() {
        return this.longitudeColumn;
    }

    public void setLongitudeColumn(String longitudeColumn) {
        this.longitudeColumn = longitudeColumn;
    }

    public String getOrderColumn() {
        return this.orderColumn;
    }

    public void setOrderColumn(String orderColumn) {
        this.orderColumn = orderColumn;
    }

    public String getColumnmapping() {
        return this.columnmapping;
    }

    public void setColumnmapping(String columnmapping) {
        this.columnmapping = columnmapping;
        this.populateColumnMapping(columnmapping);
    }

    protected void populateColumnMapping(String mapping) {
        // A mapping that StringUtils.isNull accepts leaves any earlier map in place instead of
        // clearing it.
        if ( !StringUtils.isNull(mapping) ) {
            this.columnAttributeMap = new HashMap<String, String>();
            String[] tokens = StringUtils.split(mapping);
            String[] split = null;
            int count = tokens == null ? 0 : tokens.length;
            for ( int ii = 0; ii < count; ii++ ) {
                // Each token has the form column;attribute and is keyed by the attribute, so
                // "LAT_COL;latitude" maps latitude to LAT_COL. Tokens that do not split into
                // exactly two parts are skipped, and a repeated attribute keeps its last column.
                split = StringUtils.split(tokens[ii], ';');                
                if ((split != null) && (split.length == 2) && (split[0] != null) && (split[1] != null)) {
                    this.columnAttributeMap.put(split[1], split[0]);
                }
            }
        }
    }

    public String geDatabaseColumn(String attrName) {
        // Returns null when no mapping was parsed, the name is null, or the attribute is unmapped.
        if ((this.columnAttributeMap != null) && (attrName != null)) {
            return this.columnAttributeMap.get(attrName);
        }
        return null;
    }
}
