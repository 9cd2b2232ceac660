// Stands in for GeoTools' org.geotools.styling.Mark: a well-known shape ("square", "circle", "triangle", "cross", "x").
package org.geotools.styling;

import org.opengis.style.GraphicalSymbol;

public class Mark implements GraphicalSymbol {

    private final String wellKnownName;
    private Fill fill;
    private Stroke stroke;

    public Mark(String wellKnownName, Fill fill, Stroke stroke) {
        this.wellKnownName = wellKnownName;
        this.fill = fill;
        this.stroke = stroke;
    }

    /**
     * Returns a plain String here, whereas GeoTools' Mark returns an Expression.
     */
    public String getWellKnownName() {
        return wellKnownName;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill(Fill fill) {
        this.fill = fill;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
