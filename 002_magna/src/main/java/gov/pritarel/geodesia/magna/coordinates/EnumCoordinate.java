package gov.pritarel.geodesia.magna.coordinates;

/**
 * Este enum es la descripción de cada uno de los sistemas de coordenadas
 * disponibles, para cada coordenada se llama la constante definida mas abajo
 * por medio del getCoordinateType() (simple el numero que le corresponda).
 *
 */
public enum EnumCoordinate {
    /**
     * These constant names are the keys CoordinateSet stores coordinates under; renaming a
     * constant changes those keys.
     */
    Ellipsoidal(0),
    Cartesian3D(1),
    PCartesian(2),
    PGauss(3),
    Coordinate2D(4),
    UTM(5),
    CTM12(6);

    private final int type;

    EnumCoordinate(int type) {
        this.type = type;
    }

    public int getCoordinateType() {
        return this.type;
    }

}
