/*
 * Checks calculateInverse and calculateDirect on GRS80 against fixed expected values for the
 * shared ConversionTest point, and checks the shortcut for coincident points. Distances are in
 * metres, and angles are compared in decimal degrees with tolerances set as fractions of an arc
 * second.
 */
package gov.pritarel.geodesia.magna.calculations;

import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

import org.junit.Test;

/**
 * The inverse and direct geodesic problems on GRS80, as the ellipsoidal calculation frames call
 * them.
 */
public class EllipsoidalCalculateTest {

    /**
     * One arc second in degrees, so 0.05 * ARCSEC is about 1.4e-5 degrees.
     */
    static final double ARCSEC = 1.0 / 3600;

    @Test
    public void inverse() {
        EllipsoidalCoordinate p2 = new EllipsoidalCoordinate(ConversionTest.MAGNA, null,
                new Latitude(6, 15, 0, EnumHemisphere.N), new Longitude(75, 35, 0, EnumHemisphere.W));
        double[] r = EllipsoidalCalculate.calculateInverse(ConversionTest.point(), p2);
        assertEquals(247577.027, r[0], 0.001);
        // r[2] differs from r[1] + 180° by about 8.5 arc minutes, because over 248 km the back
        // azimuth is not the plain reverse of the forward azimuth.
        assertEquals(new Angle(317, 41, 16.8).getDecimal(), r[1], 0.05 * ARCSEC);
        assertEquals(new Angle(137, 32, 44.3).getDecimal(), r[2], 0.05 * ARCSEC);
    }

    @Test
    public void direct() {
        double[] r = EllipsoidalCalculate.calculateDirect(ConversionTest.point(), new Angle(45.0), 10000);
        assertEquals(new Latitude(4, 39, 36.511, EnumHemisphere.N).getDecimal(), r[0], 0.0005 * ARCSEC);
        assertEquals(new Longitude(74, 0, 49.60, EnumHemisphere.W).getDecimal(), r[1], 0.005 * ARCSEC);
        assertEquals(new Angle(225, 0, 18.5).getDecimal(), r[2], 0.05 * ARCSEC);
    }

    /**
     * Coincident points take the sinSigma == 0 early return, which yields exactly 0.0, hence the
     * zero tolerance.
     */
    @Test
    public void samePointIsZeroDistance() {
        // VelocitiesReader measures grid points that may coincide with the station.
        assertEquals(0.0, EllipsoidalCalculate.calculateInverse(ConversionTest.point(), ConversionTest.point())[0], 0.0);
    }
}
