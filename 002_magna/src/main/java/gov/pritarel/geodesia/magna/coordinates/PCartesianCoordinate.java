package gov.pritarel.geodesia.magna.coordinates;

import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;

/**
 * Esta clase representa un punto en sistema de referencia cartesiano
 * plano proveniente del cálculo cartesiano
 *
 *
 */
public class PCartesianCoordinate
    extends Coordinate2D {
    public PCartesianCoordinate(ReferenceSystem rs,
                                       CartesianOrigin oC,
                                       double n,
                                       double e) {
        super(rs, n, e);
        // The origin has to be set here because the Coordinate2D constructor leaves it null and
        // clone() needs it.
        setOrigin(oC);

    }
}
