package gov.pritarel.geodesia.magna.calculations;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Calcular las velocidades de una estacion con respecto al sistema de referencia indicado
 *
 *
 */
public class VelocitiesCalulate {
    /**
     * Calcular las velocidades de una estacion con respecto al sistema de referencia indicado
     *
     * @param l Matriz de velocidades para transformar los tipos de sistemas de coordenadas
     * @param coordinate Tipo de sistema de coordenadas para su transformacion
     * @return Retorna un objeto con las velocidades tanto lineales meridional y paralela como angruares
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static Velocities calculateVelocities(ArrayMatrix l, EllipsoidalCoordinate coordinate) throws
            FactoryException, ParseException, MismatchedDimensionException, TransformException {
        // Column 0 of l gives the north-south velocity and column 1 the west-east one; swapping
        // the indices swaps the two components.
        double velocitySN = StatisticsCalculate.idwCalculate(l, 0);
        double velocityWE = StatisticsCalculate.idwCalculate(l, 1);
        Velocities vel = new Velocities();
        vel.setVelocitySN(velocitySN);// velocidad lineal meridional
        vel.setVelocityWE(velocityWE);// velocidad paralela
        // calculateXYZ fills the X, Y and Z fields of this same object and returns it.
        vel = calculateXYZ(vel, coordinate);
        return vel;
    }

    /**
     * Convertir las velocidades lineales y angulares al sistema de referencia cartesiano ECEF
     *
     * @param vel Velocidades del sistema de referencia actual
     * @param coordinate Coordenadas actuales
     * @return Velocidades convertidas en el sistema de referencia ECEF
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    private static Velocities calculateXYZ(Velocities vel, EllipsoidalCoordinate coordinate) throws FactoryException,
            ParseException, MismatchedDimensionException, TransformException {
        double sn = vel.getVelocitySN();
        double we = vel.getVelocityWE();
        // With no ellipsoidal height the point is taken as lying on the ellipsoid (h = 0), rather
        // than failing when the null Double is unboxed.
        double h = 0;
        if (coordinate.getEllipsoidalHeight() != null) {
            h = coordinate.getEllipsoidalHeight();
        }

        // This neighbour point is one arc-second (1/3600 degree) east, at the same latitude and
        // height, so it can measure the length of one arc-second here.
        Longitude lo = new Longitude(coordinate.getLongitude().getDecimal() + (1.0 / 3600.0));
        EllipsoidalCoordinate dist = new EllipsoidalCoordinate(coordinate.getReferenceSystem(), h, coordinate.
                getLatitude(), lo);
        // The first element of the inverse result is used as d, the length of that one arc-second
        // step.
        double d = EllipsoidalCalculate.calculateInverse(dist, coordinate)[0];
        // A second neighbour one arc-second away along the meridian (toward the equator) gives dn,
        // the length of one arc-second of latitude here.
        Latitude laN = new Latitude(coordinate.getLatitude().getDecimal()
                + (coordinate.getLatitude().getDecimal() >= 0 ? -(1.0 / 3600.0) : (1.0 / 3600.0)));
        EllipsoidalCoordinate distN = new EllipsoidalCoordinate(coordinate.getReferenceSystem(), h, laN,
                coordinate.getLongitude());
        double dn = EllipsoidalCalculate.calculateInverse(distN, coordinate)[0];
        // Velocity divided by length per arc-second gives arc-seconds, and /3600 turns that into
        // degrees. For example 0.01 / 30.9 ≈ 3.24e-4 arcsec ≈ 9.0e-8 degrees.
        sn = (sn / dn) / 3600.0;
        // The east arc-second length d already includes the cos(latitude) shrinking toward the
        // poles, so no further factor is applied.
        we = (we / d) / 3600.0;
        // This is the position after one unit of time of motion, in degrees, on the same ellipsoid
        // and at the same height.
        Latitude la = new Latitude(coordinate.getLatitude().getDecimal() + sn);
        Longitude lon = new Longitude(coordinate.getLongitude().getDecimal() + we);
        EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(
                coordinate.getReferenceSystem(), h, la, lon);

        Cartesian3DCoordinate cartesian3D1 = Conversion.cartesian3DConversion(coordinate);
        Cartesian3DCoordinate cartesian3D2 = Conversion.cartesian3DConversion(ellipsoidal);
        // The ECEF velocity is the difference of the two cartesian positions. Both share the
        // reference system and h, so only the horizontal shift contributes.
        double x = cartesian3D2.getX() - cartesian3D1.getX();
        double y = cartesian3D2.getY() - cartesian3D1.getY();
        double z = cartesian3D2.getZ() - cartesian3D1.getZ();
        vel.setVelocityX(x);
        vel.setVelocityY(y);
        vel.setVelocityZ(z);
        return vel;
    }
}
