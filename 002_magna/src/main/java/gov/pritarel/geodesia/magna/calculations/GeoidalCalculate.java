package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

public class GeoidalCalculate {

    /**
     * Método donde se realiza la operación que calcula la ondulación de un punto de acuerdo con los valores que arrojó
     * el modelo.
     *
     * @param coordinate Coordenada y localización a determinar
     * @param quadrant // Información que arrojó el modelo sobre el cuadrante donde se encuentra
     * @return Ondulación interpolada en el punto
     */
    public static double getOndulation(EllipsoidalCoordinate coordinate, Quadrant quadrant) {
        double heigth, width, maxLat, minLon;
        double n;

        heigth = quadrant.getHeigth();
        width = quadrant.getWidth();
        maxLat = quadrant.getMaxLatitude();
        minLon = quadrant.getMinLongitude();

        double latitude = coordinate.getLatitude().getDecimal();
        double longitude = coordinate.getLongitude().getDecimal();

        double nEast = quadrant.getNortEastValue();
        double nWest = quadrant.getNortWestValue();
        double sEast = quadrant.getSouthEastValue();
        double sWest = quadrant.getSouthWestValue();

        // Inside the quadrant t and v lie in 0..1, and the four weights always sum to 1. At the
        // centre (t = v = 0.5) the result is the mean of the four corners. Height and width must
        // be nonzero.
        double t = (maxLat - latitude) / heigth; //fracción en latitud desde el borde norte
        double v = (longitude - minLon) / width; //fracción en longitud desde el borde oeste

        n = (1 - t) * (1 - v) * nWest; //NorOeste
        n += t * (1 - v) * sWest; // SurOeste
        n += t * v * sEast; //SurEste
        n += (1 - t) * v * nEast; //NorEste

        return n;
    }
}
