package gov.pritarel.geodesia.magna3pro.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import gov.pritarel.geodesia.magna.origins.CartesianOrigin;

import java.io.IOException;

import org.geotools.data.FeatureWriter;
import org.geotools.data.Transaction;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 *
 *
 * This class keeps all the write and update funcionalities for the shapefiles using the GeoTools Api
 */
public class ShapeUtilities {

    /**
     * Method that creates a new shape feature row to the Cartesian Origins shape
     *
     * @param context MapContent to work over the layers that are loaded
     * @param origin Cartesian Origin to add to the shape feature
     *
     * @throws IOException in case the path doesn't exist
     */
    public static void createCartesianOrigin(MapContent context, CartesianOrigin origin) throws IOException {
        Layer shapeOrigin = CartesianUtil.shapeSearch(context, "Cartesianos.shp");
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
        ShapefileDataStore shapeOrigins;

        shapeOrigins = (ShapefileDataStore) shapeOrigin.getFeatureSource().getDataStore();

        double y = origin.getLatitude().getDecimal();
        double x = origin.getLongitude().getDecimal();
        // JTS coordinates take x then y, so longitude comes first.
        Coordinate coord = new Coordinate(x, y);
        Point point = geometryFactory.createPoint(coord);

        // With AUTO_COMMIT each write takes effect without an explicit commit.
        FeatureWriter<SimpleFeatureType, SimpleFeature> writer
                = shapeOrigins.getFeatureWriterAppend(Transaction.AUTO_COMMIT);

        SimpleFeatureType simpleFeatureType = writer.getFeatureType();
        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(simpleFeatureType);

        // Values must follow the column order of the Cartesianos schema: geometry, name, latitude,
        // longitude, false north, false east, mean height, description, then a last field always
        // set to 0 here. updateCartesianOrigin writes the same order, so change both together.
        featureBuilder.add(point);
        featureBuilder.add(origin.getName());
        featureBuilder.add(y);
        featureBuilder.add(x);
        featureBuilder.add(origin.getFalseNorth());
        featureBuilder.add(origin.getFalseEast());
        featureBuilder.add(origin.getMeanHeight());
        featureBuilder.add(origin.getDescription());
        featureBuilder.add(0);
        SimpleFeature featureend = featureBuilder.buildFeature(origin.getName());

        // Only the attribute values are copied into the writer's appended feature. Its feature ID
        // comes from the writer, not from the name given to buildFeature.
        SimpleFeature aNewFeature = (SimpleFeature) writer.next();
        aNewFeature.setAttributes(featureend.getAttributes());
        writer.write();
        writer.close();

    }
    
    /**
     * Method that updates the values of a row and its geometry
     * in a shapefile. This row is identify by the origin's name
     * provided.
     *
     * @param context used to load the layer by name
     * @param origin given data to use them to update the shape
     *
     * @throws IOException in case the path is not correct
     */
    public static void updateCartesianOrigin(MapContent context, CartesianOrigin origin) throws IOException {
        Layer shapeOrigin = CartesianUtil.shapeSearch(context, "Cartesianos.shp");
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
        ShapefileDataStore shapeOrigins;
        shapeOrigins = (ShapefileDataStore) shapeOrigin.getFeatureSource().getDataStore();

        double y = origin.getLatitude().getDecimal();
        double x = origin.getLongitude().getDecimal();
        Coordinate coord = new Coordinate(x, y);
        Point point = geometryFactory.createPoint(coord);
        FeatureWriter<SimpleFeatureType, SimpleFeature> writer
                = shapeOrigins.getFeatureWriter(Transaction.AUTO_COMMIT);

        while (writer.hasNext()) {
            SimpleFeature aNewFeature = (SimpleFeature) writer.next();
            // Rows match on an exact, case-sensitive comparison of column 1, the name. The new
            // values are applied to every row with that name, and no match leaves the rows
            // untouched.
            if (aNewFeature.getAttribute(1).toString().equals(origin.getName())) {
                SimpleFeatureType simpleFeatureType = writer.getFeatureType();
                SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(simpleFeatureType);

                // Same column order as in createCartesianOrigin.
                featureBuilder.add(point);
                featureBuilder.add(origin.getName());
                featureBuilder.add(y);
                featureBuilder.add(x);
                featureBuilder.add(origin.getFalseNorth());
                featureBuilder.add(origin.getFalseEast());
                featureBuilder.add(origin.getMeanHeight());
                featureBuilder.add(origin.getDescription());
                featureBuilder.add(0);
                SimpleFeature featureend = featureBuilder.buildFeature(origin.getName());

                aNewFeature.setAttributes(featureend.getAttributes());
                writer.write();
            }
        }
        writer.close();
    }

    /**
     * Method that removes a row from the shapefile given some data
     *
     * @param context used to load the layer by name
     * @param origin used to get the name
     *
     * @throws IOException
     */
    public static void deleteCartesianOrigin(MapContent context, CartesianOrigin origin) throws IOException {
        Layer shapeOrigin = CartesianUtil.shapeSearch(context, "Cartesianos.shp");
        ShapefileDataStore shapeOrigins;

        shapeOrigins = (ShapefileDataStore) shapeOrigin.getFeatureSource().getDataStore();

        FeatureWriter<SimpleFeatureType, SimpleFeature> writer
                = shapeOrigins.getFeatureWriter(Transaction.AUTO_COMMIT);
        // Removes every row whose column 1 text equals the origin name exactly. If nothing
        // matches, the file is left as is.
        while (writer.hasNext()) {
            SimpleFeature aNewFeature = (SimpleFeature) writer.next();
            if (aNewFeature.getAttribute(1).toString().equals(origin.getName())) {
                writer.remove();
            }
        }
        writer.close();
    }
}
