/*
 * Builds an Excel workbook in memory that lists coordinate points, one row per point, each with a
 * caller-given ondulation value, and saves it to the configured file only when closeFile runs. The
 * constructor picks the binary or the XML workbook format from the file name and creates a single
 * sheet. writeHeader fills row 0, while write and writeString add rows from 1 upward through the
 * shared rows counter. The column layout depends on the coordinate kind fixed at construction and
 * on the config's height flag, and each header method must lay out its columns the same way as its
 * matching data method.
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

public class OndulationXlsWriter implements MagnaWriter {

    /**
     * Constructor a partir de una IOConfig
     *
     * @param config objeto de la clase MagnaIOConfig
     */
    public OndulationXlsWriter(MagnaIOConfig config, EnumCoordinate enumCoordinate) throws IOException {
        this.enumCoordinate = enumCoordinate;
        // The height checks below cast this config to CoordinateIOConfig, so the object passed
        // here must also be a CoordinateIOConfig or those checks throw ClassCastException.
        this.magnaWriterConfig = config;
        File file = config.getFile();
        String name = file.getName();
        // The check is a case-sensitive suffix test on the whole name: "puntos.xls" gets
        // HSSFWorkbook, while "puntos.xlsx", "PUNTOS.XLS" or a name with no extension get
        // XSSFWorkbook.
        if (name.endsWith("xls")) {
            workBook = new HSSFWorkbook();
        } else {
            workBook = new XSSFWorkbook();
        }
        // This is the only sheet, and every row is written to it in memory; nothing reaches the
        // disk before closeFile.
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
    public void write(CoordinatePoint coordinate, String... ondulation) throws IOException {
        // Pre-increment: rows starts at 0, so the first call fills row 1 and row 0 stays free for
        // the header. writeString shares the counter, so text lines and point rows appear in call
        // order.
        rows++;
        Row row = workSheet.createRow(rows);
        // Every branch writes only ondulation[0], so at least one value must be passed or
        // ArrayIndexOutOfBoundsException is thrown. An enum value not listed here leaves the new
        // row empty.
        switch (enumCoordinate) {
            case Ellipsoidal: {
                doEllipsoidal(row, coordinate, ondulation);
                break;
            }
            case Cartesian3D: {
                doCartesian3D(row, coordinate, ondulation);
                break;
            }
            // Both planar kinds share one layout and one data method.
            case PGauss:
            case PCartesian: {
                doCoordinate2D(row, coordinate, ondulation);
                break;
            }
            case UTM: {
                doUTM(row, coordinate, ondulation);
                break;
            }
            case CTM12: {
                doCTM12(row, coordinate, ondulation);
                break;
            }
        }
    }

    @Override
    public void writeString(String line) throws IOException {
        // Puts a free text line in column A of the next row, using the same counter as write.
        rows++;
        Row row = workSheet.createRow(rows);
        Cell cell = row.createCell(0);
        cell.setCellValue(line);
    }

    /**
     * Always writes row 0, which write and writeString never use, so it can be called before or
     * after the data rows.
     */
    public void writeHeader() throws IOException {
        Row row = workSheet.createRow(0);

        switch (enumCoordinate) {
            case Ellipsoidal: {
                doheaderEllipsoidal(row);
                break;
            }
            case Cartesian3D: {
                doHeaderCartesian3D(row);
                break;
            }
            case PGauss:
            case PCartesian: {
                doHeaderCoordinate2D(row);
                break;
            }
            case UTM: {
                doHeaderUTM(row);
                break;
            }
            case CTM12: {
                doHeaderCTM12(row);
                break;
            }
        }
    }

    private void doheaderEllipsoidal(Row row) throws IOException {
        //ponemos la cabecera de las celdas
        Cell cell = row.createCell(0);
        cell.setCellValue("ID");
        cell = row.createCell(1);
        cell.setCellValue("Latitud");
        cell = row.createCell(2);
        cell.setCellValue("Longitud");
        // pos is the next free column. With height on, Ondulación moves from column 3 (D) to 4
        // (E), the same shift that doEllipsoidal applies to the values.
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue("Ondulación");
    }

    /**
     * The Cartesian layout is fixed at five columns, A to E, and has no height option.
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
        cell = row.createCell(4);
        cell.setCellValue("Ondulación");
    }

    private void doHeaderCoordinate2D(Row row) throws IOException {
        Cell cell = row.createCell(0);
        cell.setCellValue("ID");
        cell = row.createCell(1);
        cell.setCellValue("Norte");
        cell = row.createCell(2);
        cell.setCellValue("Este");
        // The planar layout adds Origen before Ondulación. These two land in columns D and E
        // without height, or in E and F with it.
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(3);
            cell.setCellValue("Altura_Elipsoidal");
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue("Origen");
        cell = row.createCell(pos + 1);
        cell.setCellValue("Ondulación");
    }

    private void doHeaderUTM(Row row) throws IOException {
        Cell cell = row.createCell(0);
        cell.setCellValue("ID");
        cell = row.createCell(1);
        cell.setCellValue("X");
        cell = row.createCell(2);
        cell.setCellValue("Y");
        cell = row.createCell(3);
        cell.setCellValue("Zona");
        // The optional columns start at 4 because Zona takes column 3.
        int pos = 4;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(4);
            cell.setCellValue("Altura_Elipsoidal");
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue("Ondulación");
    }

    /**
     * Same as the planar layout but without an Origen column.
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
        cell = row.createCell(pos);
        cell.setCellValue("Ondulación");
    }

    private void doEllipsoidal(Row row, CoordinatePoint coordinate, String... ondulation) throws IOException {
        //usamos punto como separador decimal
        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);

        // The pattern has no grouping separator, so large values print without thousands marks and
        // stay parseable. Its two-digit fraction limit is overridden: nf keeps up to 3 decimals
        // for height and nd up to 9 for degrees, rounding half-even and dropping trailing zeros,
        // for example 40.4167754321 becomes "40.416775432".
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        DecimalFormat nd = new DecimalFormat("###.##", decimalFormatSymbols);
        nd.setMaximumFractionDigits(9);

        // The point's first coordinate must be an EllipsoidalCoordinate, or this cast throws
        // ClassCastException.
        EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        String latitude = null;
        String longitude = null;

        // Formatting and then parsing back rounds the angle to 9 decimals while still producing a
        // numeric cell.
        if (magnaWriterConfig.isDecimalDeg()) {
            String lat = nd.format(ellipsoidalCoordinate.getLatitude().getDecimal());
            String lon = nd.format(ellipsoidalCoordinate.getLongitude().getDecimal());

            latitude = String.valueOf(lat);
            longitude = String.valueOf(lon);

            double latitudeValue = Double.parseDouble(latitude);
            double longitudeValue = Double.parseDouble(longitude);

            cell = row.createCell(1);
            cell.setCellValue(latitudeValue);
            cell = row.createCell(2);
            cell.setCellValue(longitudeValue);
        } else {
            // Otherwise the angles are stored as text taken from their own toString forms, with
            // commas turned into dots and every space removed, so these cells are not numeric.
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
        // The height here comes from the ellipsoidal coordinate itself and is rounded to 3
        // decimals, for example 652.48761 becomes 652.488.
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(pos);
            String height = nf.format(ellipsoidalCoordinate.getEllipsoidalHeight());
            double heightValue = Double.parseDouble(height);
            cell.setCellValue(heightValue);
            pos++;
        }
        cell = row.createCell(pos);
        // The ondulation is stored as a text cell, exactly as passed.
        cell.setCellValue(ondulation[0]);
    }

    private void doCartesian3D(Row row, CoordinatePoint coordinate, String... ondulation) throws IOException {
        //usamos punto como separador decimal
        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);

        // Cartesian values keep up to 4 decimals, for example 4849202.39981 becomes 4849202.3998.
        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(4);

        Cartesian3DCoordinate cartesian3DCoordinate = (Cartesian3DCoordinate) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String x = nf.format(cartesian3DCoordinate.getX());
        double xValue = Double.parseDouble(x);
        String y = nf.format(cartesian3DCoordinate.getY());
        double yValue = Double.parseDouble(y);
        String z = nf.format(cartesian3DCoordinate.getZ());
        double zValue = Double.parseDouble(z);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);

        cell = row.createCell(1);
        cell.setCellValue(xValue);
        cell = row.createCell(2);
        cell.setCellValue(yValue);
        cell = row.createCell(3);
        cell.setCellValue(zValue);
        cell = row.createCell(4);
        cell.setCellValue(ondulation[0]);
    }

    private void doCoordinate2D(Row row, CoordinatePoint coordinate, String... ondulation) throws IOException {
        //usamos punto como separador decimal
        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);

        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        // The cast goes through Object so it compiles whatever the declared return type is. The
        // object must still be a Coordinate2D at run time.
        Coordinate2D coordiate2D = (Coordinate2D) (Object) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String north = nf.format(coordiate2D.getN());
        double northValue = Double.parseDouble(north);
        String east = nf.format(coordiate2D.getE());
        double eastValue = Double.parseDouble(east);
        // getOrigin must not be null here. Its toString result is written as text in the Origen
        // column.
        String origin = coordiate2D.getOrigin().toString();

        Cell cell = row.createCell(0);
        cell.setCellValue(id);
        cell = row.createCell(1);
        cell.setCellValue(northValue);
        cell = row.createCell(2);
        cell.setCellValue(eastValue);
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(pos);
            // In planar rows the height cell takes the point's leveling height, rounded to 3
            // decimals, and not a value read from the coordinate.
            String height = nf.format(coordinate.getLevelingHeight());
            double heightValue = Double.parseDouble(height);
            cell.setCellValue(heightValue);
            pos++;
        }
        // Origen and Ondulación follow the optional height column, matching doHeaderCoordinate2D.
        cell = row.createCell(pos);
        cell.setCellValue(origin);
        cell = row.createCell(pos + 1);
        cell.setCellValue(ondulation[0]);

    }

    private void doUTM(Row row, CoordinatePoint coordinate, String... ondulation) throws IOException {

        //usamos punto como separador decimal
        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);

        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        CoordinateUTM coordiateUTM = (CoordinateUTM) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String x = nf.format(coordiateUTM.getX());
        double xValue = Double.parseDouble(x);
        String y = nf.format(coordiateUTM.getY());
        double yValue = Double.parseDouble(y);
        // getH() is rounded with the same 3-decimal rule but kept as text, then joined directly to
        // the hemisphere's string form in a single cell under the Zona header.
        String h = nf.format(coordiateUTM.getH());
        EnumHemisphere hemisphere = coordiateUTM.getEnumHemisphere();
        String Latitud = String.valueOf(hemisphere);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);
        cell = row.createCell(1);
        cell.setCellValue(xValue);
        cell = row.createCell(2);
        cell.setCellValue(yValue);
        cell = row.createCell(3);
        cell.setCellValue(h + Latitud);
        // Column 3 is taken by the getH and hemisphere text, so the optional columns start at 4.
        int pos = 4;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(pos);
            String height = nf.format(coordinate.getLevelingHeight());
            double heightValue = Double.parseDouble(height);
            cell.setCellValue(heightValue);
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue(ondulation[0]);

    }

    private void doCTM12(Row row, CoordinatePoint coordinate, String... ondulation) throws IOException {
        //usamos punto como separador decimal
        localConfig = Locale.US;
        decimalFormatSymbols = new DecimalFormatSymbols(localConfig);

        DecimalFormat nf = new DecimalFormat("###.##", decimalFormatSymbols);
        nf.setMaximumFractionDigits(3);

        // nh has the same settings as nf and is used only for the height value.
        DecimalFormat nh = new DecimalFormat("###.##", decimalFormatSymbols);
        nh.setMaximumFractionDigits(3);

        CTM12Coordinate ctm12Coordinate = (CTM12Coordinate) coordinate.getCoordinates().getFirstCoordinate();

        String id = coordinate.getId();
        String north = nf.format(ctm12Coordinate.getNorth());
        double northValue = Double.parseDouble(north);
        String east = nf.format(ctm12Coordinate.getEast());
        double eastValue = Double.parseDouble(east);

        Cell cell = row.createCell(0);
        cell.setCellValue(id);
        cell = row.createCell(1);
        cell.setCellValue(northValue);
        cell = row.createCell(2);
        cell.setCellValue(eastValue);
        int pos = 3;
        if (((CoordinateIOConfig) getWriterConfig()).isHeight()) {
            cell = row.createCell(pos);
            // As in planar rows, the height is the point's leveling height.
            String height = nh.format(coordinate.getLevelingHeight());
            double heightValue = Double.parseDouble(height);
            cell.setCellValue(heightValue);
            pos++;
        }
        cell = row.createCell(pos);
        cell.setCellValue(ondulation[0]);

    }

    /**
     * FileOutputStream creates or truncates the target file, then the whole in-memory workbook is
     * written in one go. The finally block closes the stream even when the write throws.
     */
    public void closeFile() throws IOException {
        FileOutputStream fileOut = new FileOutputStream(magnaWriterConfig.getFile());
        try {
            workBook.write(fileOut);
            fileOut.flush();
        } finally {
            fileOut.close();
        }
    }

    /**
     * Reassigned at the start of each row method and read only inside that call, so no value
     * carries over between rows.
     */
    private Locale localConfig;
    private DecimalFormatSymbols decimalFormatSymbols;
    private MagnaIOConfig magnaWriterConfig;
    private EnumCoordinate enumCoordinate;
    private Workbook workBook;
    private Sheet workSheet;
    /**
     * Index of the last row filled by write or writeString. A value of 0 means none yet, because
     * row 0 belongs to the header.
     */
    private int rows;

}
