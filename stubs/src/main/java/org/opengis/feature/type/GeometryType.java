// Stands in for GeoAPI's org.opengis.feature.type.GeometryType: named after its JTS class (e.g. "MultiPolygon").
package org.opengis.feature.type;

public class GeometryType extends AttributeType {

    public GeometryType(Class<?> binding) {
        super(new Name(binding.getSimpleName()), binding);
    }
}
