// Stands in for GeoAPI's org.opengis.filter.FilterFactory2: adds the spatial filters.
package org.opengis.filter;

import org.opengis.filter.expression.Expression;
import org.opengis.filter.spatial.BBOX;
import org.opengis.filter.spatial.Contains;
import org.opengis.geometry.BoundingBox;

public interface FilterFactory2 extends FilterFactory {

    BBOX bbox(Expression geometry, BoundingBox bounds);

    Contains contains(Expression geometry1, Expression geometry2);
}
