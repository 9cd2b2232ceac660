/*
 * Builds a two-point shapefile styled by a two-rule SLD in a temporary folder and shows it in a
 * MapPanel inside a real JFrame. The toolbar tools are then driven with synthetic mouse events on
 * the Swing event thread. Scale and position checks read the JMapPane's screen-to-world transform
 * after each step, so they compare against the full-extent scale taken once the viewport has a
 * size. Selection is checked in two ways: through the features the Model adds to the shared list,
 * and through the filter of the style's Seleccion rule.
 */
package gov.pritarel.geodesia.igaclib.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.pritarel.geodesia.igaclib.data.IgacPoint;
import gov.pritarel.geodesia.igaclib.interfaces.DataModel;
import gov.pritarel.geodesia.igaclib.io.Load;
import gov.pritarel.geodesia.igaclib.util.SpatialUtilitiesTest;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.styling.Rule;
import org.geotools.swing.JMapPane;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.filter.Filter;

/**
 * MapPanel on a point shapefile styled by SLD: zoom, pan, reset, zoom to a coordinate, and the
 * select tool reporting the clicked feature to the DataModel and highlighting it.
 */
public class MapPanelTest {

    /**
     * Holds the shapefile and the SLD; JUnit deletes the folder after the test.
     */
    @org.junit.Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;
    private MapPanel panel;
    /**
     * Features passed to Model.dataChanged(SimpleFeature), in the order they arrive; the select
     * tool's reports are counted here.
     */
    private final List<SimpleFeature> reported = new ArrayList<SimpleFeature>();

    @After
    public void close() throws Exception {
        // Disposing on the event thread releases the window the test opened, so later tests start
        // without it.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void zoomsPansAndSelectsTheClickedFeature() throws Exception {
        File shp = SpatialUtilitiesTest.shapefile(tmp.getRoot(), "vertices", "the_geom:Point,NOMBRE:String",
                new Object[]{"POINT(-74.08 4.6)", "P1"}, new Object[]{"POINT(-74.0 4.7)", "P2"});
        File sld = tmp.newFile("vertices.sld");
        // Puntos draws every point; seleccion() looks up the second rule by its name, Seleccion,
        // to read the highlight filter.
        Files.write(sld.toPath(), ("<StyledLayerDescriptor><NamedLayer><UserStyle><FeatureTypeStyle>"
                + "<Rule><Name>Puntos</Name><PointSymbolizer><Graphic><Mark><WellKnownName>circle</WellKnownName>"
                + "</Mark><Size>8</Size></Graphic></PointSymbolizer></Rule>"
                + "<Rule><Name>Seleccion</Name><PointSymbolizer><Graphic><Mark><WellKnownName>square</WellKnownName>"
                + "</Mark><Size>12</Size></Graphic></PointSymbolizer></Rule>"
                + "</FeatureTypeStyle></UserStyle></NamedLayer></StyledLayerDescriptor>").getBytes("UTF-8"));
        Layer layer = Load.loadSld(Load.loadShpLayer(shp), sld);
        MapContent map = new MapContent();
        map.addLayer(layer);

        SwingUtilities.invokeAndWait(() -> {
            panel = new MapPanel(map);
            panel.setIsSelectable(true);
            // Layer index 0 is the only layer, so the select tool picks from these vertices.
            panel.setSelectableLayer(0);
            panel.setDataModel(new Model());
            frame = new JFrame();
            frame.add(panel);
            frame.setSize(420, 460);
            frame.setVisible(true);
        });
        JMapPane pane = panel.getMapPanel();
        // The viewport gets its screen area only after Swing lays out the shown frame; this waits
        // up to 100 × 50 ms = 5 s for it.
        for (int i = 0; i < 100 && map.getViewport().getScreenArea().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Degrees per pixel at full extent, the reference value for the zoom and reset checks.
        double full = pane.getScreenToWorldTransform().getScaleX();

        SwingUtilities.invokeAndWait(() -> {
            button("Acercar").doClick();
            click(pane, 175, 175);
        });
        // One zoom-in click divides the scale by 1.5, so for example 0.003 becomes 0.002 degrees
        // per pixel.
        assertEquals(full / 1.5, pane.getScreenToWorldTransform().getScaleX(), 1e-12);

        // World point under (100, 100) before a drag of 50 px right and 20 px down.
        Point2D grabbed = world(pane, 100, 100);
        SwingUtilities.invokeAndWait(() -> {
            button("Desplazar mapa").doClick();
            mouse(pane, MouseEvent.MOUSE_PRESSED, 100, 100);
            mouse(pane, MouseEvent.MOUSE_DRAGGED, 150, 120);
            mouse(pane, MouseEvent.MOUSE_RELEASED, 150, 120);
        });
        // the grabbed point stays under the mouse (to a small part of a pixel)
        assertEquals(grabbed.getX(), world(pane, 150, 120).getX(), 1e-5);
        assertEquals(grabbed.getY(), world(pane, 150, 120).getY(), 1e-5);

        SwingUtilities.invokeAndWait(() -> button("Expandir mapa").doClick());
        // Expandir mapa returns the view to the full-extent scale, undoing the zoom.
        assertEquals(full, pane.getScreenToWorldTransform().getScaleX(), 1e-12);

        // Select: the pick box is centred on the click
        Point2D p2 = map.getViewport().getWorldToScreen().transform(new Point2D.Double(-74.0, 4.7), null);
        // The first click lands on P2's screen position. The second, at (5, 340), hits no feature,
        // so it must neither add a report nor clear the highlight.
        SwingUtilities.invokeAndWait(() -> {
            button("Seleccionar").doClick();
            click(pane, (int) Math.round(p2.getX()), (int) Math.round(p2.getY()));
            click(pane, 5, 340);
        });
        assertEquals(1, reported.size());
        assertEquals("P2", reported.get(0).getAttribute("NOMBRE"));
        // The Seleccion rule's filter must match the reported P2 and reject P1, which is the first
        // feature read back because it was written first.
        Filter selection = seleccion(layer).getFilter();
        assertTrue(selection.evaluate(reported.get(0)));
        SimpleFeature p1 = (SimpleFeature) layer.getFeatureSource().getFeatures().features().next();
        assertFalse(selection.evaluate(p1));

        // clean() resets the highlight, so the filter no longer matches P2.
        SwingUtilities.invokeAndWait(() -> panel.clean());
        assertFalse(seleccion(layer).getFilter().evaluate(reported.get(0)));

        // zoomtoCoordinate centres the view on the point. The world position under (175, 175),
        // taken as the pane's centre, must equal the coordinate, at a scale of 0.7 / 350 = 0.002
        // degrees per pixel.
        SwingUtilities.invokeAndWait(() -> panel.zoomtoCoordinate(SpatialUtilitiesTest.magna(4.6, -74.08)));
        assertEquals(-74.08, world(pane, 175, 175).getX(), 1e-9);
        assertEquals(4.6, world(pane, 175, 175).getY(), 1e-9);
        assertEquals(0.7 / 350, pane.getScreenToWorldTransform().getScaleX(), 1e-12);
    }

    /**
     * Only the feature callback records anything; the id and point callbacks are ignored.
     */
    private class Model implements DataModel {

        public void dataChanged(String... id) {
        }

        public void dataChanged(IgacPoint point) {
        }

        public void dataChanged(List<IgacPoint> points) {
        }

        public void dataChanged(SimpleFeature feature) {
            reported.add(feature);
        }
    }

    /**
     * Searches the panel's JToolBar children for a button with this tooltip, and fails the test
     * with the tooltip as the message when none matches.
     */
    JButton button(String tip) {
        for (Component bar : panel.getComponents()) {
            for (Component c : bar instanceof JToolBar ? ((JToolBar) bar).getComponents() : new Component[0]) {
                if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText())) {
                    return (JButton) c;
                }
            }
        }
        throw new AssertionError(tip);
    }

    /**
     * Looks the rule up by name in the first FeatureTypeStyle of the layer's current style, so the
     * filter returned is the one in place at the time of the call.
     */
    static Rule seleccion(Layer layer) {
        for (Rule rule : layer.getStyle().featureTypeStyles().get(0).rules()) {
            if ("Seleccion".equals(rule.getName())) {
                return rule;
            }
        }
        throw new AssertionError("Seleccion");
    }

    /**
     * Uses the pane's transform at call time, so the result reflects the latest zoom or pan.
     */
    static Point2D world(JMapPane pane, int x, int y) {
        AffineTransform toWorld = pane.getScreenToWorldTransform();
        return toWorld.transform(new Point2D.Double(x, y), null);
    }

    /**
     * Sends a press and a release at the same point, without a MOUSE_CLICKED event.
     */
    static void click(JMapPane pane, int x, int y) {
        mouse(pane, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(pane, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /**
     * Dispatches straight to the pane with the left button, one click and the current time.
     * Listeners therefore run synchronously on the calling thread, which in this test is the event
     * thread.
     */
    static void mouse(JMapPane pane, int id, int x, int y) {
        pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1));
    }
}
