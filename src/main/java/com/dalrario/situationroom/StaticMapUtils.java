/*
 * Spherical-earth helpers in degrees, where Coordinate.x is longitude and y is latitude, with a
 * radius of 6378137 m. midpoint chains haversineDistance, calculateBearing and calculateCoord.
 * metersPerPixel gives the ground size of one pixel for 256-pixel tiles. The two AtDistance
 * methods turn meter offsets into degree offsets linearly. distanceBetween uses the spherical law
 * of cosines.
 */
package com.dalrario.situationroom;

import com.obrerex.magma.models.util.Coordinate;

/**
 * Static map utils
 */
public class StaticMapUtils {
	
	public static final double EARTH_RADIUS= 6378137.0;
	
	/**
	 * get mid point
	 */
	public static Coordinate midpoint(Coordinate prevCoord, Coordinate coord) {
        // Travels half the great-circle distance along the initial bearing from the first point.
        double dist = haversineDistance(prevCoord, coord);
        double bearing = calculateBearing(prevCoord, coord);
        Coordinate midPoint = calculateCoord(prevCoord, bearing, dist / 2);
            return midPoint;
    }
	
	public static double haversineDistance( Coordinate fromCoord,Coordinate toCoord ){
		
		 double f1 = degToRad(fromCoord.y);
         double l1 = degToRad(fromCoord.x);
         double f2 = degToRad(toCoord.y);
         double l2 = degToRad(toCoord.x);
	     double a = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin((l2 - l1) / 2), 2);
         return (2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));

	}
	
	
	public static double calculateBearing( Coordinate fromCoord,Coordinate toCoord ){
		
		 double f1 = degToRad(fromCoord.y);
         double f2 = degToRad(toCoord.y);
         double dLon = degToRad(toCoord.x - fromCoord.x);
         double b = radToDeg(Math.atan2(Math.sin(dLon) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1)
                         * Math.cos(f2) * Math.cos(dLon)));
         // atan2 yields -180..180; adding 360 and taking the remainder maps it into 0..360, so -90
         // becomes 270.
         return (b + 360) % 360;

	}
	
	
	public static Coordinate calculateCoord(Coordinate fromCoord,double brng, double dist ){
		
		 double f1 = degToRad(fromCoord.y);
         double l1 = degToRad(fromCoord.x);
         // The distance becomes an angle in radians so the spherical formulas can use it.
         dist = dist / EARTH_RADIUS;
         double f2 = Math.asin(Math.sin(f1) * Math.cos(dist) + Math.cos(f1) * Math.sin(dist)
                         * Math.cos(degToRad(brng)));
         double l2 = l1
                         + Math.atan2(Math.sin(degToRad(brng)) * Math.sin(dist) * Math.cos(f1), Math
                                         .cos(dist)
                                         - Math.sin(f1) * Math.sin(f2));
         return new Coordinate(radToDeg(l2), radToDeg(f2));  
		
	}
	public static double degToRad(double degree) {
		return (degree * Math.PI) / 180;
   }
    public  static double radToDeg(double degree) {
            return (degree * 180 / Math.PI);
    }
   
    public static double metersPerPixel(double lat,int zoomLevel){
    	 
		// At latitude 0 and zoom 0 this is 2π·6378137/256, about 156543 m per pixel; each zoom
		// level halves it.
		double meters = (Math.cos(degToRad(lat)) * (2 * Math.PI * 6378137)) / (256 * Math.pow(2, zoomLevel));
		return meters;
    }
      
    public static double getLatitudeAtDistance(Coordinate cent, int meters, int divisor){
		double latitude = cent.y;
		// One meter north or south is 180/(π·6378137) degrees, about 8.98e-6, whatever the
		// latitude.
		latitude = latitude + meters * (180 / (6378137 * Math.PI));
		return latitude;
	}
	
	public static double getLongitudeAtDistance(Coordinate cent, int meters, int divisor){
		double longitude = cent.x;
		// Degrees per meter of longitude grow as 1/cos(latitude), so the same meters span more
		// degrees nearer the poles.
		longitude = longitude + meters* (360 / (40075016.68557849 * Math.cos(degToRad(cent.y))));
		return longitude;	    
	}
	
	public static double distanceBetween(Coordinate pointA, Coordinate pointB){
		// The factor is the same one degToRad applies.
		double longDiff = pointB.x * 0.017453292519943295 - pointA.x * 0.017453292519943295;
		double lat1 = pointA.y * 0.017453292519943295;
		double lat2 = pointB.y * 0.017453292519943295;
		double distance = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(longDiff))* 6378137;
		return distance;
	}
}
