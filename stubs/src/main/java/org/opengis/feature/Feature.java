// Stands in for GeoAPI's org.opengis.feature.Feature: the common supertype of features.
package org.opengis.feature;

public interface Feature {
}
