/*
 * Holds a UTM point as X, Y, a boxed H and a hemisphere, on top of the reference system kept by
 * Coordinate, with getters, setters, text form and copying.
 */
package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto en el sistema UTM
 *
 *
 */
public class CoordinateUTM
    extends Coordinate {
    private EnumHemisphere enumHemisphere;
    private double X;
    private double Y;
    private Integer H; //numero de la faja UTM

    /**
     * Leaves X and Y at zero and H and the hemisphere null, with the default reference system from
     * Coordinate.
     */
    public CoordinateUTM() {
        super();
    }

    public CoordinateUTM(ReferenceSystem rS, double x, double y,Integer h, EnumHemisphere enumHemisphere) {
       super(rS);
       X=x;
       Y=y;
       H=h;
       this.enumHemisphere=enumHemisphere;
    }



    public double getX () {
        return X;
    }

    public void setX (double X) {this.X = X;}

    public double getY () {
        return Y;
    }

    public void setY (double Y) {this.Y = Y;}

    /**
     * Needs H set first by the full constructor or setH, since unboxing a null H throws
     * NullPointerException.
     */
    public int getH () {
        return H;
    }

    public void setH (int H) {this.H = H;}

    public EnumHemisphere getEnumHemisphere() {
        return enumHemisphere;
    }

    public void setEnumHemisphere(EnumHemisphere enumHemisphere) {
        this.enumHemisphere = enumHemisphere;
    }

    public String toString() {
        return "{X=" + X + ", Y=" + Y+ ", H=" + H + ", Hemisferio=" + enumHemisphere + '}';
    }

    /**
     * Coordinate.clone copies the reference system, while the enum and immutable Integer are
     * shared.
     */
    public Object clone() {
        CoordinateUTM obj = null;
        obj = (CoordinateUTM) super.clone();
         return obj;
    }

}
