/*
 * Collects, from a semicolon-separated file of points, those lying strictly within one unit of a
 * coordinate in both latitude and longitude, in the units getDecimal() returns. Each data line
 * starts with latitude, longitude and two values x and y. readHeader skips the header line and
 * must run first, so that getMatrix can reset to the first data line after each full scan.
 */
package gov.pritarel.geodesia.magna.io.reader;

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

public class VelocitiesReader extends LineNumberReader {

    private File file;

    /**
     * Constructor por defecto.
     *
     * @param file Archivo que se va a leer
     * @throws FileNotFoundException En caso que el archivo no se encuentre
     */
    public VelocitiesReader(File file) throws FileNotFoundException {
        super(new FileReader(file));
        this.file = file;
    }

    public void readHeader() throws IOException {
        readLine();
        mark((int) file.length());

    }

    public Matrix getMatrix(EllipsoidalCoordinate coordinate) throws IOException {

        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();
        String line = readLine();
        // Matching points fill rows from 0 in file order. Each row holds x, y and the first value
        // calculateInverse returns from the query to the point, and rows not reached stay 0.0.
        ArrayMatrix matrix = new ArrayMatrix(4, 3);
        int count=0;
        while (line != null) {
            String[] lines = line.split(";");
            double lat = Double.valueOf(lines[0]);
            double lon= Double.valueOf(lines[1]);
            if ( lat < latitude + 1 && lat > latitude-1){
                if( lon < longitude + 1 && lon > longitude - 1){
                    Latitude latitude2 = new Latitude(lat);
                    Longitude longitude2 = new Longitude(lon);
                    // The point takes the query's reference system, and NaN is passed for the
                    // second argument because the file supplies no value for it.
                    EllipsoidalCoordinate coordinate2 = new EllipsoidalCoordinate(
                            coordinate.getReferenceSystem(), Double.valueOf(Double.NaN),
                            latitude2, longitude2);
                    double x = Double.valueOf(lines[2]);
                    double y = Double.valueOf(lines[3]);
                    double dist = EllipsoidalCalculate.calculateInverse(coordinate, coordinate2)[0];
                    matrix.setElementAt(count, 0,x);
                    matrix.setElementAt(count, 1,y);
                    matrix.setElementAt(count, 2,dist);
                    count++;
                }
            }
            line = readLine();
        }
        // Rewinds to the first data line so the next call scans the whole file again.
        reset();
        return matrix;
    }
}
