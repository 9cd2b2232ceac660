// Stands in for GeoTools' org.geotools.feature.FeatureCollection.
package org.geotools.feature;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;

/**
 * GeoTools' interface also declares subCollection, sort and accepts.
 */
public interface FeatureCollection<T extends FeatureType, F extends Feature> {

    T getSchema();

    FeatureIterator<F> features();

    ReferencedEnvelope getBounds();

    boolean isEmpty();

    int size();
}
