// Stands in for GeoTools' org.geotools.data.DataAccess: a source of features.
package org.geotools.data;

import org.opengis.feature.Feature;
import org.opengis.feature.type.FeatureType;

public interface DataAccess<T extends FeatureType, F extends Feature> {
}
