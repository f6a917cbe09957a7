package com.obrerex.magma.datamashup;

import com.obrerex.conversion.proj.Projection;
import com.obrerex.conversion.proj.ProjectionUtils;
import com.obrerex.data.DataField;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.nature.Camera;
import com.obrerex.magma.server.util.BoundingBoxUtils;
import com.obrerex.magma.spatial.IBoundingBox;
import com.obrerex.util.ArrayUtils;
import com.obrerex.util.StringUtils;
import com.google.visualization.datasource.datatable.DataTable;

import java.util.Date;

/**
 * Geo-aware driver that holds an optional camera, a time span and a boundary flag, and converts
 * cameras and coordinates between the data source's projection and the target projection.
 */
public abstract class BaseGeoDataDriver extends BaseScriptableDataDriver implements IGeoDataDriver {

  private Camera camera;
  
  private boolean appliedCameraBoundaryConstraint = false;

  private Date startTime;

  private Date endTime;

  /**
   * Class constructor
   */
  public BaseGeoDataDriver(IGeoDataSource datasource) {
    super(datasource);
  }
  
  /**
   * 
   * @see com.obrerex.magma.datamashup.IGeoDataDriver#isCameraSensitive()
   */
  public boolean isCameraSensitive() {
    // A driver counts as camera sensitive exactly when a camera has been set, so setting it back
    // to null turns that off.
    return (camera != null);
  }
  
  /**
   * 
   * @see com.obrerex.magma.datamashup.IGeoDataDriver#setCamera(com.obrerex.magma.nature.Camera)
   */
  public void setCamera(Camera camera) {
    this.camera = camera;
  }
  
  /**
   * Get the camera
   * 
   * @return The camera
   */
  public Camera getCamera () {
    return camera;
  }
  
  /**
   * Gets the metadata of the driver.
   * 
   * @param excludeGeoElements Flag specifying if the Geographical elements need to
   *                           be excluded.
   * @return The metadata name collection
   */
  public String[] getMetaData (boolean excludeGeoElements) {
    return DataField.getNames(getDataMetaData(excludeGeoElements));
  }
  
  /**
   * Gets the metadata of the driver.
   * 
   * @param excludeGeoElements Flag specifying if the Geographical elements need to
   *                           be excluded.
   * @return The metadata collection
   */
  public DataField[] getDataMetaData(boolean excludeGeoElements) {
    // Geo elements are filtered out only when the flag is set and metadata exists; otherwise the
    // metadata comes back as is, which may be null.
    DataField[] dataFields = getDataMetaData();
    if (dataFields != null && excludeGeoElements) {
      DataField[] finalDataField = new DataField[0];
      int noOfFields = dataFields.length;
      for (int index = 0; index < noOfFields; index++) {
        // Fields keep their original order. Any field whose name matches a configured latitude,
        // longitude, altitude or coordinates element is dropped.
        if (!ArrayUtils.contains(getGeoDataElements(), dataFields[index].getName())) {
          finalDataField = ArrayUtils.add(finalDataField, dataFields[index]);
        }
      }
      dataFields = finalDataField;
    } 
    return dataFields;
  }
  
  /**
   * Gets an array containing Geographical elements.
   * 
   * @return Array containing Geographical elements
   */
  protected String[] getGeoDataElements () {
    IGeoDataSource dataSource = (IGeoDataSource) getDataSource();
    // Returns null when there is no data source. Entries are null for geo elements that are not
    // configured.
    return (dataSource == null ? null : new String [] {dataSource.getLatitudeDataElement(), dataSource.getLongitudeDataElement(), dataSource.getAltitudeDataElement(), dataSource.getCoordinatesDataElement()});
  }
  
  /**
   * Transforms the source coordinate to the target projection
   * 
   * @param coordinate The coordinate to transform
   * @param transformToSource Flag indicating if the passed coordinate needs to be transformed to source or target projections.
   * 
   * @return The transformed coordinate
   */
  private Coordinate transform(Coordinate coordinate, boolean transformToSource) {
    // Falls back to the input coordinate when the array transform gives null, as it does with no
    // projection configured, or gives anything but exactly one result.
    Coordinate retVal = coordinate;
    Coordinate[] coordinates = transform(new Coordinate[] {coordinate}, transformToSource);
    if (coordinates != null && coordinates.length == 1) {
      retVal = coordinates[0];
    }
    return retVal;
  }

  /**
   * Transforms the source coordinate to the target projection
   * 
   * @param coordinates The coordinates to transform
   * @param transformToSource Flag indicating if the passed coordinate needs to be transformed to source or target projections.
   * 
   * @return The transformed coordinate array
   */
  private Coordinate[] transform(Coordinate[] coordinates, boolean transformToSource) {
    // Unlike the single-coordinate overload, this returns null rather than the input when there is
    // no data source or no source projection definition. Callers must handle null.
    Coordinate[] retVal = null;
    IGeoDataSource dataSource = (IGeoDataSource) getDataSource();
    if (dataSource != null) {
      String projectionDefinition = dataSource.getSourceProjectionDefinition();
      if (!StringUtils.isNull(projectionDefinition)) {
        String projectionUnits = dataSource.getSourceProjectionUnits();
        // true uses the forward projection transform into the source projection; false uses the
        // inverse transform back to the target.
        retVal = transformToSource ? ProjectionUtils.transform(new Projection(projectionDefinition, projectionUnits), coordinates) : ProjectionUtils.inverseTransform(new Projection(projectionDefinition, projectionUnits), coordinates);
      }
    }
    return retVal;
  }

  /**
   * Transforms the source camera to the target projection
   * 
   * @param camera The camera to transform
   * @param transformToSource Flag indicating if the passed coordinate needs to be transformed to source or target projections.
   * 
   * @return The transformed camera
   */
  private Camera transform(Camera camera, boolean transformToSource) {
    // The camera is returned unchanged when it is null, when there is no data source, or when no
    // projection definition is set.
    if (camera != null) {
      IBoundingBox boundingbox = BoundingBoxUtils.getBoundingBox(camera);
      IGeoDataSource dataSource = (IGeoDataSource) getDataSource();
      if (dataSource != null) {
        String projectionDefinition = dataSource.getSourceProjectionDefinition();
        if (!StringUtils.isNull(projectionDefinition)) {
          String projectionUnits = dataSource.getSourceProjectionUnits();
          boundingbox = transformToSource ? ProjectionUtils.transform(new Projection(projectionDefinition, projectionUnits), boundingbox) : ProjectionUtils.inverseTransform(new Projection(projectionDefinition, projectionUnits), boundingbox);
          // A new Camera is built from the transformed bounding box in the order highY, lowY,
          // highX, lowX. Only the box extent carries over from the original camera.
          camera = new Camera(boundingbox.getHighY(), boundingbox.getLowY(), boundingbox.getHighX(), boundingbox.getLowX());
        }
      }
    }
    return camera;
  }

  /**
   * Transforms the passed camera to the source projection
   * 
   * @param camera Takes bounding box as input and transforms to source projection coordinates and returns the camera.
   * @return Camera with the transformed coordinates
   */
  public Camera transformToSourceProjection(Camera camera) {
    return transform(camera, true);
  }
  
  /**
   * Transforms the passed camera to the target projection
   * 
   * @param camera Takes bounding box as input and transforms to target projection coordinates and returns the camera.
   * @return Camera with the transformed coordinates
   */
  public Camera transformToTargetProjection(Camera camera) {
    return transform(camera, false);
  }
  
  /**
   * Transforms the passed latitude and longitude to source projection coordinates and returns the same.
   * 
   * @param latitude The latitude coordinate to transform
   * @param longitude The longitude coordinate to transform
   * @return the transformed coordinate
   */
  public Coordinate transformToSourceProjection(Object latitude, Object longitude) {
    // Null latitude or longitude gives null. Other values are read through their string form, so
    // numbers and numeric strings both work.
    return (latitude == null || longitude == null ? null : transformToSourceProjection(new Coordinate(StringUtils.getDouble(latitude.toString()), StringUtils.getDouble(longitude.toString()))));
  }
  
  /**
   * Transforms the passed latitude and longitude to source projection coordinates and returns the same.
   * 
   * @param latitude The latitude coordinate
   * @param longitude The longitude coordinate
   * @return the transformed coordinate
   */
  public Coordinate transformToSourceProjection(double latitude, double longitude) {
    return transformToSourceProjection(new Coordinate(latitude, longitude));
  }
  
  /**
   * Transforms the passed latitude and longitude to target projection coordinates and returns the same.
   * 
   * @param latitude The latitude coordinate
   * @param longitude The longitude coordinate
   * @return the transformed coordinate
   */
  public Coordinate transformToTargetProjection(Object latitude, Object longitude) {
    // Null latitude or longitude gives null. Other values are read through their string form
    // before the inverse transform.
    return (latitude == null || longitude == null ? null : transformToTargetProjection(new Coordinate(StringUtils.getDouble(latitude.toString()), StringUtils.getDouble(longitude.toString()))));
  }
  
  /**
   * Transforms the passed latitude and longitude to target projection coordinates and returns the same.
   * 
   * @param latitude The latitude coordinate
   * @param longitude The longitude coordinate
   * @return the transformed coordinate
   */
  public Coordinate transformToTargetProjection(double latitude, double longitude) {
    return transformToTargetProjection(new Coordinate(latitude, longitude));
  }

  /**
   * Transforms the passed coordinate to source projection coordinate and returns the same.
   * 
   * @param coordinate The coordinate to transform
   * @return The transformed coordinate
   */
  public Coordinate transformToSourceProjection(Coordinate coordinate) {
    return transform(coordinate, true);
  }
  
  /**
   * Transforms the passed coordinate array to source projection coordinates and returns the same.
   * 
   * @param coordinates The coordinates to transform
   * @return The transformed coordinates
   */
  public Coordinate[] transformToSourceProjection(Coordinate[] coordinates) {
    return transform(coordinates, true);
  }

  /**
   * Transforms the passed coordinate to target projection coordinate and returns the same.
   * 
   * @param coordinate The coordinate to transform
   * @return The transformed coordinate
   */
  public Coordinate transformToTargetProjection(Coordinate coordinate) {
    return transform(coordinate, false);
  }
  
  /**
   * Transforms the passed coordinate array to target projection coordinates and returns the same.
   * 
   * @param coordinates The coordinates to transform
   * @return The transformed coordinates
   */
  public Coordinate[] transformToTargetProjection(Coordinate[] coordinates) {
    return transform(coordinates, false);
  }
  
  /**
   * Publishes the configured column names as table custom properties "latitude", "longitude" and
   * "coordinates". Null or whitespace-only names are skipped, and altitude is never published.
   */
  public void setLatLongCoordiantes(DataTable data) {
    if (data != null) {
      IGeoDataSource gds = (IGeoDataSource) getDataSource();
      String latElemName = gds.getLatitudeDataElement();
      String longElemName = gds.getLongitudeDataElement();
      String coordinatesElemName = gds.getCoordinatesDataElement();
      
      if (latElemName != null && latElemName.trim().length() > 0) {
        setDataTableCustomProperty("latitude", latElemName, data);
      }
      if (longElemName != null && longElemName.trim().length() > 0) {
        setDataTableCustomProperty("longitude", longElemName, data);
      }
      if (coordinatesElemName != null && coordinatesElemName.trim().length() > 0) {
        setDataTableCustomProperty("coordinates", coordinatesElemName, data);
      }
    }
  }

  
  /**
   * The flag is only stored here and starts false. Other code sets and reads it.
   */
  public boolean hasAppliedCameraBoundaryConstraint() {
    return appliedCameraBoundaryConstraint;
  }
  
  public void setAppliedCameraBoundaryConstraint(boolean appliedCameraBoundaryConstraint) {
    this.appliedCameraBoundaryConstraint = appliedCameraBoundaryConstraint;
  }

  public Date getEndTime() {
    return endTime;
  }

  public Date getStartTime() {
    return startTime;
  }


  /**
   * Both ends are stored as given. Neither is checked for null or ordering.
   */
  public void setTimeSpan(Date startTime, Date endTime) {
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  @Override
  public DataTable getDataAsDataTable() {
    // The table is tagged after the superclass has built it. A null table is passed through
    // untagged.
    DataTable dt = super.getDataAsDataTable();
    setLatLongCoordiantes(dt);
    return dt;
  }
  
}
