package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.origins.Origin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto de coordenadas 2D en sistema de referencia
 * rectangulares planas
 *
 *
 */
public class Coordinate2D
    extends Coordinate {
    private double N;
    private double E;

    /**
     * Only the no-argument constructor creates an origin; the three-argument one leaves it null
     * until setOrigin is called.
     */
    private Origin origin;

    public Coordinate2D() {
        super();
        origin = new Origin();
    }

    public Coordinate2D(ReferenceSystem rS, double n, double e) {
        super(rS);
        N = n;
        E = e;

    }

    public double getN() {
        return N;
    }

    public double getE() {
        return E;
    }

    public void setN(double n) {
        N = n;
    }

    public void setE(double e) {
        E = e;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String toString() {
        return "{N=" + N + "E=" + E + "origin=" + origin + '}';

    }

    public Object clone() {
        Coordinate2D obj = null;
        // llama al clone() de la clase padre
        obj = (Coordinate2D) super.clone();
        // When an origin is set, the clone gets its own Origin copy; a null origin stays null.
        if (obj.origin != null) {
            obj.origin = (Origin) obj.origin.clone();
        }
        return obj;

    }

}
