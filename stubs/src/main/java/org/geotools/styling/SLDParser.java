// Stands in for GeoTools' org.geotools.styling.SLDParser: reads the user styles of an SLD file
// (names of rules, fills, strokes, marks and labels; rule filters are not read).
package org.geotools.styling;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Symbolizers, rules and styles are built only from the few element names below, and other rule
 * children such as scale denominators or ElseFilter are dropped, while GeoTools' SLDParser reads
 * them.
 */
public class SLDParser {

    private final StyleFactory factory;
    private final InputStream input;

    public SLDParser(StyleFactory factory, URL url) throws IOException {
        this.factory = factory;
        this.input = url.openStream();
    }

    public Style[] readXML() {
        List<Style> styles = new ArrayList<>();
        try {
            NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element us = (Element) all.item(i);
                if (!name(us).equals("UserStyle")) {
                    continue;
                }
                Style style = factory.createStyle();
                for (Element fe : children(us, "FeatureTypeStyle")) {
                    FeatureTypeStyle fts = factory.createFeatureTypeStyle(new Rule[0]);
                    for (Element re : children(fe, "Rule")) {
                        fts.rules().add(rule(re));
                    }
                    style.featureTypeStyles().add(fts);
                }
                styles.add(style);
            }
            input.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return styles.toArray(new Style[0]);
    }

    private Rule rule(Element re) {
        Rule rule = factory.createRule();
        for (Element e : children(re, null)) {
            String n = name(e);
            if (n.equals("Name")) {
                rule.setName(e.getTextContent().trim());
            } else if (n.equals("PointSymbolizer")) {
                Graphic graphic = new Graphic();
                for (Element g : children(e, "Graphic")) {
                    for (Element m : children(g, "Mark")) {
                        Element wkn = child(m, "WellKnownName");
                        graphic.graphicalSymbols().add(new Mark(wkn == null ? "square" : wkn.getTextContent().trim(),
                                fill(child(m, "Fill")), stroke(child(m, "Stroke"))));
                    }
                    Element size = child(g, "Size");
                    if (size != null) {
                        graphic.size = Double.parseDouble(size.getTextContent().trim());
                    }
                }
                rule.symbolizers().add(new PointSymbolizer(graphic));
            } else if (n.equals("TextSymbolizer")) {
                Element label = child(e, "Label");
                Map<String, String> p = params(child(e, "Font"));
                int style = ("bold".equals(p.get("font-weight")) ? java.awt.Font.BOLD : 0)
                        | ("italic".equals(p.get("font-style")) ? java.awt.Font.ITALIC : 0);
                java.awt.Font font = new java.awt.Font(p.getOrDefault("font-family", "Serif"), style,
                        (int) Double.parseDouble(p.getOrDefault("font-size", "10")));
                Fill fill = fill(child(e, "Fill"));
                // The label keeps the trimmed text of the Label element, so an ogc:PropertyName
                // gives just the attribute name as a string, whereas GeoTools parses the label
                // into an expression.
                rule.symbolizers().add(new TextSymbolizer(label == null ? null : label.getTextContent().trim(),
                        new Font(font), fill == null ? new Fill(Color.BLACK) : fill));
            } else if (n.endsWith("Symbolizer")) {
                rule.symbolizers().add(new Symbolizer(fill(child(e, "Fill")), stroke(child(e, "Stroke"))));
            }
        }
        return rule;
    }

    private static Fill fill(Element e) {
        if (e == null) {
            return null;
        }
        Map<String, String> p = params(e);
        return new Fill(color(p.getOrDefault("fill", "#808080"), p.getOrDefault("fill-opacity", "1")));
    }

    private static Stroke stroke(Element e) {
        if (e == null) {
            return null;
        }
        Map<String, String> p = params(e);
        return new Stroke(color(p.getOrDefault("stroke", "#000000"), p.getOrDefault("stroke-opacity", "1")),
                Float.parseFloat(p.getOrDefault("stroke-width", "1")));
    }

    private static Color color(String hex, String opacity) {
        Color c = Color.decode(hex);
        // Opacity is folded into the colour's alpha, so an opacity of 0.5 gives Math.round(127.5)
        // = 128, while GeoTools keeps fill and stroke opacity as separate expressions.
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(255 * Double.parseDouble(opacity)));
    }

    // The CssParameter / SvgParameter values of an element, by name.
    private static Map<String, String> params(Element e) {
        Map<String, String> p = new HashMap<>();
        for (Element c : children(e, null)) {
            if (name(c).endsWith("Parameter")) {
                p.put(c.getAttribute("name"), c.getTextContent().trim());
            }
        }
        return p;
    }

    private static Element child(Element e, String name) {
        List<Element> l = children(e, name);
        return l.isEmpty() ? null : l.get(0);
    }

    // Child elements with the given local name (all when null); none when e is null.
    private static List<Element> children(Element e, String name) {
        List<Element> l = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name((Element) n).equals(name))) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String name(Element e) {
        String n = e.getNodeName();
        return n.substring(n.indexOf(':') + 1);
    }
}
