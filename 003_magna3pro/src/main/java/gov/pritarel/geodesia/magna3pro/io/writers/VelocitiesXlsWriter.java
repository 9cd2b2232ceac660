/*
 * Builds an Excel workbook in memory with one row per point: ID, latitude, longitude, optional
 * ellipsoidal height and the caller's velocity strings. All of these are stored as text cells
 * using the configured decimal mark. The file-name suffix decides the workbook format, writeHeader
 * fills row 0, write and writeString add rows from 1 upward through the rows counter, and
 * closeFile saves everything at once.
 */
package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class VelocitiesXlsWriter implements MagnaWriter {

    public VelocitiesXlsWriter(MagnaIOConfig config) throws IOException {
        this.magnaWriterConfig = config;
        File file = config.getFile();
        String name = file.getName();
        // This is a case-sensitive suffix test: only names ending in "xls" get HSSFWorkbook, while
        // ".xlsx" and any other name get XSSFWorkbook.
        if (name.endsWith("xls")) {
            workBook = new HSSFWorkbook();
        } else {
            workBook = new XSSFWorkbook();
        }
        workSheet = workBook.createSheet("Coordenadas");
    }

    public MagnaIOConfig getWriterConfig() {
        return magnaWriterConfig;
    }

    @Override
    public void setWriterConfig(CoordinateIOConfig config) {
        this.magnaWriterConfig = config;
    }

    @Override
    public void write(CoordinatePoint coordinate, String... velocities) throws IOException {
        // rows starts at 0, so the first data row is row 1 and the header row stays untouched.
        rows++;
        Row row = workSheet.createRow(rows);
        doVelocity(row, coordinate, velocities);
    }

    @Override
    public void writeString(String line) throws IOException {
        rows++;
        Row row = workSheet.createRow(rows);
        Cell cell = row.createCell(0);
        cell.setCellValue(line);
    }

    public void writeHeader() throws IOException {
        Row row = workSheet.createRow(0);

        doheaderVelocities(row);

    }

    private void doheaderVelocities(Row row) throws IOException {
        //ponemos la cabecera de las celdas
        Cell cell = row.createCell(0);
        cell.setCellValue("ID");
        cell = row.createCell(1);
        cell.setCellValue("Latitud");
        cell = row.createCell(2);
        cell.setCellValue("Longitud");
        // pos is the next free column. The five velocity headers start at D without height, or at
        // E with it.
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue("V(S-N)");
        pos++;
        cell = row.createCell(pos);
        cell.setCellValue("V(W-E)");
        pos++;
        cell = row.createCell(pos);
        cell.setCellValue("V(X)");
        pos++;
        cell = row.createCell(pos);
        cell.setCellValue("V(Y)");
        pos++;
        cell = row.createCell(pos);
        cell.setCellValue("V(Z)");
    }

    private void doVelocity(Row row, CoordinatePoint coordinate, String... velocities) throws IOException {
        DecimalFormat nf = new DecimalFormat("###.##");
        nf.setMaximumFractionDigits(3);
        // dec is the default locale's decimal mark, read from nf; nf itself formats nothing.
        char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();

        // Only the first character is used, so an empty configured separator throws
        // StringIndexOutOfBoundsException.
        char decimal = magnaWriterConfig.getDecimalSeparator().charAt(0);

        EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String latitude = ellipsoidalCoordinate.getLatitude().toString();
        String longitude = ellipsoidalCoordinate.getLongitude().toString();
        // String.valueOf(double) prints a dot, which is swapped for the configured mark. With
        // height off the string is blanked and no height cell is created.
        String height = String.valueOf(ellipsoidalCoordinate.getEllipsoidalHeight()).replace('.', decimal);
        if (!((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            height = "";
        }

        latitude = latitude.replace(dec, decimal);
        latitude = latitude.replace(" ", "");
        longitude = longitude.replace(dec, decimal);
        longitude = longitude.replace(" ", "");
        height = height.replace(dec, decimal);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);
        cell = row.createCell(1);
        // Angles and height go in as text rather than numbers, so the configured decimal mark is
        // kept exactly.
        cell.setCellValue(latitude);
        cell = row.createCell(2);
        cell.setCellValue(longitude);
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(pos);
            cell.setCellValue(height);
            pos++;
        }
        // Each velocity string gets its own cell from pos onward, in the order given, with its
        // default-locale mark replaced.
        for (String data : velocities) {
            data = data.replace(dec, decimal);
            cell = row.createCell(pos);
            cell.setCellValue(data);
            pos++;
        }
    }

    public void closeFile() throws IOException {
        // Creates or truncates the target file and writes the whole workbook. The finally block
        // closes the stream even if the write fails.
        FileOutputStream fileOut = new FileOutputStream(magnaWriterConfig.getFile());
        try {
            workBook.write(fileOut);
            fileOut.flush();
        } finally {
            fileOut.close();
        }
    }

    private MagnaIOConfig magnaWriterConfig;
    private Workbook workBook;
    private Sheet workSheet;
    /**
     * Index of the last row filled by write or writeString. Row 0 is reserved for the header.
     */
    private int rows;
}
