// Stands in for GeoTools' org.geotools.geometry.DirectPosition2D: a 2D point with an optional CRS.
package org.geotools.geometry;

import java.awt.geom.Point2D;
import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DirectPosition2D extends Point2D.Double implements DirectPosition {

    private CoordinateReferenceSystem crs;

    public DirectPosition2D(double x, double y) {
        super(x, y);
    }

    public DirectPosition2D(CoordinateReferenceSystem crs, double x, double y) {
        super(x, y);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    @Override
    public double getOrdinate(int dimension) {
        return dimension == 0 ? x : y;
    }
}
