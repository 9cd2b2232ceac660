/*
 * Converts a coordinate between the MAGNA and Bogotá reference systems: a coordinate already in
 * MAGNA goes to Bogotá, and any other goes to MAGNA. The point is first made ellipsoidal and its
 * region is found from the feature source. It is then taken to Cartesian 3D form, moved with that
 * region's parameters in the chosen direction, and converted back to ellipsoidal.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.calculations.Transformation;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.io.IOException;
import java.net.MalformedURLException;

import org.geotools.data.FeatureSource;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

public class Transformations {
    
    /**
     * Returns null when SpatialUtilities.regionTest finds no region for the point, so callers must
     * handle a null result.
     */
    public static EllipsoidalCoordinate Transformation(Coordinate coord, FeatureSource source) throws MalformedURLException, IOException, FactoryException, ParseException, MismatchedDimensionException, TransformException{
        boolean sentido = true;
        ReferenceSystem sistema = Constants.MAGNA;
        // The direction is chosen by comparing system names, so any system not named like MAGNA is
        // treated as the Bogotá side and sentido stays true.
        if (coord.getReferenceSystem().getName().equals(Constants.MAGNA.getName())){
            sentido = false;
            sistema = Constants.BOGOTA;
        }
        EllipsoidalCoordinate ellipsoidal = Conversion.ellipsoidalConversion(coord);
        Region region = SpatialUtilities.regionTest (ellipsoidal, source);
        if (region != null){
            Cartesian3DCoordinate coordinate3d = Conversion.cartesian3DConversion(ellipsoidal);
            coordinate3d = Transformation.transformation3D(coordinate3d, region, sentido);
            // The transformed point is tagged with the target system before the final conversion,
            // so the returned coordinate carries that system.
            coordinate3d.setReferenceSystem(sistema);
            ellipsoidal = Conversion.ellipsoidalConversion(coordinate3d);
            return ellipsoidal;
        }
        return null;
    }
    
    
}
