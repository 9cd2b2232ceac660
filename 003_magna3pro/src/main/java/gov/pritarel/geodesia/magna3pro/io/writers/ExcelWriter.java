/*
 * Builds a spreadsheet of coordinate results in memory with Apache POI and saves it to the
 * configured file only when closeFile is called. The file name picks the format: a name ending in
 * "xls" gets the older binary workbook, and any other name gets the XML workbook. The coordinate
 * type given to the constructor sets the column layout for both the header and the data rows.
 * writeHeader fills row 0, while write and writeString share a row counter and each moves it
 * forward before creating a row, so data starts at row 1. When the config asks for height, one
 * extra column goes in before the trailing columns and moves them one place right. The expected
 * order is writeHeader, then any number of writes, then closeFile.
 */
package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Stores the coordinates in an excel file.
 */
public class ExcelWriter implements MagnaWriter {

    /**
     * Set to Locale.US again by each data-row method, so its value only matters inside the method
     * that set it.
     */
    private Locale localConfig;
    /**
     * Rebuilt from localConfig on every data row and shared by that row's formatters. US symbols
     * make the decimal point a '.', so Double.parseDouble can read the formatted text back.
     */
    private DecimalFormatSymbols decimalFormatSymbols;
    private MagnaIOConfig magnaWriterConfig;
    private EnumCoordinate enumCoordinate;
    /**
     * Kept in memory until closeFile writes it out. Until then nothing reaches disk.
     */
    private Workbook workBook;
    private Sheet workSheet;
    /**
     * Index of the last row made by write or writeString. It starts at 0, the header row, and each
     * call adds one before creating its row.
     */
    private int rows;

    /**
     * Reads only the file's name here, to choose the format. The check is case-sensitive and looks
     * at the end of the name: "puntos.xls" gets HSSF, while "puntos.xlsx" and "PUNTOS.XLS" both
     * get XSSF. No output file is opened until closeFile.
     */
    public ExcelWriter(MagnaIOConfig magnaWriterConfig, EnumCoordinate enumCoordinate) throws IOException {
        this.enumCoordinate = enumCoordinate;
        this.magnaWriterConfig = magnaWriterConfig;
        File file = magnaWriterConfig.getFile();
        String name = file.getName();
        if (name.endsWith("xls")) {
            workBook = new HSSFWorkbook();
        } else {
            workBook = new XSSFWorkbook();
        }

        workSheet = workBook.createSheet("Coordenadas");
    }

    @Override
    public MagnaIOConfig getWriterConfig() {
        return magnaWriterConfig;
    }

    /**
     * Later height, degree-format and file-path lookups read the new config. The workbook format
     * chosen from the first file name in the constructor does not change.
     */
    @Override
    public void setWriterConfig(CoordinateIOConfig writerConfig) {
        magnaWriterConfig = writerConfig;
    }

    /**
     * Adds one to rows before creating the row, so the first call after writeHeader lands on row
     * 1. Any other enum value still uses up a row index and leaves it empty. The Ellipsoidal,
     * Cartesian3D, UTM and CTM12 layouts read nonCalculable[0] through [9] into the ten scale
     * columns, so fewer than ten strings throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void write(CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {
        rows++;
        Row row = workSheet.createRow(rows);
        switch (enumCoordinate) {
            case Ellipsoidal:

                doEllipsoidal(row, coordinatePoint, nonCalculable);
                break;

            case Cartesian3D:
                doCartesian3D(row, coordinatePoint, nonCalculable);
                break;

            case PGauss:
            case PCartesian:
                doCoordinate2D(row, coordinatePoint, nonCalculable);
                break;

            case UTM:
                doUTM(row, coordinatePoint, nonCalculable);
                break;

            case CTM12:
                doCTM12(row, coordinatePoint, nonCalculable);
                break;

            default:
                break;
        }
    }

    /**
     * Puts a one-cell text row in column 0. It uses the same counter as write, so the text sits in
     * sequence between coordinate rows.
     */
    @Override
    public void writeString(String string) throws IOException {
        rows++;
        Row row = workSheet.createRow(rows);
        Cell cell = row.createCell(0); // para crear una celda, se necesita una linea.
        cell.setCellValue(string); // se toca la celda y se utiliza el metodo setCellValue para escribir valores
    }

    /**
     * Always writes row 0, whatever rows already holds. The header columns chosen here must line
     * up with the matching data-row method for the same enum value.
     */
    @Override
    public void writeHeader() throws IOException {
        // crear una fila e indica numero de linea
        Row row = workSheet.createRow(0);
        switch (enumCoordinate) {
            case Ellipsoidal:
                doheaderEllipsoidal(row);
                break;

            case Cartesian3D:
                doHeaderCartesian3D(row);
                break;

            case PGauss:
            case PCartesian:
                doHeaderCoordinate2D(row);
                break;

            case UTM:
                doHeaderUTM(row);
                break;

            case CTM12:
                doHeaderCTM12(row);
                break;

            default:
                break;
        }
    }

    /**
     * Layout is ID, Latitud, Longitud, an optional height in column 3, then ten scale labels.
     * Without height the scales fill columns 3–12; with height they fill columns 4–13, the same
     * columns doEllipsoidal fills.
     */
    private void doheaderEllipsoidal(Row row) throws IOException {

        Cell cell = row.createCell(0);
        cell.setCellValue("ID");

        cell = row.createCell(1);
        cell.setCellValue("Latitud");

        cell = row.createCell(2);
        cell.setCellValue("Longitud");

        int pos = 3;

        // getWriterConfig returns MagnaIOConfig, and isHeight exists only on CoordinateIOConfig. A
        // config of any other type throws ClassCastException here, and the same applies to each
        // isHeight check below.
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");

            pos++;
        }
        // columna de escala
        {
            // The ten labels run from the coarsest to the finest scale, matching nonCalculable[0]
            // to [9] in the data rows.
            cell = row.createCell(pos);
            cell.setCellValue("1:500000");

            cell = row.createCell(pos + 1);
            cell.setCellValue("1:200000");

            cell = row.createCell(pos + 2);
            cell.setCellValue("1:100000");

            cell = row.createCell(pos + 3);
            cell.setCellValue("1:50000");

            cell = row.createCell(pos + 4);
            cell.setCellValue("1:25000");

            cell = row.createCell(pos + 5);
            cell.setCellValue("1:10000");

            cell = row.createCell(pos + 6);
            cell.setCellValue("1:5000");

            cell = row.createCell(pos + 7);
            cell.setCellValue("1:2000");

            cell = row.createCell(pos + 8);
            cell.setCellValue("1:1000");

            cell = row.createCell(pos + 9);
            cell.setCellValue("1:500");
        }
    }

    /**
     * This layout has no height option, so every column is fixed: ID and X, Y, Z in columns 0–3,
     * then scales in columns 4–13.
     */
    private void doHeaderCartesian3D(Row row) throws IOException {

        Cell cell = row.createCell(0);
        cell.setCellValue("ID");

        cell = row.createCell(1);
        cell.setCellValue("X");

        cell = row.createCell(2);
        cell.setCellValue("Y");

        cell = row.createCell(3);
        cell.setCellValue("Z");

        // columna de escala
        {
            cell = row.createCell(4);
            cell.setCellValue("1:500000");

            cell = row.createCell(5);
            cell.setCellValue("1:200000");

            cell = row.createCell(6);
            cell.setCellValue("1:100000");

            cell = row.createCell(7);
            cell.setCellValue("1:50000");

            cell = row.createCell(8);
            cell.setCellValue("1:25000");

            cell = row.createCell(9);
            cell.setCellValue("1:10000");

            cell = row.createCell(10);
            cell.setCellValue("1:5000");

            cell = row.createCell(11);
            cell.setCellValue("1:2000");

            cell = row.createCell(12);
            cell.setCellValue("1:1000");

            cell = row.createCell(13);
            cell.setCellValue("1:500");
        }
    }

    /**
     * Used for both PGauss and PCartesian. It has no scale columns. The last column, Origen, lands
     * at 3 without height or 4 with it.
     */
    private void doHeaderCoordinate2D(Row row) throws IOException {

        Cell cell = row.createCell(0);
        cell.setCellValue("ID");

        cell = row.createCell(1);
        cell.setCellValue("Norte");

        cell = row.createCell(2);
        cell.setCellValue("Este");

        int pos = 3;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");

            pos++;
        }

        cell = row.createCell(pos);
        cell.setCellValue("Origen");
    }

    /**
     * Zona takes fixed column 3, so the optional height goes to column 4, and the ten scales start
     * at 4 without height or 5 with it.
     */
    private void doHeaderUTM(Row row) throws IOException {

        Cell cell = row.createCell(0);
        cell.setCellValue("ID");

        cell = row.createCell(1);
        cell.setCellValue("X");

        cell = row.createCell(2);
        cell.setCellValue("Y");

        cell = row.createCell(3);
        cell.setCellValue("Zona");

        int pos = 4;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(4);
            cell.setCellValue("Altura_Elipsoidal");

            pos++;
        }

        cell = row.createCell(pos);
        cell.setCellValue("1:500000");

        cell = row.createCell(pos + 1);
        cell.setCellValue("1:200000");

        cell = row.createCell(pos + 2);
        cell.setCellValue("1:100000");

        cell = row.createCell(pos + 3);
        cell.setCellValue("1:50000");

        cell = row.createCell(pos + 4);
        cell.setCellValue("1:25000");

        cell = row.createCell(pos + 5);
        cell.setCellValue("1:10000");

        cell = row.createCell(pos + 6);
        cell.setCellValue("1:5000");

        cell = row.createCell(pos + 7);
        cell.setCellValue("1:2000");

        cell = row.createCell(pos + 8);
        cell.setCellValue("1:1000");

        cell = row.createCell(pos + 9);
        cell.setCellValue("1:500");
    }

    /**
     * Same layout as the ellipsoidal header, with Norte/Este in place of the angles: scales start
     * at column 3, or at 4 when height is shown.
     */
    private void doHeaderCTM12(Row row) throws IOException {

        Cell cell = row.createCell(0);
        cell.setCellValue("ID");

        cell = row.createCell(1);
        cell.setCellValue("Norte");

        cell = row.createCell(2);
        cell.setCellValue("Este");

        int pos = 3;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");

            pos++;
        }

        // columna de escala
        {
            cell = row.createCell(pos);
            cell.setCellValue("1:500000");

            cell = row.createCell(pos + 1);
            cell.setCellValue("1:200000");

            cell = row.createCell(pos + 2);
            cell.setCellValue("1:100000");

            cell = row.createCell(pos + 3);
            cell.setCellValue("1:50000");

            cell = row.createCell(pos + 4);
            cell.setCellValue("1:25000");

            cell = row.createCell(pos + 5);
            cell.setCellValue("1:10000");

            cell = row.createCell(pos + 6);
            cell.setCellValue("1:5000");

            cell = row.createCell(pos + 7);
            cell.setCellValue("1:2000");

            cell = row.createCell(pos + 8);
            cell.setCellValue("1:1000");

            cell = row.createCell(pos + 9);
            cell.setCellValue("1:500");
        }
    }

    /**
     * Writes one ellipsoidal point. In decimal-degree mode the angles go in as numbers; otherwise
     * they go in as text cells. An optional height and the ten scale strings follow.
     */
    private void doEllipsoidal(Row row, CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {

        localConfig = Locale.US;

        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);
        // The "###.##" pattern has no grouping, so a formatted value contains only digits, a sign
        // and '.', and can be parsed back safely. The setMaximumFractionDigits call below
        // overrides the pattern's two places.
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        DecimalFormat nd = new DecimalFormat("###.##", decimalFormatSymbols);
        nd.setMaximumFractionDigits(9);

        // Only the first coordinate of the point is written. If the point does not hold an
        // EllipsoidalCoordinate there, the cast fails.
        EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinatePoint.getCoordinates().getFirstCoordinate();

        String id = coordinatePoint.getId();

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        String latitude = null;
        String longitude = null;

        if (magnaWriterConfig.isDecimalDeg()) {

            // Formatting then parsing rounds each angle to at most nine decimals before it is
            // stored as a number. For example, 4.59620418765 becomes "4.596204188" and then the
            // double 4.596204188.
            String lat = nd.format(ellipsoidalCoordinate.getLatitude().getDecimal());
            String lon = nd.format(ellipsoidalCoordinate.getLongitude().getDecimal());

            latitude = String.valueOf(lat);
            longitude = String.valueOf(lon);

            double Latitude1 = Double.parseDouble(latitude);
            double Longitude1 = Double.parseDouble(longitude);

            cell = row.createCell(1);
            cell.setCellValue(Latitude1);

            cell = row.createCell(2);
            cell.setCellValue(Longitude1);

        } else {

            // Uses the angle objects' own text form. Commas become dots and spaces are dropped,
            // and the result is stored as a text cell, so spreadsheet formulas will not treat it
            // as a number.
            latitude = String.valueOf(ellipsoidalCoordinate.getLatitude());
            longitude = String.valueOf(ellipsoidalCoordinate.getLongitude());

            latitude = latitude.replace(",", ".");
            latitude = latitude.replace(" ", "");

            longitude = longitude.replace(",", ".");
            longitude = longitude.replace(" ", "");

            cell = row.createCell(1);
            cell.setCellValue(latitude);

            cell = row.createCell(2);
            cell.setCellValue(longitude);
        }

        int pos = 3;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(pos);
            // Rounds to at most three decimals, and trailing zeros are dropped. For example,
            // 2546.78951 becomes "2546.79" and is stored as 2546.79.
            String height = nf.format(ellipsoidalCoordinate.getEllipsoidalHeight());
            double Height = Double.parseDouble(height);
            cell.setCellValue(Height);

            pos++;
        }

        // The ten scale strings go into consecutive columns starting right after the height, or
        // after the longitude when no height is shown.
        cell = row.createCell(pos);
        cell.setCellValue(nonCalculable[0]);

        cell = row.createCell(pos + 1);
        cell.setCellValue(nonCalculable[1]);

        cell = row.createCell(pos + 2);
        cell.setCellValue(nonCalculable[2]);

        cell = row.createCell(pos + 3);
        cell.setCellValue(nonCalculable[3]);

        cell = row.createCell(pos + 4);
        cell.setCellValue(nonCalculable[4]);

        cell = row.createCell(pos + 5);
        cell.setCellValue(nonCalculable[5]);

        cell = row.createCell(pos + 6);
        cell.setCellValue(nonCalculable[6]);

        cell = row.createCell(pos + 7);
        cell.setCellValue(nonCalculable[7]);

        cell = row.createCell(pos + 8);
        cell.setCellValue(nonCalculable[8]);

        cell = row.createCell(pos + 9);
        cell.setCellValue(nonCalculable[9]);
    }

    /**
     * Each axis is rounded to at most four decimals by formatting and then parsing, and stored as
     * a number. The scale strings always fill columns 4–13 because this layout has no height
     * column.
     */
    private void doCartesian3D(Row row, CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {

        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(4);

        Cartesian3DCoordinate cartesian3DCoordinate = (Cartesian3DCoordinate) coordinatePoint.getCoordinates().getFirstCoordinate();

        String id = coordinatePoint.getId();
        String x = nf.format(cartesian3DCoordinate.getX());
        double X = Double.parseDouble(x);
        String y = nf.format(cartesian3DCoordinate.getY());
        double Y = Double.parseDouble(y);
        String z = nf.format(cartesian3DCoordinate.getZ());
        double Z = Double.parseDouble(z);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        cell = row.createCell(1);
        cell.setCellValue(X);

        cell = row.createCell(2);
        cell.setCellValue(Y);

        cell = row.createCell(3);
        cell.setCellValue(Z);

        cell = row.createCell(4);
        cell.setCellValue(nonCalculable[0]);

        cell = row.createCell(5);
        cell.setCellValue(nonCalculable[1]);

        cell = row.createCell(6);
        cell.setCellValue(nonCalculable[2]);

        cell = row.createCell(7);
        cell.setCellValue(nonCalculable[3]);

        cell = row.createCell(8);
        cell.setCellValue(nonCalculable[4]);

        cell = row.createCell(9);
        cell.setCellValue(nonCalculable[5]);

        cell = row.createCell(10);
        cell.setCellValue(nonCalculable[6]);

        cell = row.createCell(11);
        cell.setCellValue(nonCalculable[7]);

        cell = row.createCell(12);
        cell.setCellValue(nonCalculable[8]);

        cell = row.createCell(13);
        cell.setCellValue(nonCalculable[9]);
    }

    private void doCoordinate2D(Row row, CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {

        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        // The round-trip through Object lets the cast compile whatever type getFirstCoordinate
        // declares. A first coordinate that is not a Coordinate2D fails at run time.
        Coordinate2D coordiate2D = (Coordinate2D) (Object) coordinatePoint.getCoordinates().getFirstCoordinate();

        String id = coordinatePoint.getId();
        String north = nf.format(coordiate2D.getN());
        double North = Double.parseDouble(north);
        String east = nf.format(coordiate2D.getE());
        double East = Double.parseDouble(east);
        // The origin goes into the last column as its toString text. A null origin throws
        // NullPointerException here.
        String origin = coordiate2D.getOrigin().toString();

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        cell = row.createCell(1);
        cell.setCellValue(North);

        cell = row.createCell(2);
        cell.setCellValue(East);

        int pos = 3;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(pos);
            // The height value comes from the point's leveling height, not from the coordinate
            // object.
            String height = nf.format(coordinatePoint.getLevelingHeight());
            double Height = Double.parseDouble(height);
            cell.setCellValue(Height);

            pos++;
        }

        cell = row.createCell(pos);
        cell.setCellValue(origin);
    }

    private void doUTM(Row row, CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {

        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        CoordinateUTM coordiateUTM = (CoordinateUTM) coordinatePoint.getCoordinates().getFirstCoordinate();

        String id = coordinatePoint.getId();
        String x = nf.format(coordiateUTM.getX());
        double X = Double.parseDouble(x);
        String y = nf.format(coordiateUTM.getY());
        double Y = Double.parseDouble(y);

        // The zone number uses the same three-decimal formatter, so a whole zone such as 18.0
        // prints as "18". Below, it is joined directly to the hemisphere's text with no separator,
        // all in one text cell.
        String h = nf.format(coordiateUTM.getH());

        EnumHemisphere Hemisphere = coordiateUTM.getEnumHemisphere();

        String Latitud = String.valueOf(Hemisphere);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        cell = row.createCell(1);
        cell.setCellValue(X);

        cell = row.createCell(2);
        cell.setCellValue(Y);

        cell = row.createCell(3);
        cell.setCellValue(h + Latitud);

        int pos = 4;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(pos);
            // As in the 2D layout, the height comes from the point's leveling height.
            String height = nf.format(coordinatePoint.getLevelingHeight());
            double Height = Double.parseDouble(height);

            cell.setCellValue(Height);

            pos++;
        }

        cell = row.createCell(pos);
        cell.setCellValue(nonCalculable[0]);

        cell = row.createCell(pos + 1);
        cell.setCellValue(nonCalculable[1]);

        cell = row.createCell(pos + 2);
        cell.setCellValue(nonCalculable[2]);

        cell = row.createCell(pos + 3);
        cell.setCellValue(nonCalculable[3]);

        cell = row.createCell(pos + 4);
        cell.setCellValue(nonCalculable[4]);

        cell = row.createCell(pos + 5);
        cell.setCellValue(nonCalculable[5]);

        cell = row.createCell(pos + 6);
        cell.setCellValue(nonCalculable[6]);

        cell = row.createCell(pos + 7);
        cell.setCellValue(nonCalculable[7]);

        cell = row.createCell(pos + 8);
        cell.setCellValue(nonCalculable[8]);

        cell = row.createCell(pos + 9);
        cell.setCellValue(nonCalculable[9]);
    }

    private void doCTM12(Row row, CoordinatePoint coordinatePoint, String... nonCalculable) throws IOException {

        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        // Has the same settings as nf and is used only for the height column.
        DecimalFormat nh = new DecimalFormat("###.##", decimalFormatSymbols);
        nh.setMaximumFractionDigits(3);

        CTM12Coordinate ctm12Coordinate = (CTM12Coordinate) coordinatePoint.getCoordinates().getFirstCoordinate();

        String id = coordinatePoint.getId();
        String north = nf.format(ctm12Coordinate.getNorth());
        double North = Double.parseDouble(north);
        String east = nf.format(ctm12Coordinate.getEast());
        double East = Double.parseDouble(east);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        cell = row.createCell(1);
        cell.setCellValue(North);

        cell = row.createCell(2);
        cell.setCellValue(East);

        int pos = 3;

        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {

            cell = row.createCell(pos);
            // Height comes from the point's leveling height, rounded to at most three decimals,
            // and is stored as a number.
            String height = nh.format(coordinatePoint.getLevelingHeight());
            double Height = Double.parseDouble(height);
            cell.setCellValue(Height);

            pos++;
        }

        cell = row.createCell(pos);
        cell.setCellValue(nonCalculable[0]);

        cell = row.createCell(pos + 1);
        cell.setCellValue(nonCalculable[1]);

        cell = row.createCell(pos + 2);
        cell.setCellValue(nonCalculable[2]);

        cell = row.createCell(pos + 3);
        cell.setCellValue(nonCalculable[3]);

        cell = row.createCell(pos + 4);
        cell.setCellValue(nonCalculable[4]);

        cell = row.createCell(pos + 5);
        cell.setCellValue(nonCalculable[5]);

        cell = row.createCell(pos + 6);
        cell.setCellValue(nonCalculable[6]);

        cell = row.createCell(pos + 7);
        cell.setCellValue(nonCalculable[7]);

        cell = row.createCell(pos + 8);
        cell.setCellValue(nonCalculable[8]);

        cell = row.createCell(pos + 9);
        cell.setCellValue(nonCalculable[9]);
    }

    @Override
    public void closeFile() throws IOException {
        // Creates or truncates the target file and writes out the whole workbook in one go. The
        // finally block closes the stream even when writing fails. Rows added after this call
        // reach disk only if closeFile is called again.
        FileOutputStream fileOut = new FileOutputStream(magnaWriterConfig.getFile());
        try {
            workBook.write(fileOut);
            fileOut.flush();
        } finally {
            fileOut.close();
        }
    }
}
