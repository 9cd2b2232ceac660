/*
 * Reads epoch points, each a single coordinate plus start and end dates, from the first sheet of
 * an Excel workbook, one row per point. The constructor opens the workbook, and the caller
 * supplies 1-based column numbers through setListColumns. Reading then follows the order
 * getHeader, getPointsNumber, and a loop of hasNextPoint and nextPoint. Those calls share the row
 * cursor point and the last row index pointsNumber. nextPoint sends each row to one builder chosen
 * by the coordinate system given at construction, and each builder relies on getString, getDouble,
 * getDate, getLatitude and getLongitude to turn cells into values.
 */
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
import gov.pritarel.geodesia.magna.coordinates.EpochPoint;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Reads rows in order through a single cursor over one sheet, so each instance makes one pass over
 * its file.
 */
public class ExcelEpochReader implements MagnaReader {

    /**
     * Libro de excel a manejar
     */
    private Workbook workBook;
    /**
     * Hoja de trabajo
     */
    private Sheet sheet;
    /**
     * Configuración de la lectura
     */
    private CoordinateIOConfig config;
    /**
     * Sistema de coordenada de entrada
     */
    private EnumCoordinate enumCoordinate;
    /**
     * Cabecera
     */
    private List<String> headerList;
    /**
     * Número de puntos en el excel
     */
    private long pointsNumber;
    /**
     * Iterador de puntos
     */
    private int point;
    /**
     * Holds 1-based sheet column numbers, where 0 at index 0 means there is no id column. Index 1
     * and 2 hold north and east, latitude and longitude, or X and Y. For UTM, index 3 is the zone,
     * index 4 the height and indexes 5 and 6 the dates. For the other systems, index 3 is height
     * or Z and indexes 4 and 5 the dates.
     */
    private List<Integer> listColumns;

    @Override
    public CoordinateIOConfig getConfig() {
        return config;
    }

    /**
     * Replaces the settings but does not reopen anything, so the workbook stays the one loaded
     * from the constructor's file. isHeight is read again for every row, so later rows follow the
     * new value.
     */
    public void setConfig(CoordinateIOConfig config) {
        this.config = config;
    }

    /**
     * Loads the whole workbook into memory during construction. With a null file, no workbook or
     * sheet is opened.
     */
    public ExcelEpochReader(CoordinateIOConfig config,
            EnumCoordinate enumCoordinate) throws IOException {
        this.config = config;
        this.enumCoordinate = enumCoordinate;
        File file = config.getFile();
        if (file != null) {

            FileInputStream fileInputStream = null;
            try {

                // An upper-cased name ending in "XLS" opens as the binary format, and any other
                // name opens as the XML format. Read or open errors are logged and rethrown.
                fileInputStream = new FileInputStream(file);
                String excelName = file.getName().toUpperCase();
                if (excelName.endsWith("XLS")) {
                    workBook = new HSSFWorkbook(fileInputStream);
                } else {
                    workBook = new XSSFWorkbook(fileInputStream);
                }
                // Only the first sheet, index 0, is ever read.
                sheet = workBook.getSheetAt(0);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ExcelEpochReader.class.getName()).log(
                        Level.SEVERE, null, ex);
                throw ex;
            } catch (IOException ex) {
                Logger.getLogger(ExcelEpochReader.class.getName()).log(
                        Level.SEVERE, null, ex);
                throw ex;
            } finally {
                // A failure while closing the stream is only logged, so it cannot hide an
                // exception already thrown from the try block.
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ExcelEpochReader.class.getName()).log(
                            Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Element 0 of the returned list is the placeholder "Nulo", so list index i names sheet column
     * i, counted from 1. This matches the numbering of listColumns, where 0 means no column. Row 0
     * is read as the header even when the configuration says there is none, and in that case its
     * names are the first point's values.
     */
    @Override
    public List<String> getHeader() throws IOException {
        doHeaderLine();
        // Without a header row, row 0 is the first point.
        if (!config.isHeader()) {
            point = -1;
        }
        return headerList;
    }

    /**
     * getLastRowNum is the 0-based index of the last row. With a header in row 0 and data in rows
     * 1 to 5, it gives 5, the count of data rows.
     */
    private void doPointsNumbers() throws IOException {
        pointsNumber = sheet.getLastRowNum();
    }

    /**
     * Has to run before hasNextPoint and nextPoint, because pointsNumber is set only here and is 0
     * until then.
     */
    @Override
    public long getPointsNumber() throws IOException {
        doPointsNumbers();
        return pointsNumber;
    }

    @Override
    public CoordinatePoint nextPoint() throws IOException {
        // point starts at 0, the header row, so the first call reads sheet row 1. Blank rows
        // between data rows are skipped.
        point++;
        Row row = sheet.getRow(point);
        while (row == null && point < pointsNumber) {
            point++;
            row = sheet.getRow(point);
        }
        CoordinatePoint points = null;
        // PCartesian and PGauss share one builder. Any other coordinate system reaches default and
        // returns null.
        switch (enumCoordinate) {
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

    /**
     * nextPoint advances the cursor before reading, so point equals pointsNumber just after the
     * last row is read. For example, with a header and pointsNumber 3, rows 1, 2 and 3 are read,
     * and then this returns false.
     */
    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        if (point == pointsNumber) {
            hasNext = false;
        }
        return hasNext;
    }

    /**
     * The height is stored inside the ellipsoidal coordinate and is 0 unless the configuration
     * asks for a height column. Dates are read as day, month and year, not as times.
     */
    private EpochPoint doEllipsoidal(Row row) {
        String id = null;
        double height = 0;
        Cell cell = null;

        // With no id column, the id comes from the sheet row index, so row 4 becomes "Punto4".
        if (listColumns.get(0) == 0) {
            id = "Punto" + point;
        } else {
            // Subtracting 1 turns a column number counted from 1 into POI's 0-based index, so
            // column 3 (C) is read at index 2.
            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }
        int poslatitude = listColumns.get(1) - 1;
        int poslongitude = listColumns.get(2) - 1;
        if (config.isHeight()) {
            int posheight = listColumns.get(3) - 1;
            cell = row.getCell(posheight);
            height = getDouble(cell);
        }
        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;
        
        
        cell = row.getCell(poslatitude);
        Latitude latitude = getLatitude(cell);
        cell = row.getCell(poslongitude);
        Longitude longitude = getLongitude(cell);
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null,
                height, latitude, longitude);
        EpochPoint coordinatePoint = new EpochPoint();
        
        
        cell = row.getCell(posStart);
        Date dateStart = getDate(cell,false);
        coordinatePoint.setStarDate(dateStart);
        
        cell = row.getCell(posEnd);
        Date dateEnd = getDate(cell,false);
        coordinatePoint.setEndDate(dateEnd);
        
        coordinatePoint.setId(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        return coordinatePoint;
    }

    /**
     * Reads X, Y and Z from columns 1 to 3 and has no height option. The leveling height is set to
     * 0.
     */
    private EpochPoint doGeocentric(Row row) {
        String id = null;
        Cell cell = null;
        if (listColumns.get(0) == 0) {
            id = "Punto" + point;
        } else {

            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }
        int posx = listColumns.get(1) - 1;
        int posy = listColumns.get(2) - 1;
        int posz = listColumns.get(3) - 1;
        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;
        
        cell = row.getCell(posx);
        double X = getDouble(cell);
        cell = row.getCell(posy);
        double Y = getDouble(cell);
        cell = row.getCell(posz);
        double Z = getDouble(cell);
        Cartesian3DCoordinate coordinate = new Cartesian3DCoordinate(null,
                X, Y, Z);
        EpochPoint coordinatePoint = new EpochPoint();

        cell = row.getCell(posStart);
        Date dateStart = getDate(cell,false);
        coordinatePoint.setStarDate(dateStart);
        
        cell = row.getCell(posEnd);
        Date dateEnd = getDate(cell,false);
        coordinatePoint.setEndDate(dateEnd);
        
        
        coordinatePoint.setId(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        
        coordinatePoint.setLevelingHeight(0);  
        return coordinatePoint;
    }

    /**
     * The height goes into the point's leveling height, not into the 2D coordinate, whose
     * arguments are north then east.
     */
    private EpochPoint doCoordinate2D(Row row) {
        String id = null;
        double height = 0;
        Cell cell = null;
        if (listColumns.get(0) == 0) {
            id = "Punto" + point;
        } else {
            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        int posHeight = listColumns.get(3) - 1;
        if (config.isHeight()) {
            posHeight = listColumns.get(3) - 1;
            cell = row.getCell(posHeight);
            height = getDouble(cell);
        }
        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;

        cell = row.getCell(posNorth);
        double north = getDouble(cell);
        cell = row.getCell(posEast);
        double east = getDouble(cell);
        Coordinate2D coordinate = new Coordinate2D(null, north, east);
        EpochPoint coordinatePoint = new EpochPoint();
        
        
        
        cell = row.getCell(posStart);
        Date dateStart = getDate(cell,false);
        coordinatePoint.setStarDate(dateStart);
        
        cell = row.getCell(posEnd);
        Date dateEnd = getDate(cell,false);
        coordinatePoint.setEndDate(dateEnd);
        
        
        coordinatePoint.setId(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);  
        return coordinatePoint;

    }
    
    /**
     * The zone column at index 3 moves height to index 4 and the dates to indexes 5 and 6, one
     * place later than in the other builders.
     */
    private EpochPoint doUTM(Row row) {
        String id = null;
        Cell cell = null;
        if (listColumns.get(0) == 0) {
            id = "Punto" + point;
        } else {
            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }

        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        int posZone = listColumns.get(3) - 1;
        double height = 0;
        if (config.isHeight()) {
            int posHeight = listColumns.get(4) - 1;
            cell = row.getCell(posHeight);
            height = getDouble(cell);
        }
        int posStart = listColumns.get(5) - 1;
        int posEnd = listColumns.get(6) - 1;
        
        cell = row.getCell(posNorth);
        double north = getDouble(cell);
        cell = row.getCell(posEast);
        double east = getDouble(cell);
        cell = row.getCell(posZone);
        String HusoBanda = getString(cell);
        
        // La zona trae los dígitos de huso seguidos de la letra del hemisferio
        int bandIndex = 0;
        // Counts the leading digits of the zone text. For example, "18N" gives bandIndex 2, huso
        // 18 and band "N". Only the one character after the digits is used, so "18NX" reads the
        // same as "18N".
        while (bandIndex < HusoBanda.length() && Character.isDigit(HusoBanda.charAt(bandIndex))) {
            bandIndex++;
        }
        String Numbers = HusoBanda.substring(0, bandIndex);
        // Integer.valueOf throws NumberFormatException when the zone text does not start with a
        // digit.
        Integer Huso = Integer.valueOf(Numbers); 
        // This is the character right after the digits, whatever its position. The text must have
        // a character there, or charAt throws.
        char thirdChar = HusoBanda.charAt(bandIndex);
        String Banda = Character.toString(thirdChar);
        // The letter must exactly match the name of an EnumHemisphere constant, or Enum.valueOf
        // throws IllegalArgumentException.
        EnumHemisphere Latitud = Enum.valueOf(EnumHemisphere.class, Banda);
        
        CoordinateUTM coordinate = new CoordinateUTM(null, north, east, Huso, Latitud);
        EpochPoint coordinatePoint = new EpochPoint();

        cell = row.getCell(posStart);
        Date dateStart = getDate(cell,false);
        coordinatePoint.setStarDate(dateStart);
        
        cell = row.getCell(posEnd);
        Date dateEnd = getDate(cell,false);
        coordinatePoint.setEndDate(dateEnd);
        
        coordinatePoint.setId(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;

    }
    
    /**
     * Works like the UTM builder without a zone column, so height is at index 3 and the dates at
     * indexes 4 and 5.
     */
    private EpochPoint doCTM12(Row row) {
        String id = null;
        Cell cell = null;
        if (listColumns.get(0) == 0) {
            id = "Punto" + point;
        } else {
            cell = row.getCell(listColumns.get(0) - 1);
            id = getString(cell);
        }
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        
        double height = 0;
        if (config.isHeight()) {
            int posHeight = listColumns.get(3) - 1;
            cell = row.getCell(posHeight);
            height = getDouble(cell);
        }
        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;

        cell = row.getCell(posNorth);
        double north = getDouble(cell);
        cell = row.getCell(posEast);
        double east = getDouble(cell);
        CTM12Coordinate coordinate = new CTM12Coordinate(null, north, east);
        EpochPoint coordinatePoint = new EpochPoint();

        cell = row.getCell(posStart);
        Date dateStart = getDate(cell,false);
        coordinatePoint.setStarDate(dateStart);
        
        cell = row.getCell(posEnd);
        Date dateEnd = getDate(cell,false);
        coordinatePoint.setEndDate(dateEnd);
        
        coordinatePoint.setId(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;

    }
    
    /**
     * A numeric cell, or text that passes NumericValidations.isNumeric, becomes a Latitude from a
     * decimal value. Other text must hold degrees, minutes and seconds followed by a hemisphere
     * letter. Blank, boolean and unmatched cells give null.
     */
    private Latitude getLatitude(Cell cell) {
        Latitude latitude = null;
        int type = getType(cell);
        if (type == Cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            latitude = new Latitude(value);
        } else if (Cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);
                latitude = new Latitude(value);
            } else {
                // Replaces the two-character sequence U+00C2 U+00B0 with a single degree sign, so
                // the pattern below can find the degree mark.
                s = s.replace("\u00c2\u00b0", "\u00b0");
                Pattern p = Pattern
                        .compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"[N,S]");
                Matcher matcher = p.matcher(s);
                // find searches anywhere in the text, so text around the angle is ignored and only
                // the first match is used. The whole match, hemisphere letter included, is passed
                // to the Latitude constructor.
                if (matcher.find()) {
                    p = Pattern
                            .compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"");
                    String tmp = matcher.group(0);
                    // The last character of the match is compared with "N" or "S".
                    String hemisphere = tmp.substring(tmp.length() - 1);
                    // A match ending in any other character of the class leaves latitude null.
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
     * Follows the same rules as getLatitude, with W and E as the hemisphere letters.
     */
    private Longitude getLongitude(Cell cell) {
        Longitude longitude = null;
        int type = getType(cell);
        if (type == Cell.CELL_TYPE_NUMERIC) {
            double value = cell.getNumericCellValue();
            longitude = new Longitude(value);
        } else if (Cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                double value = Double.parseDouble(s);
                longitude = new Longitude(value);
            } else {
                s = s.replace("\u00c2\u00b0", "\u00b0");
                Pattern p = Pattern
                        .compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"[W,E]");
                Matcher matcher = p.matcher(s);
                if (matcher.find()) {
                    p = Pattern
                            .compile("-?\\d*\u00b0\\d*'\\d*(\\.\\d*)?\"");
                    String tmp = matcher.group(0);
                    // The last character of the match is compared with "W" or "E".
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
     * getLastCellNum is one past the last used cell index, so the loop reaches the last header
     * cell. Missing cells add null entries, which keeps each later name at the index of its
     * column.
     */
    private void doHeaderLine() throws IOException {

        Row row = sheet.getRow(0);
        headerList = new ArrayList<String>();
        headerList.add("Nulo");
        // Columns are read from A onward, one per cell up to the last used one in the header row.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            Cell cell = row.getCell(i);
            String value = getString(cell);
            headerList.add(value);
        }
    }

    /**
     * Returns null for blank, boolean and error cells, and for text that is not numeric. Formula
     * cells are judged by their cached result through getType.
     */
    private Double getDouble(Cell cell) {
        Double value = null;
        int type = getType(cell);
        if (type == Cell.CELL_TYPE_NUMERIC) {
            value = cell.getNumericCellValue();
        } else if (Cell.CELL_TYPE_STRING == type) {
            String s = cell.getStringCellValue();
            if (NumericValidations.isNumeric(s)) {
                value = Double.parseDouble(s);
            } else {
                value = null;
            }
        }
        return value;
    }

    /**
     * Checks the raw cell type instead of using getType, so a formula cell gives null. The "####"
     * pattern has no fraction digits and no grouping, so 1001.0 becomes "1001" and 12.6 becomes
     * "13".
     */
    private String getString(Cell cell) {
        String value = null;
        int type = cell == null ? Cell.CELL_TYPE_BLANK : cell.getCellType();
        if (Cell.CELL_TYPE_STRING == type) {
            value = cell.getStringCellValue();
        } else if (Cell.CELL_TYPE_NUMERIC == type) {
            Double v = cell.getNumericCellValue();
            DecimalFormat format = new DecimalFormat("####");
            value = format.format(v);
        }
        return value;
    }
    
    /**
     * A numeric cell is taken as an Excel date serial. Text is parsed as dd/MM/yyyy, or as hh:mm
     * when hour is true, and every caller in this class passes false.
     */
    private Date getDate(Cell cell,boolean hour) {
        Date date = null;
        int type = cell == null ? Cell.CELL_TYPE_BLANK : cell.getCellType();
        if (Cell.CELL_TYPE_NUMERIC == type) {
            date = cell.getDateCellValue();
        } else if (Cell.CELL_TYPE_STRING == type) {
            String format = "dd/MM/yyyy";
            if(hour){
              format = "hh:mm";  
            }
            // SimpleDateFormat is lenient by default, so "32/01/2020" rolls over to 1 February,
            // and text after the date is ignored.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                date = sdf.parse(cell.getStringCellValue());
            } catch (ParseException ex) {
                // A parse failure prints the message and returns null instead of throwing, so the
                // point is still built without that date.
                System.out.print(ex.getMessage());
                return null;
            }

        }

        return date;
    }
    
    /**
     * Returns the same list object that setListColumns stored.
     */
    public List<Integer> getListColumns() {
        return listColumns;
    }
    
    /**
     * Has to be called before nextPoint, because every builder reads its column positions from
     * this list. The caller's list is kept as given, so changing it later changes the columns
     * read.
     */
    @Override
    public void setListColumns(List<Integer> listColumns) {
        this.listColumns = listColumns;
    }    
    

    /**
     * The type of a coordinate cell; a formula cell counts as the type of its last calculated
     * value.
     */
    private int getType(Cell cell) {
        // A missing cell counts as blank, which makes every value reader fall through to its null
        // result.
        int type = cell == null ? Cell.CELL_TYPE_BLANK : cell.getCellType();
        return type == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : type;
    }
}
