package gov.pritarel.geodesia.magna.calculations;

import static org.junit.Assert.assertEquals;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Velocities;
import gov.pritarel.geodesia.magna.io.reader.VelocitiesReader;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Epoch change of a station: velocities from the grid (inverse-distance weighted), turned into
 * geocentric motion, applied over the time between the two dates.
 */
public class EpochCalculateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void velocitiesAndEpochChange() throws Exception {
        // Four grid nodes around the point, all moving 12 mm/yr north and 6 mm/yr east.
        File grid = folder.newFile("velogrid.txt");
        try (FileWriter w = new FileWriter(grid)) {
            w.write("lat;lon;vn;ve\n4;-75;0.012;0.006\n4;-74;0.012;0.006\n5;-75;0.012;0.006\n5;-74;0.012;0.006\n");
        }
        EllipsoidalCoordinate station = ConversionTest.point();
        Velocities vel;
        try (VelocitiesReader reader = new VelocitiesReader(grid)) {
            reader.readHeader();
            vel = VelocitiesCalulate.calculateVelocities((ArrayMatrix) reader.getMatrix(station), station);
        }
        assertEquals(0.012, vel.getVelocitySN(), 1e-12);
        assertEquals(0.006, vel.getVelocityWE(), 1e-12);
        // The geocentric velocity is the same motion: its length is the horizontal speed (to
        // 0.01 mm/yr).
        double speed = Math.sqrt(Math.pow(vel.getVelocityX(), 2) + Math.pow(vel.getVelocityY(), 2) + Math.pow(vel.getVelocityZ(), 2));
        assertEquals(Math.hypot(0.012, 0.006), speed, 1e-5);

        // Day 180 of 2018 is 2018 + 179/365; 1 January 2020 is 2020.0.
        double years = 2020 - (2018 + 179.0 / 365);
        Calendar start = new GregorianCalendar(2018, Calendar.JANUARY, 1);
        start.set(Calendar.DAY_OF_YEAR, 180);
        Calendar end = new GregorianCalendar(2020, Calendar.JANUARY, 1);
        Cartesian3DCoordinate xyz = Conversion.cartesian3DConversion(station);
        Cartesian3DCoordinate moved = EpochCalculate.epochChange(start.getTime(), end.getTime(), vel, xyz);
        assertEquals(xyz.getX() + years * vel.getVelocityX(), moved.getX(), 1e-9);
        assertEquals(xyz.getY() + years * vel.getVelocityY(), moved.getY(), 1e-9);
        assertEquals(xyz.getZ() + years * vel.getVelocityZ(), moved.getZ(), 1e-9);
    }
}
