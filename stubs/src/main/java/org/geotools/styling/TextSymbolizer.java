// Stands in for GeoTools' org.geotools.styling.TextSymbolizer: labels each feature with an attribute value.
package org.geotools.styling;

public class TextSymbolizer extends Symbolizer {

    private final String label;
    private final Font font;

    public TextSymbolizer(String label, Font font, Fill fill) {
        super(fill, null);
        this.label = label;
        this.font = font;
    }

    // Name of the attribute shown.
    public String getLabel() {
        return label;
    }

    public Font getFont() {
        return font;
    }
}
