// Stands in for GeoTools' org.geotools.geometry.jts.ReferencedEnvelope: a JTS envelope with a CRS.
package org.geotools.geometry.jts;

import java.awt.geom.Rectangle2D;
import org.opengis.geometry.BoundingBox;
import org.opengis.geometry.DirectPosition;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ReferencedEnvelope extends com.vividsolutions.jts.geom.Envelope implements BoundingBox {

    private final CoordinateReferenceSystem crs;

    public ReferencedEnvelope(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    public ReferencedEnvelope(double x1, double x2, double y1, double y2, CoordinateReferenceSystem crs) {
        super(x1, x2, y1, y2);
        this.crs = crs;
    }

    public ReferencedEnvelope(com.vividsolutions.jts.geom.Envelope envelope, CoordinateReferenceSystem crs) {
        super(envelope);
        this.crs = crs;
    }

    public ReferencedEnvelope(Rectangle2D rectangle, CoordinateReferenceSystem crs) {
        this(rectangle.getMinX(), rectangle.getMaxX(), rectangle.getMinY(), rectangle.getMaxY(), crs);
    }

    public ReferencedEnvelope(BoundingBox box) {
        this(box.getMinX(), box.getMaxX(), box.getMinY(), box.getMaxY(), box.getCoordinateReferenceSystem());
    }

    /**
     * Only the first two ordinates are read, and the position's CRS is not checked against this
     * envelope's, unlike GeoTools.
     */
    public boolean contains(DirectPosition position) {
        return contains(position.getOrdinate(0), position.getOrdinate(1));
    }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
