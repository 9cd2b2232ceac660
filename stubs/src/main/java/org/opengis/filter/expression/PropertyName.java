// Stands in for GeoAPI's org.opengis.filter.expression.PropertyName: the value of a named attribute.
package org.opengis.filter.expression;

public interface PropertyName extends Expression {
}
