package com.obrerex.magma.datamashup;

import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;

import java.util.Arrays;
import java.util.List;

/**
 * This data driver has 2 separate use cases.
 */
public class SimpleDataDriver extends BaseGeoDataDriver
{
	/**
	 * Either one row per coordinate string, or one row of north, south, east, west. Null when
	 * neither is given.
	 */
	Object[][] contents = null;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public SimpleDataDriver(SimpleDataSource dataSource) {
		super(dataSource);
	}
	
	// ------------------------------------------------------------------------
	// IMPLEMENTED INTERFACE METHODS
	// ------------------------------------------------------------------------

	public void initialize(IDataSource source)
	{
		if (source == null) {
			source = getDataSource();
		}
		
		if (source != null)
		{
			SimpleDataSource srcDefn = (SimpleDataSource) source;
			String coordinates = srcDefn.getCoordinates();
			
			if (!StringUtils.isNull(coordinates))
			{
				String separator = srcDefn.getCoordinateSeparator();
				if (StringUtils.isNull(separator))
				{
					// ok, there is nothing in the spec. so lets use the default delimiter
					separator = " ";
				}
				
				// For example, "1,2 3,4" with the default space separator gives the rows {"1,2"}
				// and {"3,4"}.
				String[] latlongs = StringUtils.split(coordinates, separator);
				// A null split result gives zero rows: an empty list rather than null.
				int length = latlongs == null ? 0 : latlongs.length;
				
				contents = new Object[length][1];
				for (int i = 0; i < length; i++)
				{
					// lets always set this coordinate in the 0 position
					contents[i][0] = latlongs[i];
				}
			}
			// bounding box given by north, south, east, west
			else if (srcDefn.getNorth()!=0 || srcDefn.getSouth()!=0 || srcDefn.getEast()!=0 || srcDefn.getWest()!=0)
			{	
				// Used only without a coordinates string. All four bounds at zero count as no box,
				// so contents stays null.
				contents = new Object[1][4];
				
			    // Replaces the row just allocated, in the order north, south, east, west.
			    contents[0] = new Object[]{new Double(srcDefn.getNorth()), new Double(srcDefn.getSouth()),
			    							new Double(srcDefn.getEast()), new Double(srcDefn.getWest())};
				
			}	
		}

		// set meta data
		super.initialize(source);	
	}
	
	// ------------------------------------------------------------------------
	// OVERIDDEN METHODS FROM BASE CLASS
	// ------------------------------------------------------------------------
	
	public List getData() 
	{
		// A fixed-size list backed by contents.
		return contents == null ? null : Arrays.asList(contents);
	}	
	
	/**
	 * Not supported by this driver.
	 */
	public DataTable getDataAsDataTable()
	{
		throw new UnsupportedOperationException();
	}
}
