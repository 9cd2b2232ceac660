/*
 * Looks up the transformation region that holds a geographic point. It walks a shapefile feature
 * reader and takes the first feature whose bounding envelope contains the point. That feature's
 * attributes become a Region: a name, a ParametersMB built from a translation vector, a rotation
 * vector and a scale factor, and a central Cartesian point. The reader is closed once the loop
 * ends normally, and null comes back when nothing matches or reading fails.
 */
package gov.pritarel.geodesia.magna3pro.util;

import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.matrix.ArrayMatrix;
import gov.pritarel.geodesia.magna.transformation.parameters.ParametersMB;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.FeatureReader;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Regions {

    
    public static Region regionTest(FeatureReader<SimpleFeatureType, SimpleFeature> featureReader, EllipsoidalCoordinate ellipsoidal) {

        Region region = null;
        // Latitude goes to y and longitude to x, so the test point is built east-first, as
        // DirectPosition2D(x, y) takes it.
        double y = ellipsoidal.getLatitude().getDecimal();
        double x = ellipsoidal.getLongitude().getDecimal();

        try {
            // next() runs before the first hasNext() check, so the reader must hold at least one
            // feature. The break on a match means later overlapping features are never examined.
            do {
                SimpleFeature feature = featureReader.next();
                CoordinateReferenceSystem crs = featureReader.getFeatureType().getCoordinateReferenceSystem();
                DirectPosition2D point = new DirectPosition2D(crs, x, y);

                // The test uses the feature's bounding envelope, not its geometry, so a point
                // inside the box but outside an irregular polygon still matches.
                ReferencedEnvelope bbox = new ReferencedEnvelope(feature.getBounds());

                boolean contains = bbox.contains(point);

                if (contains) {
                    // Attribute layout: 1 name, 2–4 translation, 5 scale, 6–8 rotation, 9–11
                    // central X/Y/Z. The (double) casts throw ClassCastException if a field is not
                    // a Double.
                    String name = feature.getAttribute(1).toString();

                    double[][] rot = new double[3][1];
                    double[][] tra = new double[3][1];

                    tra[0][0] = (double) feature.getAttribute(2);
                    tra[1][0] = (double) feature.getAttribute(3);
                    tra[2][0] = (double) feature.getAttribute(4);

                    double escaleF = (double) feature.getAttribute(5);

                    rot[0][0] = (double) feature.getAttribute(6);
                    rot[1][0] = (double) feature.getAttribute(7);
                    rot[2][0] = (double) feature.getAttribute(8);

                    double X = (double) feature.getAttribute(9);
                    double Y = (double) feature.getAttribute(10);
                    double Z = (double) feature.getAttribute(11);

                    double TX = (double) feature.getAttribute(12);
                    double TY = (double) feature.getAttribute(13);

                    ArrayMatrix rotation = new ArrayMatrix(rot);
                    ArrayMatrix translation = new ArrayMatrix(tra);
                    ParametersMB parametersmb = new ParametersMB(translation, rotation, escaleF);
                    Cartesian3DCoordinate central = new Cartesian3DCoordinate(null, X, Y, Z);

                    region = new Region(name, parametersmb, central);

                    break;
                }

            } while (featureReader.hasNext());

            featureReader.close();

        } catch (IOException ex) {
            // After logging, control falls through to return region, which is still null unless
            // the match was built before the failure.
            Logger.getLogger(Regions.class.getName()).log(Level.SEVERE, null, ex);
        }

        return region;
    }
}
