package gov.pritarel.geodesia.magna3pro.interfaces;

import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;

/**
 * Callback reporting a changed EnumCoordinate and whether it belongs to the starting side.
 */
public interface CoordinateDataModel {
    public void coordinateChanged(boolean isStarting, EnumCoordinate enumCoordinate);
}
