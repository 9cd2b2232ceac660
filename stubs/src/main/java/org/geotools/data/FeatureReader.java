// Stands in for GeoTools' org.geotools.data.FeatureReader.
package org.geotools.data;

import java.io.IOException;
import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;

public interface FeatureReader<T extends FeatureType, F extends Feature> {

    T getFeatureType();

    F next() throws IOException;

    boolean hasNext() throws IOException;

    void close() throws IOException;
}
