/*
 * Moves rows between database tables and spreadsheets. exportToExcel reads every record of a model
 * through its DAO and writes a header row of property names followed by one row of field values
 * per record. The three updateDBFromExcel overloads all lead to the InputStream version: the
 * request overload takes the first uploaded file and reads the model name from a request
 * parameter, and the path overload opens the file itself. The stream version turns each
 * spreadsheet row into a new model instance, matching columns to fields by header name, forces
 * domainId and languageId to the caller's values, and saves the whole batch in one
 * insertOrUpdateData call.
 */
package com.obrerex.magma.server.admin;

import com.obrerex.db.dao.BaseDAO;
import com.obrerex.db.model.BaseModel;
import com.obrerex.db.util.DAOFactory;
import com.obrerex.excel.ExcelFile;
import com.obrerex.excel.ExcelUtils;
import com.obrerex.magma.server.util.CommonUtils;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.DateUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.MapUtils;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.StringUtils;
import com.obrerex.utils.ReflectionUtilities;
import com.dalrario.db.config.model.LanguageMaster;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.iamvegan.multipartrequest.HttpServletMultipartRequest;

public class Excel2DBUtils
{
	/**
	 * Used only to parse cells whose target field is declared as Date.
	 */
	private static String DATE_FORMAT= "yyyy-MM-dd HH:mm:ss.SSS";
	
	/**
	 * Row 0 of the sheet holds the property names, and every later row holds one record's values,
	 * so three records produce a sheet of four rows.
	 */
	public static void exportToExcel(OutputStream os, String model)
	{
		if(!StringUtils.isNull(model))
		{
			BaseDAO dao= DAOFactory.getDAO(model);
			List list= dao.retrieveAll();
			// A null result is treated as an empty table, so the sheet then has only the header
			// row.
			int l= list == null ? 0 : list.size();
			Object[][] contents= new Object[l + 1][];
			String[] privateFieldNames= ReflectionUtilities.getPrivateFieldNames(model, true);
			contents[0]= CommonUtils.getDBPropertyArray(privateFieldNames);
			for(int i= 0; i < l; i++)
			{
				Object object= list.get(i);
				// The header row is reused as the list of fields, so each value lands in the
				// column under its own header.
				contents[i + 1]= ReflectionUtilities.getPrivateFieldValues(object, true, ArrayUtils.getStringArray(contents[0]));
			}
			ExcelUtils.writeContents(os, contents);
		}
	}
	
	/**
	 * Only the first uploaded file is read. The model name comes from the request parameter whose
	 * name is modelKey, and true is returned when no file was uploaded.
	 */
	public static boolean updateDBFromExcel(HttpServletRequest request, String modelKey, Map mandatoryCheckMap, String domainid, String languageId) throws IOException
	{
		HttpServletMultipartRequest mRequest= new HttpServletMultipartRequest(request);
		Enumeration parameterNames= mRequest.getFileParameterNames();
		String tableName= null;
		if(parameterNames != null && parameterNames.hasMoreElements())
		{
			//Assumption that multiple files can be uploaded. Given that only one file is sent in the parameter, only first file in the iteration is used.
			String fileType= (String)parameterNames.nextElement();
			InputStream excelStream= mRequest.getFileParameter(fileType).getInputStream();
			tableName= mRequest.getParameter(modelKey);
			try
			{
				return updateDBFromExcel(excelStream, tableName, mandatoryCheckMap, domainid, languageId);
			}
			finally
			{
				// Closing in finally releases the upload stream even if parsing or saving throws.
				excelStream.close();
			}
		}
		return true;
	}


	/**
	 * An IOException is logged and the method still returns true. The stream is closed in finally,
	 * and any failure while closing is ignored.
	 */
	public static boolean updateDBFromExcel(String excelFile, String model, Map mandatoryCheckMap, String domainid, String langId)
	{
		InputStream excelStream= null;
		try
		{
			excelStream= new FileInputStream(excelFile);
			if(excelStream == null)
				return true;
			else
				return updateDBFromExcel(excelStream, model, mandatoryCheckMap, domainid, langId);
		}
		catch(IOException e)
		{
			Logger.error("Exception occurred while reading Pricing Node data "
					+ e.getLocalizedMessage(), Excel2DBUtils.class);
		}
		finally
		{
			if(excelStream != null)
			{
				try
				{
					excelStream.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return true;
	}
	
	/**
	 * The first sheet's header row names the model properties. Because the batch is saved only
	 * after every row is read, a row that fails the mandatory check returns false before anything
	 * is written.
	 */
	public static boolean updateDBFromExcel(InputStream excelStream, String model,Map mandatoryCheckMap, String domainId, String languageId)
	{
		
		BaseModel baseModel= null;
		if(!StringUtils.isNull(model))
		{
			ExcelFile excelFile= new ExcelFile(excelStream, 0);
			String[] headerNames= excelFile.getHeaderNames();
			int nCols= (headerNames == null) ? 0 : headerNames.length;

			int index= 1;
			if(nCols > 0)
			{
				Object[] objectArray= null;
				List models= new ArrayList();
				Map sectionNodes= null;
				while(excelFile.hasMoreElements())
				{
					objectArray= excelFile.nextElement();
					if(objectArray != null)
					{
						baseModel= (BaseModel)ReflectionUtilsWrapper.getInstance().getInstance(model);
						// Extra cells beyond the headers are ignored, and short rows set only the
						// columns they have. For example, a row of 3 values under 5 headers sets
						// only the first 3 fields.
						int nUsableCols= (objectArray.length < nCols) ? objectArray.length : nCols;
						if (!mandatoryFieldCheck(headerNames, objectArray, mandatoryCheckMap))
							return false;
						for(int j= 0; j < nUsableCols; j++)
						{
							Date date = null;
							if(!StringUtils.isNull(headerNames[j]))
							{
								String fieldValue= (objectArray[j] == null) ? null : objectArray[j].toString();
								Class fieldType= ReflectionUtils.getFieldType(baseModel, headerNames[j]);
								if(!StringUtils.isNull(fieldValue))
								{
									// Numeric cells are normalised through getInt or getLong
									// before the setter runs. A cell bound to a Date field is
									// parsed with DATE_FORMAT and later set as a Date object
									// rather than a string.
									if (fieldType != null && fieldType == int.class)
										fieldValue = String.valueOf(StringUtils.getInt(fieldValue));
									else if (fieldType != null && fieldType == Long.class)
										fieldValue = String.valueOf(StringUtils.getLong(fieldValue));
									else if (fieldType != null && fieldType == Date.class)
										date = DateUtils.getDate(fieldValue,DATE_FORMAT);
								}

								// Whatever the sheet holds under domainId is replaced by the
								// caller's value. The same applies to languageId, except for
								// LanguageMaster rows, which keep the languageId taken from the
								// sheet.
								if ("domainId".equalsIgnoreCase(headerNames[j]))
								{
									fieldValue = domainId;
								}
								else if(!(baseModel instanceof LanguageMaster) && "languageId".equalsIgnoreCase(headerNames[j]))
								{
									fieldValue = languageId;
								}
								// Null and empty values are skipped, so those fields keep the
								// values the new instance was created with.
								if (fieldType == Date.class && date != null)
									ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, headerNames[j],
										date);
								else if (fieldValue != null && !fieldValue.equals(""))
									ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, headerNames[j],
										fieldValue);
							}
						}
						// isHeaderNamePresent trims the header names, so this also covers a
						// domainId or languageId header padded with spaces, which the exact-name
						// match in the loop above misses.
						if(!(baseModel instanceof LanguageMaster) && isHeaderNamePresent("languageId", headerNames))
							ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, "languageId", languageId);
						if(isHeaderNamePresent("domainId", headerNames))
							ReflectionUtilsWrapper.getInstance().executeSetterMethod(baseModel, "domainId", domainId);
						models.add(baseModel);

					}
				}
				// baseModel is non-null only when at least one row was read. The last instance is
				// used just to reach insertOrUpdateData for the whole list.
				if(baseModel != null)
					baseModel.insertOrUpdateData(models);
			}
		}
		return true;
	}

	/**
	 * The comparison ignores case and surrounding spaces, and null header entries are skipped.
	 */
	private static boolean isHeaderNamePresent(String headerPrefix, String[] headerNames)
	{
		if(headerNames != null)
		{
			for(int i = 0; i < headerNames.length; i++)
			{
				if(headerNames[i] != null && headerPrefix != null && headerPrefix.equalsIgnoreCase(headerNames[i].trim()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Fails when a column mapped to Boolean.TRUE is missing from the headers (an exact,
	 * case-sensitive match) or has a null or empty cell in this row. A row shorter than the header
	 * counts as empty for that column. Entries that are not true are ignored, and a null or empty
	 * map or header passes.
	 */
	private static boolean mandatoryFieldCheck(String[] headerNames, Object[] rowValues, Map mandatoryCheckMap ){
		if(mandatoryCheckMap!=null && mandatoryCheckMap.size()>0 && headerNames!=null && headerNames.length>0 ){
			List headerNamesList = Arrays.asList(headerNames);
			String[] items = MapUtils.getKeys(mandatoryCheckMap);
			for (int i = 0; i < items.length; i++) {
				String column = items[i];
				Boolean isColumnMandatory=(Boolean) mandatoryCheckMap.get(column);
				if(isColumnMandatory != null && isColumnMandatory){
					if(headerNamesList.contains(column)){
					int columnIndex = headerNamesList.indexOf(column);
					Object columnObj = columnIndex < rowValues.length ? rowValues[columnIndex] : null;
					if(columnObj==null || columnObj.toString().length()==0){
						return false;
					}
					}else{
						return false;
					}
				}
			}
		}
		return true;
	}
	public static void main(String[] args) throws Exception {
		Date date = DateUtils.getDate("2011-05-11 11:19:09.0", "yyyy-MM-dd hh:mm:ss.SSS");
		System.out.println(date);
	}
}
