// Stands in for GeoTools' org.geotools.data.FeatureStore: a feature source that can be written.
package org.geotools.data;

import java.io.IOException;
import java.util.List;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;
import org.opengis.filter.identity.FeatureId;

public interface FeatureStore<T extends FeatureType, F extends Feature> extends FeatureSource<T, F> {

    // Edits are written straight away (see Transaction), so the transaction is not kept.
    default void setTransaction(Transaction transaction) {
    }

    List<FeatureId> addFeatures(FeatureCollection<T, F> features) throws IOException;
}
