// Stands in for GeoTools' org.geotools.feature.simple.SimpleFeatureBuilder: collects values in schema order.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.identity.FeatureId;

public class SimpleFeatureBuilder {

    private static int next;
    private final SimpleFeatureType type;
    private final List<Object> values = new ArrayList<>();

    public SimpleFeatureBuilder(SimpleFeatureType type) {
        this.type = type;
    }

    public void add(Object value) {
        values.add(value);
    }

    public SimpleFeature buildFeature(String id) {
        while (values.size() < type.getAttributeCount()) {
            values.add(null);
        }
        // A null id becomes fid-1, fid-2 and so on, from one static counter shared by every
        // builder, where GeoTools makes a unique id.
        SimpleFeature feature = new SimpleFeature(values, type, new FeatureId(id != null ? id : "fid-" + (++next)));
        values.clear();
        return feature;
    }
}
