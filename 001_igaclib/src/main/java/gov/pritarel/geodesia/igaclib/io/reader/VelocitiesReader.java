package gov.pritarel.geodesia.igaclib.io.reader;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.calculations.EllipsoidalCalculate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * It scan an ascii file and select which velocities  each data should be loaded.
 *
 */
public class VelocitiesReader extends LineNumberReader {

    private File file;

    public VelocitiesReader(File file) throws FileNotFoundException {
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
        readLine();
        // The mark is set after the single header line, with the whole file as limit, so every
        // getMatrix call scans from the first data row.
        mark((int) file.length());
    }

    /**
     * Get the matrix seek of velocities next at the point that are calculate.
     *
     * @param coordinate The ellipsoidal coordinate of the point that is calculate.
     *
     * @return a matrix with the next velocities point to the point.
     *
     * @throws IOException
     */
    public Matrix getMatrix(EllipsoidalCoordinate coordinate) throws IOException {
        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();
        String line = readLine();
        ArrayMatrix matrix = new ArrayMatrix(4, 3);
        int count = 0;
        while (line != null) {
            // Each row holds latitude;longitude;x;y separated by semicolons.
            String[] lines = line.split(";");
            double lat = Double.valueOf(lines[0]);
            double lon = Double.valueOf(lines[1]);
            // A row is kept only if it lies strictly within one degree of the point in both
            // latitude and longitude.
            if (lat < latitude + 1 && lat > latitude - 1) {
                if (lon < longitude + 1 && lon > longitude - 1) {
                    Latitude latitude2 = new Latitude(lat);
                    Longitude longitude2 = new Longitude(lon);
                    // The height is NaN because only the horizontal position is used for the
                    // distance.
                    EllipsoidalCoordinate coordinate2
                            = new EllipsoidalCoordinate(coordinate.getReferenceSystem(),
                                                        Double.NaN, latitude2, longitude2);
                    double x = Double.valueOf(lines[2]);
                    double y = Double.valueOf(lines[3]);
                    // The first element of the inverse solution is taken as the distance.
                    double dist = EllipsoidalCalculate.calculateInverse(coordinate, coordinate2)[0];
                    matrix.setElementAt(count, 0, x);
                    matrix.setElementAt(count, 1, y);
                    matrix.setElementAt(count, 2, dist);
                    count++;
                }
            }
            line = readLine();
        }
        // This goes back to the header mark so the next call rescans the file. It needs readHeader
        // to have run first.
        reset();
        return matrix;
    }

}
