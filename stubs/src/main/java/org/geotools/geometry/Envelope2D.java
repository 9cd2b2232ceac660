// Stands in for GeoTools' org.geotools.geometry.Envelope2D: a rectangle usable as an envelope.
package org.geotools.geometry;

import java.awt.geom.Rectangle2D;
import org.opengis.geometry.BoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Envelope2D extends Rectangle2D.Double implements BoundingBox {

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return null;
    }
}
