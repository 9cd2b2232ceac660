/*
 * Reads a delimited text file line by line into CoordinatePoint objects, each holding one
 * ellipsoidal coordinate and an optional leveled height. listColumns gives 1-based field positions
 * in the order id, latitude, longitude, ellipsoidal height and leveling height, where an id
 * position of 0 makes the reader generate ids. getHeader consumes the header line and records in
 * ini where the data begins. hasNextPoint peeks one line and restores the pointer, or at end of
 * file rewinds to ini so the points can be read again.
 */
package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.utilities.NumericValidations;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSVLevelingReader extends RandomAccessFile implements MagnaReader {

    private CoordinateIOConfig config;
    private List<Integer> listColumns;
    /**
     * Counter for generated ids; it is incremented before use, so the first generated id is
     * "Punto1".
     */
    private int count;
    private long pointsNumber;
    private List<String> headerList;
    /**
     * Position of the first point (just after the header, or 0 without one), set only by
     * getHeader. getHeader must run before hasNextPoint reaches the end, since seeking to a null
     * Long throws.
     */
    private Long ini;

    public CSVLevelingReader(CoordinateIOConfig readerconf) throws IOException {
        super(readerconf.getFile(), "r");
        this.config = readerconf;
    }

    /**
     * The one-argument constructor leaves listColumns null, so with that constructor
     * setListColumns must be called before nextPoint.
     */
    public CSVLevelingReader(CoordinateIOConfig readerconf, List<Integer> list) throws IOException {
        super(readerconf.getFile(), "r");
        this.config = readerconf;
        this.listColumns = list;
    }

    @Override
    public List<String> getHeader() throws IOException {
        doHeaderLine();
        // Without a header row the first line is a point, so reading starts again from the top.
        if (!config.isHeader()) {
            ini = 0L;
            seek(ini);
        }
        return headerList;
    }

    @Override
    public CoordinatePoint nextPoint() throws IOException {

        CoordinatePoint coordinatePoint = null;
        String id = null;
        // Returns null instead of a point once no line remains.
        String line = readLine();
        if (line != null) {
            String character = config.getCharacterSeparator();
            String decimal = config.getDecimalSeparator();
            // String.split treats the separator as a regular expression and drops trailing empty
            // fields, so a line ending in an empty leveling-height field yields a shorter array.
            String[] data = line.split(character);
            // A stored id position of 0 means the file has no id column.
            if (listColumns.get(0) == 0) {
                count++;
                id = "Punto" + count;
            } else {
                id = data[listColumns.get(0) - 1];
            }

            int posLatitude = listColumns.get(1) - 1;
            int posLongitude = listColumns.get(2) - 1;
            int posEHeight = listColumns.get(3) - 1;

            // Only the first character of the decimal separator is swapped for '.', e.g. "2600,35"
            // with ',' becomes "2600.35"; text that still is not a number makes Double.valueOf
            // throw NumberFormatException.
            String eH = data[posEHeight].replace(decimal.charAt(0), '.');
            Double ellipsoidalHeight = Double.valueOf(eH);

            int posLHeight = listColumns.get(4) - 1;
            // La altura nivelada es opcional: si falta la columna queda en null
            Double levelingHeight;
            // Example: "P1;4.5;-74.1;2600.3;" split on ';' gives 4 fields, and a leveling position
            // of 5 becomes index 4, so levelingHeight stays null instead of indexing past the
            // array.
            if (data.length <= posLHeight) {
                levelingHeight = null;
            } else {
                String lH = data[posLHeight].replace(decimal.charAt(0), '.');
                levelingHeight = Double.valueOf(lH);
            }
            String lat = data[posLatitude].replace(decimal.charAt(0), '.');
            String lon = data[posLongitude].replace(decimal.charAt(0), '.');
            Latitude latitude = null;
            Longitude longitude = null;
            // A plain decimal latitude is used directly; anything else must contain a
            // degrees-minutes-seconds token such as 4°35'56.5"N, or latitude stays null.
            if (NumericValidations.isDouble(lat, '.')) {
                latitude = new Latitude(Double.valueOf(lat));
            } else {
                // RandomAccessFile.readLine turns each byte into one char, so a UTF-8 degree sign
                // arrives as "Â°" and is folded back to "°" before matching.
                lat = lat.replace("Â°", "°");
                Pattern p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"[N,S]");
                Matcher matcher = p.matcher(lat);
                if (matcher.find()) {
                    p = Pattern.compile("-?\\d*°\\d*'\\d*(\\.\\d*)?\"");
                    String tmp = matcher.group(0);
                    String hemisphere = tmp.substring((tmp.length() - 1));
                    if (hemisphere.equals("N")) {
                        latitude = new Latitude(tmp, EnumHemisphere.N);
                    } else if (hemisphere.equals("S")) {
                        latitude = new Latitude(tmp, EnumHemisphere.S);
                    }
                }

            }
            // Longitude follows the same rules, with W or E as the hemisphere letter.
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

            EllipsoidalCoordinate coordinate = new EllipsoidalCoordinate(null, ellipsoidalHeight, latitude, longitude);
            coordinatePoint = new CoordinatePoint(id);
            CoordinateSet set = new CoordinateSet();
            set.addCoordinate(coordinate);
            coordinatePoint.setCoordinates(set);
            // levelingHeight may be null here when the optional column is absent.
            coordinatePoint.setLevelingHeight(levelingHeight);
        }
        return coordinatePoint;
    }

    @Override
    public boolean hasNextPoint() throws IOException {
        boolean hasNext = true;
        long mark = getFilePointer();
        String line = readLine();
        if (line == null) {
            hasNext = false;
            // Vuelve al inicio de los datos, despues del header
            seek(ini);
        } else {
            // Restoring the mark leaves the next nextPoint call reading the same peeked line.
            seek(mark);
        }
        return hasNext;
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
     * Counts every line from the current pointer to the end, blank lines included, then restores
     * the pointer; after getHeader with a header row, the header is therefore not counted.
     */
    private void doPointsNumbers() throws IOException {
        long mark = getFilePointer();
        int c = 0;
        while (readLine() != null) {
            c++;
        }
        seek(mark);
        pointsNumber = c;
    }

    @Override
    public long getPointsNumber() throws IOException {
        doPointsNumbers();
        return pointsNumber;
    }

    private void doHeaderLine() throws IOException {
        headerList = new ArrayList<>();
        // A placeholder at index 0 makes headerList.get(k) name the field that column number k in
        // listColumns selects.
        headerList.add("Nulo");
        // Reads at the current pointer; on an empty file headerList holds only the placeholder.
        String line = readLine();
        String[] lines = line == null ? new String[0] : line.split(config.getCharacterSeparator());
        headerList.addAll(Arrays.asList(lines));
        // Marks the first data line; getHeader overrides this with 0 when the file has no header
        // row.
        ini = getFilePointer();
    }
}
