/*
 * Reads delimited text files of survey points through RandomAccessFile and turns each line into a
 * CoordinatePoint holding one coordinate of the type given at construction. Separators and the
 * header and height flags come from the CoordinateIOConfig. The caller must pass 1-based column
 * positions through setListColumns: index 0 is the id column, where 0 means generate an id, and
 * the value columns for the type follow. The usual order is getHeader to consume or rewind the
 * first line, then hasNextPoint and nextPoint in a loop. getPointsNumber counts the remaining
 * lines and restores the file position.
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
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides methods for reading CSV files.
 *
 */
public class CSVReader extends RandomAccessFile implements MagnaReader {

    /**
     * Read again on every parsed line, so setConfig changes separators and flags for later lines
     * but never the file already opened by the constructor.
     */
    private CoordinateIOConfig config;

    /**
     * Selects the parser nextPoint dispatches to; there is no setter, so it stays fixed for the
     * reader's life.
     */
    private EnumCoordinate type;
    private List<String> headerList;

    /**
     * Holds the result of the last count only; it is refreshed each time getPointsNumber runs.
     */
    private long pointsNumber;
    /**
     * Counter shared by all parsers for generated ids, starting at 0, so the first two generated
     * ids are "Punto0" and "Punto1".
     */
    private int point;

    /**
     * One-based column numbers: entry 0 is the id, entries 1 and 2 the main values, then zone
     * and/or height depending on type. It must be set before the first nextPoint.
     */
    private List<Integer> listColumns;

   
    /**
     * Opens the file at position 0; headerList and listColumns stay unset until getHeader and
     * setListColumns run.
     */
    public CSVReader(CoordinateIOConfig config, EnumCoordinate type) throws IOException {
        super(config.getFile(), "r");
        this.config = config;
        this.type = type;
    }

    @Override
    public List<String> getHeader() throws IOException {
        // Always consumes the first line, so getHeader must run before any point is read; with a
        // header the pointer stays after that line.
        doHeaderLine();
        // Without a header row the first line is a point, so reading starts again from the top.
        if (!config.isHeader()) {
            seek(0);
        }
        return headerList;
    }

    /**
     * Counts lines from the current pointer to end of file, then seeks back, so the next read
     * still sees the same line.
     */
    private void doPointsNumbers() throws IOException {
        long mark = getFilePointer();
        int count = 0;
        // After getHeader with a header row the header line is already behind the pointer and is
        // not counted.
        while (readLine() != null) {
            count++;
        }
        seek(mark);
        this.pointsNumber = count;
    }

    /**
     * Recounts on every call, reading the rest of the file each time.
     */
    @Override
    public long getPointsNumber() throws IOException {
        doPointsNumbers();
        return pointsNumber;
    }

    /**
     * Dispatches on type; PCartesian and PGauss share the 2D parser, and any other type consumes
     * the line and returns null.
     */
    @Override
    public CoordinatePoint nextPoint() throws IOException {
        String line = readLine();
        CoordinatePoint points = null;
        switch (type) {
            case Ellipsoidal:                
                points = doEllipsoidal(line);
                break;
            case Cartesian3D:                
                points = doGeocentric(line);
                break;
                case PCartesian:
                case PGauss:
                points = doCoordinate2D(line);
                break;
                case UTM:                
                points = doUTM(line);
                break;
                case CTM12:
                points = doCTM12(line);
                break;                
            default:
                break;
        }

        return points;
    }

    /**
     * Peeks one line and seeks back so nextPoint reads that same line; at end of file the reader
     * is closed, so no further reads work after false.
     */
    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        long mark = getFilePointer(); 
        String line = readLine();
        if (line == null) {
            hasNext = false;
            close();
        }else{
            seek(mark);
        }
        return hasNext;
    }

    /**
     * Columns: id, latitude, longitude, then height when config.isHeight() is set. The first
     * character of the decimal separator becomes '.', so "4,5" with "," gives "4.5".
     */
    private CoordinatePoint doEllipsoidal(String line){        
        String id = null;
        double height = 0.0;
        
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        // String.split treats the separator as a regular expression.
        String[] data = line.split(character);
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        }else{
            id = data[listColumns.get(0) - 1];
        }   
        // Column numbers are 1-based, so column 3 maps to data[2].
        int poslatitude = listColumns.get(1) - 1;
        int poslongitude = listColumns.get(2) - 1;
        if (config.isHeight()) {
            int posheight = listColumns.get(3) - 1;
            String h = data[posheight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);
        }            
        String lat = data[poslatitude].replace(decimal.charAt(0), '.');
        System.out.println(lat);
        String lon = data[poslongitude].replace(decimal.charAt(0), '.');
        
        Latitude latitude = null;
        Longitude longitude = null;

        // Plain decimal degrees go straight into Latitude; anything else is tried as degrees,
        // minutes and seconds with a hemisphere letter.
        if (NumericValidations.isDouble(lat, '.')) {
            latitude = new Latitude(Double.valueOf(lat));
        }else{
            // RandomAccessFile.readLine maps each byte to one char, so a UTF-8 degree sign arrives
            // as "Â°" and is folded back here.
            lat = lat.replace("Â°", "°");
            // Matches an optional minus, degrees, °, minutes, ', seconds with optional decimals,
            // ", then the hemisphere letter. find() accepts the match anywhere in the field.
            Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[N,S]");
            Matcher matcher = p.matcher(lat);
            if(matcher.find()){
                p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                String tmp = matcher.group(0);
                // Takes the last char of the match. For
                // 4°35'56.5"N the match length is 11, so substring(10) gives "N".
                String hemisphere = tmp.substring(tmp.length()-1);
                // If nothing matches, or the letter is neither N nor S, latitude stays null and
                // null is passed on to the coordinate.
                if (hemisphere.equals("N")) {
                    latitude = new Latitude(tmp, EnumHemisphere.N);
                }else{
                    if (hemisphere.equals("S")) {
                        latitude = new Latitude(tmp, EnumHemisphere.S);                    
                    }
                }
            }
        }
        // Same handling as latitude, with W and E as the hemisphere letters.
        if (NumericValidations.isDouble(lon, '.')) {
            longitude = new Longitude(Double.valueOf(lon));
        }else{
            lon = lon.replace("Â°", "°");
            Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[W,E]");
            Matcher matcher = p.matcher(lon);
            if(matcher.find()){
                p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                String tmp = matcher.group(0);
                String hemisphere = tmp.substring(tmp.length()-1);
                if (hemisphere.equals("W")) {
                    longitude = new Longitude(tmp, EnumHemisphere.W);
                }else{
                    if (hemisphere.equals("E")) {
                        longitude = new Longitude(tmp, EnumHemisphere.E);
                    }
                }
            }  
        }        
        // Height is 0.0 when there is no height column. It is stored both in the coordinate and as
        // the point's leveling height.
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null, height, latitude, longitude);
        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);             
        return coordinatePoint;
    }
    
    /**
     * Columns: id, then X, Y and Z, all required. The height flag is ignored here and the leveling
     * height is always 0.0.
     */
    private CoordinatePoint doGeocentric(String line){
        String id = null;        
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        String[] data = line.split(character);
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        }else{
            id = data[listColumns.get(0) - 1];
        }
        int posx = listColumns.get(1) - 1;
        int posy = listColumns.get(2) - 1;
        int posz = listColumns.get(3) - 1;

        String x = data[posx].replace(decimal.charAt(0), '.');
        String y = data[posy].replace(decimal.charAt(0), '.');
        String z = data[posz].replace(decimal.charAt(0), '.');

        // Double.valueOf throws NumberFormatException on a non-numeric field, for example a header
        // line read as a point.
        double X = Double.valueOf(x);
        double Y = Double.valueOf(y);
        double Z = Double.valueOf(z);
        
        Cartesian3DCoordinate coordinate = new Cartesian3DCoordinate(null, X, Y, Z);
        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(0.0);
        return coordinatePoint;
    }
    
    /**
     * Columns: id, north, east, then height at entry 3 when config.isHeight() is set.
     */
    private CoordinatePoint doCoordinate2D(String line){
        String id;
        String h = null;        
        
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        String[] data = line.split(character);
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        }else{
            id = data[listColumns.get(0) - 1];
        }
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;

        String n = data[posNorth].replace(decimal.charAt(0), '.');
        String e = data[posEast].replace(decimal.charAt(0), '.');

        double north;
        double east;
        double height = 0.0;      

        if (config.isHeight()) {
            int posHeight = listColumns.get(3) - 1;
            h = data[posHeight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);  
        }
        north = Double.valueOf(n);        
        east = Double.valueOf(e);
        
        // The null first argument matches every other parser's coordinate constructor call.
        Coordinate2D coordinate = new Coordinate2D(null, north, east);
        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);             
        return coordinatePoint;
    }
    
    /**
     * Columns: id, north, east, zone, then height at entry 4. The zone column sits before height,
     * so height is one entry later than in the 2D parsers.
     */
    private CoordinatePoint doUTM(String line){
        String id;
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        String[] data = line.split(character);
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        }else{
            id = data[listColumns.get(0) - 1];
        }
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        int posZone = listColumns.get(3) - 1;

        String n = data[posNorth].replace(decimal.charAt(0), '.');
        String e = data[posEast].replace(decimal.charAt(0), '.');
        String z = data[posZone].replace(decimal.charAt(0), '.');

        double north;
        double east;
        double height = 0.0;
        if (config.isHeight()) {
            int posHeight = listColumns.get(4) - 1;
            String h = data[posHeight].replace(decimal.charAt(0), '.');            
            height = Double.valueOf(h);
        }
        north = Double.valueOf(n);        
        east = Double.valueOf(e);
        
        // Zone field: the digits of the zone number followed by the hemisphere letter
        String HusoBanda = z;
        // Scans the leading digits. For "18N", bandIndex ends at 2, giving Huso 18 and letter 'N'.
        int bandIndex = 0;
        while (bandIndex < HusoBanda.length() && Character.isDigit(HusoBanda.charAt(bandIndex))) {
            bandIndex++;
        }
        String Numbers = HusoBanda.substring(0, bandIndex);
        // A zone field without leading digits makes Integer.valueOf throw, and digits with no
        // letter after them make charAt throw.
        Integer Huso = Integer.valueOf(Numbers);
        char Designator2 = HusoBanda.charAt(bandIndex);
        String Banda = Character.toString(Designator2);
        // The letter must spell an EnumHemisphere constant exactly; a lowercase "n" throws
        // IllegalArgumentException.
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
     * Same layout as doCoordinate2D (id, north, east, optional height at entry 3), but it builds a
     * CTM12Coordinate.
     */
    private CoordinatePoint doCTM12(String line){
        String id;
        String h = null;        
        
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        String[] data = line.split(character);
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        }else{
            id = data[listColumns.get(0) - 1];
        }
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;

        String n = data[posNorth].replace(decimal.charAt(0), '.');
        String e = data[posEast].replace(decimal.charAt(0), '.');

        double north;
        double east;
        double height = 0.0;
        if (config.isHeight()) {
            int posHeight = listColumns.get(3) - 1;
            h = data[posHeight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);          
        }
        north = Double.valueOf(n);        
        east = Double.valueOf(e);
        CTM12Coordinate coordinate = new CTM12Coordinate(null, north, east);
        CoordinatePoint coordinatePoint = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;   
    }
    
    /**
     * Rebuilds the list on each call. "Nulo" at index 0 lines header positions up with the 1-based
     * column numbers, where 0 means no column.
     */
    private void doHeaderLine() throws IOException{
    
        headerList = new ArrayList<>();
        headerList.add("Nulo");
        String line = readLine();
        // At end of file readLine gives null, so an empty file yields just "Nulo".
        String[] lines = line == null ? new String[0] : line.split(config.getCharacterSeparator());
        headerList.addAll(Arrays.asList(lines));    
    }

    /**
     * Returns the stored list itself, not a copy.
     */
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

    /**
     * @param config the config to set
     */
    public void setConfig(CoordinateIOConfig config) {
        // Affects only the parsing of later lines; the open file stays the one from the
        // constructor.
        this.config = config;
    }
    
    
}
