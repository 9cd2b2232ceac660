// Stands in for GeoTools' org.geotools.data.FeatureStore: a feature source that can be written.
package org.geotools.data;

import java.io.IOException;
import java.util.List;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;
import org.opengis.filter.identity.FeatureId;

public interface FeatureStore<T extends FeatureType, F extends Feature> extends FeatureSource<T, F> {

    List<FeatureId> addFeatures(FeatureCollection<T, F> features) throws IOException;
}
