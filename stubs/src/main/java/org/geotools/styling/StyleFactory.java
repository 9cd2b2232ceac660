// Stands in for GeoTools' org.geotools.styling.StyleFactory: builds the style objects.
package org.geotools.styling;

import java.awt.Color;
import java.util.Arrays;
import org.opengis.filter.expression.Expression;

public class StyleFactory {

    public Graphic createDefaultGraphic() {
        Graphic graphic = new Graphic();
        graphic.graphicalSymbols().add(new Mark("square", null, null));
        return graphic;
    }

    public Mark getXMark() {
        return new Mark("x", null, null);
    }

    public Stroke createStroke(Expression color, Expression width) {
        // The expressions are evaluated once here with a null object, so only literals give a
        // value, whereas GeoTools keeps them as expressions.
        return new Stroke(color(color.evaluate(null)), ((Number) width.evaluate(null)).floatValue());
    }

    public Fill createFill(Expression color) {
        return new Fill(color(color.evaluate(null)));
    }

    public Rule createRule() {
        return new Rule();
    }

    public FeatureTypeStyle createFeatureTypeStyle(Rule[] rules) {
        FeatureTypeStyle fts = new FeatureTypeStyle();
        fts.rules().addAll(Arrays.asList(rules));
        return fts;
    }

    public Style createStyle() {
        return new Style();
    }

    // A literal colour is a Color or its "#RRGGBB" text.
    private static Color color(Object value) {
        return value instanceof Color ? (Color) value : Color.decode(String.valueOf(value));
    }
}
