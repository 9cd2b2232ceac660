// Stands in for GeoAPI's org.opengis.feature.type.Name: a local name without namespace.
package org.opengis.feature.type;

public class Name {

    private final String local;

    public Name(String local) {
        this.local = local;
    }

    public String getLocalPart() {
        return local;
    }

    @Override
    public String toString() {
        return local;
    }
}
