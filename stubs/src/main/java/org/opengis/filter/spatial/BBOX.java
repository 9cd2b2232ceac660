// Stands in for GeoAPI's org.opengis.filter.spatial.BBOX.
package org.opengis.filter.spatial;

import org.opengis.filter.Filter;

public interface BBOX extends Filter {
}
