// Stands in for GeoAPI's org.opengis.filter.expression.Literal: a constant value.
package org.opengis.filter.expression;

public interface Literal extends Expression {
}
