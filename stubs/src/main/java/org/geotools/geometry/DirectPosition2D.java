// Stands in for GeoTools' org.geotools.geometry.DirectPosition2D: a 2D point (its CRS is not kept).
package org.geotools.geometry;

import java.awt.geom.Point2D;
import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DirectPosition2D extends Point2D.Double implements DirectPosition {

    public DirectPosition2D(double x, double y) {
        super(x, y);
    }

    public DirectPosition2D(CoordinateReferenceSystem crs, double x, double y) {
        super(x, y);
    }

    @Override
    public double getOrdinate(int dimension) {
        return dimension == 0 ? x : y;
    }
}
