package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa a un punto de coordenadas elipsoidales, se mide
 * en grados sexagesimales
 *
 *
 */
public class EllipsoidalCoordinate
    extends Coordinate {
    /**
     * h may be null when the height is unknown; callers such as the velocity calculation then use
     * 0.
     */
    private Double h;
    private Latitude latitude;
    private Longitude longitude;

    /**
     * Instancia un nuevo objeto de tipo EllipsoidalCoordinate, lo deja vacio
     */
    public EllipsoidalCoordinate() {
        // Latitude and longitude are created so clone() works on an empty coordinate; h stays
        // null.
        super();
        latitude = new Latitude();
        longitude = new Longitude();
    }

    /**
     *
     * @param rs Sistema de referencia al que pertenece la coordenada
     * @param h altura elipsoidal de la coordenada
     * @param lat latitud de la coordenada
     * @param lon longitud de la coordenada
     */
    public EllipsoidalCoordinate(ReferenceSystem rs, Double h, Latitude lat,
                                 Longitude lon) {
        // Latitude and longitude are stored by reference, not copied. Passing null for either
        // makes clone() throw.
        super(rs);
        this.h = h;
        this.latitude = lat;
        this.longitude = lon;
    }

    /**
     * regresa el objeto de latitud
     * @return un objeto Latitude
     */
    public Latitude getLatitude() {
        return latitude;
    }

    /**
     * regresa el objeto de longitud
     * @return un objeto Longitude
     */
    public Longitude getLongitude() {
        return longitude;
    }

    /**
     * Regresa la alturo elipsoidal, este valor esta en metros
     * @return  h
     */
        public Double getEllipsoidalHeight() {
        return h;
    }

    /**
     * se resetea el objeto agregandole otro objeto de latitud
     * @param la nuevo Latitude
     */
    public void setLatitude(Latitude la) {
        latitude = la;
    }

    /**
     * se resetea el objeto agregandole otro objeto de longitud
     * @param lon
     */
    public void setLongitude(Longitude lon) {
        this.longitude = lon;
    }

    /**
     * se resetea el miembro h, la h destá en metros
     * @param h
     */
    public void setEllipsoidalHeight(Double h) {
        this.h = h;

    }

    @Override
    public String toString() {
        return "{"
            + "latitude=" + latitude
            + "longitude=" + longitude
            + "h=" + h
            + '}';
    }

    @Override
    public Object clone() {
        EllipsoidalCoordinate obj = null;
        // llama al clone() de la clase padre
        obj = (EllipsoidalCoordinate) super.clone();

        // Angles are copied so editing the clone does not change this coordinate. h is an
        // immutable Double and stays shared.
        obj.latitude = (Latitude) obj.latitude.clone();
        obj.longitude = (Longitude) obj.longitude.clone();
        return obj;
    }
}
