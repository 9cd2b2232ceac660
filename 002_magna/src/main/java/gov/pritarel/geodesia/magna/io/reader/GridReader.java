/*
 * Looks up the grid cell containing a coordinate in a text grid and returns its four corner values
 * as a Quadrant. The header line gives, space-separated, the latitude range, the longitude range
 * and the two steps. Each later line is a row of values: the first row is at maxLatitude and rows
 * go south, while columns start at minLongitude and go east. readHeader must run once first,
 * because it sets the bounds and the mark that every lookup resets to.
 */
package gov.pritarel.geodesia.magna.io.reader;

import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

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

    /**
     * Constructor por defecto.
     *
     * @param file Archivo que se va a leer
     * @throws FileNotFoundException En caso que el archivo no se encuentre
     */
    public GridReader(File file) throws FileNotFoundException {
        super(new FileReader(file));
        this.file = file;
    }
    
    public void readHeader() throws IOException{
        String line = readLine();
        String[] lines = line.split(" ");
        this.minLatitude = Double.parseDouble(lines[0]);
        this.maxLatitude = Double.parseDouble(lines[1]);
        this.minLongitude = Double.parseDouble(lines[2]);
        this.maxLongitude = Double.parseDouble(lines[3]);
        this.increaseLat = Double.parseDouble(lines[4]);
        this.increaseLon = Double.parseDouble(lines[5]);
        // The mark covers the rest of the file, so after any lookup reset() returns to the first
        // data row with the line count back at 1.
        mark((int)file.length());
        
    }
    
    public Quadrant getQuadrant(EllipsoidalCoordinate coordinate) throws IOException{
        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();
        
        // Points within one step of any edge get null, so the next row south and the next column
        // east lie inside the stated bounds.
        if(latitude < minLatitude+increaseLat || latitude > maxLatitude-increaseLat)
            return null;
        else if(longitude < minLongitude+increaseLon || longitude > maxLongitude-increaseLon)
            return null;
        else{
            // Example: maxLatitude 10, step 0.5 and latitude 7.3 give nLine 5 and a north edge lat
            // of 7.5, so lat and lon form the north-west corner of the cell.
            int nLine = (int)((maxLatitude-latitude)/increaseLat);
            int nColum = (int)((longitude-minLongitude)/increaseLon);
            double lat = maxLatitude - nLine*increaseLat;
            double lon = minLongitude + nColum*increaseLon;
            Quadrant quadrant= new Quadrant(lat, lon, increaseLat,increaseLon);
            
            // The line number is 1 after the header, so this loop skips data rows 0 to nLine-1 and
            // the next read yields row nLine.
            while( getLineNumber() <= nLine)
                readLine();
            String line = readLine();
            String[] lines = line.split(" ");
            double northW = Double.parseDouble(lines[nColum]);
            double northE = Double.parseDouble(lines[nColum+1]);
            line = readLine();
            
            lines = line.split(" ");
            double southW = Double.parseDouble(lines[nColum]);
            double southE = Double.parseDouble(lines[nColum+1]);
            
            quadrant.setNortWestValue(northW);
            quadrant.setNortEastValue(northE);
            quadrant.setSouthWestValue(southW);
            quadrant.setSouthEastValue(southE);
            reset();
            return quadrant;
        }
    }
}
