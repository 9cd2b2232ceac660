// Stands in for GeoAPI's org.opengis.feature.simple.SimpleFeature: an id and one value per attribute of its type.
package org.opengis.feature.simple;

import com.vividsolutions.jts.geom.Geometry;
import java.util.ArrayList;
import java.util.List;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.Feature;
import org.opengis.filter.identity.FeatureId;
import org.opengis.geometry.BoundingBox;

public class SimpleFeature implements Feature {

    private final SimpleFeatureType type;
    private final FeatureId id;
    private List<Object> values;

    public SimpleFeature(List<Object> values, SimpleFeatureType type, FeatureId id) {
        this.values = new ArrayList<>(values);
        this.type = type;
        this.id = id;
    }

    public FeatureId getIdentifier() {
        return id;
    }

    public Object getAttribute(String name) {
        int i = type.indexOf(name);
        return i < 0 ? null : values.get(i);
    }

    public Object getAttribute(int index) {
        return values.get(index);
    }

    public List<Object> getAttributes() {
        return new ArrayList<>(values);
    }

    public void setAttributes(List<Object> values) {
        this.values = new ArrayList<>(values);
    }

    public Object getDefaultGeometry() {
        // The first value that is a Geometry is taken, so a null default geometry falls through to
        // any later geometry attribute, while GeoTools reads only the type's default geometry
        // attribute.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) instanceof Geometry) {
                return values.get(i);
            }
        }
        return null;
    }

    public BoundingBox getBounds() {
        ReferencedEnvelope bounds = new ReferencedEnvelope(type.getCoordinateReferenceSystem());
        Geometry geometry = (Geometry) getDefaultGeometry();
        if (geometry != null) {
            bounds.expandToInclude(geometry.getEnvelopeInternal());
        }
        return bounds;
    }
}
