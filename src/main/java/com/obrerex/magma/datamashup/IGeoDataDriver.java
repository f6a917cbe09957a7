/*
 * Geo driver contract: a camera and whether reads depend on it, projection conversion between
 * source and target coordinates, and a start/end time span. Metadata calls can also be limited to
 * target-only attributes. The transform overloads accept a lon/lat pair, a Coordinate, an array of
 * coordinates or a whole Camera, converting in either direction.
 */
package com.obrerex.magma.datamashup;

import com.obrerex.data.DataField;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.magma.nature.Camera;

import java.util.Date;

public interface IGeoDataDriver extends IScriptableDataDriver {

	public boolean isCameraSensitive();

	public void setCamera(Camera camera);

	public Camera getCamera();

	public boolean hasAppliedCameraBoundaryConstraint();

	public String[] getMetaData(boolean targetOnlyAttribs);

	public DataField[] getDataMetaData(boolean targetOnlyAttribs);

	public Coordinate transformToSourceProjection(Coordinate targetCoordinate);

	public Camera transformToSourceProjection(Camera clippedTargetCamera);

	public Coordinate transformToSourceProjection(double lon, double lat);

	public Coordinate[] transformToSourceProjection(
			Coordinate[] targetCoordinates);

	public Coordinate transformToTargetProjection(double lon, double lat);

	public Coordinate transformToTargetProjection(Coordinate sourceCoordinate);

	public Camera transformToTargetProjection(Camera sourceCamera);

	public Coordinate[] transformToTargetProjection(
			Coordinate[] sourceCoordinates);

	public void setTimeSpan(Date startTime, Date endTime);

	public Date getStartTime();

	public Date getEndTime();
}
