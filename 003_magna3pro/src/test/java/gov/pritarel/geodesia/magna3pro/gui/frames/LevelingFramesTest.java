package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.magna3pro.gui.panels.leveling.LevelingArchive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import org.junit.Test;

/**
 * J10 and J11 from the main window's menu, with base A 4.60 -74.08 (h 2600, H 2575; Geocol N
 * 27.3496) and B 4.62 -74.06 (h 2610, H 2585; N 27.3549): h - H is 25 at both.
 */
public class LevelingFramesTest extends GuiTestSupport {

    /** Opens the module and picks the file of ID, latitude, longitude, h and H, with or without its header. */
    private JInternalFrame openWith(String command, boolean header, String... rows) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), asList(rows));
        JInternalFrame frame = open(principal, command);
        choose(button(frame, "Abrir"), file);
        List<JComboBox> columns = all(all(frame, LevelingArchive.class).get(0), JComboBox.class);
        run(() -> {
            button(frame, "Archivo con encabezado").setSelected(header);
            button(frame, "Analizar").doClick();
            for (int i = 0; i < 5; i++) {
                columns.get(i).setSelectedIndex(i + 1);
            }
        });
        return frame;
    }

    @Test(timeout = 60000)
    public void j10PointIsLevelledOnTheBasesAndReported() throws Exception {
        JInternalFrame frame = openWith("levelingpoint", true, "ID,LAT,LON,HE,HN", "A,4.60,-74.08,2600.000,2575.000",
            "B,4.62,-74.06,2610.000,2585.000");
        // 4.61 -74.07 (N 27.3522), h 2605
        List<JFormattedTextField> f = all(all(frame, EllipsoidalPanel.class).get(0), JFormattedTextField.class);
        Object[] point = {"4", "36", 36.0, "74", "4", 12.0};
        assertEquals(asList(), run(() -> {
            for (int i = 0; i < 6; i++) {
                if (point[i] instanceof String) {
                    f.get(i).setText((String) point[i]);
                } else {
                    f.get(i).setValue(point[i]);
                }
            }
            f.get(f.size() - 1).setValue(2605.0);
            button(frame, "calculate").doClick();
        }));
        assertEquals("2580.000", all(frame, HeightTextField.class).get(0).getText());

        File report = new File(folder.getRoot(), "reporte");
        assertEquals(singletonList("El reporte ha sido generado"), choose(button(frame, "Generar Reporte"), report));
        List<String> lines = Files.readAllLines(new File(report.getPath() + ".txt").toPath());
        assertEquals("null,4°36'36\"N,74°4'12\"W,2605,27.4,2580", lines.get(4));
        // The two estimates 4.9973 and -4.9973 are adjusted to the known difference of 10.
        assertEquals(asList("MATRIZ L CORREGIDA", "[ 4.999999599999997  ]", "[ -5.000000400000003  ]"),
            lines.subList(lines.size() - 4, lines.size() - 1));
    }

    @Test(timeout = 60000)
    public void j11ProfileSpreadsTheMisclosureBetweenItsBases() throws Exception {
        assertProfileReport("ID,LAT,LON,HE,HN");
    }

    /** Without "Archivo con encabezado" the first line is the opening base, and the report is the same. */
    @Test(timeout = 60000)
    public void j11ProfileWithoutHeaderLineKeepsItsOpeningBase() throws Exception {
        assertProfileReport();
    }

    /** "perfil" is saved as perfil.csv: an existing perfil.csv is replaced only on Yes, and a file named just perfil is left alone. */
    @Test(timeout = 60000)
    public void j11ProfileKeepsAnExistingFileUnlessReplacingIsConfirmed() throws Exception {
        JInternalFrame frame = openWith("levelingarchive", true, "ID,LAT,LON,HE,HN", "A,4.60,-74.08,2600.000,2575.000");
        File report = new File(folder.getRoot(), "perfil");
        File csv = new File(report.getPath() + ".csv");
        Files.write(report.toPath(), asList("bare"));
        Files.write(csv.toPath(), asList("keep"));
        // The question is closed without an answer.
        assertEquals(singletonList("El archivo seleccionado ya existe. ¿Desea sobreescribirlo?"), choose(button(frame, "Guardar"), report));
        assertEquals(asList("keep"), Files.readAllLines(csv.toPath()));
        assertEquals(asList("bare"), Files.readAllLines(report.toPath()));
    }

    private void assertProfileReport(String... headerLine) throws Exception {
        List<String> rows = new ArrayList<>(asList(headerLine));
        rows.addAll(asList("A,4.60,-74.08,2600.000,2575.000", "P1,4.605,-74.075,2602.500", "P2,4.615,-74.065,2607.500",
            "B,4.62,-74.06,2610.000,2585.000"));
        JInternalFrame frame = openWith("levelingarchive", headerLine.length > 0, rows.toArray(new String[0]));
        File report = new File(folder.getRoot(), "perfil");
        choose(button(frame, "Guardar"), report);

        assertEquals(singletonList("El archivo ha sido calculado"), calculateInBackground(frame));
        List<String> lines = Files.readAllLines(new File(report.getPath() + ".csv").toPath());
        // N rounds to 27.3 at A and 27.4 elsewhere, so the steps are 2.4, 5.0 and 2.5 against 10:
        // each gets 0.033.
        assertEquals(asList("P1,4°36'18\"N,74°4'30\"W,2602.5,27.4,2577.433", "P2,4°36'54\"N,74°3'54\"W,2607.5,27.4,2582.466"),
            lines.subList(4, 6));
        assertEquals(asList("MATRIZ L CORREGIDA", "[ 2.433  ]", "[ 5.033  ]", "[ 2.533  ]"),
            lines.subList(lines.size() - 5, lines.size() - 1));
    }
}
