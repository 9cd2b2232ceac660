// Stands in for GeoTools' org.geotools.styling.Stroke: a line colour and width in pixels.
package org.geotools.styling;

import java.awt.Color;

public class Stroke {

    private final Color color;
    private final float width;

    public Stroke(Color color, float width) {
        this.color = color;
        this.width = width;
    }

    public Color getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
