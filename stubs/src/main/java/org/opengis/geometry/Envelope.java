// Stands in for GeoAPI's org.opengis.geometry.Envelope: minimum and maximum ordinates per dimension.
package org.opengis.geometry;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface Envelope {

    double getMinimum(int dimension);

    double getMaximum(int dimension);

    CoordinateReferenceSystem getCoordinateReferenceSystem();
}
