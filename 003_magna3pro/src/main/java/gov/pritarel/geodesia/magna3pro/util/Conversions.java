/*
 * Converts a coordinate into the kind of coordinate that a second object stands for. Both methods
 * test the runtime class of starting and then the class of arrival. arrival acts as a marker for
 * the target type and is replaced by the result from Conversion, so its values are ignored except
 * for a PGK target's origin. conversion3D targets the ellipsoidal and 3D Cartesian kinds, and
 * conversion2D targets the plane kinds, which need an origin for PGK and plane Cartesian targets.
 * A pair of classes with no branch returns arrival unchanged.
 */
package gov.pritarel.geodesia.magna3pro.util;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.magna.calculations.Conversion;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.origins.Origin;

import org.opengis.geometry.MismatchedDimensionException;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

public class Conversions {

    /**
     * A starting or arrival class not listed below, such as a PGK target here, falls through, and
     * the arrival object comes back as passed.
     */
    public static Coordinate conversion3D(Coordinate starting, Coordinate arrival)
            throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        if (starting instanceof EllipsoidalCoordinate) {
            EllipsoidalCoordinate ellipsoidal = (EllipsoidalCoordinate) starting;
            if (arrival instanceof EllipsoidalCoordinate) {
                // When both sides are the same kind, the starting reference itself is returned.
                arrival = starting;
            } else if (arrival instanceof Cartesian3DCoordinate) {
                arrival = Conversion.cartesian3DConversion(ellipsoidal);
            }
        } else if (starting instanceof Cartesian3DCoordinate) {
            Cartesian3DCoordinate cartesian3D = (Cartesian3DCoordinate) starting;
            if (arrival instanceof Cartesian3DCoordinate) {
                arrival = starting;
            } else if (arrival instanceof EllipsoidalCoordinate) {
                arrival = Conversion.ellipsoidalConversion(cartesian3D);
            }
        } else if (starting instanceof PGKCoordinate) {
            // Plane and projected inputs are converted directly to either 3D kind by Conversion,
            // with no intermediate step here.
            PGKCoordinate PGK = (PGKCoordinate) starting;
            if (arrival instanceof EllipsoidalCoordinate) {
                arrival = Conversion.ellipsoidalConversion(PGK);
            } else if (arrival instanceof Cartesian3DCoordinate) {
                arrival = Conversion.cartesian3DConversion(PGK);
            }
        } else if (starting instanceof PCartesianCoordinate) {
            PCartesianCoordinate pCartesian = (PCartesianCoordinate) starting;
            if (arrival instanceof EllipsoidalCoordinate) {
                arrival = Conversion.ellipsoidalConversion(pCartesian);
            } else if (arrival instanceof Cartesian3DCoordinate) {
                arrival = Conversion.cartesian3DConversion(pCartesian);
            }
        } else if (starting instanceof CoordinateUTM) {
            CoordinateUTM utm = (CoordinateUTM) starting;
            if (arrival instanceof EllipsoidalCoordinate) {
                arrival = Conversion.ellipsoidalConversion(utm);
            } else if (arrival instanceof Cartesian3DCoordinate) {
                arrival = Conversion.cartesian3DConversion(utm);
            }
        } else if (starting instanceof CTM12Coordinate) {
            CTM12Coordinate ctm = (CTM12Coordinate) starting;
            if (arrival instanceof EllipsoidalCoordinate) {
                arrival = Conversion.ellipsoidalConversion(ctm);
            } else if (arrival instanceof Cartesian3DCoordinate) {
                arrival = Conversion.cartesian3DConversion(ctm);
            }
        }

        return arrival;
    }

    /**
     * origin must be null or of the class the target needs, GaussOrigin for PGK and
     * CartesianOrigin for plane Cartesian, because it is cast before use. A UTM or CTM12 starting
     * coordinate has no branch, so arrival is returned as passed.
     */
    public static Coordinate conversion2D(Coordinate starting, Coordinate arrival, Origin origin)
            throws FactoryException, ParseException, MismatchedDimensionException, TransformException {

        if (starting instanceof EllipsoidalCoordinate) {
            EllipsoidalCoordinate ellipsoidal = (EllipsoidalCoordinate) starting;
            if (arrival instanceof PGKCoordinate) {
                GaussOrigin originG = (GaussOrigin) origin;
                // An origin carried by the PGK target replaces the parameter. The parameter is
                // still cast first, so even then it must be a GaussOrigin or null.
                if (((PGKCoordinate) arrival).getOrigin() != null) {
                    originG = (GaussOrigin) ((PGKCoordinate) arrival).getOrigin();
                }
                arrival = Conversion.PGKConversion(ellipsoidal, originG);
            } else if (arrival instanceof PCartesianCoordinate) {
                CartesianOrigin originC = (CartesianOrigin) origin;
                arrival = Conversion.pCartesianConversion(ellipsoidal, originC);
            } else if (arrival instanceof CoordinateUTM) {
                // UTM and CTM12 targets take no origin argument.
                arrival = Conversion.UTMConversion(ellipsoidal);
            } else if (arrival instanceof CTM12Coordinate) {
                arrival = Conversion.CTM12Conversion(ellipsoidal);
            }
        } else if (starting instanceof Cartesian3DCoordinate) {
            Cartesian3DCoordinate cartesian3D = (Cartesian3DCoordinate) starting;
            if (arrival instanceof PGKCoordinate) {
                GaussOrigin originG = (GaussOrigin) origin;
                if (((PGKCoordinate) arrival).getOrigin() != null) {
                    originG = (GaussOrigin) ((PGKCoordinate) arrival).getOrigin();
                }
                arrival = Conversion.PGKConversion(cartesian3D, originG);
            } else if (arrival instanceof PCartesianCoordinate) {
                CartesianOrigin originC = (CartesianOrigin) origin;
                arrival = Conversion.pCartesianConversion(cartesian3D, originC);
            } else if (arrival instanceof CoordinateUTM) {
                arrival = Conversion.UTMConversion(cartesian3D);
            } else if (arrival instanceof CTM12Coordinate) {
                arrival = Conversion.CTM12Conversion(cartesian3D);
            }
        } else if (starting instanceof PGKCoordinate) {
            PGKCoordinate PGK = (PGKCoordinate) starting;
            // PGK to PGK goes through ellipsoidal coordinates, so the point is projected again
            // onto the chosen origin, which may differ from the source's origin.
            if (arrival instanceof PGKCoordinate) {
                GaussOrigin originG = (GaussOrigin) origin;
                if (((PGKCoordinate) arrival).getOrigin() != null) {
                    originG = (GaussOrigin) ((PGKCoordinate) arrival).getOrigin();
                }
                EllipsoidalCoordinate ellipsoidal = Conversion.ellipsoidalConversion(PGK);
                arrival = Conversion.PGKConversion(ellipsoidal, originG);
            } else if (arrival instanceof PCartesianCoordinate) {
                CartesianOrigin originC = (CartesianOrigin) origin;
                // From PGK the plane Cartesian conversion is direct, without the ellipsoidal step
                // used for a PGK target.
                arrival = Conversion.pCartesianConversion(PGK, originC);
            } else if (arrival instanceof CoordinateUTM) {
                arrival = Conversion.UTMConversion(PGK);
            } else if (arrival instanceof CTM12Coordinate) {
                arrival = Conversion.CTM12Conversion(PGK);
            }
        } else if (starting instanceof PCartesianCoordinate) {
            PCartesianCoordinate pCartesian = (PCartesianCoordinate) starting;
            if (arrival instanceof PGKCoordinate) {
                GaussOrigin originG = (GaussOrigin) origin;
                if (((PGKCoordinate) arrival).getOrigin() != null) {
                    originG = (GaussOrigin) ((PGKCoordinate) arrival).getOrigin();
                }
                // The plane Cartesian input is first made ellipsoidal and then projected onto the
                // Gauss origin.
                EllipsoidalCoordinate ellipsoidal = Conversion.ellipsoidalConversion(pCartesian);
                arrival = Conversion.PGKConversion(ellipsoidal, originG);
            } else if (arrival instanceof PCartesianCoordinate) {
                // Plane Cartesian to plane Cartesian is also routed through ellipsoidal
                // coordinates onto originC. Unlike the PGK case, the target's own origin is not
                // consulted.
                CartesianOrigin originC = (CartesianOrigin) origin;
                EllipsoidalCoordinate ellipsoidal = Conversion.ellipsoidalConversion(pCartesian);
                arrival = Conversion.pCartesianConversion(ellipsoidal, originC);
            } else if (arrival instanceof CoordinateUTM) {
                arrival = Conversion.UTMConversion(pCartesian);
            } else if (arrival instanceof CTM12Coordinate) {
                arrival = Conversion.CTM12Conversion(pCartesian);
            }
        }

        // A new result is produced only in a matched branch, so callers must use the returned
        // value rather than the arrival they passed in.
        return arrival;
    }

}
