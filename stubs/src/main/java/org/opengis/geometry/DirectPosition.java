// Stands in for GeoAPI's org.opengis.geometry.DirectPosition: a position given by its ordinates.
package org.opengis.geometry;

public interface DirectPosition {

    double getOrdinate(int dimension);
}
