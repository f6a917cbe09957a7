package com.obrerex.magma.server.util;

import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.magma.spatial.utils.BoundingRectangle;
import com.obrerex.util.StringUtils;

/**
 * This class represents Bounding Box utility related functions</p>
 *
 */
public class BoundingBoxUtils
{
    /**
     * This helper method gets the corresponding to bounding box by specifies the camera.</p>
     */
    public static IBoundingBox getBoundingBox(final Camera ipCamera)
    {
        if(ipCamera != null)
        {
            // The argument order is west, south, east, north, the same order the string overload
            // reads its values in.
            return new BoundingRectangle(ipCamera.getWest(), ipCamera.getSouth(),
                    ipCamera.getEast(), ipCamera.getNorth());
        }
        // A null camera gives null, not an empty box.
        return null;
    }
    
    /**
     * This helper method gets the corresponding to bounding box by specifying the bounded with string.</p>
     *
     * @param ipBoundedWith {@link String}.
     * @return {@link IBoundingBox}.
     */
    public static IBoundingBox getBoundingBox(final String ipBoundedWith)
    {
        if(!StringUtils.isNull(ipBoundedWith))
        {
            // Expects "west,south,east,north", for example "-122.5,37.7,-122.3,37.8"; any values
            // after the fourth are ignored.
            String[] aCoordinates = ipBoundedWith.split(",");

            // Fewer than four comma-separated parts gives null.
            if(aCoordinates != null && aCoordinates.length > 3)
            {
                return new BoundingRectangle(StringUtils.getDouble(aCoordinates[0]),
                                             StringUtils.getDouble(aCoordinates[1]),
                                             StringUtils.getDouble(aCoordinates[2]),
                                             StringUtils.getDouble(aCoordinates[3]));
            }
        }
        return null;
    }    
}
