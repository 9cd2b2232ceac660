/*
 * Picks the Gauss origin that applies to an ellipsoidal coordinate by trying the origins in list
 * order. It returns the first origin whose widened longitude window holds the point and whose
 * Gauss conversion gives an easting in a fixed range.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;

import java.util.List;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

public class Origins {

    /**
     * Returns the first qualifying origin or null when none qualifies, so the order of origins
     * decides ties between overlapping zones.
     */
    public static GaussOrigin doOriginGaussTest(EllipsoidalCoordinate ellip, List<GaussOrigin> origins) throws FactoryException, ParseException, MismatchedDimensionException, TransformException {
        GaussOrigin transformedOrigin = null;
        if (ellip instanceof EllipsoidalCoordinate) {
            PGKCoordinate gausspt = new PGKCoordinate(null, null, 0, 0);

            for (GaussOrigin origin : origins) {
                // Absolute values are compared, so the test ignores the hemisphere sign. For
                // example, |min| = 74 and |max| = 77 give the window (73.98, 77.02], and a
                // longitude of -74.5 passes as 74.5.
                double ellipLongitude = java.lang.Math.abs(ellip.getLongitude().getDecimal());

                double originMaxLongitude = java.lang.Math.abs(origin.getLongitudeMax().getDecimal()) + 0.02;
                double originMinLongitude = java.lang.Math.abs(origin.getLongitudeMin().getDecimal()) - 0.02;

                if (ellipLongitude > originMinLongitude && ellipLongitude <= originMaxLongitude) {
                    gausspt.setOrigin(origin);
                    // The conversion result replaces gausspt, so the easting read next comes from
                    // projecting the point onto this origin.
                    gausspt = Conversion.PGKConversion(ellip, origin);

                    double eGauss = gausspt.getE();

                    double eMinGauss = 833535.2600;
                    double eMaxGauss = 1166464.7400;

                    // The lower bound is inclusive and the upper bound exclusive. A point inside
                    // the longitude window but outside this easting range makes the loop move on
                    // to the next origin.
                    if (eGauss >= eMinGauss && eGauss < eMaxGauss) {
                        transformedOrigin = origin;
                        return transformedOrigin;
                    }
                }
            }
        } else {
            EllipsoidalCoordinate ellipsoidal = Conversion.ellipsoidalConversion(ellip);
            transformedOrigin = Origins.doOriginGaussTest(ellipsoidal, origins);
        }
        return transformedOrigin;
    }

}
