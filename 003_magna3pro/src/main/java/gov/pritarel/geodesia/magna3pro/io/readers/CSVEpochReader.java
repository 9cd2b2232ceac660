package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EpochPoint;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Permite leer archivos CSV con coordenadas y sus fechas de inicio y fin.
 *
 */
public class CSVEpochReader extends RandomAccessFile implements MagnaReader {

    /**
     * Reading state: the file pointer marks the next line to read. getHeader must run first, then
     * hasNextPoint and nextPoint alternate.
     */
    private CoordinateIOConfig config;
    private EnumCoordinate type;
    private List<String> headerList;
    /**
     * Filled only by getPointsNumber. It holds the number of lines from the current position to
     * the end of the file.
     */
    private long pointsNumber;
    /**
     * Counter for generated ids. It is post-incremented, so the first generated id is "Punto0".
     */
    private int point;
    /**
     * One-based column numbers into each split line. Entry 0 is the id column, and 0 there means
     * the file has no id column. The meaning of the later entries depends on the coordinate type,
     * as listed in each parser.
     */
    private List<Integer> listColumns;

    /**
     * Constructor
     *
     * @param config configuracion de lectura que se usara para leer los
     * archivos CSV.
     * @param type tipo de coordenada que se leera del archivo.
     * @throws IOException error de lectura.
     */
    public CSVEpochReader(CoordinateIOConfig config, EnumCoordinate type) throws IOException {
        // Opens the file read-only, so the pointer starts at the header line.
        super(config.getFile(), "r");
        this.config = config;
        this.type = type;
    }

    /**
     * Devuelve el header del archivo de tipo CSV de una lista.
     *
     * @return una lista con los datos del Header.
     * @throws IOException error de lectura.
     */
    @Override
    public List<String> getHeader() throws IOException {
        // Consumes the line at the current position, so it must be called once, before any point
        // is read.
        doHeaderLine();
        // Without a header row the first line is a point, so reading starts again from the top.
        if (!config.isHeader()) {
            seek(0);
        }
        return headerList;
    }

    /**
     * Obtiene el numero de puntos del archivo CSV.
     *
     * @throws IOException error de lectura.
     */
    private void doPointsNumbers() throws IOException {
        // Counts every remaining line, blank ones included, then returns to the same position so
        // reading continues where it was. Called after getHeader, the header is not counted.
        long mark = getFilePointer();
        int count = 0;
        while (readLine() != null) {
            count++;
        }
        seek(mark);
        pointsNumber = count;
    }

    /**
     * Devuelve el numero de puntos del archivo CSV leído.
     *
     * @return PointsNumber.
     * @throws IOException error de lectura.
     */
    @Override
    public long getPointsNumber() throws IOException {
        doPointsNumbers();
        return pointsNumber;
    }

    /**
     * Devuelve el siguiente EpochPoint el el archivo CSV leido.
     *
     * @return EpochPoint siguiente del archivo.
     * @throws IOException error de lectura.
     */
    @Override
    public EpochPoint nextPoint() throws IOException {
        // Precondition: hasNextPoint returned true. At end of file the line is null and every
        // parser fails on split. Types without a case yield null.
        String line = readLine();
        EpochPoint points = null;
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
     * Devuelve si hay un siguiente EpochPoint en el archivo CSV leído.
     *
     * @return boolean si existe siguiente.
     * @throws IOException error de lectura.
     */
    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        // Peeks one line and rewinds, so the next nextPoint sees the same line.
        long mark = getFilePointer();
        String line = readLine();
        if (line == null) {
            hasNext = false;
            // Reaching the end closes the file, so any later read or getPointsNumber call throws
            // IOException.
            close();
        } else {
            seek(mark);
        }
        return hasNext;
    }

    /**
     * Convierte una linea de un archivo CSV con coordenadas Elipsoidales en un
     * EpochPoint.
     *
     * @param line linea con los atributos del CoordinatePoint.
     * @return el objeto Coordinate Point.
     */
    private EpochPoint doEllipsoidal(String line) {
        String id = null;
        double height = 0.0;
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        // The separator is a regular expression for String.split, and trailing empty fields are
        // dropped. A line ending in empty columns therefore yields a shorter array.
        String[] data = line.split(character);

        // Columns: 1 latitude, 2 longitude, 3 height (read only when config.isHeight), 4 start
        // date, 5 end date.
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        } else {
            id = data[listColumns.get(0) - 1];
        }
        int poslatitude = listColumns.get(1) - 1;
        int poslongitude = listColumns.get(2) - 1;
        if (this.config.isHeight()) {
            int posheight = listColumns.get(3) - 1;
            // Only the first character of the decimal separator is replaced, e.g. "1520,35" with
            // "," becomes "1520.35".
            String h = data[posheight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);
        }

        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;

        String lat = data[poslatitude].replace(decimal.charAt(0), '.');
        String lon = data[poslongitude].replace(decimal.charAt(0), '.');
        Latitude latitude = null;
        Longitude longitude = null;
        // Decimal degrees are taken as they are. Anything else is tried as degrees, minutes and
        // seconds with a hemisphere letter.
        if (NumericValidations.isDouble(lat, '.')) {
            latitude = new Latitude(Double.valueOf(lat));
        } else {
            // RandomAccessFile.readLine maps each byte to one char, so a UTF-8 degree sign arrives
            // as "Â°". It is turned back into "°" before matching.
            lat = lat.replace("Â°", "°");
            Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[N,S]");
            Matcher matcher = p.matcher(lat);
            if (matcher.find()) {
                p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                String tmp = matcher.group(0);
                // The hemisphere is the last character of the match, e.g. 4°35'56.5"N. If it is
                // neither N nor S, latitude stays null.
                String hemisphere = tmp.substring((tmp.length() - 1));
                if (hemisphere.equals("N")) {
                    latitude = new Latitude(tmp, EnumHemisphere.N);
                } else if (hemisphere.equals("S")) {
                    latitude = new Latitude(tmp, EnumHemisphere.S);
                }
            }

        }
        // Same rule as for latitude, with W or E as the letter.
        if (NumericValidations.isDouble(lon, '.')) {
            longitude = new Longitude(Double.valueOf(lon));
        } else {
            lon = lon.replace("Â°", "°");
            Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[W,E]");
            Matcher matcher = p.matcher(lon);
            if (matcher.find()) {
                p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                String tmp = matcher.group(0);
                String hemisphere = tmp.substring((tmp.length() - 1));
                if (hemisphere.equals("W")) {
                    longitude = new Longitude(tmp, EnumHemisphere.W);
                } else if (hemisphere.equals("E")) {
                    longitude = new Longitude(tmp, EnumHemisphere.E);
                }
            }

        }
        // height is 0.0 when the file has no height column.
        EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null, height, latitude, longitude);

        EpochPoint coordinatePoint = new EpochPoint();
        coordinatePoint.setId(id);

        // SimpleDateFormat is lenient by default, so 31/02/2020 rolls over into March instead of
        // failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String i = data[posStart];
        String f = data[posEnd];
        // Both dates are parsed before either is set. If either fails, the point keeps neither
        // date and only a log entry remains.
        try {
            Date dateStart = sdf.parse(i);
            Date dateEnd = sdf.parse(f);
            coordinatePoint.setStarDate(dateStart);
            coordinatePoint.setEndDate(dateEnd);
        } catch (ParseException ex) {
            Logger.getLogger(CSVEpochReader.class.getName()).log(Level.SEVERE, null, ex);
        }

        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        // The same value serves as both ellipsoidal and leveling height.
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Convierte una linea de un archivo CSV con coordenadas Geocentricas en un
     * EpochPoint.
     *
     * @param line linea con los atributos del CoordinatePoint.
     * @return el objeto Coordinate Point.
     */
    private EpochPoint doGeocentric(String line) {
        String id = null;
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        String[] data = line.split(character);

        // Columns: 1 X, 2 Y, 3 Z, 4 start date, 5 end date. There is no height column.
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        } else {
            id = data[listColumns.get(0) - 1];
        }
        int posx = listColumns.get(1) - 1;
        int posy = listColumns.get(2) - 1;
        int posz = listColumns.get(3) - 1;

        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;

        String x = data[posx].replace(decimal.charAt(0), '.');
        String y = data[posy].replace(decimal.charAt(0), '.');
        String z = data[posz].replace(decimal.charAt(0), '.');

        double X = Double.valueOf(x);
        double Y = Double.valueOf(y);
        double Z = Double.valueOf(z);
        Cartesian3DCoordinate coordinate = new Cartesian3DCoordinate(null, X, Y, Z);

        EpochPoint coordinatePoint = new EpochPoint();
        coordinatePoint.setId(id);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String i = data[posStart];
        String f = data[posEnd];
        try {
            Date dateStart = sdf.parse(i);
            Date dateEnd = sdf.parse(f);
            coordinatePoint.setStarDate(dateStart);
            coordinatePoint.setEndDate(dateEnd);
        } catch (ParseException ex) {
            Logger.getLogger(CSVEpochReader.class.getName()).log(Level.SEVERE, null, ex);
        }
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        // Geocentric points carry no separate height, so the leveling height is fixed at 0.0.
        coordinatePoint.setLevelingHeight(0.0);
        return coordinatePoint;

    }

    /**
     * Convierte una linea de un archivo CSV con coordenadas Cartesianas,
     * Gaussianas o Gauss-Kruger en un tipo de archivo EPOCH, con coordenadas
     * Este, norte y altura.
     *
     * @param line linea con los atributos del CoordinatePoint.
     * @return el objeto Coordinate Point.
     */
    private EpochPoint doCoordinate2D(String line) {
        String id;
        String h = null;
        String character = config.getCharacterSeparator();
        System.out.println("character " + character);

        String decimal = config.getDecimalSeparator();
        System.out.println("decimal " + decimal);

        String[] data = line.split(character);
        System.out.println("data " + Arrays.toString(data));

        // Columns: 1 north, 2 east, 3 height (only when config.isHeight), 4 start date, 5 end
        // date.
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
            System.out.println("id " + id);
        } else {
            id = data[listColumns.get(0) - 1];
            System.out.println("id " + id);
        }
        int posNorth = listColumns.get(1) - 1;
        System.out.println("posNorth " + posNorth);
        int posEast = listColumns.get(2) - 1;
        System.out.println("posEast " + posEast);

        String n = data[posNorth].replace(decimal.charAt(0), '.');
        System.out.println("n " + n);
        String e = data[posEast].replace(decimal.charAt(0), '.');
        System.out.println("e " + e);

        double height = 0.0;
        System.out.println("height " + height);
        if (this.config.isHeight()) {
            int posHeight = listColumns.get(3) - 1;
            System.out.println("posHeight " + posHeight);
            h = data[posHeight].replace(decimal.charAt(0), '.');
            System.out.println("h " + h);
            height = Double.valueOf(h);
            System.out.println("height " + height);
        }
        int posStart = listColumns.get(4) - 1;
        System.out.println("posStart " + posStart);
        int posEnd = listColumns.get(5) - 1;
        System.out.println("posEnd " + posEnd);

        double north = Double.valueOf(n);
        System.out.println("north " + north);
        double east = Double.valueOf(e);
        System.out.println("east " + east);
        Coordinate2D coordinate = new Coordinate2D(null, north, east);
        System.out.println("coordinate " + coordinate);
        EpochPoint coordinatePoint = new EpochPoint();
        System.out.println("coordinatePoint " + coordinatePoint);
        coordinatePoint.setId(id);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        System.out.println("sdf " + sdf);
        String i = data[posStart];
        System.out.println("i " + i);
        String f = data[posEnd];
        System.out.println("f " + f);
        try {
            Date dateStart = sdf.parse(i);
            System.out.println("dateStart " + dateStart);
            Date dateEnd = sdf.parse(f);
            System.out.println("dateEnd " + dateEnd);
            coordinatePoint.setStarDate(dateStart);
            coordinatePoint.setEndDate(dateEnd);
        } catch (ParseException ex) {
            Logger.getLogger(CSVEpochReader.class.getName()).log(Level.SEVERE, null, ex);
        }

        CoordinateSet set = new CoordinateSet();
        System.out.println("set " + set);
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Convierte una linea de un archivo CSV con coordenadas UTM en un
     * EpochPoint.
     *
     * @param line linea con los atributos del CoordinatePoint.
     * @return el objeto UTM Point.
     */
    private EpochPoint doUTM(String line) {
        String id;
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        // Columns: 1 north, 2 east, 3 zone, 4 height (only when config.isHeight), 5 start date, 6
        // end date. Every index after the zone is shifted by one compared with the other types.
        String[] data = line.split(character);
        //ID
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        } else {
            id = data[listColumns.get(0) - 1];
        }
        // Posiciones en la matriz
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        int posZone = listColumns.get(3) - 1;
        // Parseo a String, siendo z tipo Huso-Banda
        String n = data[posNorth].replace(decimal.charAt(0), '.');
        String e = data[posEast].replace(decimal.charAt(0), '.');
        // The zone field needs two digits and then one letter: "18N" gives zone 18 and
        // EnumHemisphere.N. A one-digit zone must be padded, as in "09N". A field shorter than
        // three characters throws StringIndexOutOfBoundsException.
        String z = data[posZone].replace(decimal.charAt(0), '.');
        //Parseo a double
        double height = 0.0;
        if (this.config.isHeight()) {
            int posHeight = listColumns.get(4) - 1;
            String h = data[posHeight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);
        }
        //Fecha
        int posStart = listColumns.get(5) - 1;
        int posEnd = listColumns.get(6) - 1;
        // Parseo Vertical (n) y Horizontal (e)
        double north = Double.valueOf(n);
        double east = Double.valueOf(e);
        // Parseo a Huso-Banda (z)
        String HusoBanda = z;
        // Parseo Huso
        int bandIndex = 0;
        while (bandIndex < HusoBanda.length() && Character.isDigit(HusoBanda.charAt(bandIndex))) {
            bandIndex++;
        }
        String Numbers = HusoBanda.substring(0, bandIndex);
        Integer Huso = Integer.valueOf(Numbers);
        // Parseo Banda
        char Designator2 = HusoBanda.charAt(bandIndex);
        String Banda = Character.toString(Designator2);
        // The letter must be exactly the name of an EnumHemisphere constant; any other letter
        // throws IllegalArgumentException.
        EnumHemisphere Latitud = EnumHemisphere.valueOf(Banda);
        // CoordinateUTM parametros(ID, north, east, huso, banda)
        CoordinateUTM coordinate = new CoordinateUTM(null, north, east, Huso, Latitud);
        // Coordinate Point
        EpochPoint coordinatePoint = new EpochPoint();
        coordinatePoint.setId(id);
        // Formato de fecha
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Fechas de inicio (i) y fin (f)
        String i = data[posStart];
        String f = data[posEnd];
        try {
            // Parseo tipo date
            Date dateStart = sdf.parse(i);
            Date dateEnd = sdf.parse(f);
            // guardar estas fechas en en EpochPoint
            coordinatePoint.setStarDate(dateStart);
            coordinatePoint.setEndDate(dateEnd);
        } catch (ParseException ex) {
            Logger.getLogger(CSVEpochReader.class.getName()).log(Level.SEVERE, null, ex);
        }

        //Guardarlas en Coordinate
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Convierte una linea de un archivo CSV con coordenadas ctm12 en un Epoch
     * Point.
     *
     * @param line linea con los atributos del CoordinatePoint.
     * @return el objeto CTM12 Point.
     */
    private EpochPoint doCTM12(String line) {
        String id;
        String h = null;
        String character = config.getCharacterSeparator();
        String decimal = config.getDecimalSeparator();
        // Columns: 1 north, 2 east, 3 height (only when config.isHeight), 4 start date, 5 end
        // date.
        String[] data = line.split(character);
        //ID
        if (listColumns.get(0) == 0) {
            id = "Punto" + point++;
        } else {
            id = data[listColumns.get(0) - 1];
        }
        // Posiciones en la matriz
        int posNorth = listColumns.get(1) - 1;
        int posEast = listColumns.get(2) - 1;
        // Parseo a String
        String n = data[posNorth].replace(decimal.charAt(0), '.');
        String e = data[posEast].replace(decimal.charAt(0), '.');
        //Parseo a double
        double height = 0.0;
        if (this.config.isHeight()) {
            int posHeight = listColumns.get(3) - 1;
            h = data[posHeight].replace(decimal.charAt(0), '.');
            height = Double.valueOf(h);
        }
        //Fecha
        int posStart = listColumns.get(4) - 1;
        int posEnd = listColumns.get(5) - 1;

        // Parseo Vertical (n) y Horizontal (e)
        double north = Double.valueOf(n);
        double east = Double.valueOf(e);
        // CoordinateCTM12 parametros(ID, north, east)
        CTM12Coordinate coordinate = new CTM12Coordinate(null, north, east);
        // Coordinate Point
        EpochPoint coordinatePoint = new EpochPoint();
        coordinatePoint.setId(id);
        // Formato de fecha
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Fechas de inicio (i) y fin (f)
        String i = data[posStart];
        String f = data[posEnd];
        try {
            // Parseo tipo date
            Date dateStart = sdf.parse(i);
            Date dateEnd = sdf.parse(f);
            // guardar estas fechas en en EpochPoint
            coordinatePoint.setStarDate(dateStart);
            coordinatePoint.setEndDate(dateEnd);
        } catch (ParseException ex) {
            Logger.getLogger(CSVEpochReader.class.getName()).log(Level.SEVERE, null, ex);
        }

        //Guardarlas en Coordinate
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(coordinate);
        coordinatePoint.setCoordinates(set);
        coordinatePoint.setLevelingHeight(height);
        return coordinatePoint;
    }

    /**
     * Obtiene el header del archivo CSV.
     *
     * @throws IOException error de lectura.
     */
    private void doHeaderLine() throws IOException {
        // Index 0 holds a placeholder so that header position i matches the one-based column
        // number i used in listColumns, where 0 means "no column".
        headerList = new ArrayList<>();
        headerList.add("Nulo");
        // Reads the line at the current pointer. An empty file gives null here.
        String line = readLine();
        String[] lines = line == null ? new String[0] : line.split(config.getCharacterSeparator());
        headerList.addAll(Arrays.asList(lines));
    }

    /**
     * Obtiene lista de Columnas.
     *
     * @return lista de Columnas.
     */
    public List<Integer> getListColumns() {
        return listColumns;
    }

    /**
     * Establece lista de Columnas.
     *
     * @param listColumns lista de Columnas.
     */
    @Override
    public void setListColumns(List<Integer> listColumns) {
        this.listColumns = listColumns;
    }

    /**
     * Obtiene configuracion de lectura.
     *
     * @return configuracion de lectura.
     */
    @Override
    public CoordinateIOConfig getConfig() {
        return config;
    }

    /**
     * Establece configuracion de lectura.
     *
     * @param config configuracion de lectura.
     */
    public void setConfig(CoordinateIOConfig config) {
        this.config = config;
    }

}
