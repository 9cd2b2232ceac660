/*
 * Holds a geocentric X, Y, Z point in metres together with its reference system; the components
 * are set only by the full constructor and have no setters.
 */
package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto de coordenadas geocéntricas X, Y, Z
 * en metros
 *
 *
 */
public class Cartesian3DCoordinate
    extends Coordinate {
    private double X;
    private double Y;
    private double Z;

    /**
     * Leaves X, Y and Z at 0.0, and nothing in this class can fill them in later.
     */
    public Cartesian3DCoordinate() {
        super();
    }

    public Cartesian3DCoordinate(ReferenceSystem rS, double x, double y, double z) {
        super(rS);
        X = x;
        Y = y;
        Z = z;
    }

    public double getX() {
        return X;
    }

    public double getY() {
        return Y;
    }

    public double getZ() {
        return Z;
    }

    public String toString() {
        return "{X=" + X + ", Y=" + Y + ", Z=" + Z + '}';
    }

}
