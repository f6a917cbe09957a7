/*
 * Coordinate that also records the list position of the artefact it came from, so that
 * DistanceUtils can map a matching vertex back to its artefact.
 */
package com.obrerex.magma.artifact.util;

import com.obrerex.magma.models.util.Coordinate;

class ArtefactCoordinate extends Coordinate
{
    private int artefactIndex = 0;

    public ArtefactCoordinate(Coordinate coord, int artIndex)
    {
        super(coord);
        setArtefactIndex(artIndex);
    }

    public void setCoordinate(Coordinate coord)
    {
        super.x = coord.x;
        super.y = coord.y;
        super.z = coord.z;
    }

    public int getArtefactIndex()                       { return artefactIndex; }
    public void setArtefactIndex(int artefactIndex)     { this.artefactIndex = artefactIndex; }
}
