// Stands in for GeoAPI's org.opengis.style.GraphicalSymbol: a symbol of a graphic.
package org.opengis.style;

public interface GraphicalSymbol {
}
