package gov.pritarel.geodesia.magna.calculations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.io.reader.GridReader;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.matrix.Matrix;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Geoid undulation from a grid and the levelled height of a point from base points.
 */
public class LevelingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static EllipsoidalCoordinate at(double lat, double lon, Double h) {
        return new EllipsoidalCoordinate(ConversionTest.MAGNA, h, new Latitude(lat), new Longitude(lon));
    }

    static CoordinatePoint point(String id, Double levelingHeight, double h, double ondulation) {
        CoordinatePoint p = new CoordinatePoint(id);
        CoordinateSet set = new CoordinateSet();
        set.addCoordinate(at(4.6, -74.1, h));
        p.setCoordinates(set);
        p.setLevelingHeight(levelingHeight);
        p.setOndulation(ondulation);
        return p;
    }

    @Test
    public void geoidBilinearInCell() throws Exception {
        // 1° grid, latitudes 7..2 north to south, longitudes -76..-73; value = lat² + lon
        File grid = folder.newFile("geoid.txt");
        try (FileWriter w = new FileWriter(grid)) {
            w.write("2 7 -76 -73 1 1\n");
            for (int lat = 7; lat >= 2; lat--) {
                w.write((lat * lat - 76) + " " + (lat * lat - 75) + " " + (lat * lat - 74) + " " + (lat * lat - 73) + "\n");
            }
        }
        try (GridReader reader = new GridReader(grid)) {
            reader.readHeader();
            EllipsoidalCoordinate p = ConversionTest.point();
            double lat = p.getLatitude().getDecimal(), lon = p.getLongitude().getDecimal();
            // cell 4..5 N, -75..-74: linear in lat between 16 and 25, exact in lon
            assertEquals(16 + 9 * (lat - 4) + lon, GeoidalCalculate.getOndulation(p, reader.getQuadrant(p)), 1e-9);
            // within one step of an edge there is no cell
            EllipsoidalCoordinate q = at(4.5, -73.5, null);
            assertNull(reader.getQuadrant(q));
            // a later lookup in an earlier row: each lookup rescans from the top
            q = at(5.25, -74.5, null);
            assertEquals(25 + 11 * 0.25 - 74.5, GeoidalCalculate.getOndulation(q, reader.getQuadrant(q)), 1e-9);
        }
    }

    @Test
    public void levelingByPointsLeastSquares() {
        // New point: H = 2600 m, N = 21.5. Base points carry ellipsoidal-height errors +3, -3, 0 cm.
        CoordinatePoint calculate = point("NEW", null, 2621.5, 21.5);
        List<CoordinatePoint> list = new ArrayList<CoordinatePoint>();
        list.add(point("B1", 2500.0, 2520.03, 20.0));
        list.add(point("B2", 2550.0, 2570.97, 21.0));
        list.add(point("B3", 2580.0, 2602.0, 22.0));

        ArrayMatrix l = LevelingCalculate.getLMatrixPoint(list, calculate);
        ArrayMatrix b = LevelingCalculate.getBMatrixPoint(list.size() - 1, list.size());
        ArrayMatrix c = LevelingCalculate.getCMatrixPoint(list);
        Matrix lEnd = StatisticsCalculate.LeastSquares(l, b, c);

        // Adjusted differences agree with the known base heights, and the height is the mean of
        // the three estimates (99.97, 50.03, 20.00 over their bases).
        for (int i = 0; i < list.size(); i++) {
            assertEquals(2600.0, list.get(i).getLevelingHeight() + lEnd.getElementAt(i, 0), 1e-9);
        }
    }

    @Test
    public void levelingBySectionSpreadsMisclosure() {
        // Section B1 → P → B2; P's height is unknown, B2 closes it. Undulations round to 0.1 m.
        CoordinatePoint b1 = point("B1", 100.0, 120.0, 20.0);
        CoordinatePoint p = point("P", null, 130.52, 20.04);
        CoordinatePoint b2 = point("B2", 110.0, 130.05, 19.96);
        List<CoordinatePoint> unknown = new ArrayList<CoordinatePoint>();
        unknown.add(p);
        unknown.add(b2);

        ArrayMatrix l = LevelingCalculate.getLMatrixSection(unknown, b1);
        Matrix c = LevelingCalculate.getCMatrixSection(b1, b2);
        Matrix lEnd = LevelingCalculate.getLEndMatrixSection(l, (ArrayMatrix) c);

        // Steps 10.52 and -0.47 sum to 10.05 against a known 10.00: each step gets -0.025.
        assertEquals(10.495, lEnd.getElementAt(0, 0), 1e-9);
        assertEquals(-0.495, lEnd.getElementAt(1, 0), 1e-9);
        assertEquals(110.0, 100.0 + lEnd.getElementAt(0, 0) + lEnd.getElementAt(1, 0), 1e-9);
    }
}
