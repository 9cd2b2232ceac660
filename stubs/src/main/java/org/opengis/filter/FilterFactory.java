// Stands in for GeoAPI's org.opengis.filter.FilterFactory.
package org.opengis.filter;

import java.util.Set;
import org.opengis.filter.expression.Literal;
import org.opengis.filter.expression.PropertyName;
import org.opengis.filter.identity.FeatureId;

/**
 * GeoAPI's interface also declares logical and comparison filters.
 */
public interface FilterFactory {

    Literal literal(Object value);

    Literal literal(int value);

    PropertyName property(String name);

    Id id(Set<? extends FeatureId> ids);
}
