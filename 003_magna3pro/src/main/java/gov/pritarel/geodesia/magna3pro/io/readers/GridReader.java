/*
 * Reads a text grid whose rows run from north to south and whose columns run from west to east,
 * and returns the four corner values of the grid cell around a coordinate. readHeader must run
 * first: it loads the bounds and steps and marks the first data line. Each getQuadrant call then
 * reads forward to the rows it needs and resets back to that mark.
 */
package gov.pritarel.geodesia.magna3pro.io.readers;

import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class GridReader extends LineNumberReader {

    private double maxLatitude;
    private double minLatitude;
    private double maxLongitude;
    private double minLongitude;
    private double increaseLat;
    private double increaseLon;
    private File file;

    public GridReader(MagnaIOConfig config) throws FileNotFoundException {
        super(new FileReader(config.getFile()));
        this.file = config.getFile();
    }
    
    /**
     * The first line holds six space-separated numbers: minimum and maximum latitude, minimum and
     * maximum longitude, latitude step and longitude step. A read-ahead limit of the file length
     * lets reset return here however far a later call reads.
     */
    public void readHeader() throws IOException{
        String line = this.readLine();
        String[] lines = line.split(" ");
        this.minLatitude = Double.parseDouble(lines[0]);
        this.maxLatitude = Double.parseDouble(lines[1]);
        
        this.minLongitude = Double.parseDouble(lines[2]);
        this.maxLongitude = Double.parseDouble(lines[3]);

        this.increaseLat = Double.parseDouble(lines[4]);
        this.increaseLon = Double.parseDouble(lines[5]);
        
        this.mark((int) this.file.length());
    }
    
    public Quadrant getQuadrant(EllipsoidalCoordinate coordinate) throws IOException {
        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();
         
        // Points within one step of any edge give null, so the cell's southern row and eastern
        // column always exist.
        if(latitude < (this.minLatitude + this.increaseLat) || 
           latitude > (this.maxLatitude - this.increaseLat)) 
            return null;
        if(longitude < (this.minLongitude + this.increaseLon) || 
           longitude > (this.maxLongitude - this.increaseLon)) 
            return null;
        
        // Row i counts down from the maximum latitude and column j counts east from the minimum
        // longitude, so lat and lon are the cell's north-west corner. Example: maxLatitude 10,
        // step 0.5, latitude 8.7 gives i = (int) 2.6 = 2 and lat 9.0.
        int i = (int)((this.maxLatitude - latitude) / increaseLat);
        int j = (int)((longitude - this.minLongitude) / increaseLon);
        
        double lat = (this.maxLatitude - (i*this.increaseLat));
        double lon = (this.minLongitude + (j*this.increaseLon));
        
        Quadrant quadrant = new Quadrant(lat, lon, this.increaseLat, this.increaseLon);
        
        // After the header the line number is 1, so this loop skips data rows 0 to i-1. The next
        // read returns row i and the read after it returns row i+1.
        while(this.getLineNumber() <= i){
            this.readLine();
        }
        
        String line = this.readLine();
        String[] lines = line.split(" ");

        double northW = Double.parseDouble(lines[j]);
        double northE = Double.parseDouble(lines[j+1]);
        
        line = this.readLine();
        lines = line.split(" ");

        double southW = Double.parseDouble(lines[j]);
        double southE = Double.parseDouble(lines[j+1]);
        
        quadrant.setNortWestValue(northW);
        quadrant.setNortEastValue(northE);
        quadrant.setSouthWestValue(southW);
        quadrant.setSouthEastValue(southE);
        
        this.reset();
        return quadrant;
    }
}
