/*
 * Holds a point on the CTM-12 projection as a north and an east value tied to a reference system;
 * there are no setters, so both values are fixed at construction.
 */
package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto en la proyección CTM-12 (Origen Nacional)
 *
 *
 */
public class CTM12Coordinate
    extends Coordinate {
    private double north;
    private double east;

    /**
     * The argument order is north then east; both are double, so swapping them still compiles.
     */
    public CTM12Coordinate(ReferenceSystem rS, double north, double east) {
        super(rS);
        this.north = north;
        this.east = east;
    }

    public double getNorth() {
        return north;
    }

    public double getEast() {
        return east;
    }

    public String toString() {
        return "{N=" + north + ", E=" + east + '}';
    }

}
