package com.obrerex.magma.datamashup;

import com.obrerex.conversion.proj.Projection;
import com.obrerex.conversion.shp.IShapeFileCollater;
import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.data.DataField;
import com.obrerex.data.IDataEnumerator;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Reads records from a shape file.
 */
public class ShapeFileDataDriver extends BaseGeoDataDriver implements Serializable
{
	private static final long serialVersionUID = 8196503453012791837L;
	private ShapeFile shapeFile = null;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public ShapeFileDataDriver(ShapeFileDataSource dataSource) {
		super(dataSource);
	}
	
	// ------------------------------------------------------------------------
	// IMPLEMENTED INTERFACE METHODS
	// ------------------------------------------------------------------------

	/**
	 * The IDataSource can be null, in which case the driver's own data source
	 * is used. The shape file is constructed from the source's file name and
	 * its attributes are used as the meta data.
	 */	
	public void initialize(IDataSource source)
	{
		// A null argument falls back to the driver's own source. Base initialization still runs if
		// both are null.
		if (source == null) {
			source = getDataSource();
		}
		
		if (source != null)
		{
			ShapeFileDataSource shpFileSrc = (ShapeFileDataSource) source;
			
			String fileName = shpFileSrc.getFileName();
			IShapeFileCollater collation = null;

			if (!StringUtils.isNull(fileName))
			{
				String coll = shpFileSrc.getCollator();
				if (!StringUtils.isNull(coll))
				{
					// The collator is created by class name. Anything that is not an
					// IShapeFileCollater is logged and ignored, so the file loads without
					// collation.
					Object object = ReflectionUtilsWrapper.getInstance().getInstance(coll);
					if (object != null && object instanceof IShapeFileCollater)
					{
						collation = (IShapeFileCollater) object;
					}
					else
					{
						Logger.warn("Not a valid ShapeFile Collator = [" + coll + 
								"], should implement IShapeFileCollater", ShapeFileDataDriver.class);
					}
				}
			}	
				
				// map the serverresources prefix to the upload directory
				if (fileName != null && fileName.startsWith("serverresources"))
				{
					// Only the leading marker is replaced. For example,
					// "serverresources/a.shp" with upload directory "/up" becomes "/up/a.shp".
					fileName = AdminConfigUtils.getUploadDirectory() + fileName.substring("serverresources".length());
				}
				
				shapeFile = new ShapeFile(fileName, collation);
		
			if (shapeFile != null)
			{
				// Column meta data comes from the file's own attribute names and types.
				DataField[] columns = getDataMetaData(shapeFile.getAttributeNames(), shapeFile.getAttributeTypes());
				setDataMetaData(columns, false);
			}
			
				// A projection is set only when a definition is given. Its units travel with it.
				if (!StringUtils.isNull(shpFileSrc.getSourceProjectionDefinition()))
				{
					Projection srcProj = new Projection(shpFileSrc.getSourceProjectionDefinition(),
								shpFileSrc.getSourceProjectionUnits());
					shapeFile.setSourceProjection(srcProj);
				}
		}
		
		// Runs after the shape file and meta data are in place.
		super.initialize(source);
	}
	
	public Object getDataElementValue(String attribute, Object record)
	{
		if (record != null && attribute != null)
		{
			// "coordinates" is answered from the record geometry, not the attribute table. It
			// matches ShapeFileDataSource.getCoordinatesDataElement.
			if ("coordinates".equals(attribute) && record instanceof ShapeFileRecord) 
			{
				return ((ShapeFileRecord)record).getCoordinates(); 
			}		
			else if (record instanceof ShapeFileRecord) 
			{
				// Any other name is looked up by its column position in the meta data.
				return ((ShapeFileRecord)record).getAttributeValueObject(getMetaDataIndex(attribute)); 
			}
		}		
		// Null for null arguments or for records that are not ShapeFileRecords.
		return null; 
	}
	
	// ------------------------------------------------------------------------
	// OVERIDDEN BASE METHODS
	// ------------------------------------------------------------------------

	/**
	 * As this class's data enumerator is ShapeFile itself, the 
	 * same instance is used.
	 */
	public IDataEnumerator getDataEnumerator() {
		// Null until initialize has built the shape file.
		return shapeFile;
	}

    protected void setDataTableColumnDefinitions(DataField[] columns, boolean markImmutableIdField)
    {
		super.setDataTableColumnDefinitions(columns, markImmutableIdField);		
		// Appended after the attribute columns, so tables also carry the value getDataElementValue
		// returns for "coordinates".
		addDataTableColumnDefinition("coordinates", String.class);
    }
	
	public List getData() 
	{ 
		// Null before initialize.
		return shapeFile != null ? shapeFile.getRecordsAsList() : null; 
	}		
}
