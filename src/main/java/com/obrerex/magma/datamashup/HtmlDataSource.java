/*
 * Holds the URL and table selection that HtmlDataDriver reads; table indexes can be given as text,
 * which is parsed into the int array the driver uses.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;

public class HtmlDataSource extends BaseGeoDataSource {
    private static final long serialVersionUID = 5193618236101124007L;
    private String   url                 = null;
    private String   tableIndexes        = null;
    private int[]    tableIndices        = null;
    /**
     * At 0, the driver calls getTableData without a child level.
     */
    private int      tableChildlevel     = 0;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTableIndexes() {
        return this.tableIndexes;
    }

    public void setTableIndexes(String tableIndexes) {
        this.tableIndexes = tableIndexes;
        // The text is split with StringUtils.split and converted by ArrayUtils.getIntArray;
        // calling setTableIndices directly replaces the array without updating the text.
        this.setTableIndices(ArrayUtils.getIntArray(StringUtils
                .split(tableIndexes)));
    }

    public int[] getTableIndices() {
        return this.tableIndices;
    }

    public void setTableIndices(int[] tableIndices) {
        this.tableIndices = tableIndices;
    }

    public int getTableChildlevel() {
        return this.tableChildlevel;
    }

    public void setTableChildlevel(int tableChildlevel) {
        this.tableChildlevel = tableChildlevel;
    }
}
