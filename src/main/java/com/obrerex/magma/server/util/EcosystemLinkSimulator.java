package com.obrerex.magma.server.util;

import com.obrerex.excel.ExcelUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.FileUtils;
import com.obrerex.util.StringUtils;

/**
 * This utility class creates different ecosystem KML links. </br>
 *
 */
public final class EcosystemLinkSimulator
{
    /**
     * A link is the server URL, then this prefix, then the ecoexpml, then the suffix. No separator
     * is added, so the server URL must end with "/".
     */
    private static final String URL_PREFIX = "MAGMARequestHandler?ecoexpmodel=";
    private static final String URL_SUFFIX = "&rendertype=kmlserverobject";

    /**
     * This method gets the ecosystem KML links. </p>
     * 
     * @param ipCount - the number of links.
     * @param ipEcoexpml - the ecoexpml path.
     * @return the single dimensional array of ecosystem links.
     */
    public static String[] getEcosystemLinks(final int ipCount, final String ipEcoexpml)
    {
        // A null server URL falls back to the server base URL.
        return getEcosystemLinks(null, ipCount, ipEcoexpml);
    }
    
    /**
     * This method gets the ecosystem KML links. </p>
     * 
     * @param ipServerUrl - the server URL.
     * @param ipCount - the number of links. 
     * @param ipEcoexpml - the ecoexpml path.
     * @return the single dimensional array of ecosystem links.
     */
    public static String[] getEcosystemLinks(String ipServerUrl, final int ipCount, final String ipEcoexpml)
    {
        // An empty ecoexpml or a count of zero or less returns null, not an empty array.
        if(StringUtils.isNull(ipEcoexpml) || ipCount <= 0)
        {
            return null;
        }
        if(StringUtils.isNull(ipServerUrl))
        {
            ipServerUrl = ServerUtils.getServerBaseUrl();
        }
        String url = ipServerUrl + URL_PREFIX + ipEcoexpml + URL_SUFFIX;
        String[] aLinks = null;
        // aLinks starts as null and grows by one entry per iteration, so a count of 3 gives three
        // links built from the same base URL.
        for(int i=0; i<ipCount; i++)
        {
            aLinks  = ArrayUtils.add(aLinks, EcosystemUtils.getEcoSystemURL(url));
        }
        return aLinks;
    }
    
    /** 
     * This method writes ecosystem KML links to excel. </p>
     * 
     * @param ipCount - the number of links.
     * @param ipEcoexpml - the ecoexpml.
     * @param ipExcelPath - the excel path. 
     */
    public static void writeToExcel(final int ipCount, final String ipEcoexpml, final String ipExcelPath)
    {
        writeToExcel(null, ipCount, ipEcoexpml, ipExcelPath);
    }
    
    /**
     * This method writes ecosystem KML links to excel. </p>
     * 
     * @param ipServerUrl - the server URL.
     * @param ipCount - the number of links.
     * @param ipEcoexpml - the ecoexpml.
     * @param ipExcelPath - the excel path. 
     */
    public static void writeToExcel(final String ipServerUrl, final int ipCount, final String ipEcoexpml, final String ipExcelPath)
    {
        // An empty path returns before any links are generated.
        if(StringUtils.isNull(ipExcelPath))
        {
            return;
        }
        
        String[] links = getEcosystemLinks(ipServerUrl, ipCount, ipEcoexpml);
        int linkCount = links == null ? 0 : links.length;
        
        if(linkCount > 0)
        {
            // Each link goes in the first column of its own row, so 50 links give a grid of 50
            // rows and 1 column.
            String[][] cells = new String[linkCount][1];
            for(int i=0; i<linkCount; i++)
            {
                cells[i][0] = links[i];
            }
            // The existing file is deleted only when there are links to write; with none, it is
            // left untouched.
            if(FileUtils.exists(ipExcelPath))
            {
                FileUtils.delete(ipExcelPath);
            }
            ExcelUtils.writeContents(ipExcelPath, cells);
        }
    }
    
    /**
     * Runs writeToExcel with fixed arguments: 50 links for one ecoexpml, written to a local
     * spreadsheet.
     */
    public static void main(String[] args) 
    {
        writeToExcel("http://localhost:8080/magma/", 50, "Complaints.ecoexpml", "c:/temp/ecosystemlinks.xls");
    }
}
