// Stands in for GeoTools' org.geotools.renderer.lite.StreamingRenderer: draws the JTS geometry of every
// feature of each layer, in layer order, with the symbolizers of the style rules that accept it.
package org.geotools.renderer.lite;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.Polygonal;
import com.vividsolutions.jts.geom.Puntal;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.geotools.feature.FeatureIterator;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.renderer.GTRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;
import org.opengis.feature.simple.SimpleFeature;

public class StreamingRenderer implements GTRenderer {

    private static final Fill DEFAULT_FILL = new Fill(Color.GRAY);
    private static final Stroke DEFAULT_STROKE = new Stroke(Color.BLACK, 1);

    private MapContent mapContent;

    @Override
    public void setMapContent(MapContent mapContent) {
        this.mapContent = mapContent;
    }

    @Override
    public void paint(Graphics2D g, Rectangle paintArea, AffineTransform worldToScreen) {
        // Antialiasing is always switched on here, whereas GeoTools takes its rendering hints from
        // the caller.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.clip(paintArea);
        // Features are drawn in their stored coordinates with no reprojection to the map's CRS,
        // unlike GeoTools, which reprojects layers whose CRS differs.
        for (Layer layer : mapContent.layers()) {
            try {
                FeatureIterator<?> it = layer.getFeatureSource().getFeatures().features();
                while (it.hasNext()) {
                    SimpleFeature f = (SimpleFeature) it.next();
                    Geometry geom = (Geometry) f.getDefaultGeometry();
                    if (geom == null) {
                        continue;
                    }
                    if (layer.getStyle() == null) {
                        draw(g, new Symbolizer(null, null), f, geom, worldToScreen);
                        continue;
                    }
                    for (FeatureTypeStyle fts : layer.getStyle().featureTypeStyles()) {
                        for (Rule rule : fts.rules()) {
                            // A rule is picked by its filter alone, and scale denominators and
                            // else-rules are not applied here, unlike GeoTools.
                            if (rule.getFilter() == null || rule.getFilter().evaluate(f)) {
                                for (Symbolizer s : rule.symbolizers()) {
                                    draw(g, s, f, geom, worldToScreen);
                                }
                            }
                        }
                    }
                }
                it.close();
            } catch (IOException ex) {
                Logger.getLogger(StreamingRenderer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private static void draw(Graphics2D g, Symbolizer s, SimpleFeature f, Geometry geom, AffineTransform w2s) {
        // Labels are painted at once, 5 pixels right of the centroid, with no overlap checks,
        // unlike GeoTools, which collects them in a label cache and paints them over all layers.
        if (s instanceof TextSymbolizer) {
            TextSymbolizer ts = (TextSymbolizer) s;
            Object text = ts.getLabel() == null ? null : f.getAttribute(ts.getLabel());
            if (text != null) {
                Coordinate c = geom.getCentroid().getCoordinate();
                Point2D p = w2s.transform(new Point2D.Double(c.x, c.y), null);
                g.setFont(ts.getFont() == null ? g.getFont() : ts.getFont().getFont());
                g.setColor(ts.getFill().getColor());
                int dy = (g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
                g.drawString(text.toString(), (float) p.getX() + 5, (float) p.getY() + dy);
            }
        } else if (s instanceof PointSymbolizer || geom instanceof Puntal) {
            Graphic graphic = s instanceof PointSymbolizer ? ((PointSymbolizer) s).getGraphic() : new Graphic();
            Object symbol = graphic.graphicalSymbols().isEmpty() ? null : graphic.graphicalSymbols().get(0);
            Mark mark = symbol instanceof Mark ? (Mark) symbol : new Mark("square", s.getFill(), s.getStroke());
            Shape unit = AffineTransform.getScaleInstance(graphic.getSize(), graphic.getSize())
                    .createTransformedShape(mark(mark.getWellKnownName()));
            boolean plain = mark.getFill() == null && mark.getStroke() == null;
            // Marks go on every point, or on the centroid of other geometries.
            for (Coordinate c : geom instanceof Puntal ? geom.getCoordinates() : new Coordinate[]{geom.getCentroid().getCoordinate()}) {
                Point2D p = w2s.transform(new Point2D.Double(c.x, c.y), null);
                paint(g, AffineTransform.getTranslateInstance(p.getX(), p.getY()).createTransformedShape(unit),
                        plain ? DEFAULT_FILL : mark.getFill(), plain ? DEFAULT_STROKE : mark.getStroke());
            }
        } else {
            Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
            append(geom, path);
            path.transform(w2s);
            Fill fill = geom instanceof Polygonal ? s.getFill() : null;
            // Without fill or stroke in the style the outline is drawn in grey.
            paint(g, path, fill, fill == null && s.getStroke() == null ? new Stroke(Color.GRAY, 1) : s.getStroke());
        }
    }

    private static void paint(Graphics2D g, Shape shape, Fill fill, Stroke stroke) {
        if (fill != null) {
            g.setColor(fill.getColor());
            g.fill(shape);
        }
        if (stroke != null) {
            g.setColor(stroke.getColor());
            g.setStroke(new BasicStroke(stroke.getWidth()));
            g.draw(shape);
        }
    }

    // Unit-size mark centred on the origin.
    private static Shape mark(String name) {
        if ("circle".equalsIgnoreCase(name)) {
            return new Ellipse2D.Double(-0.5, -0.5, 1, 1);
        }
        if ("triangle".equalsIgnoreCase(name)) {
            Path2D p = new Path2D.Double();
            p.moveTo(0, -0.5);
            p.lineTo(0.5, 0.5);
            p.lineTo(-0.5, 0.5);
            p.closePath();
            return p;
        }
        if ("cross".equalsIgnoreCase(name) || "x".equalsIgnoreCase(name)) {
            double[] xy = {-0.1, -0.5, 0.1, -0.5, 0.1, -0.1, 0.5, -0.1, 0.5, 0.1, 0.1, 0.1,
                0.1, 0.5, -0.1, 0.5, -0.1, 0.1, -0.5, 0.1, -0.5, -0.1, -0.1, -0.1};
            Path2D p = new Path2D.Double();
            p.moveTo(xy[0], xy[1]);
            for (int i = 2; i < xy.length; i += 2) {
                p.lineTo(xy[i], xy[i + 1]);
            }
            p.closePath();
            return "x".equalsIgnoreCase(name) ? AffineTransform.getRotateInstance(Math.PI / 4).createTransformedShape(p) : p;
        }
        return new Rectangle2D.Double(-0.5, -0.5, 1, 1);
    }

    private static void append(Geometry geom, Path2D path) {
        if (geom instanceof Polygon) {
            Polygon p = (Polygon) geom;
            append(p.getExteriorRing(), path);
            for (int i = 0; i < p.getNumInteriorRing(); i++) {
                append(p.getInteriorRingN(i), path);
            }
        } else if (geom instanceof LineString) {
            Coordinate[] cs = geom.getCoordinates();
            for (int i = 0; i < cs.length; i++) {
                if (i == 0) {
                    path.moveTo(cs[i].x, cs[i].y);
                } else {
                    path.lineTo(cs[i].x, cs[i].y);
                }
            }
        } else if (geom instanceof GeometryCollection) {
            for (int i = 0; i < geom.getNumGeometries(); i++) {
                append(geom.getGeometryN(i), path);
            }
        }
    }
}
