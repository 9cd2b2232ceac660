/*
 * Drives the file and epoch modules through the main window as a user would, using the
 * GuiTestSupport helpers on a data copy, and checks the written files and the messages shown. The
 * private file helper opens a module by menu command, chooses input and output files, maps columns
 * and runs Calcular, while sheet builds XLS or XLSX inputs with Apache POI. The tests cover a
 * header-less CSV converted to Origen Nacional in CSV and XLSX, a spreadsheet with a formula
 * height, one point moved between epochs, a dated file, and the Bogotá origin list with a bad row.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.GeocentricPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.archives.FilePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.ArrivalCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.StartingCoordinatesPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.ArrivalCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.OriginArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * J5, J16 and J17 from the main window's menu, on a copy of data/, with the check point
 * 4°35'46.3215"N 74°04'39.0285"W. Its VEMOS 2017 velocity (inverse-distance mean of the four
 * nodes around it, vN 0.011617, vE 0.006254 m/a) is V(X,Y,Z) = (0.0057587, 0.0026109, 0.0115801)
 * m/a, and the code moves 01/01/2014 to 01/01/2018 by 4 years.
 */
public class ArchiveAndEpochFramesTest extends GuiTestSupport {

    /**
     * This is P1's line as a CSV row: the ID, then latitude and longitude as degree-minute-second
     * text with hemisphere letters.
     */
    private static final String P1 = "P1,4°35'46.3215\"N,74°04'39.0285\"W";
    /**
     * These are ten sheet codes for P1, one per Plancha column from 1:500000 down to 1:500, shared
     * by every test that writes P1.
     */
    private static final String SHEETS = "15,65,237,237I,237ID,237ID1,237ID1iv,237ID1ivc,237ID1ivc2,237ID1ivc2ii";

    /**
     * Runs the file frame of the menu command as a user does: opens the input, Analizar (with or
     * without the header box), picks the output type, sets the column combos from top to bottom,
     * saves to the output (file types from the names) and presses Calcular. Returns its message.
     */
    private List<String> file(String command, File in, boolean header, String type, File out, int... columns) throws Exception {
        JInternalFrame frame = open(principal, command);
        List<FilePanel> files = all(frame, FilePanel.class);
        run(() -> {
            // The file type combos are set from the file extensions, so "in.csv" gives "CSV"; the
            // greedy pattern strips everything up to the last dot.
            all(files.get(0), JComboBox.class).get(0).setSelectedItem(in.getName().replaceAll(".*\\.", "").toUpperCase());
            all(files.get(1), JComboBox.class).get(0).setSelectedItem(out.getName().replaceAll(".*\\.", "").toUpperCase());
        });
        choose(button(files.get(0), "Abrir"), in);
        run(() -> {
            button(frame, "Archivo con encabezado").setSelected(header);
            button(frame, "Analizar").doClick();
            // Analizar runs before the output type is chosen, and both steps happen in one
            // event-thread action.
            button(all(frame, ArrivalCoordinatesArchivePanel.class).get(0), type).doClick();
        });
        List<JComboBox> combos = new ArrayList<>();
        for (JComboBox c : all(frame, JComboBox.class)) {
            // Only visible combos whose first entry is "Nulo" are treated as column pickers; all
            // other combos are skipped.
            if (c.isShowing() && "Nulo".equals(c.getItemAt(0))) {
                combos.add(c);
            }
        }
        // Sorting by y makes columns[i] apply to the i-th combo from the top, whatever order the
        // component tree gives.
        combos.sort(Comparator.comparingInt(Component::getY));
        run(() -> {
            for (int i = 0; i < columns.length; i++) {
                // Index 0 is "Nulo"; with these inputs index n picks input column n, so 4 is the
                // height column in the formula test.
                combos.get(i).setSelectedIndex(columns[i]);
            }
        });
        choose(button(files.get(1), "Guardar"), out);
        // The run ends with one message, shown before or after the progress dialog closes.
        List<String> messages = run(button(frame, "calculate")::doClick);
        // The message may appear only after the background work ends, so empty runs keep draining
        // dialogs until one appears; the test timeout bounds the wait.
        while (messages.isEmpty()) {
            messages.addAll(run(() -> { }));
        }
        return messages;
    }

    /**
     * A spreadsheet of the type its name gives, one row per line of cells split at ';'. A cell
     * starting with '=' is a formula, calculated before the file is written.
     */
    private File sheet(String name, String... rows) throws Exception {
        File file = folder.newFile(name);
        // A .xls name gets the binary HSSF format, and any other name the XSSF (.xlsx) format.
        try (Workbook book = name.endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook();
                FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet();
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                String[] cells = rows[r].split(";");
                for (int c = 0; c < cells.length; c++) {
                    if (cells[c].startsWith("=")) {
                        // The leading '=' is dropped because POI takes the formula text without
                        // it.
                        row.createCell(c).setCellFormula(cells[c].substring(1));
                        continue;
                    }
                    // Cells that parse as numbers are stored as numeric and everything else as
                    // text, so "4.5" becomes a number while "01/01/2014" and the
                    // degree-minute-second strings stay text.
                    try {
                        row.createCell(c).setCellValue(Double.parseDouble(cells[c]));
                    } catch (NumberFormatException e) {
                        row.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            // Evaluating stores each formula's result in the file, so "=2500+50" reads back as
            // 2550 even for a reader that does not evaluate formulas.
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            book.write(out);
        }
        return file;
    }

    @Test(timeout = 120000)
    public void j5FileWithoutHeaderRowToOrigenNacionalInCsvAndXlsx() throws Exception {
        File in = folder.newFile("in.csv");
        // P2 is given in decimal degrees, so the same columns take both notations; the file has no
        // header row.
        Files.write(in.toPath(), asList(P1, "P2,4.5,-74.5"));
        File csv = new File(folder.getRoot(), "out.csv");
        String done = MessageUtil.getMessage("ARCHIVO_CALCULADO");

        assertEquals(singletonList(done), file("arhive", in, false, "Origen Nacional", csv, 1, 2, 3));
        // A header row is written even though the input had none, followed by north, east and the
        // ten sheet codes for each point.
        assertEquals(asList("ID,Norte,Este,Plancha1:500000,Plancha1:200000,Plancha1:100000,Plancha1:50000,"
                + "Plancha1:25000,Plancha1:10000,Plancha1:5000,Plancha1:2000,Plancha1:1000,Plancha1:500",
                "P1,2065965.443,4880524.178," + SHEETS,
                "P2,2055416.838,4833646.353,15,65,236,236IV,236IVA,236IVA1,236IVA1iii,236IVA1iiid,236IVA1iiid4,236IVA1iiid4ii"),
                Files.readAllLines(csv.toPath()));

        File xlsx = new File(folder.getRoot(), "out.xlsx");
        assertEquals(singletonList(done), file("arhive", in, false, "Origen Nacional", xlsx, 1, 2, 3));
        try (Workbook book = WorkbookFactory.create(xlsx)) {
            // Row 0 of the Coordenadas sheet is the header, so row 1 is P1. Cell 12 is its last
            // sheet code, after the ID, north, east and nine other codes.
            Row row = book.getSheet("Coordenadas").getRow(1);
            assertEquals("P1", row.getCell(0).getStringCellValue());
            assertEquals(2065965.443, row.getCell(1).getNumericCellValue(), 0);
            assertEquals(4880524.178, row.getCell(2).getNumericCellValue(), 0);
            assertEquals("237ID1ivc2ii", row.getCell(12).getStringCellValue());
            assertEquals("P2", book.getSheet("Coordenadas").getRow(2).getCell(0).getStringCellValue());
        }
    }

    @Test(timeout = 120000)
    public void excelFileWithoutHeaderRowKeepsItsFirstRowAndHeight() throws Exception {
        // P1's height is a formula.
        File in = sheet("in.xls", P1.replace(',', ';') + ";=2500+50", "P2;4.5;-74.5;2600");
        File out = new File(folder.getRoot(), "out.csv");

        assertEquals(singletonList(MessageUtil.getMessage("ARCHIVO_CALCULADO")), file("arhive", in, false, "Geocéntricas", out, 1, 2, 3, 4));
        List<String> lines = Files.readAllLines(out.toPath());
        // Three lines means the header plus both rows: with the header box off, the first row, P1,
        // is read as data and not dropped.
        assertEquals(3, lines.size());
        // These are the same geocentric X, Y, Z as J1 for P1 at 2550 m, which holds only if the
        // formula height was read as 2550.
        assertEquals("P1,1744865.2277,-6116283.1834,507891.8858," + SHEETS, lines.get(1));
        assertEquals("P2,", lines.get(2).substring(0, 3));
    }

    @Test(timeout = 120000)
    public void j16PointMovesByItsVelocityToTheEndEpoch() throws Exception {
        JInternalFrame frame = open(principal, "epochpoint");
        ArrivalCoordinatesPanel arrival = all(frame, ArrivalCoordinatesPanel.class).get(0);
        List<JFormattedTextField> f = all(all(frame, StartingCoordinatesPanel.class).get(0).getePanel(), JFormattedTextField.class);
        run(() -> {
            // The output switches to geocentric before input is entered. Fields 0–2 are latitude
            // degrees, minutes and seconds, 3–5 the longitude's, and 6 the height. Whole-number
            // parts go in as text, the seconds and height as values.
            arrival.getGeocentricRadioButton().doClick();
            f.get(0).setText("4");
            f.get(1).setText("35");
            f.get(2).setValue(46.3215);
            f.get(3).setText("74");
            f.get(4).setText("4");
            f.get(5).setValue(39.0285);
            f.get(6).setValue(2550.0);
            // Month 0 is January, so the start epoch is 1 January 2014.
            all(frame, JDateChooser.class).get(0).setDate(new GregorianCalendar(2014, 0, 1).getTime());
        });
        // An empty list means no dialog appeared at all, so no error was reported.
        assertEquals(new ArrayList<String>(), run(button(frame, "calculate")::doClick));

        // J1's X, Y, Z (1744865.2277, -6116283.1834, 507891.8858) plus 4 V.
        List<String> xyz = new ArrayList<>();
        for (JFormattedTextField t : all(all(arrival, GeocentricPanel.class).get(0), JFormattedTextField.class)) {
            xyz.add(t.getText());
        }
        // Worked for Z: 4 × 0.0115801 = 0.0463 m, and 507891.8858 + 0.0463 ≈ 507891.932, as
        // asserted to four decimals.
        assertEquals(asList("1744865.2508", "-6116283.1729", "507891.9322"), xyz);

        // The same point given in Gauss-Krüger on the Central origin keeps its height of 2550 m.
        StartingCoordinatesPanel starting = all(frame, StartingCoordinatesPanel.class).get(0);
        List<JFormattedTextField> gk = all(starting.getGkPanel(), JFormattedTextField.class);
        assertEquals(new ArrayList<String>(), run(() -> {
            all(starting, JTabbedPane.class).get(0).setSelectedComponent(starting.getGkPanel());
            all(starting.getGkPanel(), JComboBox.class).get(0).setSelectedIndex(2);
            gk.get(0).setValue(1000000.0);
            gk.get(1).setValue(1000000.0);
            gk.get(2).setValue(2550.0);
            button(frame, "calculate").doClick();
        }));
        List<JFormattedTextField> moved = all(all(arrival, GeocentricPanel.class).get(0), JFormattedTextField.class);
        // Only Z is checked, within 0.005 m of the first result.
        assertEquals(507891.9322, Double.parseDouble(moved.get(2).getText()), 0.005);
    }

    @Test(timeout = 120000)
    public void j17FileWithDatesMovesEachRowToItsEndEpochWithSheets() throws Exception {
        File in = folder.newFile("in.csv");
        // Each row carries the height, start date and end date after the coordinates; P2 starts
        // from 01/06/2010.
        Files.write(in.toPath(), asList(P1 + ",2550,01/01/2014,01/01/2018", "P2,4.5,-74.5,2600,01/06/2010,01/01/2018"));
        File out = new File(folder.getRoot(), "out.csv");

        // Combos from the top: ID, Latitud, Longitud, F.Rastreo, F.Referencia, Altura.
        assertEquals(singletonList("El archivo ha sido calculado"), file("epocharchive", in, false, "Geocéntricas", out, 1, 2, 3, 5, 6, 4));
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(3, lines.size());
        // P1 runs from 2014 to 2018 at 2550 m, so it must match the J16 result exactly; P2 is only
        // counted, not checked.
        assertEquals("P1,1744865.2508,-6116283.1729,507891.9322," + SHEETS, lines.get(1));
    }

    @Test(timeout = 120000)
    public void epochFileTakesTheBogotaOriginsAndNamesTheLineOfABadRow() throws Exception {
        JInternalFrame frame = open(principal, "epocharchive");
        OriginArchivePanel arrivalOrigin = all(frame, OriginArchivePanel.class).get(1);
        run(() -> {
            button(all(frame, ArrivalCoordinatesArchivePanel.class).get(0), "Gauss-Krüger").doClick();
            button(all(frame, ReferenceSystemPanel.class).get(1), "Datum Bogotá").doClick();
            button(arrivalOrigin, "Manual").doClick();
        });
        // assertSame checks identity: the combo must hold the config's own Bogotá Gauss-Krüger
        // origin objects, not copies.
        assertSame(config.getOriginsGaussBogota().get(0), all(arrivalOrigin, JComboBox.class).get(0).getItemAt(0));
        // The frame is closed so that file() opens a fresh one from the menu.
        run(frame::dispose);

        File in = sheet("in.xlsx", "P1;4.6;-74.1;01/01/2014;01/01/2018", "P2;4.5;-74.5;01/06/2010;01/01/2018",
                "P3;abc;-74.5;01/06/2010;01/01/2018");
        // Five combos map the ID, latitude, longitude and the two dates; there is no height
        // column, and the row error is the only message.
        assertEquals(singletonList(MessageUtil.getMessage("ERROR_LINEA", "3")),
                file("epocharchive", in, false, "Geocéntricas", new File(folder.getRoot(), "out.csv"), 1, 2, 3, 4, 5));
    }
}
