// Stands in for GeoTools' org.geotools.styling.StyleBuilder: shortcuts for point and text symbolizers.
package org.geotools.styling;

import java.awt.Color;

public class StyleBuilder {

    public PointSymbolizer createPointSymbolizer(Graphic graphic) {
        return new PointSymbolizer(graphic);
    }

    public TextSymbolizer createTextSymbolizer(Color color, Font font, String attributeName) {
        return new TextSymbolizer(attributeName, font, new Fill(color));
    }

    public Font createFont(java.awt.Font font) {
        return new Font(font);
    }
}
