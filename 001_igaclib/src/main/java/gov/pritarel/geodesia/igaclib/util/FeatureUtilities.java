/*
 * Turns a CoordinatePoint into a GeoTools SimpleFeature of the given type, carrying a JTS point at
 * its ellipsoidal longitude and latitude plus the point's id.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;

import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class FeatureUtilities {

    public static SimpleFeature getFeature(CoordinatePoint igacPoint, SimpleFeatureType type) {
        SimpleFeature point = null;
        GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory(null);
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

        // The coordinate stored under the key "Ellipsoidal" is used, and the cast requires it to
        // be an EllipsoidalCoordinate.
        EllipsoidalCoordinate ellipsoidal = (EllipsoidalCoordinate) igacPoint.getCoordinates().getCoordinate("Ellipsoidal");

        double yCoordinate = ellipsoidal.getLatitude().getDecimal();
        double xCoordinate = ellipsoidal.getLongitude().getDecimal();

        // Longitude goes to x and latitude to y, matching the order used by the query helpers.
        Coordinate coord = new Coordinate(xCoordinate, yCoordinate);
        Point pt = geometryFactory.createPoint(coord);

        // SimpleFeatureBuilder fills attributes in order, so the type must list the geometry first
        // and an id attribute second. The same id also becomes the feature id.
        builder.add(pt);
        builder.add(igacPoint.getId());
        point = builder.buildFeature(igacPoint.getId());

        return point;
    }

}
