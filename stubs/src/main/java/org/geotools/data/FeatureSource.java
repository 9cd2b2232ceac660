// Stands in for GeoTools' org.geotools.data.FeatureSource.
package org.geotools.data;

import java.io.IOException;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;
import org.opengis.filter.Filter;

/**
 * Lacks GeoTools' getBounds, getCount and listener methods.
 */
public interface FeatureSource<T extends FeatureType, F extends Feature> {

    DataAccess<T, F> getDataStore();

    T getSchema() throws IOException;

    FeatureCollection<T, F> getFeatures() throws IOException;

    FeatureCollection<T, F> getFeatures(Filter filter) throws IOException;

    FeatureCollection<T, F> getFeatures(Query query) throws IOException;
}
