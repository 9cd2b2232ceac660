// Stands in for GeoAPI's org.opengis.referencing.crs.CoordinateReferenceSystem.
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {

    String toWKT();
}
