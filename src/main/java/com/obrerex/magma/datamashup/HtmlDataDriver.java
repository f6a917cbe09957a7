/*
 * Turns HTML tables fetched from a configured URL into rows. initialize parses the selected tables
 * once into tableData, and getData wraps that array as a fixed-size list.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.conversion.html.HtmlParser;

import java.util.Arrays;
import java.util.List;

public class HtmlDataDriver extends BaseGeoDataDriver {
    private HtmlParser parser   = null;
    private Object[][] tableData = null;

    public HtmlDataDriver(final HtmlDataSource dataSource) {
        super(dataSource);
    }

    public void initialize(IDataSource ds) {
        if (ds == null) {
            ds = this.getDataSource();
        }

        if (ds != null) {
            HtmlDataSource htmlDS = (HtmlDataSource) ds;
            this.parser = new HtmlParser(htmlDS.getUrl());
            int[] tableIndices = htmlDS.getTableIndices();
            // Without table indices the parser is created but not initialized and no rows are
            // read, so getData returns null. A positive child level is also passed to
            // getTableData.
            if ((tableIndices != null) && (tableIndices.length > 0)) {
                this.parser.setTagType("table");
                this.parser.initialize();
                if (htmlDS.getTableChildlevel() > 0) {
                    tableData = this.parser.getTableData(tableIndices,
                            htmlDS.getTableChildlevel());
                } else
                    tableData = this.parser.getTableData(tableIndices);
            }
        }
        super.initialize(ds);
    }

    @SuppressWarnings("unchecked")
    public List getData() {
        return tableData == null ? null : Arrays.asList(tableData);
    }
}
