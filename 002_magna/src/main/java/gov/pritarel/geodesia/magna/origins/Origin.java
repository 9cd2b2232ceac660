package gov.pritarel.geodesia.magna.origins;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;

import java.io.Serializable;

/**
 * Origen de una proyección: nombre, latitud y longitud del origen, falso este
 * y falso norte. Es la base de CartesianOrigin y GaussOrigin.
 *
 */
public class Origin implements Cloneable, Serializable, Comparable<Origin> {

    private String name;
    private Latitude latitude;
    private Longitude longitude;
    private double falseEast;
    private double falseNorth;

    /**
     * Origen vacío: latitud y longitud por omisión, falsos este y norte en 0.
     */
    public Origin() {
        latitude = new Latitude();
        longitude = new Longitude();
    }

    /**
     * El falso este va antes del falso norte.
     */
    public Origin(String nm, Latitude la, Longitude lo, double fE, double fN) {
        this.name = nm;
        this.latitude = la;
        this.longitude = lo;
        this.falseEast = fE;
        this.falseNorth = fN;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Latitude getLatitude() {
        return latitude;
    }

    public Longitude getLongitude() {
        return longitude;
    }

    public double getFalseEast() {
        return falseEast;
    }

    public double getFalseNorth() {
        return falseNorth;
    }

    /**
     * Los origenes se ordenan por nombre.
     */
    @Override
    public int compareTo(Origin o) {
        return name.compareTo(o.getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Origin other = (Origin) obj;
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 41 * hash + (this.name != null ? this.name.hashCode() : 0);
        return hash;
    }

    /**
     * El nombre se muestra en las listas y como título.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public Object clone() {
        Origin obj = null;
        try {
            obj = (Origin) super.clone();
        } catch (CloneNotSupportedException ex) {
            System.out.println("no se puede duplicar");
        }
        // La copia recibe sus propios ángulos.
        obj.latitude = (Latitude) obj.latitude.clone();
        obj.longitude = (Longitude) obj.longitude.clone();
        return obj;
    }
}
