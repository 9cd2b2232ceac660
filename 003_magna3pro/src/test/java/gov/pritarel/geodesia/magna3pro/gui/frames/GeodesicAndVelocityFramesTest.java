/*
 * Drives the inverse and direct geodesic modules and the single-point and file velocity modules
 * from the main window, entering one test point by degrees, minutes and seconds. Fields and panels
 * are picked by their index in the list that all returns, so each test depends on that component
 * order. Every calculation runs inside run, and an empty returned list asserts that no message
 * appeared before the result fields are read. The file test goes through the same frame flow
 * twice, once with CSV output and once with XLSX, and checks both files against one expected row.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DecimalTextField;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.AnglePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;

/**
 * J12-J15 from the main window's menu, on a copy of data/, with the point 4°35'46.3215"N
 * 74°04'39.0285"W. Its velocities were worked by hand from the four Velogrid nodes around it
 * (4/5°N, 74/75°W), weighted by 1/geodesic distance: VEMOS 2017 vN 0.011617, vE 0.006254 m/a.
 */
public class GeodesicAndVelocityFramesTest extends GuiTestSupport {

    /** Types degrees and minutes and sets the seconds of latitude then longitude, as the panel shows them. */
    private static void point(EllipsoidalPanel panel, Object... dms) {
        // The panel must hold at least six fields, in the order latitude degrees, minutes and
        // seconds and then the same for longitude. Strings are typed with setText, and any other
        // value is set with setValue so the seconds keep their decimals: point(p, "4", "35",
        // 46.3215, ...) types 4 and 35 and sets 46.3215.
        List<JFormattedTextField> f = all(panel, JFormattedTextField.class);
        for (int i = 0; i < 6; i++) {
            if (dms[i] instanceof String) {
                f.get(i).setText((String) dms[i]);
            } else {
                f.get(i).setValue(dms[i]);
            }
        }
    }

    @Test(timeout = 60000)
    public void j12InverseGivesDistanceAndBothAzimuths() throws Exception {
        JInternalFrame frame = open(principal, "inverse");
        List<EllipsoidalPanel> points = all(frame, EllipsoidalPanel.class);
        assertEquals(asList(), run(() -> {
            point(points.get(0), "4", "35", 46.3215, "74", "4", 39.0285);
            // The second point is 6°15'N 75°35'W, about 247.6 km away according to the distance
            // expected below.
            point(points.get(1), "6", "15", 0.0, "75", "35", 0.0);
            button(frame, "calculate").doClick();
        }));
        // Azimuth 1-2, azimuth 2-1 (degrees, minutes, seconds), then the distance in metres.
        assertEquals(asList("317", "41", "16.75757", "137", "32", "44.34020", "247577.027"), texts(frame).subList(0, 7));
    }

    @Test(timeout = 60000)
    public void j13DirectGivesSecondPointAndBackAzimuth() throws Exception {
        JInternalFrame frame = open(principal, "direct");
        // Results first in the tree: point 2 and azimuth 2-1; then the distance, azimuth 1-2 and point 1.
        List<EllipsoidalPanel> points = all(frame, EllipsoidalPanel.class);
        List<AnglePanel> azimuths = all(frame, AnglePanel.class);
        // These fields share a parent with the last AnglePanel, the azimuth 1-2. As they are
        // filled below they are the distance and then the azimuth degrees, minutes and seconds:
        // 10000 m at 45°0'0".
        List<JFormattedTextField> data = all(azimuths.get(azimuths.size() - 1).getParent(), JFormattedTextField.class);
        assertEquals(asList(), run(() -> {
            point(points.get(points.size() - 1), "4", "35", 46.3215, "74", "4", 39.0285);
            data.get(0).setValue(10000.0);
            data.get(1).setText("45");
            data.get(2).setText("0");
            data.get(3).setValue(0.0);
            button(frame, "calculate").doClick();
        }));
        // For an azimuth of 45° from the first point, point 2 comes out north and east of it, at
        // 4°39'36.51"N 74°0'49.60"W.
        assertEquals(asList("4", "39", "36.51103", "74", "0", "49.60141"), texts(points.get(0)).subList(0, 6));
        // The back azimuth is 225°0'18.51", not exactly 45 + 180, because the meridians converge
        // between the two points.
        assertEquals(asList("225", "0", "18.51225"), texts(azimuths.get(0)));

        // After Limpiar, the distance and seconds that Calcular reads hold no value, so with them left
        // untouched the old 10000.0 and 0.0 are not used again: Calcular asks for the azimuth, whose
        // seconds are empty, and point 2 stays empty.
        run(() -> {
            button(frame, "clean").doClick();
            point(points.get(points.size() - 1), "4", "35", 46.3215, "74", "4", 39.0285);
            data.get(1).setText("45");
            data.get(2).setText("0");
        });
        assertEquals(asList(null, null), asList(data.get(0).getValue(), data.get(3).getValue()));
        assertEquals(singletonList("Ingrese el azimut 1-2"), run(button(frame, "calculate")::doClick));
        // All six fields of point 2 are empty, so the failed calculation wrote no partial result.
        assertEquals(asList("", "", "", "", "", ""), texts(points.get(0)).subList(0, 6));
    }

    @Test(timeout = 60000)
    public void j14VelocityOfAPointInEitherDatumAndModel() throws Exception {
        JInternalFrame frame = open(principal, "americaspoint");
        EllipsoidalPanel point = all(frame, StartingCoordinatesPanel.class).get(0).getePanel();
        // The result fields are the DecimalTextFields that cannot be edited, taken in component
        // order.
        List<DecimalTextField> results = new ArrayList<>();
        for (DecimalTextField t : all(frame, DecimalTextField.class)) {
            if (!t.isEditable()) {
                results.add(t);
            }
        }
        assertEquals(asList(), run(() -> {
            point(point, "4", "35", 46.3215, "74", "4", 39.0285);
            button(frame, "calculate").doClick();
        }));
        // V(S-N), V(W-E), then X, Y, Z of the point moved by them for one year.
        double[] expected = {0.011617, 0.006254, 0.005758, 0.002611, 0.011580};
        // The unrounded values are compared with a tolerance of 1e-6.
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], ((Number) results.get(i).getValue()).doubleValue(), 1e-6);
        }

        // The same point read in Bogotá 1975 goes through calculos/Regiones.shp; VEMOS 2009 is Velogrid2010.
        assertEquals(asList(), run(() -> {
            // The datum is switched on the reference system panel. The model combo is found as the
            // one that currently shows VEMOS 2017, and it is moved to VEMOS 2009.
            button(all(frame, ReferenceSystemPanel.class).get(0), "Datum Bogotá").doClick();
            for (JComboBox c : all(frame, JComboBox.class)) {
                if ("VEMOS 2017".equals(c.getSelectedItem())) {
                    c.setSelectedItem("VEMOS 2009");
                }
            }
            point(point, "4", "35", 46.3215, "74", "4", 39.0285);
            button(frame, "calculate").doClick();
        }));
        List<String> shown = new ArrayList<>();
        for (DecimalTextField t : results) {
            shown.add(t.getText());
        }
        // This time the shown text, which has four decimals, is compared instead of the value.
        assertEquals(asList("0.0117", "0.0054", "0.0050", "0.0024", "0.0117"), shown);
    }

    @Test(timeout = 120000)
    public void j15FileGetsTheFiveVelocitiesInCsvAndExcel() throws Exception {
        File in = folder.newFile("in.csv");
        // The input has a header and one point in DMS whose longitude minutes are written 04; the
        // expected output row writes them as 4.
        Files.write(in.toPath(), asList("ID,LAT,LON", "P1,4°35'46.3215\"N,74°04'39.0285\"W"));
        String row = "P1,4°35'46.3215\"N,74°4'39.0285\"W,0.0116,0.0063,0.0058,0.0026,0.0116";
        // Each pass opens a new frame. name.substring(4).toUpperCase() gives the output type:
        // "out.csv" becomes "CSV" and "out.xlsx" becomes "XLSX".
        for (String name : asList("out.csv", "out.xlsx")) {
            File out = new File(folder.getRoot(), name);
            JInternalFrame frame = open(principal, "americasarchive");
            List<FilePanel> files = all(frame, FilePanel.class);
            choose(button(files.get(0), "Abrir"), in);
            run(() -> {
                button(frame, "Archivo con encabezado").doClick();
                button(frame, "Analizar").doClick();
                all(files.get(1), JComboBox.class).get(0).setSelectedItem(name.substring(4).toUpperCase());
            });
            List<JComboBox> columns = new ArrayList<>();
            for (JComboBox c : all(frame, JComboBox.class)) {
                // Column combos are the showing ones whose first item is Nulo.
                if (c.isShowing() && "Nulo".equals(c.getItemAt(0))) {
                    columns.add(c);
                }
            }
            // Sorting by y puts the combos in their top-to-bottom order on screen, whatever order
            // all returned them in. Index i + 1 then skips Nulo, so the first three combos take
            // items 1, 2 and 3.
            columns.sort(Comparator.comparingInt(Component::getY));
            run(() -> {
                for (int i = 0; i < 3; i++) {
                    columns.get(i).setSelectedIndex(i + 1);
                }
            });
            choose(button(files.get(1), "Guardar"), out);
            assertEquals(singletonList("El archivo ha sido calculado"), calculateInBackground(frame));
        }
        // The CSV has an eight-column header, and the velocities are rounded to four decimals.
        assertEquals(asList("ID,Latitud,Longitud,V(S-N),V(W-E),V(X),V(Y),V(Z)", row),
                Files.readAllLines(new File(folder.getRoot(), "out.csv").toPath()));
        try (Workbook book = WorkbookFactory.create(new File(folder.getRoot(), "out.xlsx"))) {
            // Row 1 of the Coordenadas sheet is the first data row under the header, and its eight
            // cells are read as strings, so they must hold the same text as the CSV row.
            Row cells = book.getSheet("Coordenadas").getRow(1);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                texts.add(cells.getCell(i).getStringCellValue());
            }
            assertEquals(asList(row.split(",")), texts);
        }
    }
}
