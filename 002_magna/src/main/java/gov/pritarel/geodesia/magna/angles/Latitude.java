/*
 * Latitude is an Angle with a north or south hemisphere, and the sign of the decimal value is tied
 * to that hemisphere. When it is built from a plain value, the hemisphere is read from the sign: a
 * negative value is S, and zero or more is N. When it is built or updated with an explicit
 * hemisphere, doLatitude makes a positive value negative for S. Angle's setDecimal stores degrees
 * as an absolute value, so the sign is held only in the decimal and radian values.
 */
package gov.pritarel.geodesia.magna.angles;

/**
 * Clase diseñada para manejar angulos con hemisferio en el aplicativo Mallalib.
 *
 *
 */
public class Latitude extends Angle {

    private EnumHemisphere hemisphere;

    /**
     * Constructor por defecto.
     *
     * @pdOid 6d7631b3-ed84-462d-80e3-318000041863
     */
    public Latitude() {
        hemisphere = EnumHemisphere.N;
    }

    /**
     * Example: ("4°30'0\"", S) parses to 4.5, and doLatitude turns it into −4.5 while degree 4 and
     * minute 30 stay positive.
     */
    public Latitude(String angle, EnumHemisphere h) {
        super(angle);
        hemisphere = h;
        doLatitude();
    }

    public Latitude(double angle) {
        super(angle);
        doHemisphere();
    }

    public Latitude(int d, int m, double s) {
        super(d, m, s);
        doHemisphere();

    }

    public Latitude(EnumHemisphere h) {
        hemisphere = h;
        doLatitude();
    }

    public Latitude(int d, int m, double s, EnumHemisphere h) {
        super(d, m, s);
        hemisphere = h;
        doLatitude();
    }

    /**
     * Only the decimal value of a is taken, and the hemisphere is derived again from its sign.
     */
    public Latitude(Angle a) {
        super(a.getDecimal());
        doHemisphere();

    }

    /**
     * @pdGenerated default setter
     * @param hemisphere
     */
    public void setHemisphere(EnumHemisphere hemisphere) {
        // doLatitude only turns a positive value negative, so choosing N for a negative latitude
        // leaves the value negative.
        this.hemisphere = hemisphere;
        doLatitude();
    }

    public EnumHemisphere getHemisphere() {
        return hemisphere;
    }

    private void doHemisphere() {
        if (this.getDecimal() < 0) {
            hemisphere = EnumHemisphere.S;
        } else {
            hemisphere = EnumHemisphere.N;
        }
    }

    private void doLatitude() {
        if (hemisphere == EnumHemisphere.S && this.getDecimal() > 0) {
            this.setDecimal(this.getDecimal() * -1);
        }
    }

    /**
     * @see Object
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Latitude other = (Latitude) obj;
        if (this.hemisphere != other.hemisphere) {
            return false;
        }
        return true;
    }

    /**
     * @see Object
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + (this.hemisphere != null ? this.hemisphere.hashCode() : 0);
        return hash;
    }

     /**
     * @see Object
     */
    @Override
    public String toString() {
         return super.toString()+" "+hemisphere.getHemisphere();
    }

      /**
     * @see Object
     */
     @Override
    public Object clone() {
        Latitude obj = null;
        obj = (Latitude) super.clone();
        obj.hemisphere.setHemisphere(this.hemisphere.getHemisphere());
        return obj;
    }



}
