// Stands in for GeoTools' org.geotools.data.DataStore: a source of simple features.
package org.geotools.data;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface DataStore extends DataAccess<SimpleFeatureType, SimpleFeature> {
}
