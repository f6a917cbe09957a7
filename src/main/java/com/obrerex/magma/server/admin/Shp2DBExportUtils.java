/*
 * Loads shapefile geometry and attributes into database tables, following Shape2DBMappingDef
 * definitions. exportToDB by model name clears the model's table, then runs each of its mappings
 * in turn, passing them one shared single-element id counter so ids keep rising from one mapping
 * to the next. For each mapping, records come either from a collater's pre-built list or straight
 * from the file. Each record becomes one or more GeoModel instances whose fields are set by
 * reflection, and createModel buffers them and writes every 1000 through insertData. The rest are
 * written through the DAO's create at the end, and any failure is rethrown as an
 * EHRuntimeException.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.conversion.shp.IShapeFileCollater;
import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.conversion.shp.ShapeFileRecord;
import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.GeoModel;
import com.obrerex.db.util.DAOFactory;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.server.util.MergingTieLineCollator;
import com.obrerex.magma.shape2dbmapping.model.AttrMappingDef;
import com.obrerex.magma.shape2dbmapping.model.Parameter;
import com.obrerex.magma.shape2dbmapping.model.Shape2DBMappingDef;
import com.obrerex.magma.shape2dbmapping.model.ShapeFileCollatorDef;
import com.obrerex.util.CloneUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.PrintUtils;
import com.dalrario.db.model.IAuditModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class Shp2DBExportUtils
{
	/**
	 * Buffer size at which createModel writes the pending models and clears the list.
	 */
	private static final int DEFAULT_CHUNK_SIZE= 1000;
	
	/**
	 * Starting value of the shared id counter. The first id handed out is 1, because the counter
	 * is incremented before it is used.
	 */
	private static final Long DEFAULT_ID = new Long(0);
	
	public static boolean exportToDB(String name)
	{
		return exportToDB(name, false);
	}
	
	/**
	 * The result is that of the last mapping run, and the loop stops at the first mapping that
	 * returns false. With no mappings, nothing is deleted and false is returned.
	 */
	public static boolean exportToDB(String name, boolean storeAsTypeAsString) 
	{
		Shape2DBMappingDef[] shapeMappings= Shp2DBMappingUtils.getMappedDefinitionsByModel(name);
		boolean inserted= false;
		int nShapes= (shapeMappings == null) ? 0 : shapeMappings.length;
		if(nShapes > 0)
		{
			inserted= deleteAll(name);
			// A one-element array lets the private overload advance the counter in place. If
			// mapping one consumes ids 1 and 2, the next mapping starts at 3.
			long[] nextId= new long[]{DEFAULT_ID.longValue()};
			for(int k= 0; k < nShapes; k++)
			{
				inserted= exportToDB(shapeMappings[k],storeAsTypeAsString,nextId);
				if(inserted==false)
				{
					return false;
				}
			}
		}
		return inserted;
	}
	
	/**
	 * Returns false when DAOFactory gives no DAO for the name.
	 */
	private static boolean deleteAll(String name)
	{
		boolean toReturn= false;
		BaseDAO dao= DAOFactory.getDAO(name);
		if(dao != null)
			toReturn= dao.deleteAll();
		
		return toReturn;
	}
	
	public static boolean exportToDB(Shape2DBMappingDef shapeMapping, Long id)
	{
		return exportToDB(shapeMapping,false,id);
	}
	
	public static boolean exportToDB(Shape2DBMappingDef shapeMapping,boolean storeAsTypeAsString, Long id)
	{
		// A null id starts the counter at 0.
		return exportToDB(shapeMapping, storeAsTypeAsString, new long[]{(id == null) ? 0 : id.longValue()});
	}
	
	private static boolean exportToDB(Shape2DBMappingDef shapeMapping,boolean storeAsTypeAsString, long[] id)
	{
		boolean inserted= false;
		if(shapeMapping != null)
		{
			String shapeFileDir= AdminConfigUtils.getShapeFilesDirectory();
			ArrayList models= new ArrayList();
			String modelVal= shapeMapping.getDbModel();
			String shapeFileVal= shapeMapping.getShapeFile();
			AttrMappingDef[] attrMappingDef= shapeMapping.getAttrMappingDef();
			int nFields= (attrMappingDef == null) ? 0 : attrMappingDef.length;
			// When no collater is defined, this is null and records are streamed from the file.
			IShapeFileCollater shapeCollater= getShapeFileCollator(shapeMapping);
			ShapeFile shapeFile= new ShapeFile(shapeFileDir, shapeFileVal, shapeCollater);
			String attrValue= null;
			GeoModel geoModel= null;
			
			if(Logger.isInfoEnabled(Shp2DBExportUtils.class))
				Logger.info("Before exporting the shapefile = [" + shapeFileVal + "]", Shp2DBExportUtils.class);
			
			ShapeFileRecord shapeRecord= null;
			ListIterator shapeRecordsIterator= null;
			try
			{
				if(shapeCollater != null)
				{
					// An empty collated list leaves the iterator null, so the loop below falls
					// back to reading from the file.
					List collatedRecords= shapeFile.getRecordsAsList();
					if(collatedRecords.size() != 0)
					{
						shapeRecordsIterator= collatedRecords.listIterator();
					}
				}
				Coordinate coord= null;
				Coordinate[] coords= null;
				int nCoords= 0;
				int shpType= 0;
				//if type of shapefile is point, NEW record will be created for each coordinates
				boolean createNewRecordForCoordinates= shapeFile.getShapeType() == 1 ? true : false;
				while((shapeRecordsIterator != null) ? shapeRecordsIterator.hasNext() : shapeFile.hasMoreElements()) 
				{
					geoModel= (GeoModel)ReflectionUtilsWrapper.getInstance().getInstance(modelVal);
					if(shapeRecordsIterator != null)
						shapeRecord= (ShapeFileRecord)shapeRecordsIterator.next();
					else
						shapeRecord= shapeFile.nextElement();
					//set field from the attribute read from the shapeFile
					for(int i= 0; i < nFields; i++)
					{
						// A field takes either the record attribute at the mapped index or a fixed
						// custom value. A null value leaves the field unset.
						if(attrMappingDef[i].hasShapeAttributeIndex())
						{
							attrValue= shapeRecord.getAttributeValue(attrMappingDef[i].getShapeAttributeIndex());
						}
						else
						{
							attrValue= attrMappingDef[i].getCustomValue();
						}
						if(attrValue != null)
						{
							ReflectionUtilsWrapper.getInstance().executeSetterMethod(geoModel,
									attrMappingDef[i].getFieldName(), attrValue);
						}
					}
					if(geoModel instanceof IAuditModel)
					{
						((IAuditModel)geoModel).setCreatedDate(Calendar.getInstance().getTime());
					}
					// There are three storage modes. In string mode, one row holds the whole
					// coordinate string and no position fields are set. Point shapes give one row
					// from the first coordinate. Any other shape gives one row per coordinate that
					// share an id and are told apart by order.
					if(storeAsTypeAsString)
					{
						geoModel.setCoordinates(shapeRecord.getCoordinatesAsString());
						createModel(null,geoModel, models);
					}
					else if(createNewRecordForCoordinates)
					{
						coord = shapeRecord.getCoordinate(0);
						createModel(coord, geoModel, models);
					}
					else
					{
						coords= shapeRecord.getCoordinates();
						nCoords= (coords == null) ? 0 : coords.length;
						// For example, with the counter at 4, a record with 3 coordinates moves it
						// to 5 and yields rows (5,0), (5,1) and (5,2).
						id[0]++;
						for(int k= 0; k < nCoords; k++)
						{
							if(k != 0)
							{
								// A copy is needed because the previous instance is already in the
								// models list. Changing that instance would alter a row queued
								// earlier.
								geoModel= (GeoModel)CloneUtils.copy(geoModel);
							}
							geoModel.setId(new Long(id[0]));
							geoModel.setOrder(new Long(k));
							coord= shapeRecord.getCoordinate(k);
							createModel(coord, geoModel, models);
						}
					}
				}
			}
			catch(IllegalArgumentException e)
			{
				// Mapping problems that surface as IllegalArgumentException are reported as
				// invalid mappings. Any other error is wrapped with the file name.
				Logger.error("Error occurred due to illegal arguments exception", Shp2DBExportUtils.class, e);
				throw new EHRuntimeException("Exporting data to database failed due to invalid mappings");

			}
			catch(Exception e)
			{
				Logger.error("Error occurred while inserting the records ", Shp2DBExportUtils.class, e);
				throw new EHRuntimeException( 
					"Error [" + e.getMessage() + "] occurred while exporting the shape file =[" + shapeFileVal + "]");
			}
			finally
			{
				// The file is closed here only when its records were streamed directly.
				if(shapeRecordsIterator == null)
					shapeFile.close();
				if(Logger.isInfoEnabled(Shp2DBExportUtils.class))
					Logger.info("After exporting the shapefile = [" + shapeFileVal + "]", Shp2DBExportUtils.class);
			}
			// Only models still in the buffer are written here, since full chunks were already
			// written by createModel. The return value reflects this final call only.
			inserted= DAOFactory.getDAO(modelVal).create(models);
		}
		return inserted;
	}

	/**
	 * Appends the model, setting longitude, latitude and altitude when a coordinate is given. The
	 * list is cleared after each flush, so a flush happens each time it holds exactly
	 * DEFAULT_CHUNK_SIZE models.
	 */
	private static void createModel(Coordinate coord,GeoModel geoModel,ArrayList models)
	{
		if(geoModel != null)
		{
			if(coord != null)
			{
				geoModel.setLongitude(coord.x);
				geoModel.setLatitude(coord.y);
				geoModel.setAltitude(coord.z);
			}
			models.add(geoModel);
			if((models.size() % DEFAULT_CHUNK_SIZE) == 0)
			{
				geoModel.insertData(models);
				models.clear();
				if(Logger.isInfoEnabled(Shp2DBExportUtils.class))
					Logger.info("Inserted " + DEFAULT_CHUNK_SIZE + " records to the database successfully ", Shp2DBExportUtils.class);
			}
		}
	}
	
	/**
	 * Creates the collater by reflection from the class name in the definition. When parameters
	 * are present, each value is first converted to its declared type through getPrimitiveObject.
	 * Returns null when the mapping has no collator definition.
	 */
	private static IShapeFileCollater getShapeFileCollator(Shape2DBMappingDef shapeMapping)
	{
		IShapeFileCollater collater= null;
		if(shapeMapping != null)
		{
			ShapeFileCollatorDef shapeCollatorDef= shapeMapping.getShapeFileCollatorDef();
			if(shapeCollatorDef != null)
			{
				String classType= shapeCollatorDef.getType();
				Object[] parameters= null;
				if(!StringUtils.isNull(classType))
				{
					Parameter[] mrkParameters= shapeCollatorDef.getParameter();
					int paramLength= (mrkParameters == null) ? 0 : mrkParameters.length;
					if(paramLength > 0)
					{
						parameters= new Object[paramLength];
						for(int k= 0; k < paramLength; k++)
						{
							parameters[k]= ReflectionUtils.getPrimitiveObject(mrkParameters[k].getType(), mrkParameters[k].getValue(),
								false);
						}
					}
				}
				

				if(parameters != null)
					collater= (IShapeFileCollater)ReflectionUtilsWrapper.getInstance().getInstance(classType, parameters);
				else
					collater= (IShapeFileCollater)ReflectionUtilsWrapper.getInstance().getInstance(classType);
			}
		}
		return collater;
	}
	
	public static void main(String[] args)
	{
		PrintUtils.print(MergingTieLineCollator.class.getDeclaredConstructors());
	}
}
