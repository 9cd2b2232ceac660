// Stands in for GeoTools' org.geotools.styling.Fill: a fill colour.
package org.geotools.styling;

import java.awt.Color;

public class Fill {

    private final Color color;

    public Fill(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
