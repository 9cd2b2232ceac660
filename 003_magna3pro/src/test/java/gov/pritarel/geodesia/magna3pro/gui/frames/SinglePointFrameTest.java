/*
 * Drives the single-point conversion frame, opened before each test, through its Swing components:
 * a test types a point into the starting panel, picks an output type, presses calculate and
 * compares the result panel's texts with fixed values. Components are found by class and index
 * with GuiTestSupport's all, button and texts, and changes go through run, whose returned list
 * must be empty on success or hold exactly one MessageUtil message when the frame refuses the
 * input. Calculated points also reach config.getTempDataStoreMagna(), which the map toolbar test
 * saves, exports and empties.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.CTM12Panel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GaussKruegerPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GeocentricPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.UTMPanel;
import gov.pritarel.geodesia.magna3pro.gui.dialogs.CartesianDialog;
import gov.pritarel.geodesia.magna3pro.gui.frames.conversion.SinglePointFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.conversion.NamePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.conversion.SheetPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.ArrivalCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.CartesianOriginPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.magna3promappanel.MagnaMapPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.swing.JMapPane;
import org.junit.Before;
import org.junit.Test;
import org.opengis.feature.simple.SimpleFeature;

/**
 * J1 to J4 in the single-point frame opened from the main window's menu, on a copy of data/
 * (config.txt true/true/true), with the check point 4°35'46.3215"N 74°04'39.0285"W.
 */
public class SinglePointFrameTest extends GuiTestSupport {

    private JInternalFrame frame;

    @Before
    public void openFrame() throws Exception {
        // Runs before every test, so each test gets the frame that open returns for the
        // puntoindividual item of principal; principal and config come from GuiTestSupport.
        frame = open(principal, "puntoindividual");
    }

    /** Types the point in degrees, minutes and seconds, without height, in the starting system. */
    private void point(String system, int minLa, double secLa, int minLo, double secLo) throws Exception {
        // The first StartingCoordinatesPanel holds the input, and its ellipsoidal panel, from
        // getePanel, holds the fields taken by index below.
        StartingCoordinatesPanel start = all(frame, StartingCoordinatesPanel.class).get(0);
        // Field order relied on: 0 to 2 are latitude degrees, minutes and seconds, 3 to 5 the same
        // for longitude, and 6 the height. For example, point("MAGNA-SIRGAS", 35, 46.3215, 4,
        // 39.0285) types the check point.
        List<JFormattedTextField> f = all(start.getePanel(), JFormattedTextField.class);
        run(() -> {
            // The starting reference system is picked first, through the first
            // ReferenceSystemPanel. Degrees are fixed at 4 and 74, so callers only vary minutes
            // and seconds.
            button(all(frame, ReferenceSystemPanel.class).get(0), system).doClick();
            f.get(0).setText("4");
            f.get(1).setText(String.valueOf(minLa));
            f.get(2).setValue(secLa);
            f.get(3).setText("74");
            f.get(4).setText(String.valueOf(minLo));
            f.get(5).setValue(secLo);
        });
    }

    /** Picks the output type, presses Calcular and returns the fields of its panel. */
    private List<String> calculate(AbstractButton type, Class<? extends Container> panel) throws Exception {
        // The type's radio button decides which arrival panel receives the result, and the empty
        // list asserts that the calculation showed no message. The same typed input can be
        // calculated again with another type.
        assertEquals(new ArrayList<String>(), run(() -> {
            type.doClick();
            button(frame, "calculate").doClick();
        }));
        // Returns the texts of the first component of the given class inside the first
        // ArrivalCoordinatesPanel, in the order texts lists them.
        return texts(all(all(frame, ArrivalCoordinatesPanel.class).get(0), panel).get(0));
    }

    /** The map toolbar button with the tooltip. */
    private static AbstractButton tool(MagnaMapPanel map, String tip) {
        for (AbstractButton b : all(map, AbstractButton.class)) {
            // Matches the exact tooltip, so the Spanish tooltips used below must equal the map
            // panel's character for character. With no match, the test fails with the tooltip as
            // its message.
            if (tip.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError(tip);
    }

    /** Presses the button later and returns the window of the type, or the one in a dialog, it opens. */
    private static <T extends Container> T opened(AbstractButton b, Class<T> type) throws Exception {
        // The click is queued, not awaited. A modal window it opens, such as a file chooser, keeps
        // the click from returning until that window closes, so the loop below has to find the
        // window while it is showing.
        SwingUtilities.invokeLater(b::doClick);
        while (true) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && type.isInstance(w)) {
                    return type.cast(w);
                } else if (w.isShowing() && w instanceof JDialog && !all((JDialog) w, type).isEmpty()) {
                    return all((JDialog) w, type).get(0);
                }
            }
        }
    }

    /** Saves to the file in the chooser the button opens. */
    private static void saveAs(AbstractButton b, File file) throws Exception {
        JFileChooser chooser = opened(b, JFileChooser.class);
        // Approving closes the chooser and lets the queued click go on to write the file.
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // This empty task queues behind the click. Once it has run, the click has finished saving
        // and the file can be read.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void j1CheckPointGoesToEachOutputWithItsSheetsAndNamedPoint() throws Exception {
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        NamePanel name = all(frame, NamePanel.class).get(0);
        run(() -> {
            // Manual naming with the text Observatorio; the newest map feature is expected to
            // carry this name further down.
            button(name, "Manual").doClick();
            all(name, JFormattedTextField.class).get(0).setText("Observatorio");
        });
        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);

        // One typed point serves every output; only the output type changes between these
        // calculations.
        assertEquals(asList("2065965.443", "4880524.178", ""), calculate(arrival.getCtm12RadioButton(), CTM12Panel.class));
        // The code's UTM series gives 508095.184 where 508095.187 is published (3 mm).
        assertEquals(asList("508095.184", "602326.762", "18", ""), calculate(arrival.getUtmRadioButton(), UTMPanel.class));
        assertEquals(asList("1000000.000", "1000000.000", ""), calculate(arrival.getGaussKRadioButton(), GaussKruegerPanel.class));
        assertEquals("Central", all(arrival, JComboBox.class).get(1).getSelectedItem().toString());
        // The ellipsoidal output echoes degrees, minutes and seconds, then an empty field, then
        // decimal degrees: 4 + 35/60 + 46.3215/3600 = 4.596200417, and 74 + 4/60 + 39.0285/3600 =
        // 74.077507917, negative for west.
        assertEquals(asList("4", "35", "46.32150", "74", "4", "39.02850", "", "4.596200417", "-74.077507917"),
                calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class));

        List<String> sheets = texts(all(frame, SheetPanel.class).get(0));
        assertEquals(10, sheets.size());
        for (int i = 0; i < sheets.size(); i++) {
            assertFalse(sheets.get(i).isEmpty() || sheets.get(i).equals("N/A"));
        }
        // Only a relation between sheets is fixed: the tenth text starts with the third. The sheet
        // values themselves are not asserted.
        assertTrue(sheets.get(9).startsWith(sheets.get(2)));
        // The newest feature is the last in the list. Attribute 1 is its name and attribute 0 the
        // point, with longitude as x and latitude as y, the decimal degrees above at full
        // precision.
        SimpleFeature mapped = config.getTempDataStoreMagna().get(config.getTempDataStoreMagna().size() - 1);
        assertEquals("Observatorio", mapped.getAttribute(1));
        assertEquals("POINT (-74.07750791666666 4.596200416666666)", mapped.getAttribute(0).toString());

        // A plane cartesian start needs its origin: with none listed the code gives its message.
        StartingCoordinatesPanel start = all(frame, StartingCoordinatesPanel.class).get(0);
        JComboBox<?> department = all(all(frame, CartesianOriginPanel.class).get(0), JComboBox.class).get(0);
        run(() -> {
            all(start, JTabbedPane.class).get(0).setSelectedComponent(start.getcPanel());
            all(start.getcPanel(), JFormattedTextField.class).get(0).setValue(100000.0);
            all(start.getcPanel(), JFormattedTextField.class).get(1).setValue(100000.0);
            department.setSelectedIndex(1);
        });
        // Exactly one message and no result: the calculation stops at the missing origin.
        assertEquals(singletonList(MessageUtil.getMessage("SEL_ORIGEN_PARTIDA")), run(button(frame, "calculate")::doClick));
    }

    @Test
    public void j1AfterCleanAPointWithoutHeightHasNone() throws Exception {
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        // The height is field 6 of the ellipsoidal panel, after the six degree, minute and second
        // fields.
        JFormattedTextField height = all(all(frame, StartingCoordinatesPanel.class).get(0).getePanel(), JFormattedTextField.class).get(6);
        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);
        run(() -> height.setValue(2550.0));
        assertEquals("1744865.2277", calculate(arrival.getGeocentricRadioButton(), GeocentricPanel.class).get(0));

        // After clean, the same point is typed again without a height. The first geocentric value
        // then drops by 697.31, which is 2550 × cos 4.5962° × cos 74.0775°, the height's share of
        // X, so no height survives the clean.
        run(button(frame, "clean")::doClick);
        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);
        assertEquals("1744167.9187", calculate(arrival.getGeocentricRadioButton(), GeocentricPanel.class).get(0));
    }

    @Test
    public void bogotaPointWithoutHeightIsTransformedThroughTheRegionAndBack() throws Exception {
        // The height field is hidden for an ellipsoidal output, so the transformation gets none.
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        // Datum Bogotá input with seconds 56.57 and 51.3 must come out as the check point; only
        // the six degree, minute and second texts are compared.
        point("Datum Bogotá", 35, 56.57, 4, 51.3);
        assertEquals(asList("4", "35", "46.32150", "74", "4", "39.02850"),
                calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class).subList(0, 6));

        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);
        // The reverse direction: the check point in MAGNA-SIRGAS, with the second
        // ReferenceSystemPanel set to Datum Bogotá, must give back 56.57 and 51.3.
        run(button(all(frame, ReferenceSystemPanel.class).get(1), "Datum Bogotá")::doClick);
        assertEquals(asList("4", "35", "56.57000", "74", "4", "51.30000"),
                calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class).subList(0, 6));
    }

    @Test
    public void j2MapToolbarZoomsResetsExportsSavesAndCleansThePoints() throws Exception {
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);
        calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class);
        // A second point 3 minutes further north, so the map holds two features, which the
        // shapefile below must list as Punto1 and Punto2 in this order.
        point("MAGNA-SIRGAS", 38, 46.3215, 4, 39.0285);
        calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class);

        MagnaMapPanel map = ((SinglePointFrame) frame).getMagnaMapPanel();
        JMapPane pane = map.getMapPanel();
        // After Expandir mapa, the viewport is as wide as the map's maximum bounds, the width the
        // zoom below must reduce.
        run(tool(map, "Expandir mapa")::doClick);
        double full = pane.getMapContent().getViewport().getBounds().getWidth();
        assertEquals(pane.getMapContent().getMaxBounds().getWidth(), full, 1e-9);
        run(() -> {
            tool(map, "Acercar").doClick();
            // Press, release and click with button 1 at the pane's centre imitate a user's click
            // while the Acercar tool is active.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                pane.dispatchEvent(new MouseEvent(pane, id, 0, 0, pane.getWidth() / 2, pane.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertTrue(pane.getMapContent().getViewport().getBounds().getWidth() < full);

        File out = Files.createTempDirectory("map").toFile();
        // The names are given without an extension and the files are read back as mapa.png and
        // puntos.shp, so the saving code adds the extensions.
        saveAs(tool(map, "Exportar Mapa a archivo formato PNG"), new File(out, "mapa"));
        assertNotNull(ImageIO.read(new File(out, "mapa.png")));
        saveAs(tool(map, "Guardar puntos calculados en archivo shapefile"), new File(out, "puntos"));
        List<String> names = new ArrayList<>();
        SimpleFeatureIterator read = new ShapefileDataStore(new File(out, "puntos.shp").toURI().toURL()).getFeatureSource().getFeatures().features();
        while (read.hasNext()) {
            names.add(read.next().getAttribute(1).toString());
        }
        assertEquals(asList("Punto1", "Punto2"), names);

        run(tool(map, "Eliminar del mapa puntos calculados")::doClick);
        assertTrue(config.getTempDataStoreMagna().isEmpty());
    }

    @Test
    public void j3GoogleButtonHandsThePlaceUrlToTheBrowser() throws Exception {
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        AbstractButton google = button(frame, "maps");
        assertFalse(google.isVisible());
        point("MAGNA-SIRGAS", 35, 46.3215, 4, 39.0285);
        calculate(arrival.getEllipsoidalRadioButton(), EllipsoidalPanel.class);

        PrintStream out = System.out;
        // The button prints the URL it opens, so System.out is swapped for a buffer, and finally
        // restores the original stream even if the click throws something else.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            run(() -> {
                try {
                    google.doClick();
                } catch (UnsupportedOperationException noBrowserHere) {
                    // Desktop.browse without a browser on this machine; the URL is printed before.
                }
            });
        } finally {
            System.setOut(out);
        }
        // UTF-8 percent-encoding turns the degree sign into %C2%B0 and the double quote into %22,
        // and the space becomes +. The longitude minutes keep their leading zero as 04.
        assertEquals("https://www.google.com.co/maps/place/4%C2%B035'46.3215%22N+74%C2%B04'39.0285%22W",
                printed.toString("UTF-8").trim());
    }

    @Test
    public void j4MoreInformationShowsTheChosenOriginFromTheDatabase() throws Exception {
        StartingCoordinatesPanel start = all(frame, StartingCoordinatesPanel.class).get(0);
        CartesianOriginPanel origins = all(frame, CartesianOriginPanel.class).get(0);
        List<JComboBox> boxes = all(origins, JComboBox.class);
        AbstractButton info = button(origins, "Mas información");
        assertFalse(info.isEnabled());
        run(() -> {
            all(start, JTabbedPane.class).get(0).setSelectedComponent(start.getcPanel());
            boxes.get(0).setSelectedIndex(1);
        });
        assertEquals(singletonList(MessageUtil.getMessage("ERR_ORIGEN")), run(info::doClick));

        run(() -> {
            // Going back to the first item of box 0 and index 0 of box 1 selects Bogotá in box 2,
            // the origin the dialog then describes.
            boxes.get(0).setSelectedItem(boxes.get(0).getItemAt(0));
            boxes.get(1).setSelectedIndex(0);
        });
        assertEquals("Bogotá", boxes.get(2).getSelectedItem().toString());
        CartesianDialog dialog = opened(info, CartesianDialog.class);
        List<String> shown = new ArrayList<>();
        for (JTextComponent t : all(dialog, JTextComponent.class)) {
            shown.add(t.getText());
        }
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals("Bogotá", dialog.getTitle());
        // origenes_cart row 1: 4.680486111111, -74.146591666667, 109320.965, 92334.879, 2550.
        assertEquals(asList("4", "74", "40", "8", "49.75000", "47.73000", "109320.965", "92334.879", "2550.000",
                "Origen cartesiano oficial de Bogotá D.C."), shown.subList(shown.size() - 10, shown.size()));
    }
}
