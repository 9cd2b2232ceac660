/*
 * Drives the undulation modules for a single point and for a file. The single-point test enters
 * three points one after another in the same frame and reads the result field after each
 * calculation. The second point lies outside the grid and must give the FUERA_ZONA message; before
 * the third point the frame is cleaned and switched to Datum Bogotá. The file test goes through a
 * helper that opens the file module, maps three columns, chooses the output file and returns the
 * messages of Calcular.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.EllipsoidalArchive;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import org.junit.Test;

/**
 * J8 and J9 from the main window's menu. Geocol2004 nodes around 4°35'46.3215"N 74°04'39.0285"W
 * (cell 5.0..4.5 N, -74.5..-74.0): NW 27.370, NE 27.422, SW 27.289, SE 27.342; t = 0.8076 and
 * v = 0.8450 give N = 27.349, and at 4.61 -74.07 N = 27.352.
 */
public class OndulationFramesTest extends GuiTestSupport {

    @Test(timeout = 60000)
    public void j8UndulationOfAPointInEitherDatumAndOutsideTheGrid() throws Exception {
        JInternalFrame frame = open(principal, "ondulationpoint");
        List<JFormattedTextField> f = all(all(frame, StartingCoordinatesPanel.class).get(0).getePanel(), JFormattedTextField.class);
        // The loop keeps the last HeightTextField that cannot be edited; editable fields leave
        // result as it is.
        HeightTextField result = null;
        for (HeightTextField h : all(frame, HeightTextField.class)) {
            result = h.isEditable() ? result : h;
        }
        // The test point, a point at 20°N 60°W outside the grid, and the observatory coordinates
        // that are entered in Datum Bogotá.
        Object[][] points = {{"4", "35", 46.3215, "74", "4", 39.0285}, {"20", "0", 0.0, "60", "0", 0.0},
            {"4", "35", 56.570, "74", "4", 51.300}};
        List<String> shown = new ArrayList<>();
        for (Object[] p : points) {
            // A local that is never reassigned, so the lambda can capture it; result itself is
            // assigned in the loop above.
            HeightTextField field = result;
            // The identity test p == points[1] selects the point outside the grid, the only one
            // that expects a message.
            assertEquals(p == points[1] ? singletonList(MessageUtil.getMessage("FUERA_ZONA")) : asList(), run(() -> {
                if (p == points[2]) {
                    button(frame, "clean").doClick();
                    button(all(frame, ReferenceSystemPanel.class).get(0), "Datum Bogotá").doClick();
                }
                for (int i = 0; i < 6; i++) {
                    if (p[i] instanceof String) {
                        f.get(i).setText((String) p[i]);
                    } else {
                        f.get(i).setValue(p[i]);
                    }
                }
                button(frame, "calculate").doClick();
                // The text is read inside the same action, right after the click, so shown gets
                // one entry per point, the outside one included.
                shown.add(field.getText());
            }));
        }
        // Outside the grid the field keeps the last value; the Bogotá observatory is the same point.
        assertEquals(asList("27.3", "27.3", "27.3"), shown);
    }

    @Test(timeout = 60000)
    public void j9FileGetsUndulationsInTheChosenOutputWithoutPointsOutsideTheGrid() throws Exception {
        File out = new File(folder.getRoot(), "out.csv");
        // P2 lies outside the grid, P3 is in decimal degrees, and P4 has spaces around its DMS
        // values. The expected output drops P2 and writes P4 with the same text as P1.
        assertEquals(singletonList(MessageUtil.getMessage("ARCHIVO_CALCULADO")), undulationOfFile("in.csv", out,
            "ID,LAT,LON", "P1,4°35'46.3215\"N,74°04'39.0285\"W", "P2,20.0,-60.0", "P3,4.61,-74.07",
            "P4, 4°35'46.3215\"N , 74°04'39.0285\"W "));
        // Elipsoidales GMS is the output type at start.
        assertEquals(asList("ID,Latitud,Longitud,Ondulacion", "P1,4°35'46.3215\"N,74°4'39.0285\"W,27.3",
            "P3,4°36'36\"N,74°4'12\"W,27.4", "P4,4°35'46.3215\"N,74°4'39.0285\"W,27.3"), Files.readAllLines(out.toPath()));

        // A latitude that is not a number, on file line 3.
        assertEquals(singletonList(MessageUtil.getMessage("ERROR_LINEA", "3")), undulationOfFile("bad.csv",
            new File(folder.getRoot(), "bad-out.csv"), "ID,LAT,LON", "P1,4.61,-74.07", "P2,abc,-74.07"));
    }

    /** Runs the file module on the rows, with their header line, and returns the messages of Calcular. */
    private List<String> undulationOfFile(String name, File out, String... rows) throws Exception {
        File in = folder.newFile(name);
        Files.write(in.toPath(), asList(rows));
        JInternalFrame frame = open(principal, "ondulationarchive");
        choose(button(frame, "Abrir"), in);
        run(() -> {
            // This is a click, not setSelected, so it depends on the box starting cleared.
            button(frame, "Archivo con encabezado").doClick();
            button(frame, "Analizar").doClick();
        });
        List<JComboBox> columns = all(all(frame, EllipsoidalArchive.class).get(0), JComboBox.class);
        // Sorted by screen position, so index 0 is the topmost combo; index i + 1 skips the first
        // item of each.
        columns.sort(Comparator.comparingInt(Component::getY));
        run(() -> {
            for (int i = 0; i < 3; i++) {
                columns.get(i).setSelectedIndex(i + 1);
            }
        });
        choose(button(frame, "Guardar"), out);
        List<String> messages = run(button(frame, "calculate")::doClick);
        // The messages of Calcular may arrive after the click returns, so empty actions are run
        // until at least one message is collected. The calling test's 60-second timeout limits the
        // wait.
        while (messages.isEmpty()) {
            messages.addAll(run(() -> { }));
        }
        return messages;
    }
}
