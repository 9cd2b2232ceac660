/*
 * Scans a semicolon-separated text file of positions with x and y values and collects those near a
 * given ellipsoidal coordinate. readHeader skips the first line and marks where the data starts.
 * Each getMatrix call then reads to the end of the file and resets to that mark, so it can be
 * called again.
 */
package gov.pritarel.geodesia.magna3pro.io.readers;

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

public class VelocitiesReader extends LineNumberReader{

    private File file;

    public VelocitiesReader(File file) throws FileNotFoundException {
        super(new FileReader(file));
        this.file = file;
    }



    public void readHeader() throws IOException {
        this.readLine();
        this.mark((int) this.file.length());
    }

    public Matrix getMatrix(EllipsoidalCoordinate coordinate1) throws IOException {
        double latitude = coordinate1.getLatitude().getDecimal();
        double longitude = coordinate1.getLongitude().getDecimal();

        // Each line is read as latitude;longitude;x;y in decimal degrees and numbers. A line is
        // kept only when both its latitude and its longitude lie strictly within one degree of the
        // coordinate.
        String line = this.readLine();
        // Kept lines fill the rows in file order, starting at row 0. Column 0 holds x, column 1
        // holds y and column 2 holds the distance.
        Matrix matrix = new ArrayMatrix(4, 3);
        int count = 0;
        
        while(line != null){
            String[] lines = line.split(";");
            
            double lat = Double.valueOf(lines[0]);
            double lon = Double.valueOf(lines[1]);
            
            if(lat < latitude + 1 && lat > latitude - 1){
                if(lon < longitude + 1 && lon > longitude - 1){
                    Latitude latitude2 = new Latitude(lat);
                    Longitude longitude2 = new Longitude(lon);
                    // The file point takes the input's reference system and a NaN height. Element
                    // 0 of the inverse result is stored as its distance.
                    EllipsoidalCoordinate coordinate2 = new EllipsoidalCoordinate(coordinate1.getReferenceSystem(), Double.NaN, latitude2, longitude2);
                    
                    double x = Double.valueOf(lines[2]);
                    double y = Double.valueOf(lines[3]);
                    double dist = EllipsoidalCalculate.calculateInverse(coordinate1, coordinate2)[0];
                    
                    matrix.setElementAt(count, 0, x);
                    matrix.setElementAt(count, 1, y);
                    matrix.setElementAt(count, 2, dist);
                    count++;
                }
                
            }
            line = this.readLine();
        }
        this.reset();
        
        return matrix;
    }
}
