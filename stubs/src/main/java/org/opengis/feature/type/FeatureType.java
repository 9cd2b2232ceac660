// Stands in for GeoAPI's org.opengis.feature.type.FeatureType.
package org.opengis.feature.type;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * GeoAPI's interface also extends ComplexType.
 */
public interface FeatureType {

    Name getName();

    GeometryDescriptor getGeometryDescriptor();

    CoordinateReferenceSystem getCoordinateReferenceSystem();
}
