// Stands in for GeoAPI's org.opengis.filter.identity.FeatureId: a feature identifier compared by its text.
package org.opengis.filter.identity;

public class FeatureId {

    private final String id;

    public FeatureId(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureId && id.equals(((FeatureId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
