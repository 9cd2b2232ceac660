// Stands in for GeoTools' org.geotools.data.collection.ListFeatureCollection: features kept in a list.
package org.geotools.data.collection;

import com.vividsolutions.jts.geom.Geometry;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class ListFeatureCollection extends ArrayList<SimpleFeature> implements SimpleFeatureCollection {

    private final SimpleFeatureType schema;

    public ListFeatureCollection(SimpleFeatureType schema) {
        this.schema = schema;
    }

    public ListFeatureCollection(SimpleFeatureType schema, List<SimpleFeature> features) {
        // The given list is copied, so later changes to it do not show here, whereas GeoTools'
        // class keeps and uses the passed list itself.
        super(features);
        this.schema = schema;
    }

    @Override
    public SimpleFeatureType getSchema() {
        return schema;
    }

    @Override
    public SimpleFeatureIterator features() {
        // Iterates over a copy, so the list may change while it is read.
        Iterator<SimpleFeature> it = new ArrayList<>(this).iterator();
        return new SimpleFeatureIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public SimpleFeature next() {
                return it.next();
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public ReferencedEnvelope getBounds() {
        ReferencedEnvelope bounds = new ReferencedEnvelope(schema.getCoordinateReferenceSystem());
        for (SimpleFeature f : new ArrayList<>(this)) {
            Geometry g = (Geometry) f.getDefaultGeometry();
            if (g != null) {
                bounds.expandToInclude(g.getEnvelopeInternal());
            }
        }
        return bounds;
    }
}
