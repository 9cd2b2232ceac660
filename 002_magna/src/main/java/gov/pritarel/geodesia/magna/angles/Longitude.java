/*
 * Longitude is an Angle with a west or east hemisphere, and the sign of the decimal value is tied
 * to that hemisphere. When it is built from a plain value or another Angle, doHemisphere reads the
 * hemisphere from the sign: a negative value is W, and zero or more is E. When it is built or
 * updated with an explicit hemisphere, doLongitude makes a positive value negative for W by going
 * through setDecimal. That call also recomputes the degrees, minutes, seconds and radians from the
 * new value.
 */
package gov.pritarel.geodesia.magna.angles;

/**
 * Clase diseñada para manejar angulos con hemisferio en el aplicativo Mallalib.
 *
 *
 */
public class Longitude extends Angle {

    /**
     * @pdOid 79bd16a0-a154-4ed0-8697-a39c2a681ddc
     */
    private EnumHemisphere hemisphere;

    /**
     * Constructor por defecto.
     *
     * @pdOid 81879df7-0951-4123-8486-e39812d7d8c2
     */
    public Longitude() {
        hemisphere = EnumHemisphere.W;
    }

    /**
     * Example: ("7°15'0\"", W) parses to 7.25, and doLongitude stores −7.25 while the sexagesimal
     * parts stay positive.
     */
    public Longitude(String angle, EnumHemisphere h) {
        super(angle);
        this.hemisphere = h;
        this.doLongitude();
    }

    /**
     *
     * @param angle Valor decimal del ángulo.
     */
    public Longitude(double angle) {
        super(angle);
        doHemisphere();
    }

    public Longitude(int d, int m, double s) {
        super(d, m, s);
        doHemisphere();
    }

    public Longitude(int d, int m, double s, EnumHemisphere h) {
        super(d, m, s);
        this.hemisphere = h;
        this.doLongitude();
    }

    /**
     * Only the decimal value of a is copied, so its sign alone decides W or E here.
     */
    public Longitude(Angle a) {
        super(a.getDecimal());
        doHemisphere();
    }

    /**
     * @pdGenerated default getter
     */
    public EnumHemisphere getHemisphere() {
        return hemisphere;
    }

    /**
     * @pdGenerated default setter
     * @param hemisphere
     */
    public void setHemisphere(EnumHemisphere hemisphere) {
        // Only a positive value with W is changed; choosing E for a negative longitude keeps the
        // value negative.
        this.hemisphere = hemisphere;
        this.doLongitude();
    }

    private void doHemisphere() {
        // Zero counts as east.
        if (this.getDecimal() < 0) {
            hemisphere = EnumHemisphere.W;
        } else {
            hemisphere = EnumHemisphere.E;
        }
    }

    private void doLongitude() {
        if (hemisphere == EnumHemisphere.W && this.getDecimal() > 0) {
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
        final Longitude other = (Longitude) obj;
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
        int hash = 7;
        hash = 73 * hash + (this.hemisphere != null ? this.hemisphere.hashCode() : 0);
        return hash;
    }

    /**
     * @see Object
     */
    @Override
    public String toString() {
        return super.toString() + " " + hemisphere.getHemisphere();
    }

    /**
     * @see Object
     */
    @Override
    public Object clone() {
        Longitude obj = null;
        obj = (Longitude) super.clone();
        obj.hemisphere.setHemisphere(this.hemisphere.getHemisphere());
        return obj;
    }

}
