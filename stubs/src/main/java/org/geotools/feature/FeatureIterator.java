// Stands in for GeoTools' org.geotools.feature.FeatureIterator.
package org.geotools.feature;

import org.opengis.feature.Feature;

public interface FeatureIterator<F extends Feature> {

    boolean hasNext();

    F next();

    void close();
}
