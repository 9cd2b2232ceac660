/*
 * Higher-level point tests built on FeatureSourceUtilities and GeoTools queries. They list the
 * named features near a point with their distances, and read a town name and a sheet value from
 * the polygons containing it. They also build a transformation Region from the attributes of the
 * region polygon that contains the point. Each test returns null when nothing suitable contains
 * the point.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.data.Query;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.filter.AttributeExpressionImpl;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.geotools.referencing.GeodeticCalculator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.FeatureType;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;

public class SpatialUtilities {

    /**
     * Each result entry is a three-element list: NOMBRE, ID_CALCULO and the geodesic distance in
     * kilometres from the point to the feature.
     */
    public static List vertexBuffer(EllipsoidalCoordinate point, FeatureSource source, double distanceBuffer) throws IOException {
        List list = new ArrayList();

        // The distance passes through getFeaturesBuffer, which divides it by 108 before filtering.
        List<SimpleFeature> features = FeatureSourceUtilities.getFeaturesBuffer(point, source, distanceBuffer);

        double yCoordinate = point.getLatitude().getDecimal();
        double xCoordinate = point.getLongitude().getDecimal();

        GeodeticCalculator su = new GeodeticCalculator();

        for (SimpleFeature f : features) {
            List attributes = new ArrayList();
            // GeodeticCalculator takes longitude then latitude. Resetting the start on each pass
            // keeps it paired with the new destination.
            su.setStartingGeographicPoint(xCoordinate, yCoordinate);
            // The destination is the upper corner of the feature's bounds, which for a point
            // feature is the point itself.
            su.setDestinationGeographicPoint(f.getBounds().getMaxX(), f.getBounds().getMaxY());
            attributes.add(f.getAttribute("NOMBRE"));
            attributes.add(f.getAttribute("ID_CALCULO"));
            // The orthodromic distance comes in metres, so 2500 m is stored as 2.5.
            attributes.add(su.getOrthodromicDistance() / 1000);
            list.add(attributes);
        }

        return list;

    }

    /**
     * Returns null for a null source, for a point that no polygon contains, or for a point lying
     * within the boundary band of a containing polygon.
     */
    public static String townTest(EllipsoidalCoordinate point, FeatureSource source, double distanceBuffer)
            throws MalformedURLException, IOException {

        String town = null;

        if (source != null) {
            // The distance is divided by 648000 before being used as the ring buffer width.
            distanceBuffer = distanceBuffer / 648000.0;
            List list = FeatureSourceUtilities.getAttributesPolygonBufferRing(point,
                    source, distanceBuffer);
            if (list != null && list.size() > 0) {
                // Indices 7 and 8 read attributes only in the single-match case, where the list is
                // a flat attribute list. Both values are joined with no separator.
                town = (String) list.get(7);
                town = town + (String) list.get(8);
            }

        }

        return town;
    }

    /**
     * Returns the PLANCHA attribute of the containing feature, or null when the source is null or
     * nothing contains the point.
     */
    public static String sheetTest(EllipsoidalCoordinate point, FeatureSource source)
            throws MalformedURLException, IOException {

        String sheet = null;

        if (source != null) {
            String[] sheetInfo = {"PLANCHA"};
            List list = FeatureSourceUtilities.getAttributesbyCoordinate(point,
                    source, sheetInfo);

            // With one containing feature, element 0 is the PLANCHA value itself, since only that
            // attribute was requested.
            if (!list.isEmpty()) {
                sheet = (String) list.get(0);
            }
        }

        return sheet;
    }

    /**
     * Returns a Region built from the first feature whose geometry contains the point, or null if
     * none does. Unlike the other tests, source must not be null.
     */
    public static Region regionTest(EllipsoidalCoordinate point, FeatureSource source)
            throws MalformedURLException, IOException {
        Region regionGeodesica = null;

        double xCoordinate = point.getLatitude().getDecimal();
        double yCoordinate = point.getLongitude().getDecimal();

        FeatureType schema = source.getSchema();
        Expression geomPropertyExpr = new AttributeExpressionImpl(schema.getGeometryDescriptor().getLocalName());
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
        FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(null);
        // Despite the swapped variable names, the point is built as (longitude, latitude), as in
        // the other queries.
        Coordinate coord = new Coordinate(yCoordinate, xCoordinate);
        Point pt = geometryFactory.createPoint(coord);
        Filter filter = ff.contains(geomPropertyExpr, ff.literal(pt));

        Query query = new Query(schema.getName().getLocalPart(), filter);
        FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection = (FeatureCollection) source.getFeatures(query);

        if (!featureCollection.isEmpty()) {
            FeatureIterator iter = featureCollection.features();

            // Only the first containing feature is read, and any further matches are ignored.
            SimpleFeature f = (SimpleFeature) iter.next();

            String region = f.getAttribute(1).toString();

            //get region params
            double[][] rot = new double[3][1];
            double[][] tra = new double[3][1];

            // Attributes are read by position: 1 is the region name, 2 to 4 the translation, 5 the
            // scale, 6 to 8 the rotation and 9 to 11 the X, Y and Z of the central point. Each of
            // attributes 2 to 11 must be a Double for these casts.
            tra[0][0] = (double) f.getAttribute(2);
            tra[1][0] = (double) f.getAttribute(3);
            tra[2][0] = (double) f.getAttribute(4);
            double escaleF = (double) f.getAttribute(5);

            rot[0][0] = (double) f.getAttribute(6);
            rot[1][0] = (double) f.getAttribute(7);
            rot[2][0] = (double) f.getAttribute(8);

            double X = (double) f.getAttribute(9);
            double Y = (double) f.getAttribute(10);
            double Z = (double) f.getAttribute(11);

            // Translation and rotation are wrapped as 3x1 column matrices before being combined
            // with the scale into the transformation parameters.
            ArrayMatrix rotation = new ArrayMatrix(rot);
            ArrayMatrix translation = new ArrayMatrix(tra);

            ParametersMB parametersmb = new ParametersMB(translation, rotation, escaleF);

            Cartesian3DCoordinate central = new Cartesian3DCoordinate(null, X, Y, Z);

            regionGeodesica = new Region(region, parametersmb, central);

            iter.close();
        }

        return regionGeodesica;
    }

}
