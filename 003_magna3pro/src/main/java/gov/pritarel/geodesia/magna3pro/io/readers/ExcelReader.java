package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Clase para leer los archivos excel
 */
public class ExcelReader implements MagnaReader {

    private Workbook workBook;
    private Sheet sheet;
    private CoordinateIOConfig config;
    private EnumCoordinate enumCoordinate;
    private List<String> headerList;
    /**
     * Zero-based index of the last row. With the header in row 0 this equals the number of data
     * rows. It stays 0 until getPointsNumber is called.
     */
    private long pointsNumber;
    /**
     * Index of the last row returned by nextPoint; 0 means only the header has been passed.
     */
    private int point;

    /**
     * One-based column positions, matching the indexes of getHeader, where position 0 is the
     * "Nulo" placeholder. Element 0 is the id column, and 0 there means the file has no id column.
     */
    private List<Integer> listColumns;

    public ExcelReader(CoordinateIOConfig config, EnumCoordinate enumCoordinate) throws IOException {
        this.config = config;
        this.enumCoordinate = enumCoordinate;

        File file = config.getFile();
        if (file != null) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);

                // Only names ending in XLS, in any case, open as the binary format; every other
                // name, .xlsx included, opens as OOXML.
                String name = file.getName().toUpperCase();
                if (name.endsWith("XLS")) {
                    workBook = new HSSFWorkbook(fileInputStream);
                } else {
                    workBook = new XSSFWorkbook(fileInputStream);
                }

                // Only the first sheet is read.
                sheet = workBook.getSheetAt(0);

            } catch (FileNotFoundException ex) {
                // Errors are logged and rethrown. workBook and sheet stay null only when the
                // config has no file.
                Logger.getLogger(ExcelReader.class
                        .getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } catch (IOException ex) {
                Logger.getLogger(ExcelReader.class
                        .getName()).log(Level.SEVERE, null, ex);
                throw ex;
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ExcelReader.class
                            .getName()).log(Level.SEVERE, null, ex);
                }

            }
        }
    }

    @Override
    public List<String> getHeader() throws IOException {
        // The list is rebuilt from row 0 on every call.
        doHeaderLine();
        // Without a header row, row 0 is the first point.
        if (!this.config.isHeader()) {
            this.point = -1;
        }
        return this.headerList;
    }

    private void doPointsNumbers() throws IOException {
        // Example: a header row plus 25 data rows gives a last row index of 25, which is the point
        // count. Blank rows in between are counted too.
        this.pointsNumber = sheet.getLastRowNum();
    }

    @Override
    public long getPointsNumber() throws IOException {
        doPointsNumbers();
        return this.config.isHeader() ? this.pointsNumber : this.pointsNumber + 1;
    }

    @Override
    /*
     * Cuando se lee el archivo, este devuelve el punto junto a su identificador
     * @return Punto con su identificador
     */
    public CoordinatePoint nextPoint() throws IOException {
        // Incrementing before reading skips the header in row 0, so the first call reads row 1.
        this.point++;
        Row row = sheet.getRow(this.point);
        // Blank rows between data rows are skipped.
        while (row == null && this.point < this.pointsNumber) {
            this.point++;
            row = sheet.getRow(this.point);
        }

        CoordinatePoint points = null;

        // Coordinate types not listed here return null.
        switch (this.enumCoordinate) {
            case Ellipsoidal:
                points = doEllipsoidal(row);
                break;

            case Cartesian3D:
                points = doGeocentric(row);
                break;

            case PCartesian:
            case PGauss:
                points = doCoordinate2D(row);
                break;

            case UTM:
                points = doUTM(row);
                break;

            case CTM12:
                points = doCTM12(row);
                break;

            default:
                break;
        }

        return points;
    }

    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        // getPointsNumber must run before iterating. Otherwise pointsNumber is still 0 and no
        // points are reported.
        if (this.point == this.pointsNumber) {
            hasNext = false;
        }
        return hasNext;
    }

    /**
     * Obtenemos las coordenadas elipsoidales del archivo
     *
     * @param row Fila del archivo excel
     * @return Retorna el punto con las coordenadas elipsoidales
     */
    private CoordinatePoint doEllipsoidal(Row row) {

        String id = null;
        double height = 0;

        Cell cell = null;

        //Obtenemos el punto correspondiente
        if (this.listColumns.get(0) == 0) {
            // Without an id column the name comes from the row index, e.g. row 3 gives "Punto3".
            id = "Punto" + this.point;
        } else {
            int posid = this.listColumns.get(0) - 1;
            cell = row.getCell(posid);
            id = this.getString(cell);
        }
        // Column order for ellipsoidal input is id, latitude, longitude, height.
        int poslatitude = this.listColumns.get(1) - 1;
        int poslongitude = this.listColumns.get(2) - 1;

        //Obtenemos la altura en caso de ser necesario
        if (this.config.isHeight()) {
            // Height is read only when the config asks for it; otherwise it stays 0 and is stored
            // as the leveling height as well.
            int posheight = this.listColumns.get(3) - 1;
            cell = row.getCell(posheight);
            height = this.getDouble(cell);
        }

        //Obtenemos la latitud y la longitud correspondientes
        cell = row.getCell(poslatitude);
        Latitude latitude = getLatitude(cell);

        cell = row.getCell(poslongitude);
        Longitude longitude = getLongitude(cell);

        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null, height, latitude, longitude);
        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);

        return coordinatePoint;
    }

    /**
     * Accepts a numeric cell, numeric text, or text such as 4°35'46.3"N. Any other content returns
     * null.
     */
    private Latitude getLatitude(Cell cell) {

        Latitude latitude = null;
        int type = getType(cell);

        if (type == cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            latitude = new Latitude(value);
        } else if (cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();

            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);
                latitude = new Latitude(value);
            } else {
                //Si es una cadena
                s = s.replace("Â°", "°");
                Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[N,S]");
                Matcher matcher = p.matcher(s);

                if (matcher.find()) {
                    p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                    String tmp = matcher.group(0);
                    // The hemisphere is the last letter of the match.
                    String hemisphere = tmp.substring(tmp.length() - 1);

                    if (hemisphere.equals("N")) {
                        latitude = new Latitude(tmp, EnumHemisphere.N);
                    } else if (hemisphere.equals("S")) {
                        latitude = new Latitude(tmp, EnumHemisphere.S);
                    }
                }
            }
        }
        return latitude;
    }

    /**
     * Same rules as getLatitude, with W or E as the hemisphere letter.
     */
    private Longitude getLongitude(Cell cell) {

        Longitude longitude = null;
        int type = getType(cell);

        if (type == cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            longitude = new Longitude(value);
        } else if (cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();

            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);
                longitude = new Longitude(value);
            } else {
                //Si es una cadena
                s = s.replace("Â°", "°");
                Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[W,E]");
                Matcher matcher = p.matcher(s);

                if (matcher.find()) {
                    p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                    String tmp = matcher.group(0);
                    String hemisphere = tmp.substring(tmp.length() - 1);

                    if (hemisphere.equals("W")) {
                        longitude = new Longitude(tmp, EnumHemisphere.W);
                    } else if (hemisphere.equals("E")) {
                        longitude = new Longitude(tmp, EnumHemisphere.E);
                    }
                }

            }
        }
        return longitude;
    }

    /**
     * Obtenemos las coordenadas geocéntricas del archivo
     *
     * @param row Fila del archivo excel
     * @return Retorna el punto con las coordenadas geocéntricas
     */
    private CoordinatePoint doGeocentric(Row row) {

        String id = null;
        Cell cell = null;

        // Obtenemos el id correspondiente si lo hubiera
        if (this.listColumns.get(0) == 0) {
            id = "Punto" + this.point;
        } else {
            int posid = this.listColumns.get(0) - 1;
            cell = row.getCell(posid);
            id = this.getString(cell);
        }

        //Obtenemos la posición de las columnas donde están las coordenadas
        int posx = this.listColumns.get(1) - 1;
        int posy = this.listColumns.get(2) - 1;
        int posz = this.listColumns.get(3) - 1;

        cell = row.getCell(posx);
        // getDouble returns null for text that is not a number. Assigning that to a primitive
        // double throws NullPointerException.
        double X = this.getDouble(cell);

        cell = row.getCell(posy);
        double Y = this.getDouble(cell);

        cell = row.getCell(posz);
        double Z = this.getDouble(cell);

        Cartesian3DCoordinate coordinate = new Cartesian3DCoordinate(null, X, Y, Z);

        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        // Geocentric rows carry no separate height, so the leveling height is 0.
        coordinatePoint.setLevelingHeight(0.0);
        return coordinatePoint;
    }

    /**
     * Obtenemos las coordenadas gaussianas del archivo
     *
     * @param row Fila del archivo excel
     * @return Retorna el punto con las coordenadas gaussianas
     */
    private CoordinatePoint doCoordinate2D(Row row) {

        String id = null;
        Cell cell = null;

        // Obtenemos el id correspondiente si lo hubiera
        if (this.listColumns.get(0) == 0) {
            id = "Punto" + this.point;
        } else {
            int posid = this.listColumns.get(0) - 1;
            cell = row.getCell(posid);
            id = this.getString(cell);
        }

        //Obtenemos la posición de las columnas donde están las coordenadas
        int posNorth = this.listColumns.get(1) - 1;
        int posEast = this.listColumns.get(2) - 1;

        double height = 0;

        if (this.config.isHeight()) {
            int posHeight = this.listColumns.get(3) - 1;
            cell = row.getCell(posHeight);
            height = this.getDouble(cell);
        }

        cell = row.getCell(posNorth);
        double north = this.getDouble(cell);

        cell = row.getCell(posEast);
        double east = this.getDouble(cell);

        Coordinate2D coordinate = new Coordinate2D(null, north, east);

        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Obtenemos las coordenadas UTM del archivo
     *
     * @param row Fila del archivo excel
     * @return Retorna el punto con las coordenadas UTM
     */
    private CoordinatePoint doUTM(Row row) {

        String id = null;
        Cell cell = null;

        // Obtenemos el id correspondiente si lo hubiera
        if (this.listColumns.get(0) == 0) {
            id = "Punto" + this.point;
        } else {
            int posid = this.listColumns.get(0) - 1;
            cell = row.getCell(posid);
            id = this.getString(cell);
        }

        //Obtenemos la posición de las columnas donde están las coordenadas
        int posNorth = this.listColumns.get(1) - 1;
        int posEast = this.listColumns.get(2) - 1;
        // For UTM input the zone is element 3, which pushes height to element 4.
        int posZone = this.listColumns.get(3) - 1;

        double height = 0;
        
        if (this.config.isHeight()) {
            int posHeight = this.listColumns.get(4) - 1;
            cell = row.getCell(posHeight);
            height = this.getDouble(cell);
        }

        cell = row.getCell(posNorth);
        double north = this.getDouble(cell);

        cell = row.getCell(posEast);
        double east = this.getDouble(cell);

        cell = row.getCell(posZone);
        String HusoBanda = this.getString(cell);

        // The zone cell must start with the zone digits followed by the hemisphere letter, e.g.
        // "18N" gives zone 18 and N, and "9N" gives zone 9 and N.
        int bandIndex = 0;
        while (bandIndex < HusoBanda.length() && Character.isDigit(HusoBanda.charAt(bandIndex))) {
            bandIndex++;
        }

        String Numbers = HusoBanda.substring(0, bandIndex);
        Integer Huso = Integer.valueOf(Numbers);

        char Designator2 = HusoBanda.charAt(bandIndex);
        String Banda = Character.toString(Designator2);

        // The letter must match an EnumHemisphere constant name exactly, including case, or
        // valueOf throws IllegalArgumentException.
        EnumHemisphere Latitud = Enum.valueOf(EnumHemisphere.class, Banda);

        CoordinateUTM coordinate = new CoordinateUTM(null, north, east, Huso, Latitud);

        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Obtenemos las coordenadas CTM del archivo
     *
     * @param row Fila del archivo excel
     * @return Retorna el punto con las coordenadas CTM
     */
    private CoordinatePoint doCTM12(Row row) {

        String id = null;
        Cell cell = null;

        // Obtenemos el id correspondiente si lo hubiera
        if (this.listColumns.get(0) == 0) {
            id = "Punto" + this.point;
        } else {
            int posid = this.listColumns.get(0) - 1;
            cell = row.getCell(posid);
            id = this.getString(cell);
        }

        //Obtenemos la posición de las columnas donde están las coordenadas
        int posNorth = this.listColumns.get(1) - 1;
        // Column order for CTM12 input is id, north, east, height.
        int posEast = this.listColumns.get(2) - 1;

        double height = 0;
        
        if (this.config.isHeight()) {
            int posHeight = this.listColumns.get(3) - 1;
            cell = row.getCell(posHeight);
            height = this.getDouble(cell);
        }

        cell = row.getCell(posNorth);
        double north = this.getDouble(cell);

        cell = row.getCell(posEast);
        double east = this.getDouble(cell);

        CTM12Coordinate coordinate = new CTM12Coordinate(null, north, east);

        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Obtenemos la cabecera de las columnas del archivo
     *
     * @throws IOException Excepción en caso de error al obtener la cabecera
     */
    private void doHeaderLine() throws IOException {
        Row row = sheet.getRow(0);

        headerList = new ArrayList<String>();
        // This placeholder makes a header index equal the one-based column number used in
        // listColumns, e.g. column A is index 1.
        headerList.add("Nulo");
        // Columns are read from A onward, one per cell up to the last used one in the header row.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            String value = this.getString(cell);
            headerList.add(value);
        }
    }

    /*
     * Obtenemos el tipo de valor de cada celda y lo pasamos (si es posible) a un Double
     */
    private Double getDouble(Cell cell) {
        // Returns the value of a numeric cell or of numeric text. Any other text or cell type
        // gives null.
        Double value = null;
        int type = getType(cell);

        if (type == cell.CELL_TYPE_NUMERIC) {
            value = cell.getNumericCellValue();
        } else if (cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();

            if (NumericValidations.isNumeric(s)) {
                value = Double.parseDouble(s);
            } else {
                value = null;
            }
        }
        return value;
    }

    /*
     * Obtenemos el tipo de valor de cada celda y lo pasamos directamente a String
     */
    private String getString(Cell cell) {
        // Numeric cells are formatted with no decimals and no grouping, using half-even rounding.
        // For example, 1001.0 gives "1001", 12.5 gives "12" and 12.7 gives "13". Other cell types
        // give null.
        String value = null;
        int type = cell == null ? Cell.CELL_TYPE_BLANK : cell.getCellType();

        if (cell.CELL_TYPE_STRING == type) {
            value = cell.getStringCellValue();
        } else if (cell.CELL_TYPE_NUMERIC == type) {
            Double v = cell.getNumericCellValue();
            DecimalFormat format = new DecimalFormat("####");
            value = format.format(v);
        }

        return value;
    }

    public List<Integer> getListColumns() {
        return listColumns;
    }

    @Override
    public void setListColumns(List<Integer> listColumns) {
        this.listColumns = listColumns;
    }

    @Override
    public CoordinateIOConfig getConfig() {
        return config;
    }

    public void setConfig(CoordinateIOConfig config) {
        this.config = config;
    }

    /**
     * The type of a coordinate cell; a formula cell counts as the type of its last calculated
     * value.
     */
    private int getType(Cell cell) {
        int type = cell == null ? Cell.CELL_TYPE_BLANK : cell.getCellType();
        return type == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : type;
    }
}
