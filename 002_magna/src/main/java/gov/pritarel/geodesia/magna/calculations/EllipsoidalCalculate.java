package gov.pritarel.geodesia.magna.calculations;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

/**
 * Cálculos geodésicos sobre el elipsoide (problemas inverso y directo) con las
 * fórmulas de Vincenty. El elipsoide es el del sistema de referencia del punto 1
 * y las alturas no intervienen.
 *
 */
public class EllipsoidalCalculate {

    /**
     * Problema inverso: distancia y azimutes entre dos puntos.
     *
     * @param p1 Punto 1
     * @param p2 Punto 2
     * @return {distancia geodésica en metros, azimut 1-2, azimut 2-1} con los
     * azimutes en grados decimales entre 0 y 360
     */
    public static double[] calculateInverse(EllipsoidalCoordinate p1, EllipsoidalCoordinate p2) {
        Ellipsoid ellipsoid = p1.getReferenceSystem().getEllipsoid();
        double a = ellipsoid.getEquatorialAxis(); //Equatorial Axis
        double f = ellipsoid.getFlattening(); //Flattening
        double b = ellipsoid.getPolarAxis(); //Polar Axis

        //Latitudes reducidas y diferencia de longitud (radianes)
        double L = p2.getLongitude().getRadian() - p1.getLongitude().getRadian();
        double U1 = Math.atan((1 - f) * Math.tan(p1.getLatitude().getRadian()));
        double U2 = Math.atan((1 - f) * Math.tan(p2.getLatitude().getRadian()));
        double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
        double sinU2 = Math.sin(U2), cosU2 = Math.cos(U2);

        double lambda = L, lambdaP;
        double sinLambda, cosLambda, sinSigma, cosSigma, sigma, sinAlpha, cos2Alpha, cos2SigmaM;
        int iteration = 0;
        // Se itera la diferencia de longitud sobre la esfera auxiliar hasta que no cambie.
        do {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt(Math.pow(cosU2 * sinLambda, 2)
                    + Math.pow(cosU1 * sinU2 - sinU1 * cosU2 * cosLambda, 2));
            if (sinSigma == 0) {
                // Puntos coincidentes
                return new double[]{0.0, 0.0, 0.0};
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cos2Alpha = 1 - sinAlpha * sinAlpha;
            // Sobre el ecuador cos2Alpha es 0
            cos2SigmaM = (cos2Alpha == 0) ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
            double C = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
            lambdaP = lambda;
            lambda = L + (1 - C) * f * sinAlpha
                    * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > 1e-12 && ++iteration < 200);

        double u2 = cos2Alpha * (a * a - b * b) / (b * b);
        double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
        double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));
        double deltaSigma = deltaSigma(B, sinSigma, cosSigma, cos2SigmaM);
        double s = b * A * (sigma - deltaSigma);

        //Azimut en el punto 1 y azimut de avance en el punto 2
        double alpha1 = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
        double alpha2 = Math.atan2(cosU1 * sinLambda, -sinU1 * cosU2 + cosU1 * sinU2 * cosLambda);

        return new double[]{s, toAzimuth(alpha1), toAzimuth(alpha2 + Math.PI)};
    }

    /**
     * Problema directo: punto 2 a partir del punto 1, el azimut y la distancia.
     *
     * @param p1 Punto 1
     * @param azimuth12 Azimut 1-2
     * @param distance Distancia geodésica en metros
     * @return {latitud 2, longitud 2, azimut 2-1} en grados decimales
     */
    public static double[] calculateDirect(EllipsoidalCoordinate p1, Angle azimuth12, double distance) {
        Ellipsoid ellipsoid = p1.getReferenceSystem().getEllipsoid();
        double a = ellipsoid.getEquatorialAxis(); //Equatorial Axis
        double f = ellipsoid.getFlattening(); //Flattening
        double b = ellipsoid.getPolarAxis(); //Polar Axis

        double alpha1 = azimuth12.getRadian();
        double sinAlpha1 = Math.sin(alpha1), cosAlpha1 = Math.cos(alpha1);
        double U1 = Math.atan((1 - f) * Math.tan(p1.getLatitude().getRadian()));
        double sinU1 = Math.sin(U1), cosU1 = Math.cos(U1);
        //Distancia angular del ecuador al punto 1 sobre la esfera auxiliar
        double sigma1 = Math.atan2(Math.tan(U1), cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cos2Alpha = 1 - sinAlpha * sinAlpha;
        double u2 = cos2Alpha * (a * a - b * b) / (b * b);
        double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
        double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));

        double sigma = distance / (b * A), sigmaP;
        double sinSigma, cosSigma, cos2SigmaM;
        int iteration = 0;
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            sigmaP = sigma;
            sigma = distance / (b * A) + deltaSigma(B, sinSigma, cosSigma, cos2SigmaM);
        } while (Math.abs(sigma - sigmaP) > 1e-12 && ++iteration < 200);
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);

        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double C = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
        double L = lambda - (1 - C) * f * sinAlpha
                * (sigma + C * sinSigma * (cos2SigmaM + C * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        double lon2 = p1.getLongitude().getRadian() + L;
        //Azimut de avance en el punto 2
        double alpha2 = Math.atan2(sinAlpha, -tmp);

        return new double[]{Math.toDegrees(lat2), Math.toDegrees(lon2), toAzimuth(alpha2 + Math.PI)};
    }

    /**
     * Corrección de la distancia angular de la esfera auxiliar al elipsoide.
     */
    private static double deltaSigma(double B, double sinSigma, double cosSigma, double cos2SigmaM) {
        return B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - B / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
    }

    /**
     * Pasa un azimut en radianes a grados decimales entre 0 y 360.
     */
    private static double toAzimuth(double radian) {
        double degree = Math.toDegrees(radian) % 360;
        return (degree < 0) ? degree + 360 : degree;
    }
}
