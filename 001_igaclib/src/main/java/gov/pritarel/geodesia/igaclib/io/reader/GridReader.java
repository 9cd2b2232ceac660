package gov.pritarel.geodesia.igaclib.io.reader;

import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Read an *.ascii file from disk to load data. It load the plate motion form an area.
 *
 */
public class GridReader extends LineNumberReader {

    /**
     * Maximum Latitude
     */
    private double maxLatitude;
    /**
     * Minimun Latitude
     */
    private double minLatitude;
    /**
     * Maximun Longitude
     */
    private double maxLongitude;
    /**
     * Minimun Longitude
     */
    private double minLongitude;
    /**
     * Latitude increase value.
     */
    private double increaseLat;
    /**
     * Longitude increase value.
     */
    private double increaseLon;
    /**
     * File select for read
     */
    private File file;

    /**
     * The file is kept so its length can serve as the mark limit.
     */
    public GridReader(File file) throws FileNotFoundException {
        super(new FileReader(file));
        this.file = file;
    }

    /**
     * It read the header to loadFile data to set the latitude and longitude grid.
     *
     * @throws IOException
     */
    public void readHeader() throws IOException {
        //First line in header
        String line = readLine();
        // The header values are separated by single spaces, in this order: min lat, max lat, min
        // lon, max lon, lat step, lon step.
        String[] lines = line.split(" ");
        minLatitude = Double.parseDouble(lines[0]);
        maxLatitude = Double.parseDouble(lines[1]);
        minLongitude = Double.parseDouble(lines[2]);
        maxLongitude = Double.parseDouble(lines[3]);
        increaseLat = Double.parseDouble(lines[4]);
        increaseLon = Double.parseDouble(lines[5]);

        // The mark is set just after the header, with the whole file as read-ahead limit. This
        // lets reset return to the first data row however far a lookup read.
        mark((int) file.length());
    }

    /**
     * It get Quadrant with latitud into the quadrant
     *
     * @param coordinate The Latitude and Longitude to seek the quadrant.
     * @return The quadrant into latitude is, null if latitude is outside quadrant
     * @throws IOException
     */
    public Quadrant getQuadrant(EllipsoidalCoordinate coordinate) throws IOException {
        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();
        // Points within one step of the border are rejected, so rows i and i+1 and columns j and
        // j+1 always exist.
        if (latitude < minLatitude + increaseLat || latitude > maxLatitude - increaseLat) {
            return null;
        }
        if (longitude < minLongitude + increaseLon || longitude > maxLongitude - increaseLon) {
            return null;
        }
        //Seek the row data
        int i = (int) ((maxLatitude - latitude) / increaseLat);
        //Seek the column data
        int j = (int) ((longitude - minLongitude) / increaseLon);
        //Create the new quadrant
        double lat = maxLatitude - i * increaseLat;
        // Example: with max lat 13, min lon -80 and steps of 0.5, the point (10.2, -75.3) gives
        // i=5 and j=9. The corner is (10.5, -75.5), its north-west edge.
        double lon = minLongitude + j * increaseLon;
        Quadrant quadrant = new Quadrant(lat, lon, increaseLat, increaseLon);
        //Select the row
        while ((getLineNumber() <= i)) {
            // The line number is 1 after the header, so the loop stops after i data rows. The next
            // read is then row i.
            readLine(); //Seek the values
        }
        //Values in the North side
        String line = readLine();
        String[] lines = line.split(" ");
        // Rows run north to south, so the next line is the south side. Column j is west and j+1 is
        // east.
        double northW = Double.parseDouble(lines[j]);
        double northE = Double.parseDouble(lines[j + 1]);
        //Values in the South side
        line = readLine();
        lines = line.split(" ");
        double southW = Double.parseDouble(lines[j]);
        double southE = Double.parseDouble(lines[j + 1]);

        quadrant.setNortWestValue(northW);
        quadrant.setNortEastValue(northE);
        quadrant.setSouthWestValue(southW);
        quadrant.setSouthEastValue(southE);

        // This returns to the mark set by readHeader, which must have run first, so each call
        // starts at the first data row.
        reset();
        return quadrant;
    }
}
