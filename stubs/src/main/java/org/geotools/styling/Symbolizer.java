// Stands in for GeoTools' org.geotools.styling.Symbolizer; as such it is a polygon or line symbolizer.
package org.geotools.styling;

public class Symbolizer {

    private final Fill fill;
    private final Stroke stroke;

    public Symbolizer(Fill fill, Stroke stroke) {
        this.fill = fill;
        this.stroke = stroke;
    }

    public Fill getFill() {
        return fill;
    }

    public Stroke getStroke() {
        return stroke;
    }
}
