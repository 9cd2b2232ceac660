// Stands in for GeoAPI's org.opengis.filter.spatial.Contains.
package org.opengis.filter.spatial;

import org.opengis.filter.Filter;

public interface Contains extends Filter {
}
