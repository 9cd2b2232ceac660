// Stands in for GeoAPI's org.opengis.feature.type.GeometryDescriptor: the geometry attribute of a type.
package org.opengis.feature.type;

public class GeometryDescriptor {

    private final String localName;
    private final GeometryType type;

    public GeometryDescriptor(String localName, GeometryType type) {
        this.localName = localName;
        this.type = type;
    }

    public String getLocalName() {
        return localName;
    }

    public GeometryType getType() {
        return type;
    }
}
