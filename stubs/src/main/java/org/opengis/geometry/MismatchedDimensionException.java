// Stands in for GeoAPI's org.opengis.geometry.MismatchedDimensionException (unchecked).
package org.opengis.geometry;

public class MismatchedDimensionException extends IllegalArgumentException {

    public MismatchedDimensionException(String message) {
        super(message);
    }
}
