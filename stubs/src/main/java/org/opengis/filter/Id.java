// Stands in for GeoAPI's org.opengis.filter.Id: matches features by identifier.
package org.opengis.filter;

public interface Id extends Filter {
}
