/*
 * Writes small shapefiles into a temporary folder with GeoTools, loads them through Load and
 * checks the spatial lookups. These cover vertices within a distance, the town and map sheet that
 * contain a point, and the region whose parameters drive the transformation between MAGNA-SIRGAS
 * and Bogotá. The static helpers magna and shapefile are also used by the map panel and origin
 * tests.
 */
package gov.pritarel.geodesia.igaclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vividsolutions.jts.io.WKTReader;

import gov.pritarel.geodesia.igaclib.io.Load;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.angles.Latitude;
import gov.pritarel.geodesia.magna.angles.Longitude;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.io.File;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.data.FeatureSource;
import org.geotools.data.FeatureStore;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.opengis.feature.simple.SimpleFeatureType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Nearby points, town, sheet and region of a point, and the regional MAGNA-SIRGAS / Bogotá
 * transformation, on small shapefiles written in the test.
 */
public class SpatialUtilitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an ellipsoidal MAGNA-SIRGAS coordinate from decimal degrees, at a fixed height of
     * 2600 m.
     */
    public static EllipsoidalCoordinate magna(double lat, double lon) {
        return new EllipsoidalCoordinate(Constants.MAGNA, 2600.0, new Latitude(lat), new Longitude(lon));
    }

    /** Writes a shapefile of the given type and rows (geometries as WKT). */
    public static File shapefile(File dir, String name, String spec, Object[]... rows) throws Exception {
        File file = new File(dir, name + ".shp");
        SimpleFeatureType type = DataUtilities.createType(name, spec);
        ShapefileDataStore store = new ShapefileDataStore(file.toURI().toURL());
        // createSchema writes the empty files for the type; the rows are then added through the
        // store's feature source.
        store.createSchema(type);
        ListFeatureCollection features = new ListFeatureCollection(type);
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
        for (Object[] row : rows) {
            for (Object value : row) {
                // Strings that start with POINT( or POLYGON( become JTS geometries; any other
                // value is added as given, in the order of the spec.
                builder.add(value instanceof String && ((String) value).matches("(POINT|POLYGON)\\(.*")
                        ? new WKTReader().read((String) value) : value);
            }
            // buildFeature resets the builder, so each row starts from the first attribute; a null
            // id lets GeoTools generate one.
            features.add(builder.buildFeature(null));
        }
        ((FeatureStore) store.getFeatureSource()).addFeatures(features);
        return file;
    }

    FeatureSource source(String name, String spec, Object[]... rows) throws Exception {
        // Each source is written into the test's temporary folder.
        return Load.loadShpFeatureSource(shapefile(tmp.getRoot(), name, spec, rows));
    }

    @Test
    public void nearbyPointsTownAndSheet() throws Exception {
        // Vertices made from calculated points by FeatureUtilities: one 3.33 km east, one 46 km west.
        String spec = "the_geom:Point,NOMBRE:String,ID_CALCULO:String";
        SimpleFeatureType type = DataUtilities.createType("vertices", spec);
        Object[][] rows = new Object[2][];
        String[] ids = {"GPS-E", "GPS-W"};
        double[] lons = {-74.05, -74.50};
        for (int i = 0; i < 2; i++) {
            CoordinatePoint p = new CoordinatePoint(ids[i]);
            p.getCoordinates().addCoordinate(magna(4.6, lons[i]));
            // Each row holds the attribute values that FeatureUtilities produces for the point, in
            // the type's order.
            rows[i] = FeatureUtilities.getFeature(p, type).getAttributes().toArray();
        }
        // With a radius of 10, 0.03° of longitude at latitude 4.6° is about 0.03 × 111.32 × cos
        // 4.6° ≈ 3.33 km and is kept, while 0.42° is about 46.6 km and is dropped. Each result row
        // is a List whose first item is the id and whose third item is the distance.
        List near = SpatialUtilities.vertexBuffer(magna(4.6, -74.08), source("vertices", spec, rows), 10);
        assertEquals(1, near.size());
        List row = (List) near.get(0);
        assertEquals("GPS-E", row.get(0));
        assertEquals(3.3289, (Double) row.get(2), 1e-4);

        FeatureSource towns = source("municipios",
                "the_geom:Polygon,NOMBRE:String,DEPTO:String,CATEGORIA:String,CAPITAL:String,"
                + "AREA:Double,PERIMETRO:Double,COD_DPTO:String,COD_MPIO:String",
                new Object[]{"POLYGON((-74.2 4.5, -74.0 4.5, -74.0 4.7, -74.2 4.7, -74.2 4.5))",
                    "BOGOTA D.C.", "BOGOTA", "DISTRITO", "S", 1636.6, 250.2, "11", "001"});
        // The town code is COD_DPTO followed by COD_MPIO: 11 + 001.
        assertEquals("11001", SpatialUtilities.townTest(magna(4.6, -74.08), towns, 648));
        // 0.0004° from the boundary, inside the 648 / 648000 = 0.001° ring buffer: no town
        assertNull(SpatialUtilities.townTest(magna(4.6, -74.0004), towns, 648));

        // Two sheets share the -74.0 meridian and both span latitudes 4.33 to 4.67, so a point at
        // latitude 5.0 lies in neither.
        FeatureSource sheets = source("planchas", "the_geom:Polygon,PLANCHA:String",
                new Object[]{"POLYGON((-74.5 4.33, -74.0 4.33, -74.0 4.67, -74.5 4.67, -74.5 4.33))", "227"},
                new Object[]{"POLYGON((-74.0 4.33, -73.5 4.33, -73.5 4.67, -74.0 4.67, -74.0 4.33))", "228"});
        assertEquals("227", SpatialUtilities.sheetTest(magna(4.6, -74.08), sheets));
        assertNull(SpatialUtilities.sheetTest(magna(5.0, -74.08), sheets));
    }

    @Test
    public void regionAndTransformationBetweenDatums() throws Exception {
        // One region covers longitudes -80 to -66 and latitudes -5 to 13. Only the translations
        // DX, DY and DZ are non-zero, and X0, Y0, Z0 form its central cartesian coordinate.
        FeatureSource regions = source("Regiones",
                "the_geom:Polygon,NOMBRE:String,DX:Double,DY:Double,DZ:Double,FACTOR_ES:Double,"
                + "RX:Double,RY:Double,RZ:Double,X0:Double,Y0:Double,Z0:Double",
                new Object[]{"POLYGON((-80 -5, -66 -5, -66 13, -80 13, -80 -5))", "Colombia",
                    301.8778, 320.6486, -319.3597, 0.0, 0.0, 0.0, 0.0, 1743866.0409, -6114159.5517, 508006.9068});
        // Observatorio de Bogotá in MAGNA-SIRGAS
        EllipsoidalCoordinate observatory = new EllipsoidalCoordinate(Constants.MAGNA, 2550.0,
                new Latitude(4, 35, 46.3215, EnumHemisphere.N), new Longitude(74, 4, 39.0285, EnumHemisphere.W));

        Region region = SpatialUtilities.regionTest(observatory, regions);
        assertEquals("Colombia", region.getName());
        // Element (0, 0) of the translation in getParametersMB is DX, and the central coordinate's
        // Z is Z0.
        assertEquals(301.8778, region.getParametersMB().getTranslation().getElementAt(0, 0), 1e-9);
        assertEquals(508006.9068, region.getCentralCoordinate().getZ(), 1e-9);

        // ... is the datum origin of Bogotá 1975, 4°35'56.57"N 74°04'51.30"W
        EllipsoidalCoordinate bogota = Transformations.Transformation(observatory, regions);
        // The direction follows the input datum: a MAGNA-SIRGAS point comes back in Bogotá, and
        // the Bogotá point below comes back in MAGNA-SIRGAS.
        assertEquals(Constants.BOGOTA.getName(), bogota.getReferenceSystem().getName());
        // The tolerance is 0.01 arc-second, expressed in degrees.
        assertEquals(4 + 35 / 60.0 + 56.57 / 3600, bogota.getLatitude().getDecimal(), 0.01 / 3600);
        assertEquals(-(74 + 4 / 60.0 + 51.30 / 3600), bogota.getLongitude().getDecimal(), 0.01 / 3600);

        EllipsoidalCoordinate back = Transformations.Transformation(bogota, regions);
        assertEquals(Constants.MAGNA.getName(), back.getReferenceSystem().getName());
        // The round trip must return to the starting point within 1e-9 degrees.
        assertEquals(observatory.getLatitude().getDecimal(), back.getLatitude().getDecimal(), 1e-9);
        assertEquals(observatory.getLongitude().getDecimal(), back.getLongitude().getDecimal(), 1e-9);

        // Latitude 20 lies outside the only region, so no transformation is returned.
        assertNull(Transformations.Transformation(magna(20.0, -74.0), regions));
    }
}
