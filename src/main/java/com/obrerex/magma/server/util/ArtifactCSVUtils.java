/*
 * Writes an artifact layer as CSV: a header row of attribute names taken from the first artifact,
 * then one row per artifact holding each attribute's value as text. If the first artifact is a
 * GeoArtifact, a trailing coordinates column is added. An empty layer gets only a header, built
 * from the layer's ecoexpml and name. The CSVWriter wraps the caller's writer and is flushed and
 * closed in finally, with close errors ignored.
 */
package com.obrerex.magma.server.util;

import au.com.bytecode.opencsv.CSVWriter;

import com.obrerex.magma.designtime.artifact.GeoArtifact;
import com.obrerex.magma.designtime.artifact.IArtifact;
import com.obrerex.magma.designtime.artifact.IArtifactLayer;
import com.obrerex.magma.models.util.CoordinateUtils;
import com.obrerex.util.ArrayUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * This class represents Artifact CSV utilities.</p>
 *
 */
public final class ArtifactCSVUtils
{
    /**
     * This method set the data for writer.</p>
     *
     * @param ipWriter {@link Writer}.
     * @param ipLayer {@link IArtifactLayer}.
     * @throws IOException
     */
	public static void write(Writer ipWriter, IArtifactLayer ipLayer) throws IOException
	{
		if(ipWriter != null && ipLayer != null)
		{
			List lstArtifacts = ipLayer.getArtefacts();
			int iArtefactsCount = lstArtifacts == null ? 0 : lstArtifacts.size();
			CSVWriter writer = new CSVWriter(ipWriter);
			try
			{
				String[] aAttributeNames = null;
				int iAttributeCount = 0;
				if(iArtefactsCount > 0)
				{
					Object attributeValue = null;
					IArtifact artifact = null;
					String[] row = null;
					for(int i=0; i<iArtefactsCount; i++)
					{
						artifact = (IArtifact)lstArtifacts.get(i);
						// Later artifacts reuse these names and this count.
						if(i == 0) 
						{
							aAttributeNames = ArtifactUtils.getAttributeNames(artifact, ipLayer.getEcoexpml(), ipLayer.getName());
							iAttributeCount = aAttributeNames == null ? 0 : aAttributeNames.length;
							if(iAttributeCount == 0)
							{
								// With no attribute names nothing at all is written, not even a
								// header.
								break; // nothing to do, no attributes found.
							}
							if(artifact instanceof GeoArtifact)
							{
								aAttributeNames = ArrayUtils.add(aAttributeNames, "coordinates");
								iAttributeCount++;
							}
							writer.writeNext(aAttributeNames);
						}
						row = new String[iAttributeCount];
						for(int j=0; j<iAttributeCount; j++)
						{
							// For example, three names plus coordinates give a count of 4, so j ==
							// 3 holds the coordinate string.
							if(artifact instanceof GeoArtifact && j == iAttributeCount - 1)
							{
								row[j] = CoordinateUtils.getCoordinatesAsString(((GeoArtifact)artifact).getCoordinates());
							}
							else
							{
								attributeValue = ArtifactUtils.getAttributeValue(aAttributeNames[j], artifact);
								// A null attribute value becomes an empty cell.
								row[j] = (attributeValue == null) ? "" : attributeValue.toString();
							}
						}
						writer.writeNext(row);
					}
				}
				else
				{
					// A null artifact is passed because no artifact exists, so the names come from
					// the ecoexpml and layer name alone.
					aAttributeNames = ArtifactUtils.getAttributeNames(null, ipLayer.getEcoexpml(), ipLayer.getName());
					iAttributeCount = aAttributeNames == null ? 0 : aAttributeNames.length;
					if(iAttributeCount > 0)
					{
						writer.writeNext(aAttributeNames);
					}
				}
			}
			finally
			{
				try
				{				
					writer.flush();
					writer.close();
				}
				catch(IOException ioex){}
			}
		}
	}
}
