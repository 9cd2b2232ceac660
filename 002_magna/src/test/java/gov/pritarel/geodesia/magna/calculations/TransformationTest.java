package gov.pritarel.geodesia.magna.calculations;

import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import org.junit.Test;

/**
 * Molodensky-Badekas between Bogotá 1975 and MAGNA-SIRGAS, as Transformations runs it: true
 * towards MAGNA-SIRGAS, false back.
 */
public class TransformationTest {

    @Test
    public void molodenskyBadekasThereAndBack() throws Exception {
        // Region built like Regions/SqliteUtilities do: translation and rotation (radians) as 3x1
        // matrices, scale as an offset from 1, central point X0, Y0, Z0.
        double tx = 300.449, ty = 293.757, tz = -317.306, rx = 6.8e-6, ry = -2.4e-6, rz = 4.9e-6, s = -2.3e-6;
        ParametersMB mb = new ParametersMB(new ArrayMatrix(new double[][]{{tx}, {ty}, {tz}}),
                new ArrayMatrix(new double[][]{{rx}, {ry}, {rz}}), s);
        Cartesian3DCoordinate central = new Cartesian3DCoordinate(null, 1740000.0, -6090000.0, 510000.0);
        Region region = new Region("Centro", mb, central);

        Cartesian3DCoordinate bogota = Conversion.cartesian3DConversion(ConversionTest.point());
        Cartesian3DCoordinate magna = Transformation.transformation3D(bogota, region, true);

        // X = X0 + T + (1 + s)·R·(X − X0), R = [1 rz −ry; −rz 1 rx; ry −rx 1]
        double dx = bogota.getX() - 1740000.0, dy = bogota.getY() + 6090000.0, dz = bogota.getZ() - 510000.0;
        assertEquals(1740000.0 + tx + (1 + s) * (dx + rz * dy - ry * dz), magna.getX(), 1e-6);
        assertEquals(-6090000.0 + ty + (1 + s) * (-rz * dx + dy + rx * dz), magna.getY(), 1e-6);
        assertEquals(510000.0 + tz + (1 + s) * (ry * dx - rx * dy + dz), magna.getZ(), 1e-6);

        Cartesian3DCoordinate back = Transformation.transformation3D(magna, region, false);
        assertEquals(bogota.getX(), back.getX(), 1e-6);
        assertEquals(bogota.getY(), back.getY(), 1e-6);
        assertEquals(bogota.getZ(), back.getZ(), 1e-6);
    }
}
