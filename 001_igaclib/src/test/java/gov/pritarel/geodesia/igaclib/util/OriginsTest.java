package gov.pritarel.geodesia.igaclib.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Gauss-Krüger origin of a point: the first origin whose widened band holds it and whose easting
 * stays within 1,000,000 ± 166,464.74 m.
 */
public class OriginsTest {

    @Test
    public void gaussOriginByCoverageAndEasting() throws Exception {
        Latitude lat = new Latitude(4, 35, 46.3215, EnumHemisphere.N);
        GaussOrigin bogota = new GaussOrigin("Bogota", new Angle(3.0), lat,
                new Longitude(74, 4, 39.0285, EnumHemisphere.W), 1000000, 1000000);
        GaussOrigin oeste = new GaussOrigin("Oeste", new Angle(3.0), lat,
                new Longitude(77, 4, 39.0285, EnumHemisphere.W), 1000000, 1000000);
        List<GaussOrigin> origins = Arrays.asList(bogota, oeste);

        assertSame(bogota, Origins.doOriginGaussTest(SpatialUtilitiesTest.magna(4.6, -74.08), origins));
        // near the western edge of Bogotá's band, easting 836,590 m still in range
        assertSame(bogota, Origins.doOriginGaussTest(SpatialUtilitiesTest.magna(4.6, -75.55), origins));
        // in the 0.02° widening of Bogotá's band, but its easting 832,150 m is too small: Oeste
        assertSame(oeste, Origins.doOriginGaussTest(SpatialUtilitiesTest.magna(4.6, -75.59), origins));
        assertNull(Origins.doOriginGaussTest(SpatialUtilitiesTest.magna(4.6, -80.5), origins));
    }
}
