/*
 * Builds script text that copies a record's attributes onto "$artefact", one addAttribute
 * statement per attribute name, for shape files, Excel sheets and RSS feeds. Every name goes
 * through quote before it is placed inside a double-quoted literal. The Excel variant also emits
 * coordinate setters and leaves the coordinate columns out of the attribute list. A null source
 * gives an empty string, except for the path overload, which returns null.
 */
package com.dalrario.stas.myplaces;

import com.obrerex.conversion.rss.RSSFeed;
import com.obrerex.conversion.shp.ShapeFile;
import com.obrerex.util.StringUtils;

/**
 * This class is responsible to create script which 
 * will do the binding.
 * 
 */
public final class BindDataScriptUtils
{
	/**
	 * Escapes backslash, double quote, newline and carriage return so a name stays one string
	 * literal; for example a"b becomes a\"b. Null returns null, and string concatenation then
	 * prints it as null.
	 */
	private static String quote(String value)
	{
		if(value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for(int i=0; i<value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Returns null, not an empty string, when StringUtils.isNull reports the path.
	 */
	public static String getShapeFileScript(String filePath)
	{
		if(!StringUtils.isNull(filePath))
		{
			return getShapeFileScript(new ShapeFile(filePath));
		}
		else
			return null;
	}
	
	public static String getShapeFileScript(ShapeFile shapeFile)
	{
		if(shapeFile != null)
		{
			StringBuffer stringBuff = new StringBuffer();
			String[] attNames = shapeFile.getAttributeNames();
			int nAttrs = attNames == null ? 0 : attNames.length;
			for(int i=0; i<nAttrs; i++)
			{
				// Each statement after the first starts with a tab, and every statement ends with
				// a newline.
				if(i > 0) stringBuff.append('\t');
				stringBuff.append(
						"$artefact.addAttribute(\""+quote(attNames[i])+"\", "+
						"data.getAttributeValueObject(ArrayUtils.getMatchedIndex(attributeNames, \""+
						quote(attNames[i])+"\", false)));");
				stringBuff.append('\n');
			}
			return stringBuff.toString();
		}
		else
			return "";
	}
	
	public static String getExcelFileScript(String[] attNames, String latCol, String lonCol, String coordCol)
	{
		StringBuffer stringBuff = new StringBuffer();
		int nAttrs = attNames == null ? 0 : attNames.length;
		if(nAttrs > 0)
		{
			// The coordinate-string setter is emitted before the latitude/longitude setter.
			if(!StringUtils.isNull(coordCol))
			{
				stringBuff.append("$artefact.setCoordinatesStr(data[ArrayUtils.getMatchedIndex(attributeNames, " +
						"\""+quote(coordCol)+"\", false)]);");
				stringBuff.append('\n');				
			}
			
			// see if we have a latitude and longitude.
			if(!StringUtils.isNull(latCol) && !StringUtils.isNull(lonCol))
			{
				stringBuff.append("$artefact.setCoordinates(data[ArrayUtils.getMatchedIndex(attributeNames, " +
						"\""+quote(latCol)+"\", false)], data[ArrayUtils.getMatchedIndex(attributeNames, " +
						"\""+quote(lonCol)+"\", false)]);");
				stringBuff.append('\n');				
			}
			
			for(int i=0; i<nAttrs; i++)
			{
				// see if this is the co-ordinate column or lat/lon,
				// in which case ignore it.
				if(attNames[i].equals(coordCol) ||
						attNames[i].equals(latCol) ||
						attNames[i].equals(lonCol)) continue;
				
				stringBuff.append("$artefact.addAttribute(\""+quote(attNames[i])+"\", "+
						"data[ArrayUtils.getMatchedIndex(attributeNames, \""+
						quote(attNames[i])+"\", false)]);");
				stringBuff.append('\n');
			}
		}
		
		return stringBuff.toString();
	}
	
	/**
	 * RSS values are read by name directly, with no index lookup in attributeNames.
	 */
	public static String getRSSFeedScript(RSSFeed rssFeed)
	{
		if(rssFeed != null)
		{
			StringBuffer stringBuff = new StringBuffer();
			String[] attNames = rssFeed.getAttributeNames();
			int nAttrs = attNames == null ? 0 : attNames.length;
			for(int i=0; i<nAttrs; i++)
			{
				if(i > 0) stringBuff.append('\t');
				stringBuff.append(
						"$artefact.addAttribute(\""+quote(attNames[i])+"\", "+
						"data.getAttributeValue(\""+quote(attNames[i])+"\"));");
				stringBuff.append('\n');
			}
			return stringBuff.toString();
		}
		else
			return "";
	}
}
