// Stands in for GeoTools' org.geotools.styling.Graphic: symbols drawn at a size in pixels.
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;
import org.opengis.filter.expression.Expression;
import org.opengis.style.GraphicalSymbol;

public class Graphic {

    private final List<GraphicalSymbol> graphicalSymbols = new ArrayList<>();
    double size = 6;

    public List<GraphicalSymbol> graphicalSymbols() {
        return graphicalSymbols;
    }

    public void setSize(Expression size) {
        this.size = ((Number) size.evaluate(null)).doubleValue();
    }

    public double getSize() {
        return size;
    }
}
