// Stands in for GeoTools' org.geotools.filter.AttributeExpressionImpl: reads an attribute of a feature by name.
package org.geotools.filter;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.expression.PropertyName;

public class AttributeExpressionImpl implements PropertyName {

    private final String name;

    public AttributeExpressionImpl(String name) {
        this.name = name;
    }

    @Override
    public Object evaluate(Object object) {
        return object instanceof SimpleFeature ? ((SimpleFeature) object).getAttribute(name) : null;
    }
}
