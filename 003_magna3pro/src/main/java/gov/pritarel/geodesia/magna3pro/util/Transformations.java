package gov.pritarel.geodesia.magna3pro.util;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.io.Load;
import gov.pritarel.geodesia.magna.calculations.Transformation;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna.transformation.region.Region;

import java.io.File;
import java.io.IOException;

import org.geotools.data.FeatureReader;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.map.Layer;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * 
 * Class that keeps the required methods to use in transformations between
 * the magna and origin references systems.
 */
public class Transformations {
    
    /**
     * method that performs the transformation from one Coordinate type to 
     * the other as required, based on the files requeried and the given coordinate.
     *
     * @param coordinate to work over it made the transformation (Can't be null)
     * @param starting Reference System to make the transformation (Can't be null)
     * @param arrival Reference System to know where to work ((Can't be null))
     * @param route File path with the data used for the transformations (Can't be null)
     * @return new transformed coordinate
     * @throws FactoryException
     * @throws ParseException
     * @throws MismatchedDimensionException
     * @throws TransformException
     */
    public static Coordinate Transformation(Coordinate coordinate,
            ReferenceSystem starting, ReferenceSystem arrival, String route) throws FactoryException,
            ParseException, MismatchedDimensionException, TransformException {
        
            // The result is always a Cartesian 3D coordinate labelled with the arrival system,
            // whatever type the input was. This empty ellipsoidal template in the starting system
            // is filled by conversion3D, so the region lookup gets latitude and longitude.
            EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(starting,null,null,null);
            EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) 
                    Conversions.conversion3D(coordinate, ellipsoidal);
        Double h = ellipsoidalCoordinate.getEllipsoidalHeight();

        try {
            Layer pointsShp = Load.loadShpLayer(new File(route));
            ShapefileDataStore shapeRegion = (ShapefileDataStore) pointsShp.getFeatureSource().getDataStore();

            FeatureReader<SimpleFeatureType, SimpleFeature> readerStarting = null;
            try {
                readerStarting = shapeRegion.getFeatureReader();

                // The region is null when no feature box contains the point, and it is passed to
                // transformation3D as is.
                Region region = Regions.regionTest(readerStarting, ellipsoidalCoordinate);

                Cartesian3DCoordinate cartesian = new Cartesian3DCoordinate(starting, 0, 0, 0);
                
                cartesian = (Cartesian3DCoordinate) Conversions.conversion3D(coordinate, cartesian);

                // Exact, case-sensitive name check: only a starting system named "MAGNA-SIRGAS"
                // selects the false flag; every other system uses true.
                if (starting.getName().equals("MAGNA-SIRGAS")) {
                   cartesian = Transformation.transformation3D(cartesian, region, false); 
                }else{
                    cartesian = Transformation.transformation3D(cartesian, region, true);
                }
                
                
                // Only the reference system label changes here; the values stay as
                // transformation3D returned them.
                cartesian.setReferenceSystem(arrival);
                return cartesian;                 
            } finally {
                if (readerStarting != null) {
                    readerStarting.close();
                }
                shapeRegion.dispose();
            }
           }catch (IOException e) {
            // A read failure is not reported, so callers must handle null.
            return null;
        }
    }
}
