// Stands in for GeoAPI's org.opengis.geometry.BoundingBox: a two-dimensional envelope.
package org.opengis.geometry;

public interface BoundingBox extends Envelope {

    double getMinX();

    double getMaxX();

    double getMinY();

    double getMaxY();

    /**
     * Dimensions other than 0, such as 2, yield Y here; GeoAPI throws IndexOutOfBoundsException.
     */
    @Override
    default double getMinimum(int dimension) {
        return dimension == 0 ? getMinX() : getMinY();
    }

    @Override
    default double getMaximum(int dimension) {
        return dimension == 0 ? getMaxX() : getMaxY();
    }
}
