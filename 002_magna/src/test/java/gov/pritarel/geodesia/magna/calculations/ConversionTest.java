/*
 * Converts one fixed MAGNA-SIRGAS point to geocentric, Gauss-Krüger, UTM and CTM-12 coordinates
 * and back again. Each test checks known projected values and that the round trip lands within a
 * tolerance given in decimal degrees. point() builds a fresh coordinate on each call, so a test
 * can change one copy without touching the others. The other calculation tests reuse MAGNA and
 * point().
 */
package gov.pritarel.geodesia.magna.calculations;

import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.referencesystem.ellipsoid.Ellipsoid;

import org.junit.Test;

/**
 * One MAGNA-SIRGAS point through every coordinate type the conversion job offers, and back.
 */
public class ConversionTest {

    /**
     * GRS80 with semi-major axis 6378137 m and inverse flattening 298.257222101; every expected
     * value in these tests depends on it.
     */
    static final ReferenceSystem MAGNA = new ReferenceSystem("MAGNA-SIRGAS",
            new Ellipsoid("GRS80", 6378137, 298.257222101), 4686);

    // 4°35'46.3215"N 74°04'39.0285"W, h 2550 m
    static EllipsoidalCoordinate point() {
        return new EllipsoidalCoordinate(MAGNA, 2550.0,
                new Latitude(4, 35, 46.3215, EnumHemisphere.N), new Longitude(74, 4, 39.0285, EnumHemisphere.W));
    }

    /**
     * Compares only latitude and longitude, in decimal degrees, and ignores height; 1e-8 degrees
     * is about 1.1 mm of latitude.
     */
    static void assertSamePlace(EllipsoidalCoordinate expected, EllipsoidalCoordinate actual, double degrees) {
        assertEquals(expected.getLatitude().getDecimal(), actual.getLatitude().getDecimal(), degrees);
        assertEquals(expected.getLongitude().getDecimal(), actual.getLongitude().getDecimal(), degrees);
    }

    @Test
    public void geocentricThereAndBack() throws Exception {
        Cartesian3DCoordinate xyz = Conversion.cartesian3DConversion(point());
        EllipsoidalCoordinate back = Conversion.ellipsoidalConversion(xyz);
        assertSamePlace(point(), back, 1e-9);
        assertEquals(2550.0, back.getEllipsoidalHeight(), 1e-3);
        // at height 0 the point lies on the ellipsoid: X² + Y² + Z²/(1-e²) = a²
        EllipsoidalCoordinate onEllipsoid = point();
        onEllipsoid.setEllipsoidalHeight(0.0);
        Cartesian3DCoordinate s = Conversion.cartesian3DConversion(onEllipsoid);
        double e2 = MAGNA.getEllipsoid().getFirstEccentricity();
        // Since b² = a²(1 − e²), dividing Z² by (1 − e²) turns the ellipse into a circle of radius
        // a, so the result must be 6378137 m; e2 is used here as the squared eccentricity.
        assertEquals(6378137.0, Math.sqrt(s.getX() * s.getX() + s.getY() * s.getY() + s.getZ() * s.getZ() / (1 - e2)), 1e-3);
    }

    @Test
    public void gaussKruegerCentralOrigin() throws Exception {
        // The origin is the test point itself, so the point must project exactly onto the false
        // north and false east of 1000000.
        GaussOrigin central = new GaussOrigin("Central", new Angle(3.0),
                new Latitude(4, 35, 46.3215, EnumHemisphere.N), new Longitude(74, 4, 39.0285, EnumHemisphere.W),
                1000000, 1000000);
        PGKCoordinate gk = Conversion.PGKConversion(point(), central);
        assertEquals(1000000.000, gk.getN(), 0.001);
        assertEquals(1000000.000, gk.getE(), 0.001);

        // The inverse counts north from N0 = false north minus the meridian arc to the origin
        // latitude, i.e. the north of the equator on the origin meridian.
        EllipsoidalCoordinate equator = new EllipsoidalCoordinate(MAGNA, null, new Latitude(0.0), central.getLongitude());
        // N0 must be set before the inverse conversions below; it is taken from projecting the
        // equator on the origin meridian.
        central.setN0(Conversion.PGKConversion(equator, central).getN());
        EllipsoidalCoordinate away = new EllipsoidalCoordinate(MAGNA, null, new Latitude(5.5), new Longitude(-75.2));
        assertSamePlace(away, Conversion.ellipsoidalConversion(Conversion.PGKConversion(away, central)), 1e-8);
        // and in the north, far from the origin meridian, where the fifth-order term counts
        EllipsoidalCoordinate far = new EllipsoidalCoordinate(MAGNA, null, new Latitude(11.5), new Longitude(-71.2));
        assertSamePlace(far, Conversion.ellipsoidalConversion(Conversion.PGKConversion(far, central)), 1e-8);
    }

    @Test
    public void utmZone18North() throws Exception {
        CoordinateUTM utm = Conversion.UTMConversion(point());
        // The zone comes from 74.08°W: floor((180 − 74.08) / 6) + 1 = 18, whose central meridian
        // is 75°W.
        assertEquals(18, utm.getH());
        assertEquals(EnumHemisphere.N, utm.getEnumHemisphere());
        // Coticchia-Surace formulas: within a few millimetres of the exact transverse Mercator
        assertEquals(508095.187, utm.getY(), 0.003);
        assertEquals(602326.762, utm.getX(), 0.003);
        assertSamePlace(point(), Conversion.ellipsoidalConversion(utm), 1e-8);
    }

    @Test
    public void ctm12OrigenNacional() throws Exception {
        // This conversion takes only the point, unlike PGKConversion, which needs a GaussOrigin.
        CTM12Coordinate ctm = Conversion.CTM12Conversion(point());
        assertEquals(2065965.443, ctm.getNorth(), 0.001);
        assertEquals(4880524.178, ctm.getEast(), 0.001);
        assertSamePlace(point(), Conversion.ellipsoidalConversion(ctm), 1e-8);
    }
}
