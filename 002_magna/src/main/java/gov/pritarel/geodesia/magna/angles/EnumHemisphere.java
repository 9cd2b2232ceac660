package gov.pritarel.geodesia.magna.angles;

/**
 * Hemisferio de un ángulo: N y S para la latitud, E y W para la longitud.
 * La letra se escribe después del ángulo en toString de Latitude y Longitude.
 *
 */
public enum EnumHemisphere {

    N("N"),
    S("S"),
    E("E"),
    W("W");

    /**
     * Letra del hemisferio. Latitude y Longitude la vuelven a asignar al clonar.
     */
    private String hemisphere;

    EnumHemisphere(String h) {
        this.hemisphere = h;
    }

    public String getHemisphere() {
        return hemisphere;
    }

    public void setHemisphere(String hemisphere) {
        this.hemisphere = hemisphere;
    }
}
