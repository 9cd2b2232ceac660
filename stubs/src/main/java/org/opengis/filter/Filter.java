// Stands in for GeoAPI's org.opengis.filter.Filter: a test on a feature.
package org.opengis.filter;

public interface Filter {

    Filter INCLUDE = o -> true;

    boolean evaluate(Object object);
}
